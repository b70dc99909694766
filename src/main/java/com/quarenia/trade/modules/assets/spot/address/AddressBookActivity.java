/*
 * Shows an address book for one coin as two tabs, each a fragment that gets the coin code and coin
 * item read from the launching intent. start puts the coin item into the intent, and initViews
 * reads it back and builds the pager and tab strip. The right-hand title text opens
 * AddAddressActivity for the current tab, with false for the first tab and true for the second. If
 * AssetUtils reports that the coin is not allowed for that tab, a toast is shown instead.
 */
package com.quarenia.trade.modules.assets.spot.address;

import android.content.Context;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.model.assets.asset.CoinAssetsItem;
import com.quarenia.trade.utils.AssetUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class AddressBookActivity extends BaseActivity {
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.smart_tab_layout)
    SmartTabLayout mSmartTabLayout;

    private FragmentPagerItemAdapter pagerAdapter;

    /**
     * Read from the intent in initViews. It is null if the activity was started without the extra,
     * and then the right-title click does nothing.
     */
    private CoinAssetsItem coinAssetsItem;

    public static void start(Context context, CoinAssetsItem coinAssetsItem) {
        Intent starter = new Intent(context, AddressBookActivity.class);
        // This key must match the one read back in initViews.
        starter.putExtra("coin_assets_item", coinAssetsItem);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_book;
    }

    @Override
    protected CharSequence getTitleText() {
        return getString(R.string.address_book_activity_text_2);
    }

    @Override
    protected CharSequence getRightTitleText() {
        return getString(R.string.address_book_activity_text);
    }

    @Override
    protected void initViews() {
        super.initViews();

        coinAssetsItem = (CoinAssetsItem) getIntent().getSerializableExtra("coin_assets_item");
        mTvRightTitle.setTextColor(getResources().getColor(R.color.rise_color));

        FragmentPagerItems.Creator pages = FragmentPagerItems.with(this);
        Bundler bundler = new Bundler();
        // Both tabs are built from this one Bundler, so they get the same coin and coin-item
        // arguments.
        bundler.putString("coin", coinAssetsItem != null ? coinAssetsItem.getCoin() : "");
        bundler.putSerializable("coin_assets_item", coinAssetsItem);
        pages.add(getString(R.string.address_book_activity_pages_2), AddressFragment.class, bundler.get());
        pages.add(getString(R.string.address_book_activity_pages), LocalAddressFragment.class, bundler.get());

        mSmartTabLayout.setDistributeEvenly(false);
        pagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages.create());
        mViewPager.setAdapter(pagerAdapter);
        // With only two tabs, a limit of 2 keeps both fragments alive while the user switches
        // between them.
        mViewPager.setOffscreenPageLimit(2);
        mSmartTabLayout.setViewPager(mViewPager);
    }

    @Override
    protected int getRightIconResId() {
        return 0;
    }

    @Override
    protected void onTvTitleRightClick() {
        if (coinAssetsItem == null) {
            return;
        }
        String coin = coinAssetsItem.getCoin();
        // Page 0 is the AddressFragment tab and page 1 the LocalAddressFragment tab, in the order
        // they were added.
        if (mViewPager.getCurrentItem() == 0) {
            boolean isWithdrawAsset = AssetUtils.isWithdrawAsset(coin);
            if (isWithdrawAsset) {
                AddAddressActivity.start(this, coinAssetsItem.getCoin(), false);
            } else {
                ToastUtils.show(String.format(getString(R.string.address_fragment_toast), coin));
            }
        } else if (mViewPager.getCurrentItem() == 1) {
            boolean isLocalTransferAsset = AssetUtils.isLocalTransferAsset(coin);
            if (isLocalTransferAsset) {
                AddAddressActivity.start(this, coinAssetsItem.getCoin(), true);
            } else {
                ToastUtils.show(String.format(getString(R.string.address_book_activity_toast), coin));
            }
        }
    }
}
