/*
 * Holds the depth list's format values in one instance, created by the JVM when getInstance first
 * loads Holder. The fields are plain, unsynchronized values. formatPrice uses the stored scale,
 * and padAmount is static and takes the digit count from the caller.
 */
package unnamed;

import com.quarenia.trade.utils.DecimalUtils;

/**
 * The spot trade screen's depth list format: the price scale of the current merge depth and the
 * integer-digit count of the largest amount on each side. TradeFragment sets them before it
 * refreshes the ask and bid lists; AskDepthBinder and BidDepthBinder read them.
 */
public class DepthFormatConfig {
    /**
     * 8 until a merge depth sets another scale.
     */
    private int priceScale = 8;
    /**
     * 0 means padAmount adds no spaces.
     */
    private int askAmountDigits;
    private int bidAmountDigits;

    private static final class Holder {
        static final DepthFormatConfig instance = new DepthFormatConfig();
    }

    private DepthFormatConfig() {
    }

    public static DepthFormatConfig getInstance() {
        return Holder.instance;
    }

    public int getPriceScale() {
        return priceScale;
    }

    public void setPriceScale(int priceScale) {
        this.priceScale = priceScale;
    }

    public int getAskAmountDigits() {
        return askAmountDigits;
    }

    public void setAskAmountDigits(int askAmountDigits) {
        this.askAmountDigits = askAmountDigits;
    }

    public int getBidAmountDigits() {
        return bidAmountDigits;
    }

    public void setBidAmountDigits(int bidAmountDigits) {
        this.bidAmountDigits = bidAmountDigits;
    }

    /**
     * The price cut down to the merge depth's scale.
     */
    public String formatPrice(String price) {
        // Example with scale 2: "1.239" becomes 1.23 and is then written without exponent
        // notation.
        return DecimalUtils.toPlainDecimal(DecimalUtils.setScaleDown(price, priceScale));
    }

    /**
     * Left-pads an amount with spaces so its integer part is as wide as the side's largest one,
     * which keeps the amount column aligned.
     */
    public static String padAmount(String amount, int integerDigits) {
        if (amount == null) {
            // A null amount gives empty text, not "null".
            return "";
        }
        int dot = amount.indexOf('.');
        // Without a dot, the whole text counts as integer digits.
        int digits = dot < 0 ? amount.length() : dot;
        StringBuilder builder = new StringBuilder();
        // Example: "12.5" with integerDigits 4 has 2 digits and gets 2 spaces, giving "  12.5". An
        // amount that is already as wide or wider gets none.
        for (int i = digits; i < integerDigits; i++) {
            builder.append(' ');
        }
        return builder.append(amount).toString();
    }
}
