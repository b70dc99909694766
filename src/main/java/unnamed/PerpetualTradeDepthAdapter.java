/*
 * Feeds an order-book depth list in which row n shows bids[n] on one side and asks[n] on the
 * other; each entry is a String array with the price at index 0 and the volume at index 1.
 * setDepthData stores the data under lock and calls refresh. refresh runs updateStats, which
 * recomputes the pad widths and maxVolume, the larger of the two summed volumes, and then notifies
 * the list. getView binds each row: it passes price and amount through DecimalUtils.setScaleDown
 * with the configured precisions, pads amounts to line up columns, and sets each side's bar to the
 * cumulative volume up to that row divided by maxVolume. setMaxRows changes getCount at once, but
 * maxVolume changes only at the next refresh.
 */
package unnamed;

import com.quarenia.trade.R;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarenia.trade.model.perpetual.PerpetualDepthData;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.LanguageUtils;
import com.quarenia.trade.utils.MarketUtils;
import com.quarenia.trade.widget.trade.ViewPercentBgLayout;

import java.math.BigDecimal;

/**
 * Depth data adapter
 */
public class PerpetualTradeDepthAdapter extends BaseAdapter {
    /**
     * Guarded by lock and replaced only through setDepthData.
     */
    private PerpetualDepthData depthData;
    /**
     * This is the larger of total ask and total bid volume over the rows allowed by maxRows.
     * bindRow leaves the bars untouched when it is not above zero.
     */
    private double maxVolume;

    /**
     * These are the lengths of the strings MarketUtils.getMaxValue returns for bids and asks.
     * padText uses them as target widths for the amount text.
     */
    private int bidPriceWidth;
    private int askPriceWidth;

    /**
     * Stays -1 until setPricePrecision runs and is passed to DecimalUtils.setScaleDown unchanged.
     */
    private int pricePrecision = -1;
    /**
     * Caps both getCount and the number of rows summed in updateStats.
     */
    private int maxRows = -1;  // -1 means no limit on the number of rows.

    private int amountPrecision = 0;

    /**
     * updateStats sets these; only their lengths are read, into the width fields.
     */
    private String longestAskText = "0";
    private String longestBidText = "0";

    /**
     * Guards depthData in getCount, bindRow and setDepthData. Java monitors are reentrant, so
     * setDepthData can call refresh, and through it getCount, while holding the lock.
     */
    private final Object lock = new Object();

    @Override
    public int getCount() {
        synchronized (lock) {
            if (depthData == null) {
                return 0;
            }
            // Rows pair bids and asks by index, so the count is the longer side, capped by
            // maxRows. For example, 8 asks, 5 bids and maxRows 6 give 6 rows, and the bid cells of
            // row 5 are empty.
            int count = Math.max(depthData.getAsks() != null ? depthData.getAsks().size() : 0,
                    depthData.getBids() != null ? depthData.getBids().size() : 0);
            if (maxRows != -1 && count > maxRows) {
                count = maxRows;
            }
            return count;
        }
    }

    @Override
    public Object getItem(int position) {
        // Rows are bound by position straight from depthData, so no item object is exposed.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // The row is inflated without a parent. The holder is stored in the tag so a recycled
            // view skips the six findViewById calls.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trade_depth, null, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        try {
            // Any exception while binding, such as a NumberFormatException from a volume string,
            // is logged and caught here. The row is returned with whatever text it already held.
            bindRow(position, viewHolder);
        } catch(Exception e) {
            //log for find exception
            Log.e("FindError", "PerpetualTradeDepthAdapter catch Exception");
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Bind (populate) data to each row
     */
    private void bindRow(int position, ViewHolder holder) {
        synchronized (lock) {
            // Purchase quantity and price
            if (depthData.getBids() != null && depthData.getBids().size() > position) {
                // The bid side is filled only when the bids list reaches this position. Otherwise
                // the else branch clears the cells, so a recycled row shows no old values.
                String[] childPurchaseData = depthData.getBids().get(position);
                if (childPurchaseData != null) {
                    String itemPriceStr = childPurchaseData[0];
                    String itemVolumeStr = childPurchaseData[1];

                    // The price is scaled with pricePrecision and then shown in plain notation
                    // through DecimalUtils.toPlainDecimal.
                    String priceValue = DecimalUtils.setScaleDown(itemPriceStr, pricePrecision);
                    holder.bidPriceView.setText(DecimalUtils.toPlainDecimal(priceValue));
                    String amountValue = DecimalUtils.setScaleDown(itemVolumeStr, amountPrecision);
                    // In left-to-right layouts the bid amount gets spaces before it up to
                    // bidPriceWidth. Right-to-left leaves it unpadded, the mirror image of the ask
                    // side below.
                    if(LanguageUtils.isRightToLeft()) {
                        holder.bidAmountView.setText(amountValue);
                    } else {
                        holder.bidAmountView.setText(padText(amountValue, bidPriceWidth, false));
                    }

                    if (maxVolume > 0) {
                        BigDecimal totalVolume = new BigDecimal("0");
                        // This is cumulative depth: the loop sums bid volumes from row 0 through
                        // this row. For example, volumes 2, 3 and 5 with maxVolume 10 give 0.2,
                        // 0.5 and 1.0 for rows 0 to 2.
                        for (int i = 0; i <= position; i++) {
                            BigDecimal decimal = new BigDecimal(depthData.getBids().get(i)[1]);
                            totalVolume = DecimalUtils.addNullSafe(totalVolume, decimal);
                        }

                        double percent = totalVolume.doubleValue() / maxVolume;
                        holder.bidPercentBar.setPercent(percent);
                    }
                }
            } else {
                holder.bidPriceView.setText(null);
                holder.bidAmountView.setText(null);
                holder.bidPercentBar.setPercent(0);
            }

            // Selling quantity and price
            if (depthData.getAsks() != null && depthData.getAsks().size() > position) {
                String[] childSellingData = depthData.getAsks().get(position);
                if (childSellingData != null) {
                    String itemPriceStr = childSellingData[0];
                    String itemVolumeStr = childSellingData[1];
                    String priceValue = DecimalUtils.setScaleDown(itemPriceStr, pricePrecision);
                    holder.askPriceView.setText(DecimalUtils.toPlainDecimal(priceValue));
                    String amountValue = DecimalUtils.setScaleDown(itemVolumeStr, amountPrecision);
                    // The ask side is padded only in right-to-left layouts. Passing true makes
                    // padText append the spaces after the amount.
                    if(LanguageUtils.isRightToLeft()) {
                        holder.askAmountView.setText(padText(amountValue, askPriceWidth, true));
                    } else {
                        holder.askAmountView.setText(amountValue);
                    }

                    if (maxVolume > 0) {
                        BigDecimal totalVolume = new BigDecimal("0");
                        // Same cumulative sum as the bid side, using index 1 of each ask from row
                        // 0 through this row.
                        for (int i = 0; i <= position; i++) {
                            BigDecimal decimal = new BigDecimal(depthData.getAsks().get(i)[1]);
                            totalVolume = DecimalUtils.addNullSafe(totalVolume, decimal);
                        }

                        double percent = totalVolume.doubleValue() / maxVolume;
                        holder.askPercentBar.setPercent(percent);
                    }
                }
            } else {
                // Clears the ask cells of a row past the end of the asks list and sets the bar to
                // zero.
                holder.askPriceView.setText(null);
                holder.askAmountView.setText(null);
                holder.askPercentBar.setPercent(0);
            }
        }
    }

    /**
     * Adds two spaces for each character text is short of fullWidth. leftPadding true puts them
     * after the text and false puts them before. For example, "1.5" with width 5 gains four
     * spaces. Text already at or over fullWidth is returned unchanged.
     */
    private String padText(String text, int fullWidth, boolean leftPadding) {
        if (text.length() >= fullWidth) {
            return text;
        } else {
            int padCount = fullWidth - text.length();
            for (int i = 0; i < padCount; i++) {
                if (leftPadding) {
                    text = text + "  ";
                } else {
                    text = "  " + text;
                }
            }
        }
        return text;
    }

    /**
     * Called from refresh, this method recomputes the pad widths and maxVolume from depthData. If
     * one side's list is null, that side's width keeps its old value, its total stays 0, and
     * maxVolume comes from the other side alone.
     */
    private void updateStats() {
        // Sum the ask and bid volumes of the shown rows as decimals
        BigDecimal askTotalVolume = new BigDecimal("0");
        if (depthData != null && depthData.getAsks() != null) {
            // getCount, the number of rows shown, is passed to getMaxValue together with the asks.
            longestAskText = MarketUtils.getMaxValue(depthData.getAsks(), getCount());
            askPriceWidth = longestAskText.length();
            int maxCount;
            // maxCount is the smaller of the ask count and maxRows, so the total covers only rows
            // getView can show.
            if (maxRows == -1) {
                maxCount = depthData.getAsks().size();
            } else {
                maxCount = depthData.getAsks().size() > maxRows
                        ? maxRows : depthData.getAsks().size();
            }
            for (int i = 0; i < maxCount; i++) {
                // A volume string that is not a number makes the BigDecimal constructor throw
                // NumberFormatException, which leaves refresh before notifyDataSetChanged.
                BigDecimal decimal = new BigDecimal(depthData.getAsks().get(i)[1]);
                askTotalVolume = DecimalUtils.addNullSafe(askTotalVolume, decimal);
            }
        }

        BigDecimal bidTotalVolume = new BigDecimal("0");
        if (depthData != null && depthData.getBids() != null) {
            // The bid width is computed the same way as the ask width, with the same getCount row
            // limit.
            longestBidText = MarketUtils.getMaxValue(depthData.getBids(), getCount());
            bidPriceWidth = longestBidText.length();
            int maxCount;
            if (maxRows == -1) {
                maxCount = depthData.getBids().size();
            } else {
                maxCount = depthData.getBids().size() > maxRows ? maxRows : depthData.getBids().size();
            }
            for (int i = 0; i < maxCount; i++) {
                BigDecimal decimal = new BigDecimal(depthData.getBids().get(i)[1]);
                bidTotalVolume = DecimalUtils.addNullSafe(bidTotalVolume, decimal);
            }
        }

        // Keeps the larger total. For example, an ask total of 4 and a bid total of 10 give
        // maxVolume 10, so the last shown bid row reaches 1.0 and no ask bar goes above 0.4.
        if (DecimalUtils.compareSafe(askTotalVolume, bidTotalVolume) < 0) {
            maxVolume = bidTotalVolume.doubleValue();
        } else {
            maxVolume = askTotalVolume.doubleValue();
        }
    }

    /**
     * ViewHolder for depth data
     */
    public class ViewHolder {
        public TextView bidAmountView;
        public TextView bidPriceView;
        public TextView askPriceView;
        public TextView askAmountView;
        public ViewPercentBgLayout bidPercentBar;
        public ViewPercentBgLayout askPercentBar;

        public ViewHolder(View itemView) {
            bidAmountView = itemView.findViewById(R.id.text_bid_amount);
            bidPriceView = itemView.findViewById(R.id.text_bid_price);
            askPriceView = itemView.findViewById(R.id.text_ask_price);
            askAmountView = itemView.findViewById(R.id.text_ask_amount);
            bidPercentBar = itemView.findViewById(R.id.layout_percent_bid);
            askPercentBar = itemView.findViewById(R.id.layout_percent_ask);
        }
    }

    /**
     * Refresh content
     */
    public void refresh() {
        // updateStats must run before notifyDataSetChanged so rebound rows use the new maxVolume
        // and widths.
        updateStats();
        notifyDataSetChanged();
    }

    /**
     * Set price precision for market data
     */
    public void setPricePrecision(String basePrecision) {
        // Stores the int that DecimalUtils.getDecimalDigits derives from basePrecision. bindRow
        // reads it on the next bind, with no refresh needed.
        pricePrecision = DecimalUtils.getDecimalDigits(basePrecision);
    }

    public void setAmountPrecision(int amountPrecision) {
        // bindRow reads this on every bind. Setting it triggers no refresh, so visible rows change
        // only when they are rebound.
        this.amountPrecision = amountPrecision;
    }

    /**
     * Set depth data
     */
    public void setDepthData(PerpetualDepthData depthData) {
        // The data is swapped and the stats recomputed inside one lock, so getCount and bindRow
        // never see new data alongside old widths or maxVolume.
        synchronized (lock) {
            this.depthData = depthData;
            refresh();
        }
    }

    public void setMaxRows(int maxRows) {
        // getCount changes at once, but maxVolume and the widths stay as computed until the next
        // refresh or setDepthData.
        this.maxRows = maxRows;
    }

}
