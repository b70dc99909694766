/*
 * Contract for selectable filter entries in a recycler list; each exposes its label text and a
 * mutable checked flag.
 */
package com.quarenia.trade.base.component.widget.filterwidget;

import androidx.annotation.Keep;

import com.quarenia.trade.base.component.recyclerView.MultiHolderAdapter;

@Keep
public interface FilterWidget$IFilterWidgetItem extends MultiHolderAdapter.IRecyclerItem {

    boolean isChecked();

    void setChecked(boolean checked);

    String getFilterText();
}
