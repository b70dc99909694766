/*
 * Binds the record popup's two text views and routes a click on each to its handler; unbind undoes
 * all of it. The constructor must receive the inflated popup layout as source, and unbind may run
 * only once.
 */
package com.quarenia.trade.widget.popupwindow;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class AssetsRecordPopupWindow_ViewBinding implements Unbinder {

    private AssetsRecordPopupWindow target;

    private View firstRecordView, secondRecordView;

    public AssetsRecordPopupWindow_ViewBinding(final AssetsRecordPopupWindow target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with a message naming this field and method if the layout has no
        // view with this id. The view is kept in firstRecordView so that unbind can remove its
        // listener.
        view = Utils.findRequiredView(source, R.id.tv_first_record, "field 'mTvFirstRecord' and method 'onFirstRecordClick'");
        target.mTvFirstRecord = Utils.castView(view, R.id.tv_first_record, "field 'mTvFirstRecord'", TextView.class);
        firstRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onFirstRecordClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_second_record, "field 'mTvSecondRecord' and method 'onSecondRecordClick'");
        target.mTvSecondRecord = Utils.castView(view, R.id.tv_second_record, "field 'mTvSecondRecord'", TextView.class);
        secondRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSecondRecordClick();
            }
        });
    }

    @Override
    public void unbind() {
        AssetsRecordPopupWindow target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvFirstRecord = null;
        target.mTvSecondRecord = null;

        // Listeners are cleared as well, since each anonymous listener holds target and would keep
        // the popup reachable from the views.
        firstRecordView.setOnClickListener(null);
        firstRecordView = null;
        secondRecordView.setOnClickListener(null);
        secondRecordView = null;
    }
}
