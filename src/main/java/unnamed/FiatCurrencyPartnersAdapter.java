/*
 * Shows a list of fiat-currency trading partners for one coin and fiat pair, with a header row at
 * position 0 followed by one row per partner. updateData replaces coin, fiat, partner list and
 * price map at once and refreshes the whole list; binding reads those fields, so rows reflect
 * whatever was last passed in. Each partner row shows the logo, name, order limits converted into
 * fiat and coin amounts, the price and a horizontal list of payment methods. Tapping a row is
 * debounced, checks for a login token and then opens a hybrid page whose URL encodes side, coin,
 * fiat and partner name.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.hybrid.CommonHybridActivity;
import com.quarenia.trade.event.account.NeedLoginEvent;
import com.quarenia.trade.model.fiatcurrency.FiatCurrencyPartner;
import com.quarenia.trade.model.fiatcurrency.FiatCurrencyPrice;
import com.quarenia.trade.model.fiatcurrency.PaymentMethod;
import com.quarenia.trade.modules.GlideApp;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.ExchangeRateUtils;
import com.quarenia.trade.utils.UserSession;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class FiatCurrencyPartnersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String coinType;
    private final Context context;
    /**
     * True for the buy flow; picks the BUY or SELL URL segment and the action label.
     */
    private final boolean buy;
    private String fiat;
    private List<FiatCurrencyPartner> partners;
    /**
     * Keyed by partner name; each partner row looks up its price here.
     */
    private Map<String, FiatCurrencyPrice> priceMap;

    public FiatCurrencyPartnersAdapter(Context context, boolean buy) {
        this.context = context;
        this.buy = buy;
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void updateData(String coinType, String fiat,
                           List<FiatCurrencyPartner> partners,
                           Map<String, FiatCurrencyPrice> priceMap) {
        this.coinType = coinType;
        this.fiat = fiat;
        this.partners = partners;
        this.priceMap = priceMap;
        // Whole-list refresh, since coin and fiat change the text of every row.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the header and type 2 a partner row; onCreateViewHolder uses the same numbers.
        if (position == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the header, so a null or empty list still shows it.
        return (partners == null ? 0 : partners.size()) + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PartnerViewHolder) {
            // Shifted by one to skip the header: position 1 maps to partners index 0.
            final FiatCurrencyPartner partner = partners.get(position - 1);
            ((PartnerViewHolder) holder).bind(partner, priceMap.get(partner.getName()));

            // Re-set on every bind so a recycled view opens the partner now bound to it.
            holder.itemView.setOnClickListener(view -> jumpToTradePage(partner));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.itemview_fiat_currency_partners_list_header, parent, false);
            holder = new HeaderViewHolder(view);
        } else {
            MarketRowBinding binding = MarketRowBinding.inflate(LayoutInflater.from(
                    parent.getContext()), parent, false);
            holder = new PartnerViewHolder(binding);
        }
        return holder;
    }

    private void jumpToTradePage(FiatCurrencyPartner partner) {
        // clicks repeated within 600 ms are ignored
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            // The time is recorded before the page is opened, so a second tap inside the window is
            // dropped even if opening fails.
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                openTradePageIfLoggedIn(partner);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void openTradePageIfLoggedIn(FiatCurrencyPartner partner) {
        // Without a stored token a NeedLoginEvent is posted on the default EventBus for whichever
        // subscriber handles login, and no page opens.
        if (!UserSession.hasToken(AppContextHolder.getContext())) {
            EventBus.getDefault().post(new NeedLoginEvent());
            return;
        }
        try {
            openTradePage(partner);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void openTradePage(FiatCurrencyPartner partner) {
        // The URL template takes four values in order: side, coin type, fiat code and partner
        // name.
        String format = String.format(UrlConstants.URL_FIAT_CURRENCY, buy ? "BUY" : "SELL", coinType, fiat, partner.getName());
        CommonHybridActivity.startHybridPage(context, format);
    }

    /**
     * Inner class, so binding reads the adapter's current coinType, fiat, buy flag and context.
     */
    public final class PartnerViewHolder extends RecyclerView.ViewHolder {

        private final MarketRowBinding binding;

        public PartnerViewHolder(MarketRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind(FiatCurrencyPartner partner, FiatCurrencyPrice price) {
            GlideApp.with(itemView)
                    .load(partner.getLogo())
                    .into(binding.iconImage);
            binding.rateText.setText(partner.getName());
            binding.codeText.setText(context.getString(R.string.fiat_currency_trade_code,
                    coinType));
            bindPriceRange(partner, price);
            binding.highText.setText(context.getString(R.string.fiat_currency_buy_fee, fiat));

            bindPrice(price);
            bindPaymentMethods(partner.getPaymentMethods());
            binding.lowText.setText(buy ? R.string.fiat_currency_pay_now : R.string.sell_now);
        }

        /**
         * A fresh adapter and layout manager are set on every bind so the nested list always
         * matches the partner bound now.
         */
        private void bindPaymentMethods(List<PaymentMethod> methods) {
            PaymentMethodAdapter paymentAdapter = new PaymentMethodAdapter(methods);
            RecyclerView recyclerView = binding.listView;
            recyclerView.setAdapter(paymentAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(),
                    LinearLayoutManager.HORIZONTAL, false));
        }

        private void bindPrice(FiatCurrencyPrice price) {
            // The price is cut to two decimals first, then formatted with grouping separators.
            binding.lastPriceText.setText(DecimalUtils.formatGroupedDefault(
                    DecimalUtils.trimToDecimals(price.getPrice(), 2)));
        }

        /**
         * Builds two ranges: the partner's order limits converted with the fiat rate to two
         * decimals, then those fiat bounds converted with the coin price. The minimum always
         * rounds up and the maximum down, so the range shown stays inside the limits; for example
         * at two decimals 123.451 becomes 123.46 as a minimum while 123.459 becomes 123.45 as a
         * maximum.
         */
        private void bindPriceRange(FiatCurrencyPartner partner, FiatCurrencyPrice price) {
            String minAmount;
            String maxAmount;
            String rate = ExchangeRateUtils.getFiatRate(fiat);
            minAmount = DecimalUtils.divideScaleRounding(partner.getOrderLimitMin(),
                    rate, 2, BigDecimal.ROUND_UP).toPlainString();
            maxAmount = DecimalUtils.divideScaleRounding(partner.getOrderLimitMax(),
                    rate, 2, BigDecimal.ROUND_DOWN).toPlainString();

            binding.nameText.setText(context.getString(R.string.fiat_currency_amount_range,
                    DecimalUtils.formatGroupedDefault(minAmount),
                    DecimalUtils.formatGroupedDefault(maxAmount),
                    fiat));

            int scale;
            // BTC and ETH amounts keep 8 decimals and every other coin 2; a 0.00012345 bound
            // survives for BTC but would be cut to two places for other coins.
            if (Objects.equals(coinType, "BTC") || Objects.equals(coinType, "ETH")) {
                scale = 8;
            } else {
                scale = 2;
            }
            // Coin bounds start from the already-rounded fiat strings, rounding the minimum up and
            // the maximum down again.
            String minPrice = DecimalUtils
                    .divideScaleRounding(minAmount, price.getPrice(), scale, BigDecimal.ROUND_UP)
                    .toPlainString();
            String maxPrice = DecimalUtils
                    .divideScaleRounding(maxAmount, price.getPrice(), scale, BigDecimal.ROUND_DOWN)
                    .toPlainString();

            binding.priceText.setText(context.getString(R.string.fiat_currency_coin_amount_range,
                    DecimalUtils.formatGroupedDefault(minPrice),
                    DecimalUtils.formatGroupedDefault(maxPrice)));
        }

    }
}
