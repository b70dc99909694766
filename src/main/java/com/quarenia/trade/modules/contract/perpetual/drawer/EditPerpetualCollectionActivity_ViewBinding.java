/*
 * Binds the edit screen's RecyclerView field and routes btn_save clicks to onSaveClick, on top of
 * the views the base activity binding handles. unbind clears this class's own bindings first and
 * then hands over to the base.
 */
package com.quarenia.trade.modules.contract.perpetual.drawer;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the list and the save button for the perpetual collection edit screen.
 */
public class EditPerpetualCollectionActivity_ViewBinding extends BaseActivity_ViewBinding {

    private EditPerpetualCollectionActivity target;

    private View saveView;

    public EditPerpetualCollectionActivity_ViewBinding(EditPerpetualCollectionActivity target, View source) {
        // The base binding runs first, so the shared activity views are bound before this screen's
        // own ones.
        super(target, source);
        this.target = target;

        target.mRvCollection = Utils.findRequiredViewAsType(source, R.id.rv_collection, "field 'mRvCollection'",
                RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.btn_save, "method 'onSaveClick'");
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaveClick();
            }
        });
    }

    @Override
    public void unbind() {
        EditPerpetualCollectionActivity target = this.target;
        // Unbinding twice throws instead of clearing the base bindings again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRvCollection = null;

        saveView.setOnClickListener(null);
        saveView = null;

        // The base bindings are cleared last, after this class has released its own field and
        // listener.
        super.unbind();
    }
}
