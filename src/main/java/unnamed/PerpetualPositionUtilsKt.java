/*
 * Derives display strings for a perpetual history position: its settlement currency, its quote
 * currency and its profit rate as a percentage. Both currency methods look up the market first
 * with getMarketByName and then with getOfflineMarketByName. If no market or field is found they
 * return a fixed default. Each public method first rejects a null receiver through Kotlin's
 * Intrinsics checks.
 */
package unnamed;

import android.content.Context;

import com.quarenia.trade.R;
import com.quarenia.trade.model.perpetual.PerpetualHistoryPosition;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.PerpetualMarketUtils;

import kotlin.jvm.internal.Intrinsics;

public final class PerpetualPositionUtilsKt {
    public static final String getSettlementCurrency(PerpetualHistoryPosition perpetualHistoryPosition, Context context) {
        Intrinsics.checkNotNullParameter(perpetualHistoryPosition, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        String CONTRACT_CRYPTO = "USDT";
        PerpetualMarketInfo marketInfo = getMarketInfo(perpetualHistoryPosition);
        if (marketInfo != null) {
            String string;
            // For market type 1 the stock field is used; any other type reads the
            // constants_contract_fiat string resource, and a null result keeps the default.
            if (marketInfo.getType() == 1) {
                string = marketInfo.getStock();
            } else {
                string = context.getString(R.string.constants_contract_fiat);
            }
            if (string != null) {
                CONTRACT_CRYPTO = string;
            }
        }
        return CONTRACT_CRYPTO;
    }

    public static final String getQuoteCurrency(PerpetualHistoryPosition perpetualHistoryPosition) {
        Intrinsics.checkNotNullParameter(perpetualHistoryPosition, "<this>");
        String CONTRACT_FIAT = "USD";
        PerpetualMarketInfo marketInfo = getMarketInfo(perpetualHistoryPosition);
        if (marketInfo != null) {
            String string;
            // The fields swap by type: type 1 quotes in money, other types in stock.
            if (marketInfo.getType() == 1) {
                string = marketInfo.getMoney();
            } else {
                string = marketInfo.getStock();
            }
            if (string != null) {
                CONTRACT_FIAT = string;
            }
        }
        return CONTRACT_FIAT;
    }

    private static final PerpetualMarketInfo getMarketInfo(PerpetualHistoryPosition perpetualHistoryPosition) {
        // Falls back to the offline lookup only when the first lookup finds nothing, and may still
        // return null.
        PerpetualMarketInfo marketByName = PerpetualMarketUtils.getMarketByName(perpetualHistoryPosition.getMarket());
        return marketByName == null ? PerpetualMarketUtils.getOfflineMarketByName(perpetualHistoryPosition.getMarket()) : marketByName;
    }

    public static final String getProfitRate(PerpetualHistoryPosition perpetualHistoryPosition) {
        Intrinsics.checkNotNullParameter(perpetualHistoryPosition, "<this>");
        // Divides profitReal by amountMaxMargin, multiplies by 100 and scales to 2 decimals; e.g.
        // 5 over 50 gives 0.1, shown as 10 with two decimal places.
        String plainString = DecimalUtils.multiplyScale(DecimalUtils.divide(perpetualHistoryPosition.getProfitReal(), perpetualHistoryPosition.getAmountMaxMargin()).toPlainString(), "100", 2).toPlainString();
        Intrinsics.checkNotNullExpressionValue(plainString, "getProfitRate");
        return plainString;
    }
}
