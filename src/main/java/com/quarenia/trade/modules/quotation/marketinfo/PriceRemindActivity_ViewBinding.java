/*
 * Links the price reminder screen's layout views to fields of PriceRemindActivity and routes
 * clicks on five views to the activity's handler methods. The constructor runs once per bind and
 * looks up every view by id in source. Each clickable view is also kept in a field of this class
 * so that unbind can detach its listener. unbind reverses the work: it nulls the activity's
 * fields, removes the listeners and then lets the base class clear its own bindings; a second
 * unbind call throws.
 */
package com.quarenia.trade.modules.quotation.marketinfo;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;
import com.kyleduo.switchbutton.SwitchButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PriceRemindActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Set in the constructor and nulled by unbind; a null value is how unbind detects a repeated
     * call.
     */
    private PriceRemindActivity target;

    /**
     * Kept separately from the target's fields because unbind nulls those fields first and still
     * needs these views to remove their listeners.
     */
    private View marketView;
    private View addPriceRemindView;
    private View clearInputView;
    private View backView;
    private View clearAllView;

    public PriceRemindActivity_ViewBinding(PriceRemindActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredView throws if source has no view with this id, and the description string
        // names the field and method in that error.
        View view = Utils.findRequiredView(source, R.id.tv_market, "field 'mTvMarket' and method 'onChangeMarketClick'");
        target.mTvMarket = Utils.castView(view, R.id.tv_market, "field 'mTvMarket'", TextView.class);
        marketView = view;
        // Drops further clicks that arrive before the previous click has been handled, so a fast
        // double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChangeMarketClick();
            }
        });
        // Views without a click handler are looked up and cast in one step, and this throws if the
        // view is missing or of another type.
        target.mTvMargin = Utils.findRequiredViewAsType(source, R.id.tv_margin, "field 'mTvMargin'", TextView.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
        target.mTvPriceToCurrency = Utils.findRequiredViewAsType(source, R.id.tv_price_to_currency, "field 'mTvPriceToCurrency'", TextView.class);
        target.mTvChange = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'mTvChange'", TextView.class);
        target.mTvInputPriceToCurrency = Utils.findRequiredViewAsType(source, R.id.tv_input_price_to_currency, "field 'mTvInputPriceToCurrency'", TextView.class);
        target.mIvDirection = Utils.findRequiredViewAsType(source, R.id.iv_direction, "field 'mIvDirection'", ImageView.class);
        target.mTvDirection = Utils.findRequiredViewAsType(source, R.id.tv_direction, "field 'mTvDirection'", TextView.class);
        target.mEtInputPrice = Utils.findRequiredViewAsType(source, R.id.et_input_price, "field 'mEtInputPrice'", EditText.class);
        target.mTvErrorTips = Utils.findRequiredViewAsType(source, R.id.tv_error_tips, "field 'mTvErrorTips'", TextView.class);

        View view2 = Utils.findRequiredView(source, R.id.btn_add_price_remind, "field 'mBtnAddPriceRemind' and method 'onAddPriceRemindClick'");
        target.mBtnAddPriceRemind = Utils.castView(view2, R.id.btn_add_price_remind, "field 'mBtnAddPriceRemind'", Button.class);
        addPriceRemindView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddPriceRemindClick();
            }
        });
        target.mRvPriceRemind = Utils.findRequiredViewAsType(source, R.id.rv_price_remind, "field 'mRvPriceRemind'", RecyclerView.class);
        target.mSwShowOtherMarket = Utils.findRequiredViewAsType(source, R.id.sw_show_other_market, "field 'mSwShowOtherMarket'", SwitchButton.class);
        target.mLLEmptyTips = Utils.findRequiredViewAsType(source, R.id.ll_empty_tips, "field 'mLLEmptyTips'", LinearLayout.class);
        target.mRlInputPrice = Utils.findRequiredViewAsType(source, R.id.rl_input_price, "field 'mRlInputPrice'", RelativeLayout.class);

        View view3 = Utils.findRequiredView(source, R.id.iv_clear_input, "field 'mIvClearInput' and method 'onClearInputClick'");
        target.mIvClearInput = Utils.castView(view3, R.id.iv_clear_input, "field 'mIvClearInput'", ImageView.class);
        clearInputView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClearInputClick();
            }
        });

        View view4;
        View view5;
        // Back and clear-all only need a handler, so no field on the activity is assigned for
        // them.
        view4 = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
        backView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });

        view5 = Utils.findRequiredView(source, R.id.tv_clear_all, "method 'onShowClearAllClick'");
        clearAllView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShowClearAllClick();
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy lets target be nulled before the fields are cleared, while still reaching
        // the activity.
        PriceRemindActivity tar = target;
        if (tar == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
        tar.mTvMarket = null;
        tar.mTvMargin = null;
        tar.mTvPrice = null;
        tar.mTvPriceToCurrency = null;
        tar.mTvChange = null;
        tar.mTvInputPriceToCurrency = null;
        tar.mIvDirection = null;
        tar.mTvDirection = null;
        tar.mEtInputPrice = null;
        tar.mTvErrorTips = null;
        tar.mBtnAddPriceRemind = null;
        tar.mRvPriceRemind = null;
        tar.mSwShowOtherMarket = null;
        tar.mLLEmptyTips = null;
        tar.mRlInputPrice = null;
        tar.mIvClearInput = null;


        // Each anonymous listener holds the activity, so it is removed to stop the views from
        // keeping the activity reachable after unbind.
        marketView.setOnClickListener(null);
        marketView = null;

        addPriceRemindView.setOnClickListener(null);
        addPriceRemindView = null;

        clearInputView.setOnClickListener(null);
        clearInputView = null;

        backView.setOnClickListener(null);
        backView = null;

        clearAllView.setOnClickListener(null);
        clearAllView = null;

        // Runs last so the base class clears its bindings only after this class has finished with
        // its own.
        super.unbind();
    }
}
