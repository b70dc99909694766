/*
 * Connects QuotationSearchActivity's annotated fields to the views in its layout by id. It fails
 * with an exception when a required view is missing or has the wrong type. The cancel view also
 * gets a debouncing click listener that calls onCancelClick. The base class binds first in the
 * constructor and is released last in unbind. unbind clears every field and the cancel listener
 * and can succeed only once.
 */
package com.quarenia.trade.modules.quotation;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class QuotationSearchActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Non-null only between construction and the first unbind; unbind uses it to detect a repeat
     * call.
     */
    private QuotationSearchActivity target;

    /**
     * Kept so unbind can detach the click listener it set.
     */
    private View cancelView;

    public QuotationSearchActivity_ViewBinding(final QuotationSearchActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mClCoin = Utils.findRequiredViewAsType(source, R.id.cl_coin, "field 'mClCoin'", CoordinatorLayout.class);
        target.mLlSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'mLlSearch'", LinearLayout.class);
        target.mIvSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
        // One lookup serves both the field and the click method, and the description names both
        // for the error message.
        View view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onCancelClick'");
        target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
        cancelView = view;
        // DebouncingOnClickListener swallows rapid repeat taps before onCancelClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelClick();
            }
        });
        target.mLLHistoryRecord = Utils.findRequiredViewAsType(source, R.id.ll_history_record, "field 'mLLHistoryRecord'", LinearLayout.class);
        target.mLLHistoryRecordArea = Utils.findRequiredViewAsType(source, R.id.ll_history_record_area, "field 'mLLHistoryRecordArea'", LinearLayout.class);
        target.mRvCoin = Utils.findRequiredViewAsType(source, R.id.rv_coin, "field 'mRvCoin'", RecyclerView.class);
        target.mStlSearchResult = Utils.findRequiredViewAsType(source, R.id.stl_search_result, "field 'mStlSearchResult'", SmartTabLayout.class);
        target.mVpSearchResult = Utils.findRequiredViewAsType(source, R.id.vp_search_result, "field 'mVpSearchResult'", ViewPager.class);
    }

    @Override
    public void unbind() {
        QuotationSearchActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so a failure later in unbind still marks the binding as
        // released.
        this.target = null;

        target.mClCoin = null;
        target.mLlSearch = null;
        target.mIvSearch = null;
        target.mEtSearch = null;
        target.mTvCancel = null;
        target.mLLHistoryRecord = null;
        target.mLLHistoryRecordArea = null;
        target.mRvCoin = null;
        target.mStlSearchResult = null;
        target.mVpSearchResult = null;

        // Detaches the listener so the view no longer holds a reference back to the activity.
        cancelView.setOnClickListener(null);
        cancelView = null;

        // The base binding is released last, after this class's own fields.
        super.unbind();
    }
}
