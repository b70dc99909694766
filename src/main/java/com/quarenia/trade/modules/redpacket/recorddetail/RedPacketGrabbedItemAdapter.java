/*
 * Renders one grab record as a row of the red_packet_receive_detail_item layout inside
 * ListMultiHolderAdapter. The row shows the grabber's email, a tag only when the luck flag is set,
 * the grab time formatted with a fixed pattern, and the amount followed by its coin type.
 */
package com.quarenia.trade.modules.redpacket.recorddetail;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;
import com.quarenia.trade.model.redpacket.RedPacketInfo;
import com.quarenia.trade.utils.DateUtils;

public class RedPacketGrabbedItemAdapter
        extends ListMultiHolderAdapter.ItemRenderer<RedPacketInfo.GrabbedInfoBean> {
    @Override
    public int provideContentViewRes() {
        return R.layout.red_packet_receive_detail_item;
    }

    @Override
    public void bindViewHolder(
            Context context, int type, RedPacketInfo.GrabbedInfoBean data,
            ListMultiHolderAdapter.ViewHolder holder,
            ListMultiHolderAdapter.ItemActionListener listener,
            int pos) {
        context.getResources();
        TextView userText = (TextView) holder.findView(R.id.tv_user);
        TextView tagText = (TextView) holder.findView(R.id.tv_tag);
        TextView timeText = (TextView) holder.findView(R.id.tv_time);
        TextView amountText = (TextView) holder.findView(R.id.tv_amount);

        userText.setText(data.getEmail());
        // GONE rather than INVISIBLE, so rows without the luck flag leave no blank space where the
        // tag would be.
        tagText.setVisibility(data.isLuck() ? View.VISIBLE : View.GONE);
        timeText.setText(DateUtils.format(data.getGrab_time(), "yyyy-MM-dd HH:mm:ss"));
        // Amount and coin type are joined by a single space into one text.
        amountText.setText(data.getAmount() + " " + data.getCoin_type());
    }
}
