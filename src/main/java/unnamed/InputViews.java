/*
 * Two static view helpers that apply a change only when the view's current state differs from the
 * wanted one.
 */
package unnamed;

import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

/**
 * Small view helpers shared by the spot order form's text watchers.
 */
public final class InputViews {

    // Up to this many characters the input keeps its full size; longer numbers are drawn smaller
    // so they still fit the narrow form column.
    private static final int LONG_INPUT_LENGTH = 12;
    private static final float NORMAL_TEXT_SP = 14f;
    private static final float SMALL_TEXT_SP = 12f;

    private InputViews() {
    }

    /**
     * Sizes the input's text by its character count: 14sp up to 12 characters, 12sp beyond. The
     * size is only set when it changes, so typing does not relayout on every character.
     */
    public static void updateCounter(EditText editText, int length) {
        float sizeSp = length > LONG_INPUT_LENGTH ? SMALL_TEXT_SP : NORMAL_TEXT_SP;
        // getTextSize returns pixels, so the wanted sp size is converted the same way before
        // comparing; for example, at 2 px per sp, 14sp is compared against 28px.
        float sizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp,
                editText.getResources().getDisplayMetrics());
        if (editText.getTextSize() != sizePx) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        }
    }

    public static void showView(View view) {
        // Both INVISIBLE and GONE become VISIBLE; an already visible view is left untouched.
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
