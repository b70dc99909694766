/*
 * Fills one sent-red-packet row from a RedPacketSendRecord: packet type, send time with packet
 * count, total amount with coin, and a status line whose text comes from RedPacketTexts and whose
 * colour marks the pass status. Taps go to the adapter's action listener with action type 0 and
 * the record in a Message, which RedPacketSendFragment uses to pick the screen to open.
 */
package com.quarenia.trade.modules.redpacket.recordlist;

import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;
import com.quarenia.trade.model.redpacket.RedPacketSendRecord;
import com.quarenia.trade.modules.redpacket.RedPacketTexts;
import com.quarenia.trade.utils.DateUtils;

public class RedPacketSendItemBinder extends
        ListMultiHolderAdapter.ItemRenderer<RedPacketSendRecord> {

    @Override
    public int provideContentViewRes() {
        return R.layout.layout_red_packet_send_item_binder_provide_content_view_res;
    }

    @Override
    public void bindViewHolder(Context context, final int itemPosition,
            final RedPacketSendRecord data, ListMultiHolderAdapter.ViewHolder holder,
            final ListMultiHolderAdapter.ItemActionListener listener, int type) {
        Resources res = context.getResources();
        TextView senderView = (TextView) holder.findView(R.id.tv_title);
        TextView typeView = (TextView) holder.findView(R.id.tv_red_packet_type);
        TextView timeView = (TextView) holder.findView(R.id.tv_time);
        TextView amountView = (TextView) holder.findView(R.id.tv_amount);
        TextView statusView = (TextView) holder.findView(R.id.tv_status);

        typeView.setText(RedPacketTexts.getPacketTypeName(res, data.getPacketType()));
        // Time and count share one line: the formatted send time, a space, then the count resource
        // filled with the packet count as a string; for example, a count of 5 is passed as "5".
        String time = DateUtils.format(data.getTime(), "yyyy-MM-dd HH:mm:ss")
                + " " + res.getString(R.string.red_packet_send_item_binder_time, "" + data.getCount());
        timeView.setText(time);
        // Shows the packet's total amount followed by the coin name, separated by a space.
        String amount = data.getTotalAmount() + " " + data.getCoinType();
        amountView.setText(amount);
        // RedPacketTexts builds the status line from the status, the return amount and the coin.
        statusView.setText(RedPacketTexts
                .getStatusText(res, data.getStatus(), data.getReturnAmount(),
                        data.getCoinType()));
        // Only the pass status gets rise_color, and every other status keeps the default colour.
        // Calling equals on the constant means a null status falls into the default instead of
        // throwing.
        int colorRes = R.color.account_center_activity_text_color;
        if ("pass".equals(data.getStatus())) {
            colorRes = R.color.rise_color;
        }
        statusView.setTextColor(res.getColor(colorRes));
        // Set again on every bind so that a recycled row reports its current record; nothing
        // happens when no listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    Message msg = Message.obtain();
                    msg.obj = data;
                    listener.onItemAction(itemPosition, 0, v, msg);
                }
            }
        });
    }
}
