/*
 * Renders a row of sortable column headers for a quotation list and turns taps on them into
 * numeric sort codes. A tap goes from onClick to onTabSelected, which updates the shared
 * selectedTab and sortOrder fields and restyles the headers through resetTabStyles and
 * highlightTab. dispatchSortEvent then posts an ExchangeDrawerSortEvent and stores the code with
 * MmkvUtils. setSortMode runs the same mapping backwards, so a known code restores the highlighted
 * header without posting anything. setShowType chooses which optional headers are visible, and
 * each tab index from 0 to 5 pairs with two codes, one for each sortOrder value.
 */
package com.quarenia.trade.modules.trade.drawer;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quarenia.trade.R;
import com.quarenia.trade.event.trade.drawer.ExchangeDrawerSortEvent;
import com.quarenia.trade.utils.MmkvUtils;

import org.greenrobot.eventbus.EventBus;

public class ExchangeDrawerQuotationListTitleView extends LinearLayout
        implements View.OnClickListener {

    private TextView tabPrice;
    private TextView tabChange;
    private TextView tabVolume;
    private TextView tabCoinName;
    private TextView tabTurnover;
    private TextView tabRank;

    private Drawable ascendingIcon;
    private Drawable descendingIcon;
    private Drawable neutralIcon;

    /**
     * Not read by this class except to copy it into each posted ExchangeDrawerSortEvent; it is set
     * through setTabPosition.
     */
    private int tabPosition;
    private int showType;
    /**
     * Index of the highlighted header, or -1 when no header is highlighted; only onTabSelected and
     * setSortMode change it.
     */
    private int selectedTab = -1;
    /**
     * After any click this is 2 or 1: 2 picks the odd sort code and the ascendingIcon, and 1 picks
     * the even code and the descendingIcon. setSortMode may also leave 0 for an unknown code,
     * paired with selectedTab -1.
     */
    private int sortOrder = 2;

    public ExchangeDrawerQuotationListTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    /**
     * Maps a tab index to its header: 0 tabPrice, 1 tabChange, 2 tabVolume, 3 tabCoinName, 4
     * tabTurnover, 5 tabRank. onClick, dispatchSortEvent and setSortMode must use the same order.
     * Any other index, including -1, returns null, and highlightTab then styles nothing.
     */
    private TextView findTabView(int tabIndex) {
        if (tabIndex == 0) { // 最新成交价
            return tabPrice;
        } else if (tabIndex == 2) { // 成交量
            return tabVolume;
        } else if (tabIndex == 1) { // 涨跌幅
            return tabChange;
        } else if (tabIndex == 3) { // 交易对
            return tabCoinName;
        } else if (tabIndex == 4) { // 成交额
            return tabTurnover;
        } else if (tabIndex == 5) { // 人气
            return tabRank;
        }
        return null;
    }

    /**
     * Cycles a header through three states: the first tap selects it with sortOrder 2, a second
     * tap flips it to 1, and a third clears the selection. Tapping a different header always
     * starts that header at 2. For example, three taps on tabChange post codes 3, then 2, then -1.
     */
    private void onTabSelected(int tabIndex) {
        int tabAfterSelected = selectedTab;
        if (selectedTab == tabIndex) {
            // 切换排序
            if (sortOrder == 2) {
                sortOrder = 1;
            } else {
                resetTabStyles();
                // Clearing leaves selectedTab at -1, so highlightTab styles nothing and
                // dispatchSortEvent posts -1.
                tabAfterSelected = -1;
                sortOrder = 2;
            }
        } else {
            resetTabStyles();
            // 切换选中tab，并重置排序
            tabAfterSelected = tabIndex;
            sortOrder = 2;
        }
        selectedTab = tabAfterSelected;
        // This must run after resetTabStyles, or the neutral style would overwrite the new
        // highlight.
        highlightTab(selectedTab);

        // Posted on every tap, including the tap that clears the selection.
        dispatchSortEvent();
    }

    private void initView(Context context) {
        // The six lookups below expect the inflated layout to contain all six ids;
        // setOnClickListener on a view that is not found would throw a NullPointerException.
        inflate(context, R.layout.view_exchange_drawer_quotation_list_title, this);

        tabPrice = findViewById(R.id.tab_price);
        tabChange = findViewById(R.id.tab_change);
        tabVolume = findViewById(R.id.tab_volume);
        tabCoinName = findViewById(R.id.tab_coin_name);
        tabTurnover = findViewById(R.id.tab_turnover);
        tabRank = findViewById(R.id.tab_rank);

        tabPrice.setOnClickListener(this);
        tabChange.setOnClickListener(this);
        tabVolume.setOnClickListener(this);
        tabCoinName.setOnClickListener(this);
        tabTurnover.setOnClickListener(this);
        tabRank.setOnClickListener(this);

        ascendingIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_drawer_tab_ascending);
        descendingIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_drawer_tab_descending);
        neutralIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_drawer_tab_neutral);

        // 第一次进入
        highlightTab(selectedTab);
    }

    /**
     * Returns all six headers to the neutral icon, the primary text color and normal weight,
     * whether they are visible or not.
     */
    private void resetTabStyles() {
        tabPrice.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, neutralIcon, null);
        tabPrice.setTextColor(getResources().getColor(R.color.color_text_primary));
        tabPrice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        tabVolume.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, neutralIcon, null);
        tabVolume.setTextColor(getResources().getColor(R.color.color_text_primary));
        tabVolume.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        tabChange.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, neutralIcon, null);
        tabChange.setTextColor(getResources().getColor(R.color.color_text_primary));
        tabChange.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        tabCoinName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, neutralIcon, null);
        tabCoinName.setTextColor(getResources().getColor(R.color.color_text_primary));
        tabCoinName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        tabTurnover.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, neutralIcon, null);
        tabTurnover.setTextColor(getResources().getColor(R.color.color_text_primary));
        tabTurnover.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        tabRank.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, neutralIcon, null);
        tabRank.setTextColor(getResources().getColor(R.color.color_text_primary));
        tabRank.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    /**
     * Each tab owns a pair of codes, the odd one for sortOrder 2 and the even one below it for
     * sortOrder 1: tabPrice 1/0, tabChange 3/2, tabCoinName 5/4, tabVolume 7/6, tabTurnover 9/8,
     * tabRank 11/10. With no tab selected the code stays -1.
     */
    private void dispatchSortEvent() {
        int sortMode = -1;
        if (selectedTab == 0) { // 最新成交价
            sortMode = sortOrder == 2 ? 1 : 0;
        } else if (selectedTab == 2) { // 成交量
            sortMode = sortOrder == 2 ? 7 : 6;
        } else if (selectedTab == 1) { // 涨跌幅
            sortMode = sortOrder == 2 ? 3 : 2;
        } else if (selectedTab == 3) { // 交易对
            sortMode = sortOrder == 2 ? 5 : 4;
        } else if (selectedTab == 4) { // 成交额
            sortMode = sortOrder == 2 ? 9 : 8;
        } else if (selectedTab == 5) { // 人气
            sortMode = sortOrder == 2 ? 11 : 10;
        }
        EventBus.getDefault().post(new ExchangeDrawerSortEvent(sortMode, tabPosition));
        // The stored value uses the same codes that setSortMode accepts, so it can be passed back
        // to restore the header state.
        MmkvUtils.putInt("exchange_drawer_sort_mode", sortMode);
    }

    /**
     * The parameter shadows the field, and callers pass selectedTab. The icon is read from the
     * current sortOrder field, so sortOrder must be updated before this call.
     */
    private void highlightTab(int selectedTab) {
        TextView selectedTabView = findTabView(selectedTab);
        if (selectedTabView != null) {
            selectedTabView.setTextColor(getResources().getColor(R.color.colorPrimary));
            selectedTabView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            Drawable image = sortOrder == 2 ? ascendingIcon : descendingIcon;
            selectedTabView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, image, null);
        }
    }

    @Override
    public void onClick(View view) {
        // Each id maps to the index that findTabView returns its header for; a view with any other
        // id does nothing.
        switch (view.getId()) {
            case R.id.tab_price:
                onTabSelected(0);
                break;
            case R.id.tab_volume:
                onTabSelected(2);
                break;
            case R.id.tab_change:
                onTabSelected(1);
                break;
            case R.id.tab_coin_name:
                onTabSelected(3);
                break;
            case R.id.tab_turnover:
                onTabSelected(4);
                break;
            case R.id.tab_rank:
                onTabSelected(5);
                break;
        }
    }

    /**
     * Only tabVolume, tabCoinName, tabTurnover and tabRank are toggled, while tabPrice and
     * tabChange keep their visibility. Values 0, 1 and 2 each show exactly one of volume, pair or
     * turnover and hide rank. Value 3 hides those three and shows rank, and any other value
     * changes nothing.
     */
    public void setShowType(int showType) {
        this.showType = showType;
        if (showType == 0) {
            tabVolume.setVisibility(GONE);
            tabCoinName.setVisibility(VISIBLE);
            tabTurnover.setVisibility(GONE);
        } else if (showType == 1) {
            tabVolume.setVisibility(VISIBLE);
            tabCoinName.setVisibility(GONE);
            tabTurnover.setVisibility(GONE);
        } else if (showType == 2) {
            tabVolume.setVisibility(GONE);
            tabCoinName.setVisibility(GONE);
            tabTurnover.setVisibility(VISIBLE);
        } else if (showType == 3) {
            tabVolume.setVisibility(GONE);
            tabCoinName.setVisibility(GONE);
            tabTurnover.setVisibility(GONE);
            tabRank.setVisibility(VISIBLE);
        }

        // 只有已知的其他展示模式隐藏人气
        if (showType == 0 || showType == 1 || showType == 2) {
            tabRank.setVisibility(GONE);
        }
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    /**
     * Inverse of dispatchSortEvent's table: an even code selects its tab with sortOrder 1 and an
     * odd code with sortOrder 2, so 7 gives tabVolume with sortOrder 2. Any other value, including
     * -1, clears the selection and sets sortOrder to 0. No event is posted and nothing is stored.
     */
    public void setSortMode(int sortMode) {
        // Resetting first makes the previously highlighted header lose its style even when the new
        // code selects nothing.
        resetTabStyles();
        if (0 == sortMode) {
            this.selectedTab = 0;
            this.sortOrder = 1;
        } else if (1 == sortMode) {
            this.selectedTab = 0;
            this.sortOrder = 2;
        } else if (2 == sortMode) {
            this.selectedTab = 1;
            this.sortOrder = 1;
        } else if (3 == sortMode) {
            this.selectedTab = 1;
            this.sortOrder = 2;
        } else if (6 == sortMode) {
            this.selectedTab = 2;
            this.sortOrder = 1;
        } else if (7 == sortMode) {
            this.selectedTab = 2;
            this.sortOrder = 2;
        } else if (4 == sortMode) {
            this.selectedTab = 3;
            this.sortOrder = 1;
        } else if (5 == sortMode) {
            this.selectedTab = 3;
            this.sortOrder = 2;
        } else if (8 == sortMode) {
            this.selectedTab = 4;
            this.sortOrder = 1;
        } else if (9 == sortMode) {
            this.selectedTab = 4;
            this.sortOrder = 2;
        } else if (10 == sortMode) {
            this.selectedTab = 5;
            this.sortOrder = 1;
        } else if (11 == sortMode) {
            this.selectedTab = 5;
            this.sortOrder = 2;
        } else {
            this.selectedTab = -1;
            this.sortOrder = 0;
        }

        highlightTab(selectedTab);
    }
}
