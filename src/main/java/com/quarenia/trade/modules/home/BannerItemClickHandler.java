/*
 * Forwards a banner tap from BannerPagerAdapter to HomeFragment.onBannerClicked, reaching the
 * fragment through the BannerSubscriber that created this handler, so a tap acts on the fragment
 * that loaded the banners.
 */
package com.quarenia.trade.modules.home;

import com.quarenia.trade.modules.home.banner.BannerData;
import com.quarenia.trade.modules.home.banner.BannerPagerAdapter;

import unnamed.SingleClick;

/**
 * 广告点击处理事件
 */
class BannerItemClickHandler implements BannerPagerAdapter.ItemClickListener {
    final BannerSubscriber subscriber;

    BannerItemClickHandler(BannerSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @SingleClick
    @Override
    public void onItemClick(BannerData data) {
        subscriber.fragment.onBannerClicked(data);
    }
}
