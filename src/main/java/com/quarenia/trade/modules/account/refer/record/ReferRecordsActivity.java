/*
 * Hosts two tabs in a ViewPager, ReferRecordsFragment and CommissionRecordsFragment, both started
 * with the same optional filter code. start opens the screen without a code; startWithCode puts
 * one under EXTRA_CODE, handleIntent copies it into filterCode, and setupTabs, run from initData,
 * passes it to each fragment under the same key. As pages change, the selected tab's title is
 * drawn in fake bold.
 */
package com.quarenia.trade.modules.account.refer.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.Arrays;
import java.util.List;

import androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener;

/**
 * This activity is to show referral records.
 * There are 2 tabs. One tab is for showing refer records;
 * the other is for showing commission records.
 * A code can be given as the initial filter code.
 */
public class ReferRecordsActivity extends BaseActivity {

    /**
     * Key shared by the intent extra and the fragments' argument bundle; both fragments read it in
     * readArguments.
     */
    public final static String EXTRA_CODE = "extra_code";

    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    private String filterCode;

    public static void start(Context context) {
        Intent intent = new Intent(context, ReferRecordsActivity.class);
        context.startActivity(intent);
    }

    public static void startWithCode(Context context, String code) {
        Intent intent = new Intent(context, ReferRecordsActivity.class);
        intent.putExtra(EXTRA_CODE, code);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refer_records;
    }

    @Override
    protected int getTitleResId() {
        return R.string.refer_records;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Without the extra, filterCode stays null and both lists start on All.
        if (intent.hasExtra(EXTRA_CODE)) {
            filterCode = intent.getStringExtra(EXTRA_CODE);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // setupTabs uses both views, so these lookups must have run before initData.
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);
    }

    @Override
    protected boolean isBackEnabled() {
        return false;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void initData() {
        super.initData();
        // The array needs at least two titles, because setupTabs reads indexes 0 and 1.
        List<String> titles = Arrays.asList(getResources().getStringArray(R.array.refer_records_titles));
        setupTabs(titles);
    }

    /**
     * Tab specific method for setting up tabs.
     *
     * @param tabTitles list of tab title
     */
    private void setupTabs(final List<String> tabTitles) {
        // init view pager
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(this);
        // prepare initial filter code extra
        Bundle bundle = new Bundle();
        // Stored even when null, so each fragment always finds the key.
        bundle.putString(EXTRA_CODE, filterCode);
        // add tabs
        creator.add(tabTitles.get(0), ReferRecordsFragment.class, bundle);
        creator.add(tabTitles.get(1), CommissionRecordsFragment.class, bundle);
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), creator.create());
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        // The limit equals the tab count, so ViewPager keeps both pages alive and switching tabs
        // keeps each fragment's filter and loaded pages.
        viewPager.setOffscreenPageLimit(tabTitles.size());
        // set bold when tab selected
        tabLayout.setOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every tab is reset on each change, so only the newly selected title stays bold;
                // each tab view must contain R.id.tab_title.
                for (int i = 0; i < tabTitles.size(); i++) {
                    TextView title = tabLayout.getTabAt(i).findViewById(R.id.tab_title);
                    title.getPaint().setFakeBoldText(i == position);
                }
            }
        });
    }
}
