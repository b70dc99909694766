/*
 * Builds a horizontal row of five interval tabs, a "More" tab and an "Index" tab. It keeps one
 * checked interval position, shared between the row and the grid that "More" opens. The checked
 * position is read from the saved k-line setting at construction and in refreshSelection.
 * selectInterval writes it back together with its interval in seconds, then reports it. Both
 * pop-ups are created on first use, kept, and shown as drop-downs under this row.
 */
package com.quarenia.trade.modules.quotation.marketinfo.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.model.marketinfo.KLineSettingBean;
import com.quarenia.trade.utils.KLineDataConverter;

import java.util.Arrays;
import java.util.List;

/**
 * The tab row above the k-line chart: the interval tabs (position 0 is the line chart of 1-minute
 * closes), "More" opening the grid of all intervals, and "Index" opening the index selector. The
 * checked interval is restored from the saved k-line setting.
 */
public class KLineChartTabLayout extends LinearLayout {

    public interface OnIntervalSelectListener {
        void onIntervalSelected(int position, int interval);
    }

    /** Every interval, in seconds, by position; the labels below share the positions. */
    static final int[] INTERVALS = {60, 60, 300, 900, 1800, 3600, 7200, 14400, 21600, 43200,
            86400, 259200, 604800, 2592000};
    /**
     * Built in the constructor because position 0's label comes from resources. Its indexes match
     * INTERVALS: position 10 is "1D" and 86400 seconds, and positions 0 and 1 share 60 seconds but
     * differ in label.
     */
    private final List<String> labels;
    /** The positions shown as tabs; the rest are reached through "More". */
    private static final int[] TAB_POSITIONS = {0, 3, 5, 7, 10};

    /**
     * One TextView per TAB_POSITIONS entry, in the same order, showing the line label, 15m, 1h, 4h
     * and 1D.
     */
    private final TextView[] intervalTabs = new TextView[TAB_POSITIONS.length];
    private final TextView moreTab;
    private final TextView indexTab;
    private final IntervalSelectorView intervalSelectorView;
    private final IndexSelectorView indexSelectorView;
    /**
     * Created lazily by showBelow and reused afterwards; the same holds for indexPopup.
     */
    private PopupWindow intervalPopup;
    private PopupWindow indexPopup;
    private OnIntervalSelectListener onTabClickListener;
    /**
     * Index into INTERVALS and labels; it may be any position, not only one shown as a tab.
     */
    private int checkedPosition;

    public KLineChartTabLayout(Context context) {
        this(context, null);
    }

    public KLineChartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        labels = Arrays.asList(context.getString(R.string.kline_tab_line), "1m", "5m", "15m", "30m",
                "1h", "2h", "4h", "6h", "12h", "1D", "3D", "1W", "1M");
        for (int i = 0; i < TAB_POSITIONS.length; i++) {
            // Copied into a final local so each click lambda captures its own position.
            final int position = TAB_POSITIONS[i];
            intervalTabs[i] = addTab(labels.get(position));
            intervalTabs[i].setOnClickListener(v -> selectInterval(position));
        }
        moreTab = addTab(context.getString(R.string.cointype_more));
        indexTab = addTab(context.getString(R.string.kline_tab_index));
        intervalSelectorView = new IntervalSelectorView(context);
        intervalSelectorView.setIntervals(labels, INTERVALS);
        // The pop-up is dismissed before selecting, so it closes even when the already checked
        // interval is picked and selectInterval returns early.
        intervalSelectorView.setOnIntervalSelectedListener((position, intervalValue, intervalLabel) -> {
            hideIntervalSelector();
            selectInterval(position);
        });
        indexSelectorView = new IndexSelectorView(context);
        moreTab.setOnClickListener(v -> {
            intervalPopup = showBelow(intervalPopup, intervalSelectorView);
        });
        indexTab.setOnClickListener(v -> {
            indexPopup = showBelow(indexPopup, indexSelectorView);
        });
        // Assigned directly rather than through selectInterval, so construction neither saves the
        // setting nor calls a listener.
        checkedPosition = KLineDataConverter.getKLineSetting().getIntervalCheckedPosition();
        updateTabs();
    }

    private TextView addTab(String text) {
        TextView tab = new TextView(getContext());
        tab.setText(text);
        tab.setGravity(Gravity.CENTER);
        addView(tab, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return tab;
    }

    /**
     * The caller must store the returned popup, because the first call creates the instance.
     */
    private PopupWindow showBelow(PopupWindow popup, android.view.View content) {
        if (popup == null) {
            // The final true makes the popup focusable.
            popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }
        // Showing is skipped while the popup is already visible or when this view has no window
        // token, which showAsDropDown needs.
        if (!popup.isShowing() && getWindowToken() != null) {
            popup.showAsDropDown(this);
        }
        return popup;
    }

    public void setOnTabClickListener(OnIntervalSelectListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    public void setOnIndexSelectedListener(IndexSelectorView.OnIndexSelectedListener listener) {
        indexSelectorView.setOnIndexSelectedListener(listener);
    }

    public void hideIndexSelector() {
        if (indexPopup != null && indexPopup.isShowing()) {
            indexPopup.dismiss();
        }
    }

    private void hideIntervalSelector() {
        if (intervalPopup != null && intervalPopup.isShowing()) {
            intervalPopup.dismiss();
        }
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }

    /**
     * Checks the interval at position, saves it in the k-line setting and tells the listener;
     * the checked tab again does nothing.
     */
    public void selectInterval(int position) {
        if (position == checkedPosition) {
            return;
        }
        // The setting is saved before the listener runs, so a listener that reads the saved
        // setting sees the new interval.
        checkedPosition = position;
        intervalSelectorView.setSelectedPosition(position);
        KLineSettingBean setting = KLineDataConverter.getKLineSetting();
        setting.setIntervalCheckedPosition(position);
        setting.setInterval(INTERVALS[position]);
        KLineDataConverter.saveKLineSetting(setting);
        updateTabs();
        if (onTabClickListener != null) {
            onTabClickListener.onIntervalSelected(position, INTERVALS[position]);
        }
    }

    /**
     * Re-reads the saved setting (changed on another screen) and shows its interval and index
     * selections, without telling the listener.
     */
    public void refreshSelection() {
        KLineSettingBean setting = KLineDataConverter.getKLineSetting();
        checkedPosition = setting.getIntervalCheckedPosition();
        intervalSelectorView.setSelectedPosition(checkedPosition);
        indexSelectorView.setMainDrawSelectedID(setting.getMainDrawSelectedPosition());
        indexSelectorView.setSubDrawSelectedID(setting.getSubDrawSelectedPosition());
        indexSelectorView.setCoordinateSelectedID(setting.getCoordinateSelectedPosition());
        updateTabs();
    }

    private void updateTabs() {
        boolean onTab = false;
        for (int i = 0; i < TAB_POSITIONS.length; i++) {
            boolean checked = TAB_POSITIONS[i] == checkedPosition;
            // Records whether the checked position is one of the visible tabs.
            onTab |= checked;
            intervalTabs[i].setTextColor(checked ? 0xff0a85fb : Color.GRAY);
        }
        // When the checked interval has no tab, "More" shows its label instead, e.g. position 8
        // shows "6h"; positions outside labels fall back to the "More" text.
        moreTab.setText(onTab || checkedPosition < 0 || checkedPosition >= labels.size()
                ? getContext().getString(R.string.cointype_more) : labels.get(checkedPosition));
        moreTab.setTextColor(onTab ? Color.GRAY : 0xff0a85fb);
    }
}
