/*
 * Adapter that chooses a renderer for each item by the item's integer type, and hands layout
 * inflation and binding to that renderer. Renderers are registered in a SparseArray keyed by view
 * type before items are shown. onCreateViewHolder stores the matching renderer inside each holder,
 * and every bind goes through that stored renderer with the item, position, total count and a
 * shared ItemCallback. The item list is guarded by one lock object, and each mutation notifies
 * RecyclerView of the affected range.
 */
package com.quarenia.trade.base.component.recyclerView;

import android.content.Context;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Recycler view adapter which support multiple view type.
 * <p>
 * To add an new view holder type, follow these steps:
 * <ol>
 * <li>Let the item object implements interface {@link IRecyclerItem}</li>
 * <li>implements an view holder type by extending {@link ItemRenderer}</li>
 * <li>register the view holder for specified view type via {@link MultiHolderAdapter#registerRenderer(int,
 * ItemRenderer)}</li>
 * </ol>
 *
 */
public class MultiHolderAdapter<T extends MultiHolderAdapter.IRecyclerItem> extends RecyclerView.Adapter<MultiHolderAdapter.ItemViewHolder> {

    @Keep
    public interface IRecyclerItem {

        int getItemType();
    }

    /**
     * Event channel passed unchanged to every renderer bind; what code and message mean is decided
     * by each renderer.
     */
    public interface ItemCallback {
        void onItemEvent(int code, int position, View view, Message message);
    }

    private final Context context;
    /**
     * Keyed by view type; registering the same type again replaces the earlier renderer.
     */
    private final SparseArray<ItemRenderer> renderers;

    /**
     * Backing list the adapter reads from; setItems can swap it for a list owned by the caller.
     */
    private ArrayList<T> items = new ArrayList<>();

    /**
     * Guards reads and writes of items; the notify calls are made while holding it.
     */
    private final Object lock = new Object();

    private ItemCallback itemCallback;

    public MultiHolderAdapter(Context context) {
        this.context = context;
        renderers = new SparseArray<>();
        // Hands setItems the adapter's own empty list, which only issues an initial
        // notifyDataSetChanged.
        setItems(this.items);
    }

    public void append(List<T> list) {
        synchronized (lock) {
            // The insert notification starts at the old size: 10 items plus 5 appended reports a
            // range starting at 10 with a count of 5.
            int oldLen = this.items.size();
            items.addAll(list);
            notifyItemRangeInserted(oldLen, list.size());
        }
    }

    /**
     * Regist renderer to the adapter for the given view type.
     *
     * @param viewType view type
     * @param renderer item renderer
     * @return self
     */
    public <E extends IRecyclerItem> MultiHolderAdapter<T> registerRenderer(int viewType,
        ItemRenderer<E> renderer) {
        // E is not checked against T; each item's getItemType value must match a registered key or
        // onCreateViewHolder throws.
        renderers.put(viewType, renderer);
        return this;
    }

    /**
     * Returns the live list, not a copy, so changes made through it bypass adapter notifications.
     */
    public ArrayList<T> getItems() {
        synchronized (lock) {
            return items;
        }
    }

    public ItemRenderer<T> getRenderer(int viewType) {
        // Raw lookup cast unchecked to ItemRenderer<T>; an unknown type fails fast instead of
        // producing a holder with no renderer.
        ItemRenderer renderer = renderers.get(viewType);
        if (renderer == null) {
            throw new IllegalArgumentException("Unsupport view type " + viewType);
        }
        return renderer;
    }

    public T getItem(int position) {
        synchronized (lock) {
            return items.get(position);
        }
    }

    @Override
    public int getItemCount() {
        synchronized (lock) {
            // Returns 0 if setItems was given null.
            return items != null ? items.size() : 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The item's getItemType serves as both the RecyclerView view type and the renderer key.
        return getItem(position).getItemType();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // RecyclerView reuses holders only for the same view type, so the renderer stored at
        // creation matches this item.
        ItemRenderer renderer = holder.getRenderer();
        if (renderer != null) {
            renderer.bind(context, position, getItem(position), holder, itemCallback,
                    getItemCount());
        }
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position, List<Object> payloads) {
        // No payloads means a full rebind through bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            ItemRenderer renderer = holder.getRenderer();
            // Only the first payload is used, and only if it is an Integer; any other payload
            // leaves the holder unchanged.
            Object payload = payloads.get(0);
            if (renderer != null && payload instanceof Integer) {
                renderer.bindPayload(context, position, getItem(position), holder, itemCallback,
                        getItemCount(), (Integer) payloads.get(0));
            }
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemRenderer<T> renderer = getRenderer(viewType);
        ItemViewHolder holder = ItemViewHolder.create(context, parent, renderer.getLayoutRes());
        holder.setRenderer(renderer);
        return holder;
    }

    @Override
    public void onViewRecycled(ItemViewHolder holder) {
        holder.getRenderer();
        super.onViewRecycled(holder);
    }

    /**
     * recycler view holder
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Lazily filled cache of findViewById results per id.
         */
        private final SparseArray<View> views = new SparseArray<>();

        private ItemRenderer renderer;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        public static ItemViewHolder create(Context context, ViewGroup parent, int layoutRes) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // attachToRoot is false because RecyclerView adds the item view itself; parent is
            // still passed so layout params resolve.
            View view = inflater.inflate(layoutRes, parent, false);
            return new ItemViewHolder(view);
        }

        /**
         * Find view
         *
         * @param viewId view id
         * @return view object
         */
        @SuppressWarnings("unchecked")
        public <E extends View> E findView(int viewId) {
            View view = views.get(viewId);
            // An id that is not found is stored as null, so it is searched again on every call.
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            // Unchecked cast; asking for the wrong view type fails with ClassCastException at the
            // caller.
            return (E) view;
        }

        public ItemRenderer getRenderer() {
            return renderer;
        }

        public void setRenderer(ItemRenderer renderer) {
            this.renderer = renderer;
        }
    }

    /**
     * Renderer which map data object to a view (view holder)
     */
    public static abstract class ItemRenderer<I extends IRecyclerItem> {

        /**
         * @return layout resource id
         */
        public abstract int getLayoutRes();

        /**
         * Bind view holder method. This method is invoked once item appear
         *
         * @param context context
         */
        public abstract void bind(Context context, int position, I item, ItemViewHolder holder, ItemCallback itemCallback, int totalCount);

        /**
         * 相比默认实现的bind的情况下, 可以仅仅将需要更新的item字段通过payload成员传过来
         *
         * @param context context
         * @param payload 整数型的payload
         */
        public void bindPayload(Context context, int position, I item, ItemViewHolder holder,
            ItemCallback itemCallback, int totalItemCount, Integer payload) {
        }
    }

    /**
     * refresh data
     *
     * @param items 更新的数据
     */
    public void replaceItems(List<T> items) {
        synchronized (lock) {
            // Copies first so that passing getItems() itself works; otherwise clear() would also
            // empty the source.
            List<T> source = new ArrayList<>(items);
            this.items.clear();
            this.items.addAll(source);
            notifyDataSetChanged();
        }
    }

    public void removeLastItem() {
        synchronized (lock) {
            int index = this.items.size() - 1;
            // On an empty list the index is -1, so nothing is removed or notified.
            if(index >= 0 && index < this.items.size()) {
                this.items.remove(index);
                notifyItemRemoved(index);
            }
        }
    }

    /**
     * 设置数据列表
     *
     * @param items List<? extends IRecyclerItem>
     */
    public void setItems(ArrayList<T> items) {
        synchronized (lock) {
            // Adopts the caller's list by reference, so later edits to that list change the
            // adapter's content without notification.
            this.items = items;
            notifyDataSetChanged();
        }
    }

    public MultiHolderAdapter<T> setItemCallback(ItemCallback callback) {
        // Used by binds that happen after this call; returns this for chaining.
        this.itemCallback = callback;
        return this;
    }
}
