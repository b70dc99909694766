/*
 * Renders one depth row for either side of the book. One layout holds both sides' views; the
 * binder fills one side's price, amount and bar and hides the other side's. A subclass that passes
 * false to the protected constructor gets the bid side. Formatting comes from the shared
 * DepthFormatConfig instance, and a tap reaches the adapter's ItemActionListener with the price
 * carried in a Message.
 */
package unnamed;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;
import com.quarenia.trade.modules.trade.model.DepthItem;
import com.quarenia.trade.widget.trade.ViewPercentBgLayout;

/**
 * One ask row of the spot trade screen's depth: price, amount padded to the side's widest amount
 * (DepthFormatConfig) and the cumulative-depth bar. A tap hands the row's price to the list's
 * listener as action 2, which fills the order price. BidDepthBinder is the same row on the bid side.
 */
public class AskDepthBinder extends ListMultiHolderAdapter.ItemRenderer<DepthItem> {

    /**
     * Chosen once per binder. True picks the ask views and the ask amount digits; false picks the
     * bid ones.
     */
    private final boolean ask;

    public AskDepthBinder() {
        this(true);
    }

    protected AskDepthBinder(boolean ask) {
        this.ask = ask;
    }

    @Override
    public int provideContentViewRes() {
        return R.layout.item_trade_depth;
    }

    @Override
    public void bindViewHolder(Context context, int position, DepthItem item, ListMultiHolderAdapter.ViewHolder holder,
            ListMultiHolderAdapter.ItemActionListener listener, int count) {
        DepthFormatConfig config = DepthFormatConfig.getInstance();
        TextView priceView = holder.findView(ask ? R.id.text_ask_price : R.id.text_bid_price);
        TextView amountView = holder.findView(ask ? R.id.text_ask_amount : R.id.text_bid_amount);
        ViewPercentBgLayout percentBar = holder.findView(ask ? R.id.layout_percent_ask : R.id.layout_percent_bid);
        // Holders are recycled and one layout serves both sides, so the other side's three views
        // are hidden again on every bind.
        holder.findView(ask ? R.id.text_bid_price : R.id.text_ask_price).setVisibility(View.GONE);
        holder.findView(ask ? R.id.text_bid_amount : R.id.text_ask_amount).setVisibility(View.GONE);
        holder.findView(ask ? R.id.layout_percent_bid : R.id.layout_percent_ask).setVisibility(View.GONE);
        // Placeholder rows (no price yet) show "--" and take no taps.
        if (item.price == null) {
            priceView.setText("--");
            amountView.setText("--");
            percentBar.setPercent(0);
            // The listener is cleared because a recycled holder may still carry the click of a
            // priced row bound earlier.
            holder.itemView.setOnClickListener(null);
            return;
        }
        priceView.setText(config.formatPrice(item.price));
        // The digit count comes from the side this binder renders, so every row on that side pads
        // to the same width.
        amountView.setText(DepthFormatConfig.padAmount(item.amount, ask ? config.getAskAmountDigits() : config.getBidAmountDigits()));
        percentBar.setPercent(item.percent);
        // The lambda captures this bind's position and item. Action code 2 is the value the
        // listener tells this tap apart by, and the price travels in message.obj of a pooled
        // Message.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                Message message = Message.obtain();
                message.obj = item.price;
                listener.onItemAction(position, 2, v, message);
            }
        });
    }
}
