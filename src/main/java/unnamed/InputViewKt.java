/*
 * Static helpers that act on an EditText amount field and on LinearLayout input containers. Each
 * public setter forwards its arguments unchanged to a private implementation. The two amount
 * formatters trim the field's text, pass it to DecimalUtils with the placeholder and precision
 * arguments, write the result back and move the cursor to the end. The background helpers swap
 * drawables, and the selected/unselected pair also records the state as a Boolean tag on the view.
 */
package unnamed;

import android.graphics.Typeface;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.quarenia.trade.R;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.FontCache;
import com.quarenia.trade.utils.StringUtils;
import kotlin.jvm.internal.Intrinsics;

public final class InputViewKt {
  public static final void setFormattedAmount(EditText $this, String placeholder, int precision) {
    formatAmount($this, placeholder, precision);
  }

  public static final void setBoldStyle(EditText $this, int styleFlag) {
    applyTypeface($this, styleFlag);
  }

  public static final void setAmountOrZero(EditText $this, String placeholder, int precision) {
    formatAmountOrZero($this, placeholder, precision);
  }

  public static final void setUnselectedBackground(LinearLayout $this) {
    applyUnselectedBackground($this);
  }

  public static final void setSelectedBackground(LinearLayout $this) {
    applySelectedBackground($this);
  }

  /**
   * Blank input becomes setScaleDown(placeholder, precision); otherwise the trimmed text,
   * placeholder and precision go to DecimalUtils.addScale and its plain-string form is shown.
   */
  private static final void formatAmount(EditText $this, String placeholder, int precision) {
    CharSequence charSequence = $this.getEditableText().toString();
    int start = 0;
    int end = charSequence.length() - 1;
    boolean startFound = false;
    // trim characters <= ' ' from both ends
    while (start <= end) {
      boolean current;
      // The first phase advances start past leading characters up to space; after the first other
      // character, the second phase walks end back. Example: "  12 " gives start 2, end 3, amount
      // "12". All-blank text leaves start one past end, which yields an empty string.
      if ((!startFound ? Intrinsics.compare(charSequence.charAt(start), 32) : Intrinsics.compare(charSequence.charAt(end), 32)) <= 0) {
        current = true;
      } else {
        current = false;
      }
      if (!startFound) {
        if (!current) {
          startFound = true;
        } else {
          start++;
        }
      } else {
        if (!current)
          break;
        end--;
      }
    }
    String amount = charSequence.subSequence(start, end + 1).toString();
    $this.setText(StringUtils.isNullString(amount) ? DecimalUtils.setScaleDown(placeholder, precision) : DecimalUtils.addScale(amount, placeholder, precision).toPlainString());
    // Puts the cursor after the new text so typing continues at the end.
    $this.setSelection($this.length());
  }

  private static final void applyTypeface(EditText $this, int style) {
    Typeface font = FontCache.getDinTypeface($this.getContext());
    // Only 0 keeps the normal style; any other flag renders bold (style 1 is Typeface.BOLD).
    if (style == 0) {
      $this.setTypeface(font, 0);
    } else {
      $this.setTypeface(font, 1);
    }
  }

  /**
   * Trims the same way as formatAmount but subtracts through DecimalUtils.subtractScale, and only
   * shows a strictly positive result; blank input, zero or a negative difference all display "0".
   */
  private static final void formatAmountOrZero(EditText $this, String placeholder, int precision) {
    CharSequence charSequence = $this.getEditableText().toString();
    int start = 0;
    int end = charSequence.length() - 1;
    boolean startFound = false;
    // trim characters <= ' ' from both ends
    while (start <= end) {
      boolean current;
      if ((!startFound ? Intrinsics.compare(charSequence.charAt(start), 32) : Intrinsics.compare(charSequence.charAt(end), 32)) <= 0) {
        current = true;
      } else {
        current = false;
      }
      if (!startFound) {
        if (!current) {
          startFound = true;
        } else {
          start++;
        }
      } else {
        if (!current)
          break;
        end--;
      }
    }
    String amount = charSequence.subSequence(start, end + 1).toString();
    String displayAmount = "0";
    if (!StringUtils.isNullString(amount)) {
      String subtracted = DecimalUtils.subtractScale(amount, placeholder, precision);
      // A result of exactly zero has signum 0, so it also falls back to "0".
      if (DecimalUtils.signumString(subtracted) > 0)
        displayAmount = subtracted;
    }
    $this.setText(displayAmount);
    $this.setSelection($this.length());
  }

  public static final void setStateBackground(LinearLayout $this, boolean isRed) {
    // Kotlin's null check on the receiver, failing immediately on a null layout.
    Intrinsics.checkNotNullParameter($this, "<this>");
    // True picks the amount warning drawable, false the volume warning one.
    $this.setBackgroundResource(isRed ? R.drawable.trade_market_type_amount_warning_bg : R.drawable.trade_market_type_volume_warning_bg);
  }

  public static final void setAltStateBackground(LinearLayout $this, boolean isRed) {
    Intrinsics.checkNotNullParameter($this, "<this>");
    // Same choice as setStateBackground, but between the plain amount and volume drawables.
    $this.setBackgroundResource(isRed ? R.drawable.trade_market_type_amount_bg : R.drawable.trade_market_type_volume_bg);
  }

  private static final void applyUnselectedBackground(LinearLayout $this) {
    $this.setBackgroundResource(R.drawable.trade_input_warning_bg);
    // Clears any tint left by the selected state so the warning drawable keeps its own colours.
    $this.setBackgroundTintList(null);
    // The tag carries the state for code reading it back: FALSE here, TRUE in
    // applySelectedBackground.
    $this.setTag(Boolean.FALSE);
  }

  private static final void applySelectedBackground(LinearLayout $this) {
    $this.setBackgroundResource(R.drawable.shape_round_solid_r4);
    // The rounded shape gets its colour from a tint list rather than from its own fill.
    $this.setBackgroundTintList(ContextCompat.getColorStateList($this.getContext(), R.color.input_view_kt_bg_color));
    $this.setTag(Boolean.TRUE);
  }
}
