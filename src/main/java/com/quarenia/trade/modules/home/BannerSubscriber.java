/*
 * Applies the home banner request result directly to HomeFragment's banner views. A non-empty list
 * shows the container, sizes the dot indicator, binds the dot-sync listener, and installs a
 * BannerPagerAdapter whose taps go through BannerItemClickHandler. It then picks a start page and
 * either starts auto-scroll or disables scrolling. An empty list or an error hides the container,
 * and onFinish ends the fragment's refreshing state.
 */
package com.quarenia.trade.modules.home;

import android.view.View;

import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.modules.home.banner.BannerData;
import com.quarenia.trade.modules.home.banner.BannerPagerAdapter;
import com.quarenia.trade.utils.CollectionUtils;

import java.util.List;

/**
 * Banner 加载回调
 */
class BannerSubscriber extends HttpCallback<HttpResult<List<BannerData>>> {
    final HomeFragment fragment;

    BannerSubscriber(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(ResponseError error) {
        fragment.mFlBannerContainer.setVisibility(View.GONE);
    }

    @Override
    public void onFinish() {
        fragment.stopRefreshing();
    }

    @Override
    public void onSuccess(HttpResult<List<BannerData>> response) {
        List<BannerData> bannerData = response.getData();
        // 如果 banner 没有数据就隐藏 banner 区域
        if (CollectionUtils.isCollectionNotEmpty(bannerData)) {
            fragment.mFlBannerContainer.setVisibility(View.VISIBLE);
            fragment.mDotIndicatorBanner.setVisibility(
                    bannerData.size() > 1 ? View.VISIBLE : View.GONE);
            fragment.mDotIndicatorBanner.setSize(bannerData.size());
            // The listener is registered before the adapter and start page are set, and it keeps
            // this count for the modulo in onPageSelected.
            fragment.bindBannerPageListener(bannerData.size());
            // 根据 banner 数量初始化 ViewPager
            BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(
                    bannerData, fragment);
            bannerPagerAdapter.setItemClickListener(new BannerItemClickHandler(this));
            fragment.mVpBanner.setAdapter(bannerPagerAdapter);
            if (bannerData.size() > 1) {
                // 第一次使 banner 滑到中间的位置，使左右都可以滑
                int startPosition = (bannerData.size()
                        * BannerPagerAdapter.loopMultiplier / 2);
                // For example, 3 banners with a multiplier of 100 start at page 150, and 150 % 3 =
                // 0, so the first banner's dot is the one lit.
                fragment.mVpBanner.setCurrentItem(startPosition);
            } else if (bannerData.size() > 0) {
                fragment.mVpBanner.setCurrentItem(0);
            }
            // 开启轮播
            if (bannerData.size() > 1) {
                fragment.mVpBanner.startAutoScroll(4000);
            } else {
                // A single banner can neither be swiped nor auto-scrolled, which matches its
                // hidden indicator.
                fragment.mVpBanner.setCanScroll(false);
                fragment.mVpBanner.stopAutoScroll();
            }
        } else {
            fragment.mFlBannerContainer.setVisibility(View.GONE);
        }
    }
}
