/*
 * Turns decimal text into a colour by its sign. signum parses the trimmed text with BigDecimal and
 * returns 0 for anything unparsable. getSignColor maps that sign to a resolved colour int through
 * ContextCompat. getProfitColor returns the colour resource id itself.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.quarenia.trade.R;

import java.math.BigDecimal;

/**
 * Colours a signed number (a profit, a return rate, an unrealized PnL): green above zero, red
 * below it, and the neutral colour at zero or when the text is no number.
 */
public class TextColorUtils {
    /**
     * Bit of the mask that says the caller left the zero colour out, so the neutral change colour
     * is used.
     */
    private static final int MASK_DEFAULT_ZERO_COLOR = 2;

    private TextColorUtils() {
    }

    /**
     * The callers pass (value, context, 0, 2, null): the mask's bit 2 stands for "no zero colour
     * given", the last argument is unused.
     */
    public static int getSignColor(String value, Context context, int zeroColorRes, int mask, Object unused) {
        // For example, mask 2, 3 or 6 has this bit set, so the passed zeroColorRes is replaced by
        // quotation_change_flat; mask 0 or 1 keeps it.
        if ((mask & MASK_DEFAULT_ZERO_COLOR) != 0) {
            zeroColorRes = R.color.quotation_change_flat;
        }
        return getSignColor(value, context, zeroColorRes);
    }

    public static int getSignColor(String value, Context context, int zeroColorRes) {
        int signum = signum(value);
        // "0.01" gives green, "-3" gives red, and "0", "0.00" or "--" give zeroColorRes.
        int colorRes = signum > 0 ? R.color.green : signum < 0 ? R.color.red : zeroColorRes;
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * The colour resource of a profit or estimated value (TextSpanBuilder.setTextColor takes it):
     * green, red, or the neutral change colour at zero.
     */
    public static int getProfitColor(String value) {
        int signum = signum(value);
        return signum > 0 ? R.color.green : signum < 0 ? R.color.red : R.color.quotation_change_flat;
    }

    /**
     * The sign of a decimal text; 0 for empty or unparsable text such as "--".
     */
    static int signum(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            // trim removes surrounding spaces, which BigDecimal would reject; exponent forms such
            // as "1e3" still parse.
            return new BigDecimal(value.trim()).signum();
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
