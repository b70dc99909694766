/*
 * Hosts the red packet records screen as two tabs in a ViewPager: received records first, sent
 * records second. initViews finds the tab strip and the pager. initData then reads the tab titles
 * from a string array and builds the pager adapter, so the views must already be found when
 * setupViewPager runs. Setting the offscreen limit to the tab count keeps both list fragments in
 * memory while the user switches tabs.
 */
package com.quarenia.trade.modules.redpacket.recordlist;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.Arrays;
import java.util.List;

public class RedPacketRecordListActivity extends BaseActivity {
    private SmartTabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_red_packet_record_list;
    }

    @Override
    protected int getTitleResId() {
        return R.string.red_packet_record_list_activity_text;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
    }

    @Override
    protected void initViews() {
        super.initViews();
        tabLayout = (SmartTabLayout) findViewById(R.id.red_packet_record_list_tab);
        viewPager = (ViewPager) findViewById(R.id.red_packet_record_list_viewpager);
    }

    @Override
    protected boolean needRegisterEventBus() {
        return false;
    }

    @Override
    protected boolean showTitleBarDivider() {
        return false;
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
    }

    @Override
    protected void initData() {
        super.initData();
        // The string array needs at least two entries, because titles are taken by position: 0 for
        // received and 1 for sent.
        setupViewPager(Arrays.asList(getResources().getStringArray(R.array.red_packet_record_list_activity_array)));
    }

    private void setupViewPager(List<String> tabs) {
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(this);
        // Tab order is fixed here: index 0 is RedPacketReceiveFragment and index 1 is
        // RedPacketSendFragment.
        creator.add(tabs.get(0), RedPacketReceiveFragment.class);
        creator.add(tabs.get(1), RedPacketSendFragment.class);

        FragmentPagerItemAdapter adapter =
                new FragmentPagerItemAdapter(getSupportFragmentManager(), creator.create());
        // The pager gets its adapter before the tab strip is linked to it.
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        // With a limit equal to the tab count, which is 2 here, neither fragment is torn down on a
        // tab switch, so each keeps its filters and loaded pages.
        viewPager.setOffscreenPageLimit(tabs.size());

        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
