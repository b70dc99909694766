/*
 * Derives the display figures of an open position from three sources: the position record itself,
 * its market info (type, multiplier, precisions) looked up by name on every call, and live
 * TradeDataStore data (the market state for sign, last price and funding, and the margin asset's
 * balance). number() parses leniently, so blank or unreadable text counts as zero instead of
 * throwing. Inverse formulas work on reciprocal prices, and short positions negate the long
 * result. toItem gathers most getters into one list row, and calculateLiqPrice and
 * calculateAmountDelta invert each other.
 */
package unnamed;

import android.content.Context;

import com.quarenia.trade.R;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.model.perpetual.PerpetualAsset;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.model.perpetual.PerpetualPosition;
import com.quarenia.trade.model.perpetual.PerpetualStateData;
import com.quarenia.trade.model.perpetual.viewmodel.CurrentPerpetualPositionItem;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.AssetsCache;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.PerpetualMarketUtils;
import com.quarenia.trade.utils.StringUtils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * The figures of an open perpetual position that the position screens show (the tab's and the
 * order list's position rows, the position overview, the take profit / stop loss and the adjust
 * margin dialogs), worked out from the position and its market. A forward market (type 1)
 * counts amounts in its stock and margin in its money; an inverse one counts contracts of
 * multiplier money and margin in its stock. Side 2 is long, 1 short; position type 1 isolated,
 * 2 cross. The sign price is the market state's, the maintenance margin the position's own.
 */
public final class PerpetualPositionUtils {

    /**
     * Divisions by prices can be non-terminating, and BigDecimal.divide without a MathContext
     * throws on those. Twenty significant digits with half-up rounding keep them finite before the
     * final round-down to a display precision.
     */
    private static final MathContext MC = new MathContext(20, RoundingMode.HALF_UP);
    /**
     * Shown in place of a liquidation price that no price move can reach.
     */
    private static final String INFINITY = "+\u221e";

    private PerpetualPositionUtils() {
    }

    private static PerpetualMarketInfo market(PerpetualPosition position) {
        return PerpetualMarketUtils.getMarketByName(position.getMarket());
    }

    private static boolean forward(PerpetualPosition position) {
        PerpetualMarketInfo market = market(position);
        // Unlike PerpetualFormatter's check, an unknown market counts as forward here, so its
        // figures use the linear formulas (and size() a multiplier of 1).
        return market == null || market.getType() == 1;
    }

    /** The number in the text; zero for an empty or unreadable one. */
    public static BigDecimal number(String value) {
        try {
            // The text is trimmed before parsing, so " 12.5 " reads as 12.5. Anything BigDecimal
            // cannot parse, whitespace-only text included, falls into the catch and gives zero.
            return StringUtils.isNullString(value) ? BigDecimal.ZERO : new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** The position's size in money: amount x multiplier. */
    private static BigDecimal size(PerpetualPosition position) {
        PerpetualMarketInfo market = market(position);
        // A missing market or blank multiplier counts as 1; e.g. amount 100 with multiplier 10
        // gives size 1000.
        String multiplier = market == null || StringUtils.isNullString(market.getMultiplier()) ? "1" : market.getMultiplier();
        return number(position.getAmount()).multiply(number(multiplier));
    }

    public static boolean hasTakeProfit(PerpetualPosition position) {
        // A level counts as set only when its price is positive; zero or a negative price means
        // none.
        return DecimalUtils.signumString(position.getTakeProfitPrice()) > 0;
    }

    public static boolean hasStopLoss(PerpetualPosition position) {
        return DecimalUtils.signumString(position.getStopLossPrice()) > 0;
    }

    public static boolean hasTakeProfit(CurrentPerpetualPositionItem item) {
        return DecimalUtils.signumString(item.getTakeProfitPrice()) > 0;
    }

    public static boolean hasStopLoss(CurrentPerpetualPositionItem item) {
        return DecimalUtils.signumString(item.getStopLossPrice()) > 0;
    }

    /** The open position of the row's market as the store holds it now; null once it closed. */
    public static PerpetualPosition toPerpetualPosition(CurrentPerpetualPositionItem item) {
        return TradeDataStore.getInstance().getActivePosition(item.getMarket());
    }

    /** The market's money, the unit of its prices (e.g. USDT). */
    public static String getMoney(PerpetualPosition position) {
        PerpetualMarketInfo market = market(position);
        return market == null ? "" : market.getMoney();
    }

    /** The asset the margin and PNL are counted in: the money of a forward market, the stock of an inverse one. */
    public static String getMarginAsset(PerpetualPosition position) {
        PerpetualMarketInfo market = market(position);
        if (market == null) {
            return "";
        }
        return market.getType() == 1 ? market.getMoney() : market.getStock();
    }

    /** The amount's unit: the stock of a forward market, contracts of an inverse one. */
    public static String getAmountUnit(PerpetualPosition position, Context context) {
        return PerpetualFormatter.amountUnitText(position, context);
    }

    public static int getPricePrecision(PerpetualPosition position) {
        return PerpetualMarketUtils.getMoneyPrecOrDefault(market(position));
    }

    public static int getAmountPrecision(PerpetualPosition position) {
        return PerpetualMarketUtils.getAmountPrecOrDefault(market(position));
    }

    private static int assetPrecision(PerpetualPosition position) {
        // The margin asset's coin precision from AssetsCache sets the decimals of every PNL and
        // margin figure below.
        return AssetsCache.getCoinPrecision(getMarginAsset(position));
    }

    /** The market's sign price at the price precision, "0" until its state came. */
    public static String getSignPrice(PerpetualPosition position) {
        PerpetualStateData state = TradeDataStore.getInstance().getPerpetualState(position.getMarket());
        if (state == null || StringUtils.isNullString(state.getSignPrice())) {
            return "0";
        }
        return DecimalUtils.setScaleDown(state.getSignPrice(), getPricePrecision(position));
    }

    /** The market's last price at the price precision, "0" until its state came. */
    public static String getLastPrice(PerpetualPosition position) {
        PerpetualStateData state = TradeDataStore.getInstance().getPerpetualState(position.getMarket());
        if (state == null || StringUtils.isNullString(state.getLast())) {
            return "0";
        }
        return DecimalUtils.setScaleDown(state.getLast(), getPricePrecision(position));
    }

    /** The PNL of closing amount at price: (price - open) x size for a long forward position, size x (1/open - 1/price) inverse. */
    private static BigDecimal pnl(PerpetualPosition position, String amount, String price) {
        BigDecimal close = number(price);
        BigDecimal open = number(position.getOpenPrice());
        // A missing or non-positive open or closing price gives zero PNL, which also keeps the
        // inverse branch from dividing by zero.
        if (close.signum() <= 0 || open.signum() <= 0) {
            return BigDecimal.ZERO;
        }
        PerpetualMarketInfo market = market(position);
        String multiplier = market == null || StringUtils.isNullString(market.getMultiplier()) ? "1" : market.getMultiplier();
        BigDecimal size = number(amount).multiply(number(multiplier));
        // Forward long: (close - open) x size, e.g. (31000 - 30000) x 0.5 = 500 money. Inverse
        // long: size x (1/open - 1/close), e.g. 100 x (1/20000 - 1/25000) = 0.001 stock.
        BigDecimal move = forward(position) ? close.subtract(open).multiply(size)
                : size.multiply(BigDecimal.ONE.divide(open, MC).subtract(BigDecimal.ONE.divide(close, MC)));
        // Only side 2 keeps the sign; any other side is treated as short and negated.
        return position.getSide() == 2 ? move : move.negate();
    }

    /** What closing amount at the typed price would realize, in the margin asset; "--" without a price. */
    public static String getEstimatedProfit(PerpetualPosition position, Context context, String price, String amount) {
        // A price that is not positive shows the placeholder rather than a zero PNL.
        if (DecimalUtils.signumString(price) <= 0) {
            return context.getString(R.string.double_dash_placeholder);
        }
        // RoundingMode.DOWN truncates toward zero, so a loss of -1.239 at two decimals shows as
        // -1.23.
        return pnl(position, amount, price).setScale(assetPrecision(position), RoundingMode.DOWN).toPlainString();
    }

    /** The unrealized PNL at the sign price (or the last price), in the margin asset. */
    public static String getUnrealizedPnl(PerpetualPosition position, boolean signPrice) {
        String price = signPrice ? getSignPrice(position) : getLastPrice(position);
        return pnl(position, position.getAmount(), price).setScale(assetPrecision(position), RoundingMode.DOWN).toPlainString();
    }

    /** The unrealized PNL over the position's margin, in percent with two decimals. */
    public static String getProfitRate(PerpetualPosition position, Context context, boolean signPrice) {
        // A zero or unreadable margin gives "0.00" instead of dividing by zero.
        BigDecimal margin = number(position.getMarginAmount());
        if (margin.signum() == 0) {
            return "0.00";
        }
        // Works from the already rounded unrealized PNL text. For example, 150 over margin 1500
        // gives 150 x 100 / 1500 = 10.00, truncated toward zero to two decimals.
        return number(getUnrealizedPnl(position, signPrice)).multiply(BigDecimal.valueOf(100))
                .divide(margin, 2, RoundingMode.DOWN).toPlainString();
    }

    /** What the position realized so far (closes less fees). */
    public static String getRealizedPnl(PerpetualPosition position) {
        return number(position.getProfitReal()).setScale(assetPrecision(position), RoundingMode.DOWN).toPlainString();
    }

    /** Unrealized and realized PNL together. */
    public static String getTotalPnl(PerpetualPosition position, Context context, boolean signPrice) {
        // The unrealized part is already rounded down before the raw realized part is added, and
        // the sum is then rounded down again.
        return number(getUnrealizedPnl(position, signPrice)).add(number(position.getProfitReal()))
                .setScale(assetPrecision(position), RoundingMode.DOWN).toPlainString();
    }

    public static String getMarginAmountText(PerpetualPosition position, Context context) {
        return DecimalUtils.trimToDecimals(position.getMarginAmount(), assetPrecision(position));
    }

    /** The liquidation price at the price precision; "+∞" when no price reaches it. */
    public static String getLiquidationPriceText(PerpetualPosition position, Context context) {
        String liqPrice = position.getLiqPrice();
        if ("Infinity".equals(liqPrice)) {
            return INFINITY;
        }
        return DecimalUtils.trimToDecimals(liqPrice, getPricePrecision(position));
    }

    /** "Isolated 10X" or "Cross 10X". */
    public static String getMarginModeText(PerpetualPosition position) {
        // Reads the string through AppContextHolder's context, with the leverage filling its
        // format argument. Type 1 picks isolated; any other type picks cross.
        return AppContextHolder.getContext().getString(position.getType() == 1
                ? R.string.perpetual_isolated_margin : R.string.perpetual_cross_margin, position.getLeverage());
    }

    /** The maintenance margin over the margin with the unrealized PNL (and, in cross mode, the available balance), in percent. */
    public static String getRiskText(PerpetualPosition position, Context context) {
        PerpetualMarketInfo market = market(position);
        PerpetualAsset asset = TradeDataStore.getInstance().getPerpetualAsset(getMarginAsset(position));
        // Without market info the calculation gets type 1 and multiplier "1". Without a stored
        // asset the available balance is "0". PerpetualMarketUtils computes the rate at the sign
        // price.
        String rate = PerpetualMarketUtils.calcRiskRate(market == null ? 1 : market.getType(), position.getSide(),
                position.getType(), position.getAmount(), market == null ? "1" : market.getMultiplier(),
                position.getOpenPrice(), position.getLeverage(), position.getMarginAmount(),
                position.getMaintainMarginAmount(), getSignPrice(position), asset == null ? "0" : asset.getAvailable());
        return rate + "%";
    }

    /** The position's rank in the auto-deleveraging queue. */
    public static String getAdlText(PerpetualPosition position) {
        return String.valueOf(position.getAdlSort());
    }

    /** The market's current funding rate in percent. */
    public static String getFundingText(PerpetualPosition position, Context context) {
        PerpetualStateData state = TradeDataStore.getInstance().getPerpetualState(position.getMarket());
        if (state == null || StringUtils.isNullString(state.getFundingRateLast())) {
            return context.getString(R.string.double_dash_placeholder);
        }
        // The stored rate is a fraction, so x100 gives percent at four decimals; e.g. 0.0001
        // becomes 0.01 percent.
        return DecimalUtils.multiplyScale(state.getFundingRateLast(), "100", 4).toPlainString() + "%";
    }

    /** What margin can be taken back: the margin above the initial margin (value at open / leverage). */
    public static String getSubLimit(PerpetualPosition position, Context context) {
        BigDecimal open = number(position.getOpenPrice());
        BigDecimal leverage = number(position.getLeverage());
        // A zero open price or leverage would divide by zero below, so nothing can be taken.
        if (open.signum() == 0 || leverage.signum() == 0) {
            return "0";
        }
        // Forward: size x open, e.g. 0.5 x 30000 = 15000, whose initial margin at leverage 10 is
        // 1500, so margin 1800 leaves 300. Inverse: size / open, in stock. A margin below the
        // initial margin is clamped to zero.
        BigDecimal value = forward(position) ? size(position).multiply(open) : size(position).divide(open, MC);
        BigDecimal left = number(position.getMarginAmount()).subtract(value.divide(leverage, MC)).max(BigDecimal.ZERO);
        return DecimalUtils.trimToDecimals(left.setScale(assetPrecision(position), RoundingMode.DOWN).toPlainString(),
                assetPrecision(position));
    }

    /** What margin can be added: the available balance of the margin asset. */
    public static String getAddLimit(PerpetualPosition position, Context context) {
        PerpetualAsset asset = TradeDataStore.getInstance().getPerpetualAsset(getMarginAsset(position));
        return asset == null ? "0" : DecimalUtils.trimToDecimals(asset.getAvailable(), assetPrecision(position));
    }

    /**
     * The liquidation price once amount is added to (or taken from) the margin: open -/+
     * (margin - maintenance margin) / size for a long/short forward position, 1 / (1/open +/-
     * (margin - maintenance margin) / size) for an inverse one ("+∞" when that is not positive).
     */
    public static String calculateLiqPrice(PerpetualPosition position, boolean add, String amount) {
        BigDecimal margin = number(position.getMarginAmount());
        margin = add ? margin.add(number(amount)) : margin.subtract(number(amount));
        BigDecimal size = size(position);
        // A zero size (no amount or a zero multiplier) has no liquidation price, and cover would
        // divide by zero.
        if (size.signum() == 0) {
            return INFINITY;
        }
        // cover is the price move, per unit of size, that the margin above maintenance can absorb;
        // e.g. (1500 - 150) / 0.5 = 2700.
        BigDecimal cover = margin.subtract(number(position.getMaintainMarginAmount())).divide(size, MC);
        BigDecimal open = number(position.getOpenPrice());
        boolean longSide = position.getSide() == 2;
        if (forward(position)) {
            BigDecimal price = longSide ? open.subtract(cover) : open.add(cover);
            // For example, open 30000 with cover 2700 gives 27300 for a long and 32700 for a
            // short. A long whose cover exceeds the open price is clamped to 0.
            return price.max(BigDecimal.ZERO).setScale(getPricePrecision(position), RoundingMode.DOWN).toPlainString();
        }
        BigDecimal inverse = BigDecimal.ONE.divide(open, MC);
        // Inverse prices move in reciprocal space. A long adds cover to 1/open, which lowers the
        // price. A short subtracts it, and once the result is not positive it can never be
        // liquidated.
        inverse = longSide ? inverse.add(cover) : inverse.subtract(cover);
        if (inverse.signum() <= 0) {
            return INFINITY;
        }
        return BigDecimal.ONE.divide(inverse, MC).setScale(getPricePrecision(position), RoundingMode.DOWN).toPlainString();
    }

    /** The margin to add (positive) or take (negative) for the liquidation price to become liqPrice. */
    public static String calculateAmountDelta(PerpetualPosition position, String liqPrice) {
        BigDecimal liq = number(liqPrice);
        BigDecimal open = number(position.getOpenPrice());
        if (liq.signum() <= 0 || open.signum() <= 0) {
            return "0";
        }
        BigDecimal size = size(position);
        // Solves calculateLiqPrice for the margin. A forward long needs (open - liq) x size above
        // maintenance; e.g. open 30000, liq 27000 and size 0.5 give 1500, plus maintenance 150
        // makes 1650, so with margin 1500 the delta is 150.
        BigDecimal cover = forward(position) ? open.subtract(liq).multiply(size)
                : BigDecimal.ONE.divide(liq, MC).subtract(BigDecimal.ONE.divide(open, MC)).multiply(size);
        // A short needs the opposite move, so the cover is negated for any side other than 2.
        if (position.getSide() != 2) {
            cover = cover.negate();
        }
        BigDecimal margin = cover.add(number(position.getMaintainMarginAmount()));
        // Not rounded: the difference is returned at full precision.
        return margin.subtract(number(position.getMarginAmount())).toPlainString();
    }

    /** The row of a position list: the position's figures as shown, at the sign price (or the last price). */
    public static CurrentPerpetualPositionItem toItem(PerpetualPosition position, Context context, boolean signPrice) {
        String asset = getMarginAsset(position);
        // The maintenance margin rate is a fraction shown as a percent with trailing zeros
        // dropped, e.g. 0.005 gives 0.5%.
        String rate = number(position.getMaintainMargin()).multiply(BigDecimal.valueOf(100)).stripTrailingZeros().toPlainString() + "%";
        // Each getter looks the market and the store up again. signPrice picks the price every PNL
        // figure in the row uses, and the item also stores it.
        return new CurrentPerpetualPositionItem(position.getPositionId(), position.getMarket(), position.getType(),
                position.getSide(), position.getAdlSort(), DecimalUtils.trimToEightDecimals(position.getAmount()),
                getAmountUnit(position, context), getUnrealizedPnl(position, signPrice), position.getLeverage(), asset,
                assetPrecision(position), getMoney(position), getProfitRate(position, context, signPrice),
                DecimalUtils.trimToDecimals(position.getOpenPrice(), getPricePrecision(position)),
                getLiquidationPriceText(position, context), getMarginAmountText(position, context), rate,
                String.valueOf(position.getTakeProfitPrice()), String.valueOf(position.getStopLossPrice()), signPrice);
    }
}
