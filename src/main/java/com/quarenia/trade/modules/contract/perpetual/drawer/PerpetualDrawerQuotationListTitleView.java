/*
 * Header row for the perpetual quotation drawer list that lets the user pick one of five sort
 * columns and cycle through its orders. Clicks go through onClick to onSortClicked, which updates
 * the shared sortIndex and sortOrder state and redraws the highlight. It then calls
 * dispatchSortEvent, which turns that pair into one sortType code, posts it on EventBus with the
 * tab position and stores it under a persisted key. setSortType runs the reverse mapping to
 * restore a code without posting anything, and setShowType decides which of the price, change and
 * funding columns are visible.
 */
package com.quarenia.trade.modules.contract.perpetual.drawer;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quarenia.trade.R;
import com.quarenia.trade.event.quotation.PerpetualDrawerSortEvent;
import com.quarenia.trade.utils.MmkvUtils;

import org.greenrobot.eventbus.EventBus;

public class PerpetualDrawerQuotationListTitleView extends LinearLayout implements View.OnClickListener {

    private TextView defaultSortView;
    private TextView volumeSortView;
    private TextView priceSortView;
    private TextView changeSortView;
    private TextView fundingSortView;

    /**
     * Column currently sorted: 0 default, 1 volume, 2 price, 3 change, 4 funding, as mapped by
     * getSortView; -1 means no column is sorted.
     */
    private int sortIndex = -1;
    // 2 after the first click on a column, 1 after the second click
    private int sortOrder = 2;
    /**
     * Shown beside the sorted column while sortOrder is 2; descendingIcon is used for any other
     * value, and normalIcon marks every column after resetSortViews.
     */
    private Drawable ascendingIcon;
    private Drawable descendingIcon;
    private Drawable normalIcon;
    private int showType;

    /**
     * Sent with every PerpetualDrawerSortEvent so that receivers can tell which tab this header
     * belongs to.
     */
    private int tabPosition;

    public PerpetualDrawerQuotationListTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.view_perpetual_drawer_quotation_list_title, this);
        defaultSortView = findViewById(R.id.text_sort_default);
        volumeSortView = findViewById(R.id.text_sort_volume);
        priceSortView = findViewById(R.id.text_sort_price);
        changeSortView = findViewById(R.id.text_sort_change);
        fundingSortView = findViewById(R.id.text_sort_funding);

        defaultSortView.setOnClickListener(this);
        volumeSortView.setOnClickListener(this);
        priceSortView.setOnClickListener(this);
        changeSortView.setOnClickListener(this);
        fundingSortView.setOnClickListener(this);

        ascendingIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_futures_quote_sort_asc);
        descendingIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_futures_quote_sort_desc);
        normalIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_futures_quote_sort_normal);

        // sortIndex is still -1 here, so getSortView returns null and nothing is highlighted.
        // resetSortViews is not called, so the columns keep the look set in the layout until the
        // first sort.
        highlightSortView(sortIndex);
    }

    /**
     * Restores header state from a sortType code, the reverse of dispatchSortEvent. Each column
     * owns an even/odd pair: the odd code means sortOrder 2 and the even code means sortOrder 1.
     * For example, 3 selects volume with the ascending icon and 8 selects funding with the
     * descending icon. Nothing is posted or persisted.
     */
    public void setSortType(int sortType) {
        // All columns go back to the normal icon first, so only the column chosen below ends up
        // highlighted.
        resetSortViews();
        if (sortType == 0) {
            sortIndex = 0;
            sortOrder = 1;

        } else if (1 == sortType) {
            sortIndex = 0;
            sortOrder = 2;

        } else if (2 == sortType) {
            sortIndex = 1;
            sortOrder = 1;

        } else if (3 == sortType) {
            sortIndex = 1;
            sortOrder = 2;

        } else if (6 == sortType) {
            sortIndex = 2;
            sortOrder = 1;

        } else if (7 == sortType) {
            sortIndex = 2;
            sortOrder = 2;

        } else if (4 == sortType) {
            sortIndex = 3;
            sortOrder = 1;

        } else if (5 == sortType) {
            sortIndex = 3;
            sortOrder = 2;

        } else if (8 == sortType) {
            sortIndex = 4;
            sortOrder = 1;

        } else if (9 == sortType) {
            sortIndex = 4;
            sortOrder = 2;

        } else {
            sortIndex = -1;
            sortOrder = 0;
        }
        highlightSortView(sortIndex);
    }

    @Override
    public void onClick(View v) {
        int index = -1;
        // Maps the clicked view to its column index. Ids other than the five sort labels leave
        // index at -1, and the click is ignored.
        switch (v.getId()) {
            case R.id.text_sort_default:
                index = 0;
                break;
            case R.id.text_sort_price:
                index = 2;
                break;
            case R.id.text_sort_volume:
                index = 1;
                break;
            case R.id.text_sort_change:
                index = 3;
                break;
            case R.id.text_sort_funding:
                index = 4;
                break;
        }
        if (index < 0) {
            return;
        }
        onSortClicked(index);
    }

    /**
     * Each column cycles through three states. The first click selects it with sortOrder 2, the
     * second switches to sortOrder 1, and the third clears sorting. For example, tapping price
     * three times posts sortType 7, then 6, then -1.
     */
    private void onSortClicked(int index) {
        if (sortIndex == index) {
            // 点击的还是同一个
            if (sortOrder == 2) {
                sortOrder = 1;
            } else {
                resetSortViews();
                sortIndex = -1;
                sortOrder = 2;
            }
        } else {
            // 点击了不同的，先全部复位
            resetSortViews();
            sortIndex = index;
            sortOrder = 2;
        }
        // After the third click this gets -1, so highlightSortView does nothing and the reset
        // above stands.
        highlightSortView(sortIndex);
        dispatchSortEvent();
    }

    /**
     * Encodes sortIndex and sortOrder into one code: default 1/0, volume 3/2, price 7/6, change
     * 5/4, funding 9/8. The odd code is for sortOrder 2 and the even code for any other order; -1
     * means no column is sorted.
     */
    private void dispatchSortEvent() {
        int sortType;
        if (sortIndex == 0) {
            if (sortOrder == 2) {
                sortType = 1;
            } else {
                sortType = 0;
            }
        } else if (sortIndex == 2) {
            if (sortOrder == 2) {
                sortType = 7;
            } else {
                sortType = 6;
            }
        } else if (sortIndex == 1) {
            if (sortOrder == 2) {
                sortType = 3;
            } else {
                sortType = 2;
            }
        } else if (sortIndex == 3) {
            if (sortOrder == 2) {
                sortType = 5;
            } else {
                sortType = 4;
            }
        } else if (sortIndex == 4) {
            if (sortOrder == 2) {
                sortType = 9;
            } else {
                sortType = 8;
            }
        } else {
            sortType = -1;
        }
        // The persisted value is the same code that setSortType accepts, so passing it back
        // reproduces this header state. -1 is stored when sorting is cleared.
        EventBus.getDefault().post(new PerpetualDrawerSortEvent(sortType, tabPosition));
        MmkvUtils.putInt("perpetual_drawer_sort_mode", sortType);
    }

    /**
     * Picks the icon from the sortOrder field rather than from a parameter, so callers must set
     * sortOrder first. An index outside 0 to 4 is ignored.
     */
    private void highlightSortView(int index) {
        TextView textView = getSortView(index);
        if (textView != null) {
            textView.setTextColor(getResources().getColor(R.color.color_text_highlight));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            Drawable drawable = sortOrder == 2 ? ascendingIcon : descendingIcon;
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        }
    }

    /**
     * Puts all five columns, hidden ones included, back to the normal color, weight and icon.
     */
    private void resetSortViews() {
        defaultSortView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, normalIcon, null);
        defaultSortView.setTextColor(getResources().getColor(R.color.color_text_content2));
        defaultSortView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        priceSortView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, normalIcon, null);
        priceSortView.setTextColor(getResources().getColor(R.color.color_text_content2));
        priceSortView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        volumeSortView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, normalIcon, null);
        volumeSortView.setTextColor(getResources().getColor(R.color.color_text_content2));
        volumeSortView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        changeSortView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, normalIcon, null);
        changeSortView.setTextColor(getResources().getColor(R.color.color_text_content2));
        changeSortView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        fundingSortView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, normalIcon, null);
        fundingSortView.setTextColor(getResources().getColor(R.color.color_text_content2));
        fundingSortView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    private TextView getSortView(int index) {
        if (index == 0) {
            return defaultSortView;
        } else if (index == 1) {
            return volumeSortView;
        } else if (index == 2) {
            return priceSortView;
        } else if (index == 3) {
            return changeSortView;
        } else if (index == 4) {
            return fundingSortView;
        } else {
            return null;
        }
    }

    /**
     * Chooses the optional columns. 0 shows change and 1 shows price, and both hide funding; 2
     * hides price and change and shows funding. Any other value returns without changing
     * visibility, so the previous state stays.
     */
    public void setShowType(int showType) {
        this.showType = showType;
        if (showType == 0) {
            priceSortView.setVisibility(View.GONE);
            changeSortView.setVisibility(View.VISIBLE);

        } else if (showType == 1) {
            priceSortView.setVisibility(View.VISIBLE);
            changeSortView.setVisibility(View.GONE);

        } else if (showType == 2) {
            priceSortView.setVisibility(View.GONE);
            changeSortView.setVisibility(View.GONE);
            fundingSortView.setVisibility(View.VISIBLE);
            // Returns early so that the funding column made visible just above is not hidden by
            // the shared line at the end.
            return;
        } else {
            return;
        }
        fundingSortView.setVisibility(View.GONE);
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }
}
