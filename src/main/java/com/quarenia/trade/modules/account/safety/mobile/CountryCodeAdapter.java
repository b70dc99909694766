/*
 * Shows country calling codes in a RecyclerView and lets the caller narrow them by search text or
 * jump to an initial letter. The adapter keeps the full list it was given and a separate display
 * list that every bind, count and click reads. filter swaps in a new list of matches, while
 * findPositionByLetter points the display list back at the full list before returning a position.
 * Each row shows the item's value as the country name and its key formatted into the area_code
 * string, and a tap hands the bound item to the listener set through setItemClickListener.
 */
package com.quarenia.trade.modules.account.safety.mobile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quarenia.trade.R;
import com.quarenia.trade.model.account.CountryCodeItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.Unit;
import com.github.promeg.pinyinhelper.Pinyin;
import kotlin.jvm.functions.Function1;

public final class CountryCodeAdapter extends RecyclerView.Adapter<CountryCodeViewHolder> {
    private final Context context;
    /**
     * The list currently shown. It starts as the same object as allItems, is replaced by a new
     * list on each filter call, and is pointed back at allItems by findPositionByLetter.
     */
    private List<CountryCodeItem> filteredItems;
    private final List<CountryCodeItem> allItems;
    /**
     * Optional; while it is null, taps on rows do nothing.
     */
    private Function1<? super CountryCodeItem, Unit> itemClickListener;

    public CountryCodeAdapter(Context context, List<CountryCodeItem> items) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(items, "originalList");
        this.context = context;
        this.allItems = items;
        this.filteredItems = items;
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void filter(String query) {
        Intrinsics.checkNotNullParameter(query, "s");
        List<CountryCodeItem> originalList = allItems;
        ArrayList arrayList = new ArrayList();
        for (Object entry : originalList) {
            CountryCodeItem item = (CountryCodeItem) entry;
            boolean matched = StringsKt.contains(item.getValue(), query, true);
            if (!matched) {
                String pinyin = Pinyin.toPinyin(item.getValue(), "");
                matched = pinyin != null && StringsKt.contains(pinyin, query, true);
            }
            if (matched) {
                arrayList.add(entry);
            }
        }
        List<CountryCodeItem> results = arrayList;
        this.filteredItems = results;
        notifyDataSetChanged();
    }

    public final Function1<CountryCodeItem, Unit> getItemClickListener() {
        return (Function1<CountryCodeItem, Unit>) itemClickListener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public final int findPositionByLetter(String letter) {
        Intrinsics.checkNotNullParameter(letter, "letter");
        // 首字母匹配比较特殊，要在未过滤的列表上找
        filteredItems = allItems;
        int index = 0;
        boolean found = false;
        for (CountryCodeItem item : allItems) {
            boolean matched = StringsKt.startsWith(item.getValue(), letter, true);
            if (!matched) {
                String pinyin = Pinyin.toPinyin(item.getValue().charAt(0));
                matched = pinyin != null && StringsKt.startsWith(pinyin, letter, true);
            }
            if (matched) {
                found = true;
                break;
            } else {
                index++;
            }
        }
        if (!found) {
            index = -1;
        }
        // 只有找到了对应的位置，才需要刷新列表
        if (index != -1) {
            notifyDataSetChanged();
        }
        return index;
    }

    @Override
    public void onBindViewHolder(CountryCodeViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // position indexes filteredItems, so it must fall within the count getItemCount reports
        // for the current list.
        CountryCodeItem item = filteredItems.get(position);
        holder.getCountryView().setText(item.getValue());
        holder.getAreaCodeView().setText(context.getString(R.string.area_code, item.getKey()));
        // The listener is read when the row is clicked, not when it is bound, so a listener set
        // after binding still receives taps.
        holder.itemView.setOnClickListener(v -> {
            Intrinsics.checkNotNullParameter(this, "this$0");
            Intrinsics.checkNotNullParameter(item, "$this_with");
            Function1 listener = getItemClickListener();
            if (listener != null) {
                listener.invoke(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    @Override
    public CountryCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_area_code, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(context).inflate(R.layout.item_area_code, parent, false)");
        return new CountryCodeViewHolder(view);
    }

    public final void setItemClickListener(Function1<? super CountryCodeItem, Unit> l) {
        this.itemClickListener = l;
    }
}
