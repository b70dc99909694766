/*
 * Header row for a coin quotation list with four sortable columns: market cap, price, volume and
 * change rate. A tap goes from onClick to onSortColumnClicked, which updates sortColumn and
 * sortDirection, restyles the columns and posts an UpdateCoinSortTypeEvent carrying a sort key
 * string and tabPosition on the default EventBus. setSortType maps the same key strings back onto
 * the header state without posting, so the header can follow a sort chosen elsewhere.
 * setSortEnabled switches taps off and strips all highlights and arrows. tabPosition decides where
 * a repeated tap falls back to.
 */
package com.quarenia.trade.modules.quotation.home;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quarenia.trade.R;
import com.quarenia.trade.event.quotation.UpdateCoinSortTypeEvent;
import com.quarenia.trade.utils.DensityUtils;

import org.greenrobot.eventbus.EventBus;

public class CoinQuotationListTitleView extends LinearLayout implements View.OnClickListener {

    private TextView marketCapView;
    private TextView priceView;
    private TextView volumeView;
    private TextView changeRateView;
    /**
     * Arrow icons drawn at the end of a column label: down for descending, up for ascending,
     * neutral for unsorted columns.
     */
    private Drawable ascArrow;
    private Drawable descArrow;
    private Drawable neutralArrow;
    /**
     * Only used to fill the market cap label; sort keys are not affected.
     */
    private String currency;

    /**
     * When false, column taps are ignored and no event is posted.
     */
    private boolean sortEnabled;

    /**
     * Starts as market cap descending, which initView highlights without posting an event.
     */
    private int sortColumn = 0;
    private int sortDirection = SORT_DIRECTION_DESC;
    /**
     * Sent with every event. Tab 1 also changes the fallback after an ascending tap, and is the
     * only tab that posts the "favorite" key.
     */
    private int tabPosition;

    /**
     * Column codes used by getColumnView, postSortEvent and setSortType. SORT_COLUMN_NONE has no
     * view, so nothing gets highlighted for it.
     */
    private static final int SORT_DIRECTION_DESC = 0;
    private static final int SORT_DIRECTION_ASC = 1;
    private static final int SORT_COLUMN_NONE = -1;
    private static final int SORT_COLUMN_MARKET_CAP = 0;
    private static final int SORT_COLUMN_CHANGE_RATE = 3;
    private static final int SORT_COLUMN_PRICE = 1;
    private static final int SORT_COLUMN_VOLUME = 2;

    public CoinQuotationListTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private TextView getColumnView(int column) {
        if (column == SORT_COLUMN_MARKET_CAP) {
            return marketCapView;
        } else if (column == SORT_COLUMN_VOLUME) {
            return volumeView;
        } else if (column == SORT_COLUMN_PRICE) {
            return priceView;
        } else if (column == SORT_COLUMN_CHANGE_RATE) {
            return changeRateView;
        }
        return null;
    }

    /**
     * Cycle for one column: descending, then ascending, then back to the default. The default is
     * market cap descending, or no column on tab 1. Example on tab 0: three taps on price give
     * price descending, price ascending, then market cap descending. Tapping a different column
     * always starts it at descending.
     */
    private void onSortColumnClicked(int column) {
        if (!sortEnabled) {
            return;
        }
        if (sortColumn == column) {
            if (sortDirection == SORT_DIRECTION_DESC) {
                sortDirection = SORT_DIRECTION_ASC;
            } else {
                sortDirection = SORT_DIRECTION_DESC;
                if (tabPosition != 1) {
                    // Styles are reset before sortColumn changes so the old column loses its
                    // highlight.
                    resetColumnStyles(true);
                    sortColumn = SORT_COLUMN_MARKET_CAP;
                } else {
                    resetColumnStyles(true);
                    sortColumn = SORT_COLUMN_NONE;
                }
            }
        } else {
            resetColumnStyles(true);
            sortColumn = column;
            sortDirection = SORT_DIRECTION_DESC;
        }
        // Highlighting comes after the state change because the arrow it draws depends on the new
        // sortDirection.
        highlightColumn(sortColumn);
        postSortEvent();
    }

    private void initView(Context context) {
        sortEnabled = true;
        inflate(context, R.layout.view_coin_quotation_list_title, this);
        marketCapView = findViewById(R.id.tv_market_cap);
        priceView = findViewById(R.id.tv_price);
        volumeView = findViewById(R.id.tv_turnover);
        changeRateView = findViewById(R.id.tv_change);

        marketCapView.setOnClickListener(this);
        priceView.setOnClickListener(this);
        volumeView.setOnClickListener(this);
        changeRateView.setOnClickListener(this);

        // Drawables must be loaded before highlightColumn runs, because it puts one of them on the
        // label.
        descArrow = ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_sort_down);
        ascArrow = ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_sort_up);
        neutralArrow = ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_neutral);
        highlightColumn(sortColumn);
    }

    /**
     * With showNeutralArrow true, every column shows the neutral arrow in grey normal text. With
     * false, all arrows are removed, and price gets 3dp end padding in place of the icon.
     */
    private void resetColumnStyles(boolean showNeutralArrow) {
        marketCapView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, showNeutralArrow ? neutralArrow : null, null);
        marketCapView.setTextColor(getResources().getColor(R.color.lightBlack));
        marketCapView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        volumeView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, showNeutralArrow ? neutralArrow : null, null);
        volumeView.setTextColor(getResources().getColor(R.color.lightBlack));
        volumeView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        priceView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, showNeutralArrow ? neutralArrow : null, null);
        priceView.setTextColor(getResources().getColor(R.color.lightBlack));
        priceView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        priceView.setPaddingRelative(0, DensityUtils.dp2px(5), showNeutralArrow ? 0 : DensityUtils.dp2px(3), DensityUtils.dp2px(5));

        changeRateView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, showNeutralArrow ? neutralArrow : null, null);
        changeRateView.setTextColor(getResources().getColor(R.color.lightBlack));
        changeRateView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    /**
     * Turns the current column and direction into the sort key string the list listens for. With
     * no column selected, only tab 1 posts anything ("favorite"), so other tabs keep their
     * previous list order.
     */
    private void postSortEvent() {
        if (sortColumn == SORT_COLUMN_MARKET_CAP) {
            EventBus.getDefault().post(new UpdateCoinSortTypeEvent(
                    sortDirection == SORT_DIRECTION_DESC ? "circulation_usd" : "real_circulation_usd_asc",
                    tabPosition));
        } else if (sortColumn == SORT_COLUMN_PRICE) {
            EventBus.getDefault().post(new UpdateCoinSortTypeEvent(
                    sortDirection == SORT_DIRECTION_DESC ? "price_usd" : "price_usd_asc",
                    tabPosition));
        } else if (sortColumn == SORT_COLUMN_VOLUME) {
            EventBus.getDefault().post(new UpdateCoinSortTypeEvent(
                    sortDirection == SORT_DIRECTION_DESC ? "volume_usd" : "volume_usd_asc",
                    tabPosition));
        } else if (sortColumn == SORT_COLUMN_CHANGE_RATE) {
            EventBus.getDefault().post(new UpdateCoinSortTypeEvent(
                    sortDirection == SORT_DIRECTION_DESC ? "change_rate_desc" : "change_rate_asc",
                    tabPosition));
        } else if (sortColumn == SORT_COLUMN_NONE) {
            if (tabPosition == 1) {
                EventBus.getDefault().post(new UpdateCoinSortTypeEvent("favorite", tabPosition));
            }
        }
    }

    /**
     * Marks the sorted column in blue bold text with a descending or ascending arrow; it does
     * nothing for SORT_COLUMN_NONE.
     */
    private void highlightColumn(int column) {
        TextView columnView = getColumnView(column);
        if (columnView != null) {
            columnView.setTextColor(getResources().getColor(R.color.blue));
            columnView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            columnView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                    sortDirection == SORT_DIRECTION_DESC ? descArrow : ascArrow,
                    null);
        }
    }

    /**
     * Only clears the visible state. No event is posted and sortDirection keeps its value.
     */
    public void clearSort() {
        sortColumn = SORT_COLUMN_NONE;
        resetColumnStyles(true);
    }

    /**
     * Accepts the key strings postSortEvent produces. A null or unknown key falls through to no
     * column, ascending. No event is posted, so the list is expected to be sorted already.
     */
    public void setSortType(String sort) {
        resetColumnStyles(true);
        if ("real_circulation_usd_asc".equals(sort)) {
            sortColumn = SORT_COLUMN_MARKET_CAP;
            sortDirection = SORT_DIRECTION_ASC;
        } else if ("circulation_usd".equals(sort)) {
            sortColumn = SORT_COLUMN_MARKET_CAP;
            sortDirection = SORT_DIRECTION_DESC;
        } else if ("price_usd_asc".equals(sort)) {
            sortColumn = SORT_COLUMN_PRICE;
            sortDirection = SORT_DIRECTION_ASC;
        } else if ("price_usd".equals(sort)) {
            sortColumn = SORT_COLUMN_PRICE;
            sortDirection = SORT_DIRECTION_DESC;
        } else if ("volume_usd_asc".equals(sort)) {
            sortColumn = SORT_COLUMN_VOLUME;
            sortDirection = SORT_DIRECTION_ASC;
        } else if ("volume_usd".equals(sort)) {
            sortColumn = SORT_COLUMN_VOLUME;
            sortDirection = SORT_DIRECTION_DESC;
        } else if ("change_rate_asc".equals(sort)) {
            sortColumn = SORT_COLUMN_CHANGE_RATE;
            sortDirection = SORT_DIRECTION_ASC;
        } else if ("change_rate_desc".equals(sort)) {
            sortColumn = SORT_COLUMN_CHANGE_RATE;
            sortDirection = SORT_DIRECTION_DESC;
        } else {
            sortColumn = SORT_COLUMN_NONE;
            sortDirection = SORT_DIRECTION_ASC;
        }
        highlightColumn(sortColumn);
    }

    @Override
    public void onClick(View v) {
        int column;
        // Only the four column ids are handled; any other view is ignored.
        switch (v.getId()) {
            case R.id.tv_market_cap:
                column = SORT_COLUMN_MARKET_CAP;
                break;
            case R.id.tv_change:
                column = SORT_COLUMN_CHANGE_RATE;
                break;
            case R.id.tv_price:
                column = SORT_COLUMN_PRICE;
                break;
            case R.id.tv_turnover:
                column = SORT_COLUMN_VOLUME;
                break;
            default:
                return;
        }
        onSortColumnClicked(column);
    }

    public void setCurrency(String currency) {
        this.currency = currency;
        marketCapView.setText(getContext().getString(R.string.market_cap_with_currency, this.currency));
    }

    /**
     * Turning sorting back on re-highlights the current column; turning it off removes the arrows
     * from all columns.
     */
    public void setSortEnabled(boolean sortEnabled) {
        this.sortEnabled = sortEnabled;
        if (sortEnabled) {
            highlightColumn(sortColumn);
        } else {
            resetColumnStyles(false);
        }
    }

    /**
     * Only stored; it takes effect with the next tap, and nothing is reposted here.
     */
    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }
}
