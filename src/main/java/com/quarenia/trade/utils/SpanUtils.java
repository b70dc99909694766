/*
 * Builds SpannableStrings for labels whose parts need different colors, text sizes, typefaces or
 * styles. Most builders join two strings and split styling at the length of the first, so the
 * first part covers 0 to firstPart.length() and the second runs to the end; one highlights the
 * first occurrence of a substring and one stacks pairs onto separate lines. Sizes go through
 * AbsoluteSizeSpan with dip set to true, so size arguments are density-independent pixels, and
 * every span is EXCLUSIVE_EXCLUSIVE, so text inserted at a span edge does not take on its styling.
 */
package com.quarenia.trade.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.quarenia.trade.widget.FontSpan;

import java.util.List;

public class SpanUtils {

    /**
     * Colors only the first occurrence of substring with afterColor and attaches clickableSpan to
     * just that range; the text before and after it keeps beforeColor.
     */
    public static SpannableString highlightSubstring(String src, String substring,
            int beforeColor, int afterColor, ClickableSpan clickableSpan) {

        SpannableString result = new SpannableString(src);
        int position = src.indexOf(substring);

        // No match colors the whole string with beforeColor and attaches no click handler.
        if (position == -1) {
            result.setSpan(new ForegroundColorSpan(beforeColor), 0, src.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Example: src "Read terms now" with substring "terms" gives position 5, so 0 to 5
            // gets beforeColor, 5 to 10 gets afterColor and the click span, and 10 to 14 gets
            // beforeColor.
            result.setSpan(new ForegroundColorSpan(beforeColor), 0, position,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            result.setSpan(new ForegroundColorSpan(afterColor), position,
                    position + substring.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (clickableSpan != null) {
                result.setSpan(clickableSpan, position, position + substring.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            result.setSpan(new ForegroundColorSpan(beforeColor), position + substring.length(),
                    src.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return result;
    }

    /**
     * Colors the first part and the remainder separately; sizes and typeface are left alone.
     */
    public static SpannableString buildTwoColorSpan(Context context, String firstPart,
            String secondPart, int firstPartColor, int secondPartColor) {
        SpannableString result = new SpannableString(firstPart + secondPart);
        result.setSpan(new ForegroundColorSpan(firstPartColor), 0, firstPart.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(new ForegroundColorSpan(secondPartColor), firstPart.length(),
                result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    public static SpannableString buildMultiLineSpan(Context context, List<String> firstList,
            List<String> secondList, int firstTextSize, int secondTextSize) {
        // Lists are paired by index and must have equal sizes, otherwise IllegalArgumentException
        // is thrown before anything is built.
        if (firstList.size() != secondList.size()) {
            throw new IllegalArgumentException("textList1's size and textList2's size must equal!");
        }

        StringBuilder sb = new StringBuilder();
        // All but the last pair end with a line break, so the text has no trailing newline; empty
        // lists give an empty string and the styling loop below does nothing.
        for (int i = 0; i < firstList.size() - 1; i++) {
            sb.append(firstList.get(i));
            sb.append(secondList.get(i));
            sb.append("\n");
        }
        if (!firstList.isEmpty()) {
            sb.append(firstList.get(firstList.size() - 1));
            sb.append(secondList.get(firstList.size() - 1));
        }
        SpannableString result = new SpannableString(sb.toString());

        int position = 0;
        // position walks the same layout the builder produced. Example with firstList ["12","3"]
        // and secondList ["ab","c"]: text "12ab\n3c", the first pair styles 0 to 2 and 2 to 4,
        // position becomes 5, the second pair styles 5 to 6 and 6 to 7.
        for (int i = 0; i < firstList.size(); i++) {
            // Each first entry gets its size, the typeface from FontCache.getDinTypeface and bold;
            // each second entry gets only its size.
            result.setSpan(new AbsoluteSizeSpan(firstTextSize, true), position,
                    position + firstList.get(i).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            result.setSpan(new FontSpan(FontCache.getDinTypeface(context)), position,
                    position + firstList.get(i).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            result.setSpan(new StyleSpan(Typeface.BOLD), position,
                    position + firstList.get(i).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            result.setSpan(new AbsoluteSizeSpan(secondTextSize, true),
                    position + firstList.get(i).length(),
                    position + firstList.get(i).length() + secondList.get(i).length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // +1 skips the line break between entries
            position += firstList.get(i).length() + secondList.get(i).length() + 1;
        }

        return result;
    }

    /**
     * The first part takes its size and the typeface from FontCache.getDinTypeface; bold applies
     * to the second part, not the first.
     */
    public static SpannableString buildSizeFontBoldSpan(Context context, String firstPart,
            String secondPart, int firstPartSize, int secondPartSize) {
        SpannableString result = new SpannableString(firstPart + secondPart);
        result.setSpan(new AbsoluteSizeSpan(firstPartSize, true), 0, firstPart.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(new AbsoluteSizeSpan(secondPartSize, true), firstPart.length(),
                result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(new FontSpan(FontCache.getDinTypeface(context)), 0, firstPart.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(new StyleSpan(Typeface.BOLD), firstPart.length(), result.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    /**
     * Only sizes differ between the two parts; no color or style is set, so both keep whatever the
     * displaying view uses.
     */
    public static SpannableString buildTwoSizeSpan(String firstPart, String secondPart,
            int firstPartSize, int secondPartSize) {
        SpannableString result = new SpannableString(firstPart + secondPart);
        result.setSpan(new AbsoluteSizeSpan(firstPartSize, true), 0, firstPart.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(new AbsoluteSizeSpan(secondPartSize, true), firstPart.length(),
                result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    /**
     * Each part gets both a size and a color, split at firstPart.length().
     */
    public static SpannableString buildSizeAndColorSpan(String firstPart, String secondPart,
            int firstPartSize, int secondPartSize, int firstPartColor, int secondPartColor) {
        SpannableString result = new SpannableString(firstPart + secondPart);
        result.setSpan(new AbsoluteSizeSpan(firstPartSize, true), 0, firstPart.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(new AbsoluteSizeSpan(secondPartSize, true), firstPart.length(),
                result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(new ForegroundColorSpan(firstPartColor), 0, firstPart.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(new ForegroundColorSpan(secondPartColor), firstPart.length(), result.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    /**
     * Colors and sizes both parts; bold covers only the first part and only when isFirstPartBolded
     * is true.
     */
    public static SpannableString buildColorSizeSpan(String firstPart, String secondPart,
            int firstPartColor, int secondPartColor, int firstSize, int secondSize,
            boolean isFirstPartBolded) {
        SpannableString result = new SpannableString(firstPart + secondPart);
        result.setSpan(new ForegroundColorSpan(firstPartColor), 0, firstPart.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(new ForegroundColorSpan(secondPartColor), firstPart.length(),
                result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(new AbsoluteSizeSpan(firstSize, true), 0, firstPart.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(new AbsoluteSizeSpan(secondSize, true), firstPart.length(), result.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (isFirstPartBolded) {
            result.setSpan(new StyleSpan(Typeface.BOLD), 0, firstPart.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }

    /**
     * Shorthand for buildColorSizeSpan with the first part bolded.
     */
    public static SpannableString buildBoldColorSizeSpan(String firstPart, String secondPart,
            int firstPartColor, int secondPartColor, int firstSize, int secondSize) {
        return buildColorSizeSpan(firstPart, secondPart, firstPartColor, secondPartColor, firstSize,
                secondSize, true);
    }

    /**
     * Gives the same spans as buildTwoSizeSpan, with the same split at firstPart.length().
     */
    public static SpannableString buildSizePairSpan(String firstPart, String secondPart,
            int firstSize, int secondSize) {
        SpannableString result = new SpannableString(firstPart + secondPart);
        result.setSpan(new AbsoluteSizeSpan(firstSize, true), 0, firstPart.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(new AbsoluteSizeSpan(secondSize, true), firstPart.length(), result.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    /**
     * firstStyle and secondStyle are Typeface style constants such as Typeface.BOLD or
     * Typeface.ITALIC, each applied through a StyleSpan to its own part.
     */
    public static SpannableString buildStyledSizeSpan(String firstPart, String secondPart,
            int firstSize, int firstStyle, int secondSize, int secondStyle) {
        SpannableString result = new SpannableString(firstPart + secondPart);
        result.setSpan(new AbsoluteSizeSpan(firstSize, true), 0, firstPart.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(new StyleSpan(firstStyle), 0, firstPart.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(new AbsoluteSizeSpan(secondSize, true), firstPart.length(), result.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(new StyleSpan(secondStyle), firstPart.length(), result.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }
}
