/*
 * A dialog fragment that lets the user pick one of four order types, starting from the type the
 * caller passes in. Companion.show stores that type under "arg_original_type" and hands the
 * fragment to DialogLauncher. onCreate reads the type back, onCreateView inflates the binding, and
 * onViewCreated bolds and checks the matching radio button, then wires the listeners. Picking a
 * different type sends it to a listener, which is the host activity if it implements
 * OnOrderTypeSelectedListener and otherwise the parent fragment; every dismissal also calls
 * onDismissed. The binding exists only from onCreateView until onDestroyView clears it.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.quarenia.trade.R;
import com.quarenia.trade.modules.trade.activity.TradeOrderTypeGlossaryActivity;

import java.util.Objects;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class OrderTypeDialog extends BaseDialogFragment {

  public static final Companion Companion = new Companion(null);
  private DialogOrderTypeBinding _binding;
  private int originalType;

  /**
   * Throws NullPointerException when called before onCreateView or after onDestroyView has nulled
   * _binding.
   */
  private final DialogOrderTypeBinding requireBinding() {
    DialogOrderTypeBinding _binding = this._binding;
    Objects.requireNonNull(_binding);
    return _binding;
  }

  /**
   * Looked up on every call rather than kept in a field. The activity takes precedence over the
   * parent fragment, and null comes back when neither implements the interface.
   */
  private final OnOrderTypeSelectedListener findListener() {
    FragmentActivity activity = this.getActivity();
    OnOrderTypeSelectedListener listener = null;
    OnOrderTypeSelectedListener activityListener;
    if (activity instanceof OnOrderTypeSelectedListener) {
      activityListener = (OnOrderTypeSelectedListener) activity;
    } else {
      activityListener = null;
    }

    if (activityListener == null) {
      Fragment parentFragment = this.getParentFragment();
      if (parentFragment instanceof OnOrderTypeSelectedListener) {
        listener = (OnOrderTypeSelectedListener) parentFragment;
      }
    } else {
      listener = activityListener;
    }

    return listener;
  }

  /**
   * Reverses the switch in onViewCreated: btn_market gives 0, btn_plan 1 and btn_price_plan 2. Any
   * other id, the trailing-stop button included, falls through to 3.
   */
  private final int mapIdToType(int checkedId) {
    int type;
    if (checkedId != R.id.btn_market) {
      if (checkedId != R.id.btn_plan) {
        if (checkedId != R.id.btn_price_plan) {
          type = 3;
        } else {
          type = 2;
        }
      } else {
        type = 1;
      }
    } else {
      type = 0;
    }

    return type;
  }

  /**
   * Choosing the type already in effect sends no callback. For example, with originalType 2,
   * tapping the price-plan button only closes the dialog, because it dismisses in every case.
   */
  private static final void onRadioChecked(OrderTypeDialog this$0, RadioGroup group, int checkedId) {
    int type = this$0.mapIdToType(checkedId);
    if (type != this$0.originalType) {
      OnOrderTypeSelectedListener listener = this$0.findListener();
      if (listener != null) {
        listener.onTypeSelected(type);
      }
    }

    this$0.dismiss();
  }

  private static final void onCancelClick(OrderTypeDialog this$0, View v) {
    this$0.dismiss();
  }

  public static final void show(FragmentManager fragmentManager, int originalType) {
    Companion.show(fragmentManager, originalType);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // requireArguments throws IllegalStateException if no bundle was set, so the fragment has to
    // be created through show.
    this.originalType = this.requireArguments().getInt("arg_original_type");
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // After this, requireBinding throws until onCreateView inflates a new binding.
    this._binding = null;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    // Also runs after a selection, so a listener receives onTypeSelected first and onDismissed
    // second.
    OnOrderTypeSelectedListener listener = this.findListener();
    if (listener != null) {
      listener.onDismissed();
    }

  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    DialogOrderTypeBinding binding = this.requireBinding();
    TextView tvTitle = binding.tvTitle;
    // The Function0 has to return Unit.INSTANCE to satisfy the Kotlin function type.
    ResourceHelper.setClickListener(tvTitle, new Function0() {
      @Override
      public Object invoke() {
        TradeOrderTypeGlossaryActivity.Launcher launcher = TradeOrderTypeGlossaryActivity.Companion;
        Context context = OrderTypeDialog.this.requireContext();
        launcher.start(context);
        return Unit.INSTANCE;
      }
    });
    int checkedId;
    // Any value outside 0..2 highlights the trailing-stop button, which matches the default of 3
    // in mapIdToType.
    switch (this.originalType) {
      case 0:
        binding.btnMarket.setTypeface(Typeface.DEFAULT_BOLD);
        checkedId = R.id.btn_market;
        break;
      case 1:
        binding.btnPlan.setTypeface(Typeface.DEFAULT_BOLD);
        checkedId = R.id.btn_plan;
        break;
      case 2:
        binding.btnPricePlan.setTypeface(Typeface.DEFAULT_BOLD);
        checkedId = R.id.btn_price_plan;
        break;
      default:
        binding.btnTrailingStop.setTypeface(Typeface.DEFAULT_BOLD);
        checkedId = R.id.btn_trailing_stop;
    }

    // The initial check is made before the change listener is attached, so it cannot fire
    // onRadioChecked and close the dialog straight away.
    binding.rgOrderType.check(checkedId);
    binding.rgOrderType.setOnCheckedChangeListener((group, id) -> onRadioChecked(this, group, id));
    binding.btnCancel.setOnClickListener(v -> onCancelClick(this, v));
  }

  @Override
  protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
    this._binding = DialogOrderTypeBinding.inflate(inflater, container, false);
    LinearLayout root = this.requireBinding().getRoot();
    return root;
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    public final void show(FragmentManager fragmentManager, int originalType) {
      OrderTypeDialog orderTypeDialog = new OrderTypeDialog();
      Bundle bundle = new Bundle();
      // The type travels in the arguments bundle, which the framework restores when it recreates
      // the fragment, so onCreate can read it again.
      bundle.putInt("arg_original_type", originalType);
      orderTypeDialog.setArguments(bundle);
      DialogLauncher.show(orderTypeDialog, fragmentManager);
    }
  }

  public interface OnOrderTypeSelectedListener {
    void onDismissed();

    void onTypeSelected(int type);
  }
}
