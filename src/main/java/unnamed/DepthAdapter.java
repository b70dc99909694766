/*
 * Renders an order-book depth list in which each row pairs the bid and the ask at the same rank.
 * setDepth swaps in a new DepthData under a shared lock and calls refresh. refresh derives amount
 * precisions and pad widths through MarketUtils, recomputes maxTotal through computeMaxTotal and
 * notifies the list. getView then inflates or reuses a row and has bindRow fill it under the same
 * lock. Each side's background bar shows the running amount up to that row as a fraction of the
 * larger side's total over the shown rows.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.model.websocket.trade.DepthData;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.LanguageUtils;
import com.quarenia.trade.utils.MarketUtils;
import com.quarenia.trade.widget.trade.ViewPercentBgLayout;

import java.math.BigDecimal;

public class DepthAdapter extends BaseAdapter {

    /**
     * Current snapshot; each bid or ask entry is a string array read as price at index 0 and
     * amount at index 1. It is replaced and read under lock.
     */
    private DepthData depth;

    /**
     * Larger of the ask and bid cumulative amounts over the shown rows; bindRow draws bars only
     * while this is above zero.
     */
    private double maxTotal;
    private int pricePrecision = 0;
    /**
     * -1 means no row cap; otherwise getCount and computeMaxTotal stop at this many rows.
     */
    private int maxRows = -1;
    /**
     * Decimal places for amounts, from MarketUtils.getPrecision; -1 makes every amount on that
     * side display as "0".
     */
    private int askAmountPrecision = -1;
    private int bidAmountPrecision = -1;
    /**
     * Character length of the widest scaled amount on each side, used by bindRow as the padding
     * target.
     */
    private int askWidth = 0;
    private int bidWidth = 0;
    /**
     * Shared by setDepth, getCount and bindRow so a row is not bound while setDepth is replacing
     * the snapshot.
     */
    private final Object lock = new Object();
    private final Context context;

    public DepthAdapter(Context context) {
        this.context = context;
    }

    /**
     * Caches the six views looked up from the row layout once, so a recycled row skips the
     * lookups.
     */
    public class DepthViewHolder {
        public TextView askAmount;
        public TextView bidAmount;
        public TextView askPrice;
        public TextView bidPrice;
        public ViewPercentBgLayout askBar;
        public ViewPercentBgLayout bidBar;

        public DepthViewHolder(View view) {

            bidAmount = (TextView) view.findViewById(R.id.tv_bid_amount);
            bidPrice = (TextView) view.findViewById(R.id.tv_bid_price);
            askPrice = (TextView) view.findViewById(R.id.tv_ask_price);
            askAmount = (TextView) view.findViewById(R.id.tv_ask_amount);
            bidBar = (ViewPercentBgLayout) view.findViewById(R.id.view_ask_bg);
            askBar = (ViewPercentBgLayout) view.findViewById(R.id.view_bid_bg);
        }
    }

    /**
     * Fills both halves of one row from the entry at this rank on each side. A side with no entry
     * at this rank gets blank text and an empty bar. The bar percent is the sum of amounts from
     * rank 0 through this row divided by maxTotal. With bid amounts 1, 2, 3 and maxTotal 6, row 1
     * gets (1+2)/6 = 0.5. A non-numeric amount makes new BigDecimal throw, which getView catches.
     */
    private void bindRow(int position, DepthViewHolder row) {
        synchronized (lock) {
            if (depth != null && depth.getBids().size() > position) {
                String[] bid = depth.getBids().get(position);
                if (bid != null) {
                    String price = bid[0];
                    String amount = bid[1];
                    price = DecimalUtils.setScaleDown(price, pricePrecision);
                    row.bidPrice.setText(DecimalUtils.toPlainDecimal(price));
                    amount = bidAmountPrecision == -1 ? "0" : DecimalUtils.setScaleDown(amount, bidAmountPrecision);
                    if (LanguageUtils.isRightToLeft()) {
                        row.bidAmount.setText(amount);
                    } else {
                        // Outside right-to-left layouts the bid amount is padded in front to
                        // bidWidth, two spaces per missing character. For example, "1.5" against
                        // width 5 gets four spaces before it.
                        amount = padLeftOrRight(amount, bidWidth, false);
                        row.bidAmount.setText(amount);
                    }
                    if (maxTotal > 0) {
                        BigDecimal total = new BigDecimal("0");
                        // Summing from rank 0 makes the bar grow down the list as a cumulative
                        // depth curve.
                        for (int i = 0; i <= position; i++) {
                            total = DecimalUtils.addNullSafe(total, new BigDecimal(depth.getBids().get(i)[1]));
                        }
                        double percent = total.doubleValue() / maxTotal;
                        row.bidBar.setPercent(percent);
                    }
                }
            } else {
                row.bidPrice.setText(null);
                row.bidAmount.setText(null);
                row.bidBar.setPercent(0);
            }

            if (depth != null && depth.getAsks().size() > position) {
                String[] ask = depth.getAsks().get(position);
                if (ask != null) {
                    String price = ask[0];
                    String amount = ask[1];
                    price = DecimalUtils.setScaleDown(price, pricePrecision);
                    row.askPrice.setText(DecimalUtils.toPlainDecimal(price));

                    amount = askAmountPrecision == -1 ? "0" : DecimalUtils.setScaleDown(amount, askAmountPrecision);
                    if (LanguageUtils.isRightToLeft()) {
                        // On the ask side, padding is added only in right-to-left layouts, with
                        // the spaces placed after the text.
                        amount = padLeftOrRight(amount, askWidth, true);
                        row.askAmount.setText(amount);
                    } else {
                        row.askAmount.setText(amount);
                    }
                    if (maxTotal > 0) {
                        BigDecimal total = new BigDecimal("0");
                        for (int i = 0; i <= position; i++) {
                            total = DecimalUtils.addNullSafe(total, new BigDecimal(depth.getAsks().get(i)[1]));
                        }
                        double percent = total.doubleValue() / maxTotal;
                        row.askBar.setPercent(percent);
                    }
                }
            } else {
                row.askPrice.setText(null);
                row.askAmount.setText(null);
                row.askBar.setPercent(0);
            }
        }
    }

    // Adds two spaces per missing character, after the text when isLeft is true, else before it
    private String padLeftOrRight(String sourceString, int length, boolean isLeft) {
        // Text already at or past the target length comes back unchanged, so the widest amount
        // gets no padding.
        if (sourceString.length() >= length) {
            return sourceString;
        }
        int number = length - sourceString.length();
        String paddingString = sourceString;
        for (int i = 0; i < number; i++) {
            if (isLeft) {
                paddingString = paddingString + "  ";
            } else {
                paddingString = "  " + paddingString;
            }
        }
        return paddingString;
    }

    /**
     * Sums the amounts of the first min(size, maxRows) entries on each side, or of all entries
     * when maxRows is -1, and keeps the larger sum as a double. Example: asks 2 and 2, bids 1, 2
     * and 3 with no cap give 4 and 6, so maxTotal is 6. With no depth both sums stay zero and no
     * bars are set.
     */
    private void computeMaxTotal() {
        BigDecimal maxAsk = new BigDecimal("0");
        if (depth != null && depth.getAsks() != null) {
            int askNum = depth.getAsks().size();
            if (maxRows != -1) {
                askNum = depth.getAsks().size() > maxRows ? maxRows : depth.getAsks().size();
            }
            for (int i = 0; i < askNum; i++) {
                maxAsk = DecimalUtils.addNullSafe(maxAsk, new BigDecimal(depth.getAsks().get(i)[1]));
            }
        }
        BigDecimal maxBid = new BigDecimal("0");
        if (depth != null && depth.getBids() != null) {
            int bidNum = depth.getBids().size();
            if (maxRows != -1) {
                bidNum = depth.getBids().size() > maxRows ? maxRows : depth.getBids().size();
            }
            for (int i = 0; i < bidNum; i++) {
                maxBid = DecimalUtils.addNullSafe(maxBid, new BigDecimal(depth.getBids().get(i)[1]));
            }
        }
        // A tie takes the ask sum, which is equal to the bid sum anyway.
        maxTotal = DecimalUtils.compareSafe(maxAsk, maxBid) < 0 ? maxBid.doubleValue() : maxAsk.doubleValue();
    }

    /**
     * setDepth calls this while holding lock, and getCount reenters the same monitor, which Java
     * allows. The row count goes to MarketUtils.getMaxValue. The returned string sets the
     * precision and, once scaled, the pad width. When depth is null, the earlier precisions and
     * widths are kept.
     */
    public void refresh() {
        int count = getCount();
        if (depth != null) {
            String maxAsk = MarketUtils.getMaxValue(depth.getAsks(), count);
            String maxBid = MarketUtils.getMaxValue(depth.getBids(), count);
            askAmountPrecision = MarketUtils.getPrecision(maxAsk);
            bidAmountPrecision = MarketUtils.getPrecision(maxBid);
            maxAsk = askAmountPrecision == -1 ? "0" : DecimalUtils.setScaleDown(maxAsk, askAmountPrecision);
            maxBid = bidAmountPrecision == -1 ? "0" : DecimalUtils.setScaleDown(maxBid, bidAmountPrecision);
            askWidth = maxAsk.length();
            bidWidth = maxBid.length();
        }
        computeMaxTotal();
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int i) {
        // No item object is exposed; rows are bound straight from depth by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DepthViewHolder row;
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_depth_adapter_view, null, false);
            row = new DepthViewHolder(view);
            view.setTag(row);
        } else {
            view = convertView;
            row = (DepthViewHolder) view.getTag();
        }

        // Any exception from binding, such as a malformed amount string, is logged, and the row is
        // returned bound only as far as it got.
        try {
            bindRow(position, row);
        } catch (Exception e) {
            Log.e("FindError", "TradeDepthAdapter catch Exception");
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Prices are scaled to as many decimal digits as lastPrice has; rows pick this up on their
     * next bind, since nothing is notified here.
     */
    public void setPricePrecision(String lastPrice) {
        pricePrecision = DecimalUtils.getDecimalDigits(lastPrice);
    }

    public void setDepth(DepthData depth) {
        synchronized (lock) {
            this.depth = depth;
            refresh();
        }
    }

    /**
     * getCount uses the new cap at once, but maxTotal and the pad widths change only at the next
     * refresh.
     */
    public void setMaxRows(int maxRows) {
        this.maxRows = maxRows;
    }

    /**
     * The row count is the longer side's entry count, capped by maxRows. For example, 8 asks, 5
     * bids and maxRows 6 give 6 rows, with the bid half blank at rank 5.
     */
    @Override
    public int getCount() {
        synchronized (lock) {
            if (depth != null) {
                int askNum = depth.getAsks() != null ? depth.getAsks().size() : 0;
                int bidNum = depth.getBids() != null ? depth.getBids().size() : 0;
                int max = Math.max(askNum, bidNum);
                if (maxRows != -1 && max > maxRows) {
                    return maxRows;
                }
                return max;
            }
        }
        return 0;
    }
}
