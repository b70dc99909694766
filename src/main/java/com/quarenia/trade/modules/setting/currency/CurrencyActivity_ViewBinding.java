/*
 * Binds CurrencyActivity's four views by id after the base binding has run, and clears them in
 * unbind before handing off to the base class. Each lookup is required, so a layout missing any of
 * these ids fails at bind time.
 */
package com.quarenia.trade.modules.setting.currency;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;
import com.quarenia.trade.base.component.widget.QuickLetterIndexBar;

import butterknife.internal.Utils;

public class CurrencyActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Non-null while bound; unbind uses it to detect a repeated call.
     */
    private CurrencyActivity activity;

    public CurrencyActivity_ViewBinding(CurrencyActivity activity, View source) {
        // The base binding runs first, so the base class's views are set before this activity's
        // own.
        super(activity, source);
        this.activity = activity;

        activity.mTvIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'mTvIndex'", TextView.class);
        activity.mIndexBar = Utils.findRequiredViewAsType(source, R.id.index_bar, "field 'mIndexBar'", QuickLetterIndexBar.class);
        activity.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
        activity.mEtCurrency = Utils.findRequiredViewAsType(source, R.id.et_currency, "field 'mEtCurrency'", EditText.class);
    }

    @Override
    public void unbind() {
        CurrencyActivity activity = this.activity;
        // Calling unbind twice throws; this class's fields are cleared before super.unbind clears
        // the base ones.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        activity.mTvIndex = null;
        activity.mIndexBar = null;
        activity.mListView = null;
        activity.mEtCurrency = null;

        super.unbind();
    }
}
