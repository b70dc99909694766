/*
 * Binds a fixed set of views from an inflated layout and exposes some of them as public final
 * fields. Instances come only from bind, which looks up sixteen child views by resource id in a
 * fixed order and hands them to the private constructor. If any lookup returns null, bind throws a
 * NullPointerException naming the first missing id and never returns a partly filled binding.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quarenia.trade.R;

/**
 * Final with a private constructor, so bind is the sole way to obtain one.
 */
public final class FiatFilterBinding {
    /**
     * Each field is assigned once in the constructor, so a binding stays tied to the view it was
     * built from.
     */
    public final ConstraintLayout rootLayout;

    public final FrameLayout leftFrame;
    public final FrameLayout rightFrame;

    public final ImageView firstImage;
    public final ImageView secondImage;

    public final LinearLayout contentLayout;

    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView valueText;
    public final TextView priceText;
    public final TextView totalText;
    public final TextView extraTextOne;

    /**
     * Private, so it only receives views that bind has already found; the parameters follow the
     * order of bind's lookups.
     */
    private FiatFilterBinding(
            @NonNull View root,
            @NonNull ConstraintLayout rootLayout,
            @NonNull FrameLayout leftFrame,
            @NonNull FrameLayout rightFrame,
            @NonNull ImageView firstImage,
            @NonNull ImageView secondImage,
            @NonNull ImageView thirdImage,
            @NonNull LinearLayout contentLayout,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText,
            @NonNull TextView valueText,
            @NonNull TextView priceText,
            @NonNull TextView amountText,
            @NonNull TextView totalText,
            @NonNull TextView extraTextOne,
            @NonNull TextView extraTextTwo,
            @NonNull TextView extraTextThree) {
        // Every value stored here passed a null check in bind, so no field of a built binding is
        // null.
        this.rootLayout = rootLayout;

        this.leftFrame = leftFrame;
        this.rightFrame = rightFrame;

        this.firstImage = firstImage;
        this.secondImage = secondImage;

        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.priceText = priceText;
        this.totalText = totalText;
        this.extraTextOne = extraTextOne;
    }

    /**
     * Never returns null: it either returns a complete binding or throws.
     */
    @NonNull
    public static FiatFilterBinding bind(@NonNull View view) {
        // id is reassigned just before each lookup, so after a failed lookup it still holds that
        // view's id and the throw below can name it.
        int id = R.id.root_layout;
        // findViewById is generic, so the cast to the declared type happens at this assignment; a
        // view of another class with this id raises ClassCastException, not the missing-view
        // error.
        ConstraintLayout rootLayout = view.findViewById(id);
        // Each check nests the next lookup, so the chain stops at the first null and later ids are
        // never queried.
        if (rootLayout != null) {
            id = R.id.left_frame;
            FrameLayout leftFrame = view.findViewById(id);
            if (leftFrame != null) {
                id = R.id.right_frame;
                FrameLayout rightFrame = view.findViewById(id);
                if (rightFrame != null) {
                    id = R.id.first_image;
                    ImageView firstImage = view.findViewById(id);
                    if (firstImage != null) {
                        id = R.id.second_image;
                        ImageView secondImage = view.findViewById(id);
                        if (secondImage != null) {
                            id = R.id.third_image;
                            ImageView thirdImage = view.findViewById(id);
                            // Every lookup in the chain must succeed before a binding is built,
                            // whether or not a public field exposes that view.
                            if (thirdImage != null) {
                                id = R.id.content_layout;
                                LinearLayout contentLayout = view.findViewById(id);
                                if (contentLayout != null) {
                                    id = R.id.title_text;
                                    TextView titleText = view.findViewById(id);
                                    if (titleText != null) {
                                        id = R.id.subtitle_text;
                                        TextView subtitleText = view.findViewById(id);
                                        if (subtitleText != null) {
                                            id = R.id.value_text;
                                            TextView valueText = view.findViewById(id);
                                            if (valueText != null) {
                                                id = R.id.price_text;
                                                TextView priceText = view.findViewById(id);
                                                if (priceText != null) {
                                                    id = R.id.amount_text;
                                                    TextView amountText = view.findViewById(id);
                                                    if (amountText != null) {
                                                        id = R.id.total_text;
                                                        TextView totalText = view.findViewById(id);
                                                        if (totalText != null) {
                                                            id = R.id.extra_text_one;
                                                            TextView extraTextOne = view.findViewById(id);
                                                            if (extraTextOne != null) {
                                                                id = R.id.extra_text_two;
                                                                TextView extraTextTwo = view.findViewById(id);
                                                                if (extraTextTwo != null) {
                                                                    id = R.id.extra_text_three;
                                                                    TextView extraTextThree = view.findViewById(id);
                                                                    if (extraTextThree != null) {
                                                                        // Reached only when all sixteen views were found,
                                                                        // and the arguments are passed in lookup order.
                                                                        return new FiatFilterBinding(
                                                                                view,
                                                                                rootLayout,
                                                                                leftFrame,
                                                                                rightFrame,
                                                                                firstImage,
                                                                                secondImage,
                                                                                thirdImage,
                                                                                contentLayout,
                                                                                titleText,
                                                                                subtitleText,
                                                                                valueText,
                                                                                priceText,
                                                                                amountText,
                                                                                totalText,
                                                                                extraTextOne,
                                                                                extraTextTwo,
                                                                                extraTextThree);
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
                }
            }
        }
        // Reached when any check fails. Example: if the layout lacks value_text, the chain stops
        // there with id equal to R.id.value_text. getResourceName returns a name in
        // package:type/entry form, so the message ends with that view's entry name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
