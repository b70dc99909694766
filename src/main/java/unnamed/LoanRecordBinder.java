/*
 * Renders one margin loan record row for a MultiHolderAdapter. bind fills the market pair, coin,
 * loan and outstanding amounts, and shows the repayment deadline only for loans whose status is
 * neither finish nor arrears. Both the flat icon and the whole row report clicks through the
 * adapter's ItemCallback with the record attached to a Message. Both use event code 0, so the
 * receiver can only tell them apart by the view passed.
 */
package unnamed;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.recyclerView.MultiHolderAdapter;
import com.quarenia.trade.model.margin.MarginMarket;
import com.quarenia.trade.modules.trade.model.LoanRecord;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.MarginMarketUtils;

public class LoanRecordBinder extends MultiHolderAdapter.ItemRenderer<LoanRecord> {

    @Override
    public int getLayoutRes() {
        return R.layout.itemview_margin_loan_record_layout;
    }

    @Override
    public void bind(Context context, final int position, final LoanRecord item,
            MultiHolderAdapter.ItemViewHolder holder, final MultiHolderAdapter.ItemCallback childViewClickListener,
            int bindStyle) {
        TextView marketText = (TextView) holder.findView(R.id.tv_market_name);
        ImageView imgFlat = (ImageView) holder.findView(R.id.img_flat);
        TextView tvType = (TextView) holder.findView(R.id.tv_type);
        TextView tvLoanAmount = (TextView) holder.findView(R.id.tv_loan_amount);
        TextView tvUnflatAmount = (TextView) holder.findView(R.id.tv_unflat_amount);
        TextView tvRepayTime = (TextView) holder.findView(R.id.tv_repay_time);

        // Known markets show as sell asset, slash, buy asset, e.g. BTC and USDT give "BTC/USDT";
        // an unknown market shows its raw market type string.
        MarginMarket market = MarginMarketUtils.getMarginMarket(item.getMarket_type());
        if (market != null) {
            marketText.setText(market.getSellAssetType() + "/" + market.getBuyAssetType());
        } else {
            marketText.setText(item.getMarket_type());
        }
        tvType.setText(item.getCoin_type());
        tvLoanAmount.setText(item.getLoan_amount());
        tvUnflatAmount.setText(item.getUnflat_amount());

        // Any other status counts as still open and shows the expiry time formatted to the second.
        if (!item.getStatus().equals("finish") && !item.getStatus().equals("arrears")) {
            tvRepayTime.setVisibility(View.VISIBLE);
            tvRepayTime.setText(context.getResources().getString(R.string.loan_time_client_tips
                    , DateUtils.format(item.getExpire_time(), "yyyy-MM-dd HH:mm:ss")));
        } else {
            tvRepayTime.setVisibility(View.GONE);
        }
        imgFlat.setOnClickListener(v -> {
            if (childViewClickListener != null) {
                // Message.obtain takes a pooled Message; the record rides in obj.
                Message message = Message.obtain();
                message.obj = item;
                childViewClickListener.onItemEvent(position, 0, v, message);
            }
        });
        // Same event as the icon tap, sent for a tap anywhere on the row.
        holder.itemView.setOnClickListener(v -> {
            if (childViewClickListener != null) {
                Message message = Message.obtain();
                message.obj = item;
                childViewClickListener.onItemEvent(position, 0, v, message);
            }
        });
    }

}
