/*
 * Holds typed references to the price, amount and total text views and the fee text of the digital
 * price row layout. inflate creates the layout and passes it to bind. bind requires six child ids,
 * including a divider and a price title that are not kept as fields, and throws with the resource
 * name of the first one missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quarenia.trade.R;
import com.quarenia.trade.widget.DigitalFontTextView;

public final class DigitalPriceRowBinding {
    private final ConstraintLayout rootView;

    public final DigitalFontTextView priceText;

    public final DigitalFontTextView amountText;

    public final DigitalFontTextView totalText;

    public final TextView feeText;

    private DigitalPriceRowBinding(ConstraintLayout rootView, View divider,
            DigitalFontTextView priceText, TextView priceTitleText,
            DigitalFontTextView amountText, DigitalFontTextView totalText,
            TextView totalTitleText) {
        this.rootView = rootView;
        this.priceText = priceText;
        this.amountText = amountText;
        this.totalText = totalText;
        // feeText holds the view found under the fee_text id, which bind passes in as the last
        // argument.
        this.feeText = totalTitleText;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached and adds the root only when attachToParent is true, which then needs a
     * non-null parent.
     */
    public static DigitalPriceRowBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.digital_price_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks ids in the order divider, price text, price title, amount, total, fee; the first null
     * result skips the constructor and reports that id. The root must be a ConstraintLayout for
     * the cast to succeed.
     */
    public static DigitalPriceRowBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.divider;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.price_text;
            DigitalFontTextView priceText = (DigitalFontTextView) rootView.findViewById(id);
            if (priceText == null) {
                break missingId;
            }

            id = R.id.price_title_text;
            TextView priceTitleText = (TextView) rootView.findViewById(id);
            if (priceTitleText == null) {
                break missingId;
            }

            id = R.id.amount_text;
            DigitalFontTextView amountText = (DigitalFontTextView) rootView.findViewById(id);
            if (amountText == null) {
                break missingId;
            }

            id = R.id.total_text;
            DigitalFontTextView totalText = (DigitalFontTextView) rootView.findViewById(id);
            if (totalText == null) {
                break missingId;
            }

            id = R.id.fee_text;
            TextView totalTitleText = (TextView) rootView.findViewById(id);
            if (totalTitleText == null) {
                break missingId;
            }

            return new DigitalPriceRowBinding((ConstraintLayout) rootView, divider, priceText,
                    priceTitleText, amountText, totalText, totalTitleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
