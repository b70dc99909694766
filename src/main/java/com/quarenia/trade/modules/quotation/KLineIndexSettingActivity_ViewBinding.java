/*
 * Connects the views of the activity's layout to fields of KLineIndexSettingActivity and routes
 * taps on them to the activity's handler methods, using ButterKnife's Utils helpers and debouncing
 * listeners. The views fall into six indicator sections (MA, BOLL, MACD, KDJ, RSI, WR), each with
 * a header row, a container, an index label, input fields and a reset label. The constructor does
 * all the lookups and listener wiring at once, and unbind later undoes it. Twelve private fields
 * keep the views that received listeners, because unbind needs them to detach the listeners. Call
 * unbind only after the constructor has run, and only once.
 */
package com.quarenia.trade.modules.quotation;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Adds this activity's bindings on top of the ones BaseActivity_ViewBinding handles, and chains to
 * the base class in both the constructor and unbind.
 */
public class KLineIndexSettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Stays non-null from construction until unbind. unbind uses a null value here to detect that it
   * has already run.
   */
  private KLineIndexSettingActivity target;

  /**
   * The view fields hold only views that got a click listener. Views bound only to an activity
   * field are not kept here, because unbind can clear those through the activity instead.
   */
  private View viewRlMa;

  private View viewTvMaReset;

  private View viewTvKdjReset;

  private View viewTvMacdReset;

  private View viewRlBoll;

  private View viewTvBollReset;

  private View viewRlMacd;

  private View viewRlKdj;

  private View viewRlRsi;

  private View viewTvWrReset;

  private View viewTvRsiReset;

  private View viewRlWr;

  /**
   * Binding happens in layout order within each section, and the MACD, KDJ, RSI and WR header rows
   * are wired last. The first missing ID or wrongly typed view throws from Utils and stops the
   * rest of the binding.
   */
  public KLineIndexSettingActivity_ViewBinding(final KLineIndexSettingActivity target, View source) {
    super(target, source);

    this.target = target;

    // Reused for every view that needs both a field and a listener, so each one is looked up by ID
    // only once.
    View view;
    // The description string appears in the exception Utils raises when the layout has no view
    // with this ID, which makes the failing binding easy to identify.
    view = Utils.findRequiredView(source, R.id.rl_ma, "field 'mRlMa' and method 'onRlMaClick'");
    // castView fails if the view is not a RelativeLayout, so the layout and the field type must
    // stay in step.
    target.mRlMa = Utils.castView(view, R.id.rl_ma, "field 'mRlMa'", RelativeLayout.class);
    viewRlMa = view;
    // The listener captures the constructor's final target parameter, not the field. Clearing
    // this.target therefore does not release the activity; only removing the listener in unbind
    // does.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRlMaClick();
      }
    });
    // MA is one of three sections (with RSI and WR) built from three rows. Each row is a CheckBox,
    // a FrameLayout wrapper and an EditText, named First, Second and Third.
    target.mLlMa = Utils.findRequiredViewAsType(source, R.id.ll_ma, "field 'mLlMa'", LinearLayout.class);
    target.mTvMaIndex = Utils.findRequiredViewAsType(source, R.id.tv_ma_index, "field 'mTvMaIndex'", TextView.class);
    // Only CheckBox is checked here. Any layout change that swaps the widget class will throw at
    // bind time instead of later in the activity.
    target.mCbMaFirstIndex = Utils.findRequiredViewAsType(source, R.id.cb_ma_first_index, "field 'mCbMaFirstIndex'", CheckBox.class);
    target.mFlMaFirstIndex = Utils.findRequiredViewAsType(source, R.id.fl_ma_first_index, "field 'mFlMaFirstIndex'", FrameLayout.class);
    target.mEtMaFirstIndex = Utils.findRequiredViewAsType(source, R.id.et_ma_first_index, "field 'mEtMaFirstIndex'", EditText.class);
    target.mCbMaSecondIndex = Utils.findRequiredViewAsType(source, R.id.cb_ma_second_index, "field 'mCbMaSecondIndex'", CheckBox.class);
    target.mFlMaSecondIndex = Utils.findRequiredViewAsType(source, R.id.fl_ma_second_index, "field 'mFlMaSecondIndex'", FrameLayout.class);
    target.mEtMaSecondIndex = Utils.findRequiredViewAsType(source, R.id.et_ma_second_index, "field 'mEtMaSecondIndex'", EditText.class);
    target.mCbMaThirdIndex = Utils.findRequiredViewAsType(source, R.id.cb_ma_third_index, "field 'mCbMaThirdIndex'", CheckBox.class);
    target.mFlMaThirdIndex = Utils.findRequiredViewAsType(source, R.id.fl_ma_third_index, "field 'mFlMaThirdIndex'", FrameLayout.class);
    target.mEtMaThirdIndex = Utils.findRequiredViewAsType(source, R.id.et_ma_third_index, "field 'mEtMaThirdIndex'", EditText.class);
    // Each section's reset label is bound both as a field and as a click target, so it follows the
    // same find, cast, store and listen steps as the header row.
    view = Utils.findRequiredView(source, R.id.tv_ma_reset, "field 'mTvMaReset' and method 'onMaResetClick'");
    target.mTvMaReset = Utils.castView(view, R.id.tv_ma_reset, "field 'mTvMaReset'", TextView.class);
    viewTvMaReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMaResetClick();
      }
    });
    // Like MA, the BOLL header row is also exposed as an activity field. The later MACD, KDJ, RSI
    // and WR header rows are not.
    view = Utils.findRequiredView(source, R.id.rl_boll, "field 'mRlBoll' and method 'onRlBollClick'");
    target.mRlBoll = Utils.castView(view, R.id.rl_boll, "field 'mRlBoll'", RelativeLayout.class);
    viewRlBoll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRlBollClick();
      }
    });
    // BOLL has no checkboxes. It has two FrameLayout/EditText pairs, named N and P.
    target.mLlBoll = Utils.findRequiredViewAsType(source, R.id.ll_boll, "field 'mLlBoll'", LinearLayout.class);
    target.mTvBollIndex = Utils.findRequiredViewAsType(source, R.id.tv_boll_index, "field 'mTvBollIndex'", TextView.class);
    // Each EditText in these sections is paired with a FrameLayout bound just before it, so edits
    // to the layout must keep both IDs.
    target.mFlBollNIndex = Utils.findRequiredViewAsType(source, R.id.fl_boll_n_index, "field 'mFlBollNIndex'", FrameLayout.class);
    target.mEtBollNIndex = Utils.findRequiredViewAsType(source, R.id.et_boll_n_index, "field 'mEtBollNIndex'", EditText.class);
    target.mFlBollPIndex = Utils.findRequiredViewAsType(source, R.id.fl_boll_p_index, "field 'mFlBollPIndex'", FrameLayout.class);
    target.mEtBollPIndex = Utils.findRequiredViewAsType(source, R.id.et_boll_p_index, "field 'mEtBollPIndex'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_boll_reset, "field 'mTvBollReset' and method 'onBollResetClick'");
    target.mTvBollReset = Utils.castView(view, R.id.tv_boll_reset, "field 'mTvBollReset'", TextView.class);
    viewTvBollReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBollResetClick();
      }
    });
    // The MACD section has no header field. Its container and three FrameLayout/EditText pairs (S,
    // L, M) are bound here, and its header row is wired near the end with a listener only.
    target.mLlMacd = Utils.findRequiredViewAsType(source, R.id.ll_macd, "field 'mLlMacd'", LinearLayout.class);
    target.mTvMacdIndex = Utils.findRequiredViewAsType(source, R.id.tv_macd_index, "field 'mTvMacdIndex'", TextView.class);
    target.mFlMacdSIndex = Utils.findRequiredViewAsType(source, R.id.fl_macd_s_index, "field 'mFlMacdSIndex'", FrameLayout.class);
    target.mEtMacdSIndex = Utils.findRequiredViewAsType(source, R.id.et_macd_s_index, "field 'mEtMacdSIndex'", EditText.class);
    target.mFlMacdLIndex = Utils.findRequiredViewAsType(source, R.id.fl_macd_l_index, "field 'mFlMacdLIndex'", FrameLayout.class);
    target.mEtMacdLIndex = Utils.findRequiredViewAsType(source, R.id.et_macd_l_index, "field 'mEtMacdLIndex'", EditText.class);
    target.mFlMacdMIndex = Utils.findRequiredViewAsType(source, R.id.fl_macd_m_index, "field 'mFlMacdMIndex'", FrameLayout.class);
    target.mEtMacdMIndex = Utils.findRequiredViewAsType(source, R.id.et_macd_m_index, "field 'mEtMacdMIndex'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_macd_reset, "field 'mTvMacdReset' and method 'onMacdResetClick'");
    target.mTvMacdReset = Utils.castView(view, R.id.tv_macd_reset, "field 'mTvMacdReset'", TextView.class);
    viewTvMacdReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMacdResetClick();
      }
    });
    // KDJ follows the MACD pattern with three pairs named N, M1 and M2, and its header row is also
    // wired later.
    target.mLlKdj = Utils.findRequiredViewAsType(source, R.id.ll_kdj, "field 'mLlKdj'", LinearLayout.class);
    target.mTvKdjIndex = Utils.findRequiredViewAsType(source, R.id.tv_kdj_index, "field 'mTvKdjIndex'", TextView.class);
    target.mFlKdjNIndex = Utils.findRequiredViewAsType(source, R.id.fl_kdj_n_index, "field 'mFlKdjNIndex'", FrameLayout.class);
    target.mEtKdjNIndex = Utils.findRequiredViewAsType(source, R.id.et_kdj_n_index, "field 'mEtKdjNIndex'", EditText.class);
    target.mFlKdjM1Index = Utils.findRequiredViewAsType(source, R.id.fl_kdj_m1_index, "field 'mFlKdjM1Index'", FrameLayout.class);
    target.mEtKdjM1Index = Utils.findRequiredViewAsType(source, R.id.et_kdj_m1_index, "field 'mEtKdjM1Index'", EditText.class);
    target.mFlKdjM2Index = Utils.findRequiredViewAsType(source, R.id.fl_kdj_m2_index, "field 'mFlKdjM2Index'", FrameLayout.class);
    target.mEtKdjM2Index = Utils.findRequiredViewAsType(source, R.id.et_kdj_m2_index, "field 'mEtKdjM2Index'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_kdj_reset, "field 'mTvKdjReset' and method 'onKdjResetClick'");
    target.mTvKdjReset = Utils.castView(view, R.id.tv_kdj_reset, "field 'mTvKdjReset'", TextView.class);
    viewTvKdjReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKdjResetClick();
      }
    });
    // RSI repeats the MA three-row checkbox layout, but its header row gets only a listener
    // further down.
    target.mLlRsi = Utils.findRequiredViewAsType(source, R.id.ll_rsi, "field 'mLlRsi'", LinearLayout.class);
    target.mTvRsiIndex = Utils.findRequiredViewAsType(source, R.id.tv_rsi_index, "field 'mTvRsiIndex'", TextView.class);
    target.mCbRsiFirstIndex = Utils.findRequiredViewAsType(source, R.id.cb_rsi_first_index, "field 'mCbRsiFirstIndex'", CheckBox.class);
    target.mFlRsiFirstIndex = Utils.findRequiredViewAsType(source, R.id.fl_rsi_first_index, "field 'mFlRsiFirstIndex'", FrameLayout.class);
    target.mEtRsiFirstIndex = Utils.findRequiredViewAsType(source, R.id.et_rsi_first_index, "field 'mEtRsiFirstIndex'", EditText.class);
    target.mCbRsiSecondIndex = Utils.findRequiredViewAsType(source, R.id.cb_rsi_second_index, "field 'mCbRsiSecondIndex'", CheckBox.class);
    target.mFlRsiSecondIndex = Utils.findRequiredViewAsType(source, R.id.fl_rsi_second_index, "field 'mFlRsiSecondIndex'", FrameLayout.class);
    target.mEtRsiSecondIndex = Utils.findRequiredViewAsType(source, R.id.et_rsi_second_index, "field 'mEtRsiSecondIndex'", EditText.class);
    target.mCbRsiThirdIndex = Utils.findRequiredViewAsType(source, R.id.cb_rsi_third_index, "field 'mCbRsiThirdIndex'", CheckBox.class);
    target.mFlRsiThirdIndex = Utils.findRequiredViewAsType(source, R.id.fl_rsi_third_index, "field 'mFlRsiThirdIndex'", FrameLayout.class);
    target.mEtRsiThirdIndex = Utils.findRequiredViewAsType(source, R.id.et_rsi_third_index, "field 'mEtRsiThirdIndex'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_rsi_reset, "field 'mTvRsiReset' and method 'onRsiResetClick'");
    target.mTvRsiReset = Utils.castView(view, R.id.tv_rsi_reset, "field 'mTvRsiReset'", TextView.class);
    viewTvRsiReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRsiResetClick();
      }
    });
    // WR repeats the same three-row checkbox layout as MA and RSI.
    target.mLlWr = Utils.findRequiredViewAsType(source, R.id.ll_wr, "field 'mLlWr'", LinearLayout.class);
    target.mTvWrIndex = Utils.findRequiredViewAsType(source, R.id.tv_wr_index, "field 'mTvWrIndex'", TextView.class);
    target.mCbWrFirstIndex = Utils.findRequiredViewAsType(source, R.id.cb_wr_first_index, "field 'mCbWrFirstIndex'", CheckBox.class);
    target.mFlWrFirstIndex = Utils.findRequiredViewAsType(source, R.id.fl_wr_first_index, "field 'mFlWrFirstIndex'", FrameLayout.class);
    target.mEtWrFirstIndex = Utils.findRequiredViewAsType(source, R.id.et_wr_first_index, "field 'mEtWrFirstIndex'", EditText.class);
    target.mCbWrSecondIndex = Utils.findRequiredViewAsType(source, R.id.cb_wr_second_index, "field 'mCbWrSecondIndex'", CheckBox.class);
    target.mFlWrSecondIndex = Utils.findRequiredViewAsType(source, R.id.fl_wr_second_index, "field 'mFlWrSecondIndex'", FrameLayout.class);
    target.mEtWrSecondIndex = Utils.findRequiredViewAsType(source, R.id.et_wr_second_index, "field 'mEtWrSecondIndex'", EditText.class);
    target.mCbWrThirdIndex = Utils.findRequiredViewAsType(source, R.id.cb_wr_third_index, "field 'mCbWrThirdIndex'", CheckBox.class);
    target.mFlWrThirdIndex = Utils.findRequiredViewAsType(source, R.id.fl_wr_third_index, "field 'mFlWrThirdIndex'", FrameLayout.class);
    target.mEtWrThirdIndex = Utils.findRequiredViewAsType(source, R.id.et_wr_third_index, "field 'mEtWrThirdIndex'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_wr_reset, "field 'mTvWrReset' and method 'onWrResetClick'");
    target.mTvWrReset = Utils.castView(view, R.id.tv_wr_reset, "field 'mTvWrReset'", TextView.class);
    viewTvWrReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWrResetClick();
      }
    });
    // The description names only a method, which matches there being no activity field for this
    // row. The view is still stored so that unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.rl_macd, "method 'onRlMacdClick'");
    viewRlMacd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRlMacdClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_kdj, "method 'onRlKdjClick'");
    viewRlKdj = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRlKdjClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_rsi, "method 'onRlRsiClick'");
    viewRlRsi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRlRsiClick();
      }
    });
    // The WR header row is the last view bound. Any missing ID earlier in the constructor stops
    // execution before this point.
    view = Utils.findRequiredView(source, R.id.rl_wr, "method 'onRlWrClick'");
    viewRlWr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRlWrClick();
      }
    });
  }

  /**
   * Steps run in a fixed order: claim and clear target, null the activity's fields, detach
   * listeners, then let the base class clear its own bindings.
   */
  @Override
  public void unbind() {
    // Copied into a local so the fields can still be cleared after this.target is set to null.
    KLineIndexSettingActivity target = this.target;
    // A second call finds target already null and throws instead of touching fields that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this first means a failure in any later step still leaves the binding marked as
    // cleared.
    this.target = null;

    // Releases every view the constructor assigned into the activity, so the activity no longer
    // holds references into its old layout.
    target.mRlMa = null;
    target.mLlMa = null;
    target.mTvMaIndex = null;
    target.mCbMaFirstIndex = null;
    target.mFlMaFirstIndex = null;
    target.mEtMaFirstIndex = null;
    target.mCbMaSecondIndex = null;
    target.mFlMaSecondIndex = null;
    target.mEtMaSecondIndex = null;
    target.mCbMaThirdIndex = null;
    target.mFlMaThirdIndex = null;
    target.mEtMaThirdIndex = null;
    target.mTvMaReset = null;
    target.mRlBoll = null;
    target.mLlBoll = null;
    target.mTvBollIndex = null;
    target.mFlBollNIndex = null;
    target.mEtBollNIndex = null;
    target.mFlBollPIndex = null;
    target.mEtBollPIndex = null;
    target.mTvBollReset = null;
    target.mLlMacd = null;
    target.mTvMacdIndex = null;
    target.mFlMacdSIndex = null;
    target.mEtMacdSIndex = null;
    target.mFlMacdLIndex = null;
    target.mEtMacdLIndex = null;
    target.mFlMacdMIndex = null;
    target.mEtMacdMIndex = null;
    target.mTvMacdReset = null;
    target.mLlKdj = null;
    target.mTvKdjIndex = null;
    target.mFlKdjNIndex = null;
    target.mEtKdjNIndex = null;
    target.mFlKdjM1Index = null;
    target.mEtKdjM1Index = null;
    target.mFlKdjM2Index = null;
    target.mEtKdjM2Index = null;
    target.mTvKdjReset = null;
    target.mLlRsi = null;
    target.mTvRsiIndex = null;
    target.mCbRsiFirstIndex = null;
    target.mFlRsiFirstIndex = null;
    target.mEtRsiFirstIndex = null;
    target.mCbRsiSecondIndex = null;
    target.mFlRsiSecondIndex = null;
    target.mEtRsiSecondIndex = null;
    target.mCbRsiThirdIndex = null;
    target.mFlRsiThirdIndex = null;
    target.mEtRsiThirdIndex = null;
    target.mTvRsiReset = null;
    target.mLlWr = null;
    target.mTvWrIndex = null;
    target.mCbWrFirstIndex = null;
    target.mFlWrFirstIndex = null;
    target.mEtWrFirstIndex = null;
    target.mCbWrSecondIndex = null;
    target.mFlWrSecondIndex = null;
    target.mEtWrSecondIndex = null;
    target.mCbWrThirdIndex = null;
    target.mFlWrThirdIndex = null;
    target.mEtWrThirdIndex = null;
    target.mTvWrReset = null;

    // Removing each listener drops the anonymous listener's reference to the activity. Without
    // this, the view tree would keep the activity alive and later taps could still call its
    // handlers.
    viewRlMa.setOnClickListener(null);
    viewRlMa = null;
    viewTvMaReset.setOnClickListener(null);
    viewTvMaReset = null;
    viewRlBoll.setOnClickListener(null);
    viewRlBoll = null;
    viewTvBollReset.setOnClickListener(null);
    viewTvBollReset = null;
    viewTvMacdReset.setOnClickListener(null);
    viewTvMacdReset = null;
    viewTvKdjReset.setOnClickListener(null);
    viewTvKdjReset = null;
    viewTvRsiReset.setOnClickListener(null);
    viewTvRsiReset = null;
    viewTvWrReset.setOnClickListener(null);
    viewTvWrReset = null;
    // The four header rows wired last in the constructor are detached here, even though the
    // activity never held fields for them.
    viewRlMacd.setOnClickListener(null);
    viewRlMacd = null;
    viewRlKdj.setOnClickListener(null);
    viewRlKdj = null;
    viewRlRsi.setOnClickListener(null);
    viewRlRsi = null;
    viewRlWr.setOnClickListener(null);
    viewRlWr = null;

    // Runs last so the base class clears its own bindings only after this class has released
    // everything it set up.
    super.unbind();
  }
}
