/*
 * Screen with three order tabs in a ViewPager under a SmartTabLayout: current orders, history and
 * deal records. Launch extras chosen in startWithFilters are read in handleIntent. They become one
 * argument bundle that every tab fragment gets, and they also choose the first tab. onRefresh
 * loads the tab titles and builds the pager. The right title button posts a cancel-all event, and
 * its visibility can be changed only while the first tab is selected.
 */
package com.quarenia.trade.modules.order.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.event.trade.CancelAllTradeOrderEvent;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderListActivity extends BaseActivity {

    @BindView(R.id.smart_tab_layout)
    SmartTabLayout mSmartTabLayout;
    @BindView(R.id.vp_order)
    ViewPager mVpOrder;

    private List<String> tabTitles;
    private MarketInfoItem marketInfo;
    private int orderStatus = 0;
    private int orderType = 0;

    private String market;
    private int accountType;

    /**
     * Returns early when no titles are loaded. Otherwise it needs at least three titles, since
     * indices 0 to 2 are read. The "market" and "order_type" keys match what
     * HistoryOrderFragment.readArguments reads.
     */
    private void setupViewPager() {
        if (tabTitles == null || tabTitles.isEmpty()) {
            return;
        }

        FragmentPagerItems.Creator creator = FragmentPagerItems.with(this);
        Bundler bundler = new Bundler();
        bundler.putString("market", market);
        bundler.putInt("order_type", orderType);
        bundler.putInt("account_type", accountType);

        creator.add(tabTitles.get(0), CurrentOrderFragment.class, bundler.get());
        creator.add(tabTitles.get(1), HistoryOrderFragment.class, bundler.get());
        creator.add(tabTitles.get(2), DealRecordFragment.class, bundler.get());
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), creator.create());
        mVpOrder.setAdapter(adapter);
        mSmartTabLayout.setViewPager(mVpOrder);
        // A limit equal to the tab count keeps all three fragments alive while switching tabs.
        mVpOrder.setOffscreenPageLimit(tabTitles.size());
        mSmartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // the right title is only shown on the first tab
                if (position != 0) {
                    mTvRightTitle.setVisibility(View.GONE);
                    return;
                }
            }
        });

        // orderStatus is used as the tab index, e.g. status 1 opens the history tab.
        mVpOrder.setCurrentItem(orderStatus, false);
    }

    /**
     * Starts with no extras, so handleIntent falls back to status 0, type 0, the default account
     * type and no market.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, OrderListActivity.class));
    }

    public static void startWithFilters(Context context, int status, int orderType, int accountType, MarketInfoItem marketInfo) {
        Intent intent = new Intent(context, OrderListActivity.class);
        intent.putExtra("order_status", status);
        intent.putExtra("order_type", orderType);
        intent.putExtra("account_type", accountType);
        intent.putExtra("market_info", marketInfo);
        context.startActivity(intent);
    }

    /**
     * Calls made while a tab other than the first is selected are ignored.
     */
    public void setRightTitleVisible(int visible) {
        if (mVpOrder.getCurrentItem() != 0) {
            return;
        }

        mTvRightTitle.setVisibility(visible);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    protected int getTitleResId() {
        return R.string.order_list_activity_text_2;
    }

    @Override
    protected int getRightTitleRes() {
        return R.string.order_list_activity_text;
    }

    @Override
    protected int getRightIconResId() {
        return 0;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // market is taken from the passed item, or left null for all markets when no item is
        // passed.
        marketInfo = (MarketInfoItem) getIntent().getSerializableExtra("market_info");
        orderStatus = getIntent().getIntExtra("order_status", 0);
        orderType = getIntent().getIntExtra("order_type", 0);
        // Falls back to the field's current value, which is 0 on a fresh activity.
        accountType = getIntent().getIntExtra("account_type", accountType);
        market = marketInfo == null ? null : marketInfo.getMarket();
    }

    @Override
    protected void initViews() {
        super.initViews();

        mTvRightTitle.setTextColor(getResources().getColor(R.color.rise_color));
        // The right title starts hidden and appears only through setRightTitleVisible.
        mTvRightTitle.setVisibility(View.GONE);
    }

    @Override
    protected void onTvTitleRightClick() {
        super.onTvTitleRightClick();

        // The cancel request goes out only as an event; this class does no cancelling itself.
        EventBus.getDefault().post(new CancelAllTradeOrderEvent());
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();

        // Titles come from the tab_titles array, which must have at least three entries for
        // setupViewPager. Each call builds a new adapter over the pager.
        tabTitles = Arrays.asList(getResources().getStringArray(R.array.tab_titles));
        setupViewPager();
    }

}
