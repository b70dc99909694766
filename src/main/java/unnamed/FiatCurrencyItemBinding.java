/*
 * View binding for the fiat_currency_item layout. inflate creates the row and hands it to bind.
 * bind looks up each required child by ID in a fixed order and either returns a binding that holds
 * them or throws with the resource name of the first ID it could not find. The divider and
 * high_price_label views must both exist for bind to succeed, even though the binding keeps no
 * field for them.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quarenia.trade.R;
import com.quarenia.trade.widget.DigitalFontTextView;

public final class FiatCurrencyItemBinding {
    private final ConstraintLayout rootView;

    public final DigitalFontTextView closePrice;

    public final TextView closePriceLabel;

    public final DigitalFontTextView highPrice;

    public final DigitalFontTextView lowPrice;

    public final TextView lowPriceLabel;

    public final DigitalFontTextView price;

    public final TextView priceLabel;

    public final DigitalFontTextView volume;

    public final TextView volumeLabel;

    /**
     * Bound to the view with ID amount_text, not a volume_value ID.
     */
    public final DigitalFontTextView volumeValue;

    public final TextView volumeValueLabel;

    private FiatCurrencyItemBinding(ConstraintLayout rootView, View barrier,
            DigitalFontTextView closePrice, TextView closePriceLabel,
            DigitalFontTextView highPrice, TextView highPriceLabel,
            DigitalFontTextView lowPrice, TextView lowPriceLabel,
            DigitalFontTextView price, TextView priceLabel,
            DigitalFontTextView volume, TextView volumeLabel,
            DigitalFontTextView volumeValue, TextView volumeValueLabel) {
        this.rootView = rootView;
        this.closePrice = closePrice;
        this.closePriceLabel = closePriceLabel;
        this.highPrice = highPrice;
        this.lowPrice = lowPrice;
        this.lowPriceLabel = lowPriceLabel;
        this.price = price;
        this.priceLabel = priceLabel;
        this.volume = volume;
        this.volumeLabel = volumeLabel;
        this.volumeValue = volumeValue;
        this.volumeValueLabel = volumeValueLabel;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The row is inflated without attaching, so it still gets layout params from the parent, and
     * it is added afterwards only on request; attachToParent set to true needs a non-null parent.
     */
    public static FiatCurrencyItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fiat_currency_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a ConstraintLayout, or the cast in the constructor call throws
     * ClassCastException.
     */
    public static FiatCurrencyItemBinding bind(View rootView) {
        // Holds the ID currently being looked up, so that after a failed lookup it names the view
        // that was missing.
        int id;
        missingId: {
            id = R.id.divider;
            View barrier = rootView.findViewById(id);
            if (barrier != null) {
                id = R.id.close_price;
                DigitalFontTextView closePrice = rootView.findViewById(id);
                if (closePrice != null) {
                    id = R.id.close_price_label;
                    TextView closePriceLabel = rootView.findViewById(id);
                    if (closePriceLabel != null) {
                        id = R.id.high_price;
                        DigitalFontTextView highPrice = rootView.findViewById(id);
                        if (highPrice != null) {
                            id = R.id.high_price_label;
                            TextView highPriceLabel = rootView.findViewById(id);
                            if (highPriceLabel != null) {
                                id = R.id.low_price;
                                DigitalFontTextView lowPrice = rootView.findViewById(id);
                                if (lowPrice != null) {
                                    id = R.id.low_price_label;
                                    TextView lowPriceLabel = rootView.findViewById(id);
                                    if (lowPriceLabel != null) {
                                        id = R.id.price;
                                        DigitalFontTextView price = rootView.findViewById(id);
                                        if (price != null) {
                                            id = R.id.price_label;
                                            TextView priceLabel = rootView.findViewById(id);
                                            if (priceLabel != null) {
                                                id = R.id.volume;
                                                DigitalFontTextView volume = rootView.findViewById(id);
                                                if (volume != null) {
                                                    id = R.id.volume_label;
                                                    TextView volumeLabel = rootView.findViewById(id);
                                                    if (volumeLabel != null) {
                                                        id = R.id.amount_text;
                                                        DigitalFontTextView volumeValue = rootView.findViewById(id);
                                                        if (volumeValue != null) {
                                                            id = R.id.volume_value_label;
                                                            TextView volumeValueLabel = rootView.findViewById(id);
                                                            if (volumeValueLabel != null) {
                                                                // Reached only when all twelve lookups returned
                                                                // views.
                                                                return new FiatCurrencyItemBinding((ConstraintLayout) rootView,
                                                                        barrier, closePrice, closePriceLabel, highPrice,
                                                                        highPriceLabel, lowPrice, lowPriceLabel, price, priceLabel,
                                                                        volume, volumeLabel, volumeValue, volumeValueLabel);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when a lookup returned null, because a successful bind returns earlier
            // inside the block.
            break missingId;
        }
        // getResourceName gives the full "package:type/entry" name; for example, a missing price
        // label yields a message that ends in ":id/price_label".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
