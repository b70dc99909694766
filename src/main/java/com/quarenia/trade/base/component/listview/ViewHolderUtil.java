/*
 * Caches findViewById results per row in a SparseArray kept as the row view's tag, creating the
 * array on first use.
 */
package com.quarenia.trade.base.component.listview;

import android.util.SparseArray;
import android.view.View;

public class ViewHolderUtil {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findCachedView(View convertView, int viewId) {
        // The tag must be null or a SparseArray; a ViewHolder tag from ListMultiHolderAdapter
        // fails this cast.
        SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            convertView.setTag(viewHolder);
        }
        View cachedView = viewHolder.get(viewId);
        if (cachedView == null) {
            cachedView = convertView.findViewById(viewId);
            viewHolder.put(viewId, cachedView);
        }
        return (T) cachedView;
    }
}
