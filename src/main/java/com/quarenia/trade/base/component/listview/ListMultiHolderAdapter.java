/*
 * Backs a ListView with items that each report an integer type; getView maps that type to a
 * registered ItemRenderer, which supplies a layout resource and binds the item into a ViewHolder.
 * Renderers must be registered with registerRenderer for every type in use before the list draws,
 * since getRenderer throws for unknown types. The item list is guarded by one lock, and each
 * mutator calls notifyDataSetChanged so the ListView re-reads counts and rows. ViewHolder
 * instances are stored as the row view's tag and reused when a recycled row was inflated from the
 * same layout.
 */
package com.quarenia.trade.base.component.listview;

import android.content.Context;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.Keep;

import com.quarenia.trade.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ListMultiHolderAdapter<T extends ListMultiHolderAdapter.IListItem> extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Renderers keyed by view type, the value returned by IListItem.getItemType.
     */
    private final SparseArray<ItemRenderer> renderers;

    private final Context context;
    private ArrayList<T> items = new ArrayList<>();
    private final Object lock = new Object();
    private ItemActionListener itemActionListener;

    public ListMultiHolderAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.renderers = new SparseArray<>();
        setItems(this.items);
    }

    public <E extends IListItem> ListMultiHolderAdapter<T> registerRenderer(int viewType, ItemRenderer<E> renderer) {
        this.renderers.put(viewType, renderer);
        return this;
    }

    public void addItems(List<T> list) {
        synchronized(this.lock) {
            this.items.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    public void replaceItems(List<T> list) {
        synchronized(this.lock) {
            // Copying first keeps the contents when the caller passes this adapter's own list, for
            // example from getItems(), which clear() would otherwise empty.
            List<T> source = new ArrayList<>(list);
            this.items.clear();
            this.items.addAll(source);
            this.notifyDataSetChanged();
        }
    }

    public void setItems(ArrayList<T> list) {
        synchronized(this.lock) {
            // Keeps the caller's list object itself rather than a copy, so changes made to it
            // outside this class bypass the lock.
            this.items = list;
            this.notifyDataSetChanged();
        }
    }

    public ArrayList<T> getItems() {
        synchronized(this.lock) {
            // Returns the backing list itself; edits through it need notifyDataSetChanged to reach
            // the view.
            return this.items;
        }
    }

    public int getCount() {
        synchronized(this.lock) {
            return this.items != null ? this.items.size() : 0;
        }
    }

    public T getItem(int position) {
        synchronized(this.lock) {
            return this.items.get(position);
        }
    }

    public long getItemId(int position) {
        return position;
    }

    public int getItemViewType(int position) {
        LogUtils.debug("ListMultiHolderAdapter", (new StringBuilder("getItemViewType: ")).append(this.getItem(position).getItemType()).toString());
        // ListView requires the type to lie in 0 to getViewTypeCount() - 1, so every item type
        // must be below 10.
        return this.getItem(position).getItemType();
    }

    public int getViewTypeCount() {
        LogUtils.debug("ListMultiHolderAdapter", (new StringBuilder("getViewTypeCount: ")).append(10).toString());
        return 10;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // getRenderer throws IllegalArgumentException when no renderer is registered for the
        // item's type.
        ViewHolder holder = ViewHolder.obtain(convertView, this.getRenderer(this.getItemViewType(position)), parent, this.inflater);
        ItemRenderer renderer =  holder.getRenderer();
        if (renderer != null) {
            // The renderer stored in the holder is used, which for a reused row is the one that
            // inflated it, not necessarily the one just looked up.
            renderer.bindViewHolder(context, position, this.getItem(position), holder, this.itemActionListener, this.getCount());
        }

        return holder.getItemView();
    }

    public ItemRenderer<T> getRenderer(int viewType) {
        ItemRenderer renderer = this.renderers.get(viewType);
        if (renderer == null) {
            throw new IllegalArgumentException((new StringBuilder("Unsupport view type ")).append(viewType).toString());
        }
        return renderer;
    }

    public ListMultiHolderAdapter<T> setItemActionListener(ItemActionListener actionListener) {
        this.itemActionListener = actionListener;
        return this;
    }

    @Keep
    public interface IListItem {
        int getItemType();
    }

    public static class ViewHolder {
        public final View itemView;
        private final SparseArray<View> views;
        private final int viewType;
        private ItemRenderer renderer;

        public ViewHolder(View itemView, int viewType) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            } else {
                this.itemView = itemView;
                this.viewType = viewType;
                this.views = new SparseArray<>();
            }
        }

        public static ViewHolder obtain(View convertView, ItemRenderer renderer, ViewGroup parent, LayoutInflater inflater) {
            // Assumes any tag on a recycled row is a ViewHolder; rows tagged by ViewHolderUtil's
            // SparseArray would fail this cast.
            ViewHolder holder = convertView != null ? (ViewHolder)convertView.getTag() : null;
            // Reuse the recycled holder only when it was inflated from the same layout.
            if (holder == null || renderer.provideContentViewRes() != holder.getViewType()) {
                convertView = inflater.inflate(renderer.provideContentViewRes(), parent, false);
                // The layout resource id doubles as the holder's viewType, which is what the reuse
                // check compares.
                holder = new ViewHolder(convertView, renderer.provideContentViewRes());
                holder.setRenderer(renderer);
                convertView.setTag(holder);
            }

            return holder;
        }

        private int getViewType() {
            return this.viewType;
        }

        private View getItemView() {
            return this.itemView;
        }

        public <E extends View> E findView(int viewId) {
            View view = this.views.get(viewId);
            if (view == null) {
                // A miss returns null and is stored as null, so a later call looks the id up
                // again.
                view = this.itemView.findViewById(viewId);
                this.views.put(viewId, view);
            }

            return (E)view;
        }

        public ItemRenderer getRenderer() {
            return this.renderer;
        }

        public void setRenderer(ItemRenderer renderer) {
            this.renderer = renderer;
        }
    }

    public abstract static class ItemRenderer<I extends IListItem> {
        public abstract int provideContentViewRes();

        public abstract void bindViewHolder(Context context, int position, I item, ViewHolder holder, ItemActionListener listener, int count);
    }

    public interface ItemActionListener {
        void onItemAction(int action, int position, View view, Message message);
    }
}
