/*
 * Turns a position's market info and the stored market state into units, precisions and text
 * figures. Every function looks the market up again by the position's market name through
 * market(), so nothing is cached and a market that arrives later is picked up on the next call.
 * isForward chooses between the forward and inverse cases. Only priceText reads live data, from
 * TradeDataStore's state map.
 */
package unnamed

import android.content.Context
import com.quarenia.trade.R
import com.quarenia.trade.datamanager.TradeDataStore
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo
import com.quarenia.trade.model.perpetual.PerpetualPosition
import com.quarenia.trade.utils.DecimalUtils
import com.quarenia.trade.utils.PerpetualMarketUtils

/**
 * Units, precisions and prices of a position's market, for the close dialog. A forward market
 * (type 1, e.g. BTCUSDT) counts amounts in its stock and values in its money; an inverse one counts
 * amounts in contracts and values in its stock. An unknown market gives empty units and the
 * default precisions.
 */
object PerpetualFormatter {

    /**
     * Null when the position's market name is not among the known markets. Callers then either
     * return "" or pass the null on to the ...OrDefault precision helpers.
     */
    private fun market(position: PerpetualPosition): PerpetualMarketInfo? =
        PerpetualMarketUtils.getMarketByName(position.market)

    /**
     * With a null market the comparison is false, so unknown markets take the inverse branches.
     */
    private fun isForward(marketInfo: PerpetualMarketInfo?): Boolean = marketInfo?.type == 1

    @JvmStatic
    fun amountPrecision(position: PerpetualPosition): Int =
        PerpetualMarketUtils.getAmountPrecOrDefault(market(position))

    /**
     * The amount's unit: the stock of a forward market, the contract label of an inverse one.
     */
    @JvmStatic
    fun amountUnitText(position: PerpetualPosition, context: Context): String {
        val marketInfo = market(position) ?: return ""
        return if (isForward(marketInfo)) marketInfo.stock else context.getString(R.string.perpetual_info_activity_text)
    }

    /**
     * The unit of a price, which is the market's money (e.g. "USDT" for BTCUSDT).
     */
    @JvmStatic
    fun formatMarketPrice(position: PerpetualPosition): String = market(position)?.money ?: ""

    /**
     * The unit of estimatedValue: the money of a forward market, the stock of an inverse one.
     */
    @JvmStatic
    fun amountUnit(position: PerpetualPosition): String {
        val marketInfo = market(position) ?: return ""
        return if (isForward(marketInfo)) marketInfo.money else marketInfo.stock
    }

    /**
     * The market's last price at its money precision, or "" until the market's state has come.
     */
    @JvmStatic
    fun priceText(position: PerpetualPosition): String {
        // A missing state map, a missing entry for the market or a null last price each give "".
        val state = TradeDataStore.getInstance().perpetualStates?.get(position.market) ?: return ""
        val last = state.last ?: return ""
        return DecimalUtils.setScaleDown(DecimalUtils.toPlainDecimal(last),
            PerpetualMarketUtils.getMoneyPrecOrDefault(market(position)))
    }

    /**
     * What closing amount at price is worth: price x amount x multiplier in money for a forward
     * market (e.g. 30000 x 0.5 = 15000 USDT), amount x multiplier / price in stock for an inverse
     * one; rounded down to the money's or the stock's precision. A zero price gives zero.
     */
    @JvmStatic
    fun estimatedValue(position: PerpetualPosition, context: Context, price: String, amount: String): String {
        val marketInfo = market(position)
        // A missing or empty multiplier counts as 1, so size is then just the amount; e.g. amount
        // 100 with multiplier "10" gives size 1000.
        val multiplier = marketInfo?.multiplier?.takeIf { it.isNotEmpty() } ?: "1"
        val size = DecimalUtils.multiply(amount, multiplier)
        return if (isForward(marketInfo)) {
            DecimalUtils.multiplyScale(price, size.toPlainString(),
                PerpetualMarketUtils.getMoneyPrecOrDefault(marketInfo)).toPlainString()
        } else {
            // Inverse case: size / price in stock, e.g. 100 / 25000 = 0.004. With no market info
            // this branch runs at eight decimals.
            DecimalUtils.divideScale(size.toPlainString(), price, marketInfo?.stockPrec ?: 8).toPlainString()
        }
    }
}
