/*
 * Pages a list of QuickEntranceItems into screens of eight entries for a ViewPager. Each page
 * inflates one layout holding eight EntryItemViews and binds item position*8 + slot to each slot,
 * hiding slots past the end of the list. The page's root view doubles as the key object, which
 * destroyItem removes and isViewFromObject matches by identity.
 */
package com.quarenia.trade.modules.home.quickentry;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.quarenia.trade.R;
import com.quarenia.trade.model.common.QuickEntranceItem;

import java.util.List;

public class EntryPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    /**
     * The caller's list is kept as is, and getCount and bindItem read it on each call.
     */
    private final List<QuickEntranceItem> items;

    public EntryPagerAdapter(List<QuickEntranceItem> items) {
        this.items = items;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Rounds up: 16 items give 2 pages, 17 give 3, and an empty list gives 0.
        int count = items.size();
        int remainder = count % 8;
        int divide = count / 8;
        if (remainder == 0) {
            return divide;
        }
        return divide + 1;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Page 2 starts at index 16, so with 17 items only its first slot is bound.
        int startIndex = position * 8;
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View root = inflater.inflate(R.layout.layout_entry_pager_adapter_instantiate_item, container, false);
        EntryItemView item1 = root.findViewById(R.id.entry_item_1);
        bindItem(item1, startIndex, 0);
        EntryItemView item2 = root.findViewById(R.id.entry_item_2);
        bindItem(item2, startIndex, 1);
        EntryItemView item3 = root.findViewById(R.id.entry_item_3);
        bindItem(item3, startIndex, 2);
        EntryItemView item4 = root.findViewById(R.id.entry_item_4);
        bindItem(item4, startIndex, 3);
        EntryItemView item5 = root.findViewById(R.id.entry_item_5);
        bindItem(item5, startIndex, 4);
        EntryItemView item6 = root.findViewById(R.id.entry_item_6);
        bindItem(item6, startIndex, 5);
        EntryItemView item7 = root.findViewById(R.id.entry_item_7);
        bindItem(item7, startIndex, 6);
        EntryItemView item8 = root.findViewById(R.id.entry_item_8);
        bindItem(item8, startIndex, 7);
        container.addView(root);
        return root;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    private void bindItem(EntryItemView item, int startIndex, int offset) {
        int index = startIndex + offset;
        if (index < items.size()) {
            item.setData(items.get(index));
            item.setVisibility(View.VISIBLE);
            item.setClickable(true);
        } else {
            // INVISIBLE rather than GONE keeps the empty slot's space, so the visible entries keep
            // their positions, and clickability is switched off along with it.
            item.setVisibility(View.INVISIBLE);
            item.setClickable(false);
        }
    }
}
