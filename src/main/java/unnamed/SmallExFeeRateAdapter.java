/*
 * Renders one row showing a bean's fee rate as a percentage inside a formatted string resource.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.recyclerView.MultiHolderAdapter;
import com.quarenia.trade.modules.assets.spot.smallexchange.model.SmallExBottomBean;
import com.quarenia.trade.utils.DecimalUtils;

public class SmallExFeeRateAdapter extends MultiHolderAdapter.ItemRenderer<SmallExBottomBean> {

    @Override
    public int getLayoutRes() {
        return R.layout.item_small_ex_fee_rate;
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void bind(Context context, int i, SmallExBottomBean smallExBottomBean, MultiHolderAdapter.ItemViewHolder holder, MultiHolderAdapter.ItemCallback itemCallback, int i2) {

        TextView mTvRate = (TextView) holder.findView(R.id.tv_rate);
        // Multiplies by 100, so a rate of 0.002 gives a value equal to 0.2. toPlainString keeps
        // the value out of exponent notation before the percent sign is appended.
        String fee_rate = DecimalUtils.multiply(smallExBottomBean.getFee_rate(), "100").toPlainString();

        Resources res = context.getResources();
        String content = res.getString(R.string.small_ex_fee_rate_adapter_content, fee_rate + "%");

        mTvRate.setText(content);
    }
}
