/*
 * Feeds banner images to a ViewPager and repeats the list many times so the pager can keep being
 * swiped in one direction. Each page inflates a layout, loads its image with Glide tied to the
 * given fragment, and stores its pager position in the clickable container's tag. A click maps
 * that position back onto the list and hands the matching BannerData to the registered
 * ItemClickListener.
 */
package com.quarenia.trade.modules.home.banner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.quarenia.trade.R;
import com.quarenia.trade.modules.GlideApp;
import com.quarenia.trade.widget.banner.RoundImageView;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    /**
     * Repeat count for lists of two or more banners; static, so a change affects every adapter.
     */
    public static int loopMultiplier = 10_000;

    /**
     * May stay null; clicks are then ignored.
     */
    private ItemClickListener listener;

    private final List<BannerData> items;

    private final Fragment fragment;

    public BannerPagerAdapter(List<BannerData> items, Fragment fragment) {
        this.items = items;
        this.fragment = fragment;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero pages, so instantiateItem is never asked for a page and
        // its modulo never divides by zero.
        if (items == null || (items != null && items.size() <= 0)) {
            return 0;
        }

        // One banner gives one page with no looping; three banners give 30,000 pages.
        return items.size() == 1 ? 1 : items.size() * loopMultiplier;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = LayoutInflater.from(container.getContext()).
                inflate(R.layout.banner_home_item, container, false);
        RoundImageView imageView = itemView.findViewById(R.id.banner_iv);
        RelativeLayout rlItem = itemView.findViewById(R.id.rl_item);
        // The raw pager position goes into the tag and the click handler reads it back from the
        // clicked view.
        rlItem.setTag(position);
        // Pager positions wrap onto the list: with three banners, position 29,999 shows item
        // 29,999 % 3 = 2.
        BannerData bannerData = items.get(position % items.size());
        // A null entry leaves the page without an image or a click handler.
        if (bannerData != null) {
            String imageUrl = bannerData.getImg_src();
            GlideApp.with(fragment).load(imageUrl)
                    .into(imageView);
            rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int position = (int) v.getTag();
                        listener.onItemClick(items.get(position % items.size()));
                    }
                }
            });
        }
        // The returned object is the view itself, which is what isViewFromObject compares and
        // destroyItem removes.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface ItemClickListener {
        void onItemClick(BannerData bannerData);
    }
}
