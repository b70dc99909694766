/*
 * Shows a two-option dialog for choosing whether perpetual contracts are priced by mark (sign)
 * price or by last price, with each option labelled with its current price. The initial choice and
 * both prices arrive as fragment arguments set by Companion.show. onViewCreated checks the
 * matching radio button and keeps the icons in step with it. Confirming an unchanged choice just
 * closes the dialog; otherwise the new basis is sent to the server behind a blocking loading
 * dialog, and on success it is stored in UserSession and announced with
 * PerpetualBasisPriceChangedEvent.
 */
package com.quarenia.trade.modules.contract.perpetual.orderlist.dialogfragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.quarenia.trade.R;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.event.perpetual.PerpetualBasisPriceChangedEvent;
import com.quarenia.trade.model.account.PerpetualPricingBasis;
import com.quarenia.trade.utils.HttpUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;
import com.trello.rxlifecycle2.components.support.RxDialogFragment;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import kotlin.Unit;
import unnamed.LoadingDialog;
import unnamed.RadioTabsBinding;
import unnamed.ResourceHelper;

public final class PerpetualValuationStandardDialogFragment extends RxDialogFragment {
    /**
     * Argument keys, written by Companion.show and read back in onCreate.
     */
    private static final String ARG_IS_SIGN_PRICE = "arg_is_sign_price";
    private static final String ARG_SIGN_PRICE = "arg_sign_price";
    private static final String ARG_LAST_PRICE = "arg_last_price";

    public static final Companion Companion = new Companion();

    private @Nullable RadioTabsBinding binding;
    /**
     * The choice the dialog opened with. It is not changed afterwards, so confirmSelection
     * compares the current radio state against it.
     */
    private boolean signPriceSelected = true;
    private String signPrice;
    private String lastPrice;
    /**
     * Holds the loading dialog started by showLoading and is cleared again by hideLoading.
     */
    private @Nullable LoadingDialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Dialog_MinWidth);

        Bundle args = requireArguments();
        // Arguments must be set, or requireArguments throws. Both prices must also be present, or
        // requireNonNull throws.
        signPriceSelected = args.getBoolean(ARG_IS_SIGN_PRICE, true);
        signPrice = Objects.requireNonNull(args.getString(ARG_SIGN_PRICE));
        lastPrice = Objects.requireNonNull(args.getString(ARG_LAST_PRICE));

    }

    @Override
    public @Nullable View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        binding = RadioTabsBinding.inflate(inflater, container, false);
        return getBinding().getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Removing the window background leaves only the inflated layout visible.
            dialog.getWindow().setBackgroundDrawable(null);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RadioTabsBinding binding = getBinding();
        // The listener is installed before check so the programmatic selection also refreshes the
        // icons. The extra updateRadioIcons call covers the case where the button was already
        // checked and no change event fires.
        binding.radioGroup.setOnCheckedChangeListener((group, checkedId) -> updateRadioIcons());
        binding.radioGroup.check(signPriceSelected ? R.id.secondRadioButton : R.id.firstRadioButton);
        updateRadioIcons();

        // The first button is labelled with last price and the second with mark price, matching
        // isSignPriceChecked, which treats the second as sign price; the icon mapping follows the
        // same ids.
        binding.secondRadioButton.setText(getString(R.string.mark_price_label, signPrice));
        binding.firstRadioButton.setText(getString(R.string.last_price_label, lastPrice));

        // Tapping labelText confirms the choice; the returned Unit satisfies the helper's function
        // type.
        ResourceHelper.setClickListener(binding.labelText, () -> {
            confirmSelection();
            return Unit.INSTANCE;
        });
    }

    private RadioTabsBinding getBinding() {
        // Throws if called before onCreateView has set the binding.
        return Objects.requireNonNull(binding);
    }

    private void updateRadioIcons() {
        RadioTabsBinding binding = getBinding();
        if (binding.radioGroup.getCheckedRadioButtonId() == R.id.secondRadioButton) {
            binding.secondIcon.setImageResource(R.drawable.ic_sign_price_selected);
            binding.firstIcon.setImageResource(R.drawable.ic_last_price_unselected);
        } else {
            binding.secondIcon.setImageResource(R.drawable.ic_sign_price_unselected);
            binding.firstIcon.setImageResource(R.drawable.ic_last_price_selected);
        }
    }

    private void confirmSelection() {
        // An unchanged choice needs no request. For example, opening with mark price and
        // confirming with the second button still checked only closes the dialog.
        if (signPriceSelected == isSignPriceChecked()) {
            dismissAllowingStateLoss();
            return;
        }
        showLoading();
        // The basis is sent as SIGN_PRICE when the second button is checked and as LAST_PRICE
        // otherwise. The same string is stored locally on success.
        HttpUtils.subscribeUntilDestroyView(this,
                HttpUtils.getQuareNiaApi().setPerpetualPricingBasis(
                        new PerpetualPricingBasis(isSignPriceChecked() ? "SIGN_PRICE" : "LAST_PRICE")
                ),
                new HttpCallback<HttpResult<Void>>() {
                    @Override
                    public void onError(ResponseError responseError) {
                        // A failure only shows the server's message.
                        ToastUtils.show(responseError.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Both the loading dialog and this dialog are closed here, once the
                        // request finishes.
                        hideLoading();
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onSuccess(HttpResult<Void> t) {
                        // The radio state is read again at success time. Other screens learn of
                        // the change through the posted event.
                        UserSession.setPerpetualPricingBasis(isSignPriceChecked() ? "SIGN_PRICE" : "LAST_PRICE");
                        ToastUtils.show(getString(R.string.change_success));
                        EventBus.getDefault().post(new PerpetualBasisPriceChangedEvent());
                    }
                }
        );
    }

    private boolean isSignPriceChecked() {
        return getBinding().radioGroup.getCheckedRadioButtonId() == R.id.secondRadioButton;
    }

    private void showLoading() {
        // A new non-cancelable loading dialog is created only when none is showing. Repeated
        // confirms therefore do not stack dialogs, and the user cannot dismiss it while the
        // request runs.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setDialogCancelable(false);
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            // Cleared so the next showLoading creates a fresh dialog.
            loadingDialog = null;
        }
    }

    public static void showDialog(
            @NonNull FragmentManager fragmentManager,
            boolean signPriceSelected,
            @NonNull String signPrice,
            @NonNull String lastPrice
    ) {
        // Static entry point that delegates to Companion.show.
        Companion.show(fragmentManager, signPriceSelected, signPrice, lastPrice);
    }

    /**
     * Holder for the factory method. Its private constructor makes the static Companion field the
     * only instance.
     */
    public static final class Companion {
        private Companion() {}

        public final void show(
                @NonNull FragmentManager fragmentManager,
                boolean signPriceSelected,
                @NonNull String signPrice,
                @NonNull String lastPrice
        ) {
            PerpetualValuationStandardDialogFragment fragment = new PerpetualValuationStandardDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean(ARG_IS_SIGN_PRICE, signPriceSelected);
            bundle.putString(ARG_SIGN_PRICE, signPrice);
            bundle.putString(ARG_LAST_PRICE, lastPrice);
            fragment.setArguments(bundle);
            fragment.show(fragmentManager, "PerpetualValuationStandardDialogFragment");
        }
    }
}
