/*
 * Supplies grid cells for one page of recommended markets, pairing each market with its latest
 * state from a map keyed by market id. The fragment passes in the list and the map through the
 * setters and must then call notifyDataSetChanged, because the setters only store the references.
 * getView reuses cells through a tagged ViewHolder. It chooses the text, and one color shared by
 * price and change, from three things: whether state exists, whether the last price is positive,
 * and the sign of the change.
 */
package com.quarenia.trade.modules.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarenia.trade.R;
import com.quarenia.trade.model.assets.state.StateData;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.LanguageUtils;

import java.util.List;
import java.util.Map;

public class RecommendMarketAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The list is held by reference and not copied, so later changes the caller makes to it appear
     * on the next redraw.
     */
    private List<MarketInfoItem> marketItems;
    private Map<String, StateData> stateMap;

    public RecommendMarketAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // There are zero cells until a list has been set.
        return marketItems == null ? 0 : marketItems.size();
    }

    @Override
    public MarketInfoItem getItem(int position) {
        // With no list this returns null, which getView shows as placeholders; a position past the
        // end of a set list throws from List.get.
        return marketItems == null ? null : marketItems.get(position);
    }

    public void setMarketItems(List<MarketInfoItem> marketItems) {
        this.marketItems = marketItems;
    }

    public void setStateMap(Map<String, StateData> stateMap) {
        this.stateMap = stateMap;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its holder stored as the view's tag; recycled rows reuse that
        // holder, so every convertView passed back here must have come from this method.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_recommend_market, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = ((ViewHolder) convertView.getTag());
        }

        // The default color is used for placeholders, missing state, a non-positive last price and
        // a zero change.
        int color = R.color.color_text_var1;

        MarketInfoItem item = getItem(position);
        if (item != null) {
            holder.mTvMarket.setText(item.getSellAssetType() + "/" + item.getBuyAssetType());
            int buyDigits = item.getBuyAssetTypePlaces();
            String market = item.getMarket();
            // Without state for this market, the price reads "--" and the change shows a zero
            // formatted to the market's buy-side decimal places.
            if (stateMap == null || stateMap.get(market) == null) {
                // Right-to-left locales swap the two parts, putting the percentage first and the
                // amount second.
                if (LanguageUtils.isRightToLeft()) {
                    holder.mTvChange.setText("0.00%   " + DecimalUtils.setScaleDown("0", buyDigits));
                } else {
                    holder.mTvChange.setText(DecimalUtils.setScaleDown("0", buyDigits) + "   0.00%");
                }
                holder.mTvPrice.setText("--");
            } else {
                StateData stateData = stateMap.get(market);
                String last = stateData.getLast();
                holder.mTvPrice.setText(DecimalUtils.setScaleDown(last, buyDigits));
                String quote = stateData.getPriceChange();
                // A zero or negative last price is shown as no change, even if the state carries a
                // change value.
                if (DecimalUtils.signumString(last) <= 0) {
                    if (LanguageUtils.isRightToLeft()) {
                        holder.mTvChange.setText("0.00%   " + DecimalUtils.setScaleDown("0", buyDigits));
                    } else {
                        holder.mTvChange.setText(DecimalUtils.setScaleDown("0", buyDigits) + "   0.00%");
                    }
                } else {
                    String change = stateData.getChange();
                    // Example, left-to-right: change "-1.20" turns the text red and shows the
                    // formatted price change, then "   -1.20%". Change "2.5" turns it green and
                    // puts "+" before both parts, giving "+<quote>   +2.5%".
                    int signum = DecimalUtils.signumString(change);
                    if (signum < 0) {
                        color = R.color.color_text_red;
                        if (LanguageUtils.isRightToLeft()) {
                            holder.mTvChange.setText(change + "%   " + DecimalUtils.setScaleDown(quote, buyDigits));
                        } else {
                            holder.mTvChange.setText(DecimalUtils.setScaleDown(quote, buyDigits) + "   " + change + "%");
                        }
                    } else if (signum > 0) {
                        color = R.color.color_text_green;
                        if (LanguageUtils.isRightToLeft()) {
                            holder.mTvChange.setText("+" + change + "%   +" + DecimalUtils.setScaleDown(quote, buyDigits));
                        } else {
                            holder.mTvChange.setText("+" + DecimalUtils.setScaleDown(quote, buyDigits) + "   +" + change + "%");
                        }
                    } else {
                        if (LanguageUtils.isRightToLeft()) {
                            holder.mTvChange.setText("0.00%   " + DecimalUtils.setScaleDown("0", buyDigits));
                        } else {
                            holder.mTvChange.setText(DecimalUtils.setScaleDown("0", buyDigits) + "   0.00%");
                        }
                    }
                }
            }
        } else {
            // With no item, the placeholders use a fixed "0.00" instead of a zero formatted to the
            // buy-side decimal places.
            holder.mTvMarket.setText("--");
            if (LanguageUtils.isRightToLeft()) {
                holder.mTvChange.setText("0.00%   0.00");
            } else {
                holder.mTvChange.setText("0.00   0.00%");
            }
            holder.mTvPrice.setText("--");
        }

        // Price and change always share the one color chosen above.
        holder.mTvPrice.setTextColor(context.getResources().getColor(color));
        holder.mTvChange.setTextColor(context.getResources().getColor(color));

        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.tv_market)
        TextView mTvMarket;

        @BindView(R.id.tv_price)
        TextView mTvPrice;

        @BindView(R.id.tv_change)
        TextView mTvChange;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
