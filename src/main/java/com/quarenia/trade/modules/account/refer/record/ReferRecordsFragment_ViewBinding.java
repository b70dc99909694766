/*
 * Connects ReferRecordsFragment's filter label, panel container and code list to the views in its
 * layout, and makes taps on the label or the container call hideOrShowCodeFilter. unbind clears
 * the three fields, detaches both listeners and may run only once.
 */
package com.quarenia.trade.modules.account.refer.record;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class ReferRecordsFragment_ViewBinding implements Unbinder {
    private ReferRecordsFragment target;

    /**
     * Kept so unbind can remove the click listeners after the fragment's fields are nulled.
     */
    private View viewCodeFilter;

    private View viewCodes;

    public ReferRecordsFragment_ViewBinding(final ReferRecordsFragment target, View source) {
        this.target = target;

        View view;
        // Fails with an exception naming the field and method if tv_code_filter is absent from
        // source.
        view = Utils.findRequiredView(source, R.id.tv_code_filter, "field 'mTvCodeFilter' and method 'hideOrShowCodeFilter'");
        target.mTvCodeFilter = Utils.castView(view, R.id.tv_code_filter, "field 'mTvCodeFilter'", TextView.class);
        viewCodeFilter = view;
        // Debounced, so a click arriving before the previous one has been handled is ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.hideOrShowCodeFilter();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_codes, "field 'mLlCodes' and method 'hideOrShowCodeFilter'");
        target.mLlCodes = view;
        viewCodes = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.hideOrShowCodeFilter();
            }
        });
        target.mRvCodeFilter = Utils.findRequiredViewAsType(source, R.id.rv_code_filter, "field 'mRvCodeFilter'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ReferRecordsFragment target = this.target;
        // Rejects a second unbind, since target is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvCodeFilter = null;
        target.mLlCodes = null;
        target.mRvCodeFilter = null;

        viewCodeFilter.setOnClickListener(null);
        viewCodeFilter = null;
        viewCodes.setOnClickListener(null);
        viewCodes = null;
    }
}
