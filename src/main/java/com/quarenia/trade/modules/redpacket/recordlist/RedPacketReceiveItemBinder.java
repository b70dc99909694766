/*
 * Fills one received-red-packet row from a RedPacketReceiveRecord and reports taps to the
 * adapter's action listener with action type 0 and the record in a Message, which
 * RedPacketReceiveFragment reads back to open the detail screen.
 */
package com.quarenia.trade.modules.redpacket.recordlist;

import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;
import com.quarenia.trade.model.redpacket.RedPacketReceiveRecord;
import com.quarenia.trade.modules.redpacket.RedPacketTexts;
import com.quarenia.trade.utils.DateUtils;

public class RedPacketReceiveItemBinder extends
        ListMultiHolderAdapter.ItemRenderer<RedPacketReceiveRecord> {

    @Override
    public int provideContentViewRes() {
        return R.layout.layout_red_packet_receive_item_binder_provide_content_view_res;
    }

    @Override
    public void bindViewHolder(Context context, int item, RedPacketReceiveRecord data,
            ListMultiHolderAdapter.ViewHolder holder,
            ListMultiHolderAdapter.ItemActionListener listener, int type) {
        Resources res = context.getResources();
        TextView senderView = (TextView) holder.findView(R.id.tv_sender_address);
        TextView typeView = (TextView) holder.findView(R.id.tv_red_packet_type);
        TextView timeView = (TextView) holder.findView(R.id.tv_time);
        TextView amountView = (TextView) holder.findView(R.id.tv_amount);

        // The sender line shows the sender's email, and the type label comes from RedPacketTexts
        // based on the packet type.
        senderView.setText(data.getSenderEmail());
        typeView.setText(RedPacketTexts.getPacketTypeName(res, data.getPacketType()));
        timeView.setText(DateUtils.format(data.getGrabTime(),
                "yyyy-MM-dd HH:mm:ss"));
        // Amount and coin name are joined by a space; for example, an amount of 0.5 in coin ABC
        // shows as "0.5 ABC".
        String amount = data.getAmount() + " " + data.getCoinType();
        amountView.setText(amount);

        // A new listener is set on every bind, so a recycled row reports the record it currently
        // shows; a tap does nothing when no action listener was set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Message.obtain takes a pooled Message, and the fragment casts obj back to
                    // RedPacketReceiveRecord.
                    Message msg = Message.obtain();
                    msg.obj = data;
                    listener.onItemAction(item, 0, v, msg);
                }
            }
        });
    }
}
