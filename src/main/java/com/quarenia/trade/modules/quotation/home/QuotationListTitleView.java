/*
 * Draws the sortable header of a quotation list with four clickable columns (name, turnover, price
 * and change) and turns clicks into SortEvents posted on the default EventBus. Its state is a
 * column index, sortType, and a direction, sortOrder. A click on the active column flips the
 * direction, and a click on another column selects it with direction 0. dispatchSortEvent maps
 * that pair to one sort mode, and setSortMode maps a mode back to the pair without posting, so a
 * listener can sync the header from an event.
 */
package com.quarenia.trade.modules.quotation.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quarenia.trade.R;
import com.quarenia.trade.event.quotation.SortEvent;

import org.greenrobot.eventbus.EventBus;

public class QuotationListTitleView extends LinearLayout implements View.OnClickListener {

    private TextView nameTextView;
    private TextView turnoverTextView;
    private TextView priceTextView;
    private TextView changeTextView;

    private Drawable ascendingIcon;
    private Drawable descendingIcon;

    private int sortType = 1; // 1 means turnover, 0 means name, 2 means price, 3 means change. default is turnover.
    private int sortOrder = 0; // toggled between 0 and 1 by clicking the active column, default is 0.

    /**
     * When false, clicks are ignored and no column is highlighted, but sortType and sortOrder are
     * kept.
     */
    private boolean sortEnabled = true;

    /**
     * Copied into every SortEvent so that listeners can tell headers apart; it stays 0 unless
     * setViewType is called.
     */
    public int viewType = 0;

    public QuotationListTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.quotation_title_view, this);
        nameTextView = findViewById(R.id.tv_name);
        turnoverTextView = findViewById(R.id.tv_turnover);
        priceTextView = findViewById(R.id.tv_last_price);
        changeTextView = findViewById(R.id.tv_change);

        nameTextView.setOnClickListener(this);
        turnoverTextView.setOnClickListener(this);
        priceTextView.setOnClickListener(this);
        changeTextView.setOnClickListener(this);

        ascendingIcon = ContextCompat.getDrawable(getContext(), R.drawable.sort_ascending);
        descendingIcon = ContextCompat.getDrawable(getContext(), R.drawable.sort_descending);
        // Highlights the default turnover column with the icon for sortOrder 0.
        updateSortIcon(sortType);
    }

    @Override
    public void onClick(View v) {
        int type;
        // Ids other than the four columns post nothing.
        switch (v.getId()) {
            case R.id.tv_name:
                type = 0;
                break;
            case R.id.tv_turnover:
                type = 1;
                break;
            case R.id.tv_last_price:
                type = 2;
                break;
            case R.id.tv_change:
                type = 3;
                break;
            default:
                return;
        }
        onSortSelected(type);
    }

    private void onSortSelected(int type) {

        //Do nothing if sort by icons is not enabled
        if (!sortEnabled) {
            return;
        }

        // The same column flips direction and only swaps its icon; a different column first clears
        // all columns so that only the new one is highlighted. Example: from the default
        // turnover/0, clicking turnover gives turnover/1 and posts mode 6, and clicking it again
        // gives turnover/0 and mode 7.
        if (sortType == type) {
            sortOrder = sortOrder == 0 ? 1 : 0;
        } else {
            resetColors();
            sortType = type;
            sortOrder = 0;
        }
        updateSortIcon(type);
        dispatchSortEvent();
    }

    public void setSortMode(int sortMode) {

        // Clears every column first, so only the column picked below is highlighted, or none for
        // an unknown mode.
        resetColors();

        // Reverse of dispatchSortEvent: the odd modes 1, 7, 3 and 5 are name, turnover, price and
        // change with sortOrder 0, and the even modes 0, 6, 2 and 4 are the same columns with
        // sortOrder 1.
        switch (sortMode) {
            case 0:
                sortType = 0;
                sortOrder = 1;
                break;
            case 1:
                sortType = 0;
                sortOrder = 0;
                break;
            case 6:
                sortType = 1;
                sortOrder = 1;
                break;
            case 7:
                sortType = 1;
                sortOrder = 0;
                break;
            case 2:
                sortType = 2;
                sortOrder = 1;
                break;
            case 3:
                sortType = 2;
                sortOrder = 0;
                break;
            case 4:
                sortType = 3;
                sortOrder = 1;
                break;
            case 5:
                sortType = 3;
                sortOrder = 0;
                break;
            // Any other mode, -1 included, selects no column; getSortTextView returns null for -1,
            // so no icon is drawn.
            default:
                sortType = -1;
                sortOrder = 1;
        }

        updateSortIcon(sortType);
    }

    private void resetColors() {
        // Passing nulls to setCompoundDrawables removes the sort icon, and every column goes back
        // to the granite text color.
        nameTextView.setCompoundDrawables(null, null, null, null);
        nameTextView.setTextColor(getResources().getColor(R.color.color_text_clickable_granite));

        turnoverTextView.setCompoundDrawables(null, null, null, null);
        turnoverTextView.setTextColor(getResources().getColor(R.color.color_text_clickable_granite));

        priceTextView.setCompoundDrawables(null, null, null, null);
        priceTextView.setTextColor(getResources().getColor(R.color.color_text_clickable_granite));

        changeTextView.setCompoundDrawables(null, null, null, null);
        changeTextView.setTextColor(getResources().getColor(R.color.color_text_clickable_granite));
    }

    //Dispatch a sort event through the event bus
    private void dispatchSortEvent() {
        // For each column, sortOrder 0 gives the odd mode and sortOrder 1 the even one;
        // setSortMode holds the reverse table.
        if (sortType == 0) { //Name
            if (sortOrder != 0) {
                EventBus.getDefault().post(new SortEvent(0, viewType));
            } else {
                EventBus.getDefault().post(new SortEvent(1, viewType));
            }
        } else if (sortType == 1) { //Turnover
            if (sortOrder == 0) {
                EventBus.getDefault().post(new SortEvent(7, viewType));
            } else {
                EventBus.getDefault().post(new SortEvent(6, viewType));
            }
        } else if (sortType == 2) { //Price
            if (sortOrder != 0) {
                EventBus.getDefault().post(new SortEvent(2, viewType));
            } else {
                EventBus.getDefault().post(new SortEvent(3, viewType));
            }
        } else if (sortType == 3) { //Change
            if (sortOrder == 0) {
                EventBus.getDefault().post(new SortEvent(5, viewType));
            } else {
                EventBus.getDefault().post(new SortEvent(4, viewType));
            }
        }
    }

    /**
     * Returns null for any type outside 0 to 3, which updateSortIcon treats as no column to mark.
     */
    private TextView getSortTextView(int type) {
        if (type == 0) {
            return nameTextView;
        } else if (type == 1) {
            return turnoverTextView;
        } else if (type == 2) {
            return priceTextView;
        } else if (type == 3) {
            return changeTextView;
        }
        return null;
    }

    private void updateSortIcon(int type) {
        TextView textView = getSortTextView(type);
        if (textView != null) {
            textView.setTextColor(getResources().getColor(R.color.color_text_green));
            // Relative drawables put the icon on the end side, so it follows the layout direction;
            // sortOrder 0 shows sort_ascending and 1 shows sort_descending.
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    sortOrder == 0 ? ascendingIcon : descendingIcon,
                    null);
        }
    }

    public void setSortEnabled(boolean sortEnabled) {
        this.sortEnabled = sortEnabled;
        // Re-enabling redraws the kept sortType and sortOrder; disabling only clears the display.
        if (sortEnabled) {
            updateSortIcon(sortType);
        } else {
            resetColors();
        }
    }

    public void setTvTurnoverText(String txt) {
        turnoverTextView.setText(txt);
    }

    public void setViewType(int type) {
        viewType = type;
    }

}
