/*
 * Binds the asset_summary layout to typed fields so callers can reach its child views without
 * repeated lookups. inflate builds the view tree from the layout and hands it to bind. bind looks
 * up each required child by resource ID in a fixed order and throws on the first one it cannot
 * find. Only when every lookup succeeds does it pass the views to the private constructor, which
 * fills the fields from them. getRoot returns the same view bind received, cast to
 * ConstraintLayout.
 */
package unnamed;

import com.quarenia.trade.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quarenia.trade.widget.DigitalFontTextView;
import com.quarenia.trade.widget.textview.UnderLineTextView;

public final class AssetSummaryBinding {
    /**
     * Holds the view with ID tv_account_available_mid_value. Field names here do not match the
     * IDs, so check bind before changing any lookup.
     */
    @NonNull
    public final DigitalFontTextView amountText;
    /**
     * Holds divide_line2, the second of the two divider lookups.
     */
    @NonNull
    public final View divider;
    /**
     * Holds tv_time.
     */
    @NonNull
    public final TextView dateText;
    /**
     * Holds tv_type_value, the last view bind requires.
     */
    @NonNull
    public final UnderLineTextView detailText;
    /**
     * Holds tvRepayFee.
     */
    @NonNull
    public final DigitalFontTextView feeText;
    /**
     * Holds iv_logo.
     */
    @NonNull
    public final ImageView icon;
    /**
     * Holds tv_account_register_agreement_left_period.
     */
    @NonNull
    public final TextView labelText;
    /**
     * Holds tv_title.
     */
    @NonNull
    public final TextView nameText;
    /**
     * Holds tv_account_available_right_value.
     */
    @NonNull
    public final DigitalFontTextView priceText;
    /**
     * Holds tv_exchange_trigger_value.
     */
    @NonNull
    public final DigitalFontTextView quantityText;
    /**
     * The view passed to bind, reachable from outside only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Holds tv_repay_amount, looked up as a plain TextView rather than a DigitalFontTextView.
     */
    @NonNull
    public final TextView statusText;
    /**
     * Holds tv_total_fee.
     */
    @NonNull
    public final DigitalFontTextView totalText;

    /**
     * Holds tv_account_register_agreement_right_period.
     */
    @NonNull
    public final TextView timeText;
    /**
     * Holds tv_account_available_left_value.
     */
    @NonNull
    public final DigitalFontTextView valueText;

    /**
     * Receives the views in the order bind finds them, and each field takes its argument by
     * position. Reordering the lookups in bind without reordering these parameters would put views
     * into the wrong fields.
     */
    private AssetSummaryBinding(@NonNull ConstraintLayout constraintLayout, @NonNull View view, @NonNull View view2, @NonNull ImageView imageView, @NonNull DigitalFontTextView digitalFontTextView, @NonNull TextView textView, @NonNull DigitalFontTextView digitalFontTextView2, @NonNull TextView textView2, @NonNull DigitalFontTextView digitalFontTextView3, @NonNull TextView textView3, @NonNull TextView textView4, @NonNull DigitalFontTextView digitalFontTextView4, @NonNull TextView textView5, @NonNull DigitalFontTextView digitalFontTextView5, @NonNull TextView textView6, @NonNull TextView textView7, @NonNull DigitalFontTextView digitalFontTextView6, @NonNull UnderLineTextView underLineTextView) {
        this.rootView = constraintLayout;
        this.divider = view2;
        this.icon = imageView;
        this.amountText = digitalFontTextView;
        this.valueText = digitalFontTextView2;
        this.labelText = textView2;
        this.priceText = digitalFontTextView3;
        this.timeText = textView3;
        this.statusText = textView4;
        this.feeText = digitalFontTextView4;
        this.nameText = textView5;
        this.quantityText = digitalFontTextView5;
        this.dateText = textView7;
        this.totalText = digitalFontTextView6;
        this.detailText = underLineTextView;
    }

    /**
     * Requires the given view to be a ConstraintLayout that contains all seventeen children looked
     * up below. A missing child raises a NullPointerException naming the first absent ID in lookup
     * order. A root or child of the wrong type raises a ClassCastException at its cast.
     */
    @NonNull
    public static AssetSummaryBinding bind(@NonNull View view) {
        // Records which ID was missing. Every failed branch sets it before control falls through
        // to the throw at the end.
        int id;
        View findViewById = view.findViewById(R.id.divide_line);
        if (findViewById != null) {
            View findViewById2 = view.findViewById(R.id.divide_line2);
            if (findViewById2 != null) {
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_logo);
                if (imageView != null) {
                    DigitalFontTextView digitalFontTextView = (DigitalFontTextView) view.findViewById(R.id.tv_account_available_mid_value);
                    if (digitalFontTextView != null) {
                        TextView textView = (TextView) view.findViewById(R.id.tv_account_register_agreement_mid_title);
                        if (textView != null) {
                            DigitalFontTextView digitalFontTextView2 = (DigitalFontTextView) view.findViewById(R.id.tv_account_available_left_value);
                            if (digitalFontTextView2 != null) {
                                TextView textView2 = (TextView) view.findViewById(R.id.tv_account_register_agreement_left_period);
                                if (textView2 != null) {
                                    DigitalFontTextView digitalFontTextView3 = (DigitalFontTextView) view.findViewById(R.id.tv_account_available_right_value);
                                    if (digitalFontTextView3 != null) {
                                        TextView textView3 = (TextView) view.findViewById(R.id.tv_account_register_agreement_right_period);
                                        if (textView3 != null) {
                                            TextView textView4 = (TextView) view.findViewById(R.id.tv_repay_amount);
                                            if (textView4 != null) {
                                                DigitalFontTextView digitalFontTextView4 = (DigitalFontTextView) view.findViewById(R.id.tvRepayFee);
                                                if (digitalFontTextView4 != null) {
                                                    TextView textView5 = (TextView) view.findViewById(R.id.tv_title);
                                                    if (textView5 != null) {
                                                        DigitalFontTextView digitalFontTextView5 = (DigitalFontTextView) view.findViewById(R.id.tv_exchange_trigger_value);
                                                        if (digitalFontTextView5 != null) {
                                                            TextView textView6 = (TextView) view.findViewById(R.id.tv_style);
                                                            if (textView6 != null) {
                                                                TextView textView7 = (TextView) view.findViewById(R.id.tv_time);
                                                                if (textView7 != null) {
                                                                    DigitalFontTextView digitalFontTextView6 = (DigitalFontTextView) view.findViewById(R.id.tv_total_fee);
                                                                    if (digitalFontTextView6 != null) {
                                                                        UnderLineTextView underLineTextView = (UnderLineTextView) view.findViewById(R.id.tv_type_value);
                                                                        if (underLineTextView != null) {
                                                                            // Reached only when all seventeen lookups returned
                                                                            // non-null. The cast of the root to ConstraintLayout
                                                                            // happens here, after the child checks.
                                                                            return new AssetSummaryBinding((ConstraintLayout) view, findViewById, findViewById2, imageView, digitalFontTextView, textView,
                                                                                    digitalFontTextView2, textView2, digitalFontTextView3, textView3, textView4, digitalFontTextView4, textView5, digitalFontTextView5, textView6, textView7, digitalFontTextView6, underLineTextView);
                                                                        }
                                                                        id = R.id.tv_type_value;
                                                                    } else {
                                                                        id = R.id.tv_total_fee;
                                                                    }
                                                                } else {
                                                                    id = R.id.tv_time;
                                                                }
                                                            } else {
                                                                id = R.id.tv_style;
                                                            }
                                                        } else {
                                                            id = R.id.tv_exchange_trigger_value;
                                                        }
                                                    } else {
                                                        id = R.id.tv_title;
                                                    }
                                                } else {
                                                    id = R.id.tvRepayFee;
                                                }
                                            } else {
                                                id = R.id.tv_repay_amount;
                                            }
                                        } else {
                                            id = R.id.tv_account_register_agreement_right_period;
                                        }
                                    } else {
                                        id = R.id.tv_account_available_right_value;
                                    }
                                } else {
                                    id = R.id.tv_account_register_agreement_left_period;
                                }
                            } else {
                                id = R.id.tv_account_available_left_value;
                            }
                        } else {
                            id = R.id.tv_account_register_agreement_mid_title;
                        }
                    } else {
                        id = R.id.tv_account_available_mid_value;
                    }
                } else {
                    id = R.id.iv_logo;
                }
            } else {
                id = R.id.divide_line2;
            }
        } else {
            // divide_line is checked first. If it is absent, it is reported even when every other
            // child is also missing. Likewise, if iv_logo and tv_time are both absent, the message
            // names iv_logo.
            id = R.id.divide_line;
        }
        // getResourceName turns the numeric ID into its resource name, so the message names the
        // missing view rather than an integer.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Inflates with attachToRoot false, so a given parent only supplies layout parameters. The
     * view is then added by hand when z is true, which needs a non-null viewGroup. Either way the
     * result goes through bind, so a layout lacking any required child fails here.
     */
    @NonNull
    public static AssetSummaryBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.asset_summary, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Returns the ConstraintLayout that bind received. When the binding came from inflate, this is
     * the inflated layout root.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
