/*
 * Connects EditCollectionActivity to its layout: the constructor looks up the RecyclerView and the
 * save button in source, fills the activity's list field and sends button clicks to onSaveClick,
 * while unbind undoes each step once.
 */
package com.quarenia.trade.modules.quotation;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class EditCollectionActivity_ViewBinding extends BaseActivity_ViewBinding {

    private EditCollectionActivity target;

    private View saveView;

    public EditCollectionActivity_ViewBinding(EditCollectionActivity target, View source) {
        super(target, source);
        this.target = target;

        target.mRvCollection = Utils.findRequiredViewAsType(source, R.id.rv_collection, "field 'mRvCollection'",
                RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_save, "method 'onSaveClick'");
        saveView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before the previous one has
        // been handled, before the 600 ms filter inside onSaveClick applies.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaveClick();
            }
        });
    }

    @Override
    public void unbind() {
        EditCollectionActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRvCollection = null;

        // Removing the listener releases the anonymous class's reference to the activity.
        saveView.setOnClickListener(null);
        saveView = null;

        super.unbind();
    }
}
