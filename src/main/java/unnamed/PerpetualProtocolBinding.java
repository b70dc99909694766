/*
 * Binds the views of an inflated perpetual-trade layout to public final fields, so callers can
 * reach them without repeated lookups. bind is the only way to get an instance. It looks the views
 * up one at a time under the given root, and before each lookup it stores the id being sought in a
 * local, so a missing view makes the chain fall through to a single NullPointerException naming
 * that id. The view under market_item is wrapped by PerpetualMarketItemBinding.bind and exposed as
 * sectionBinding, which gives access to its own children. The root passed in must be a
 * ConstraintLayout because bind casts it.
 */
package unnamed;

import com.quarenia.trade.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quarenia.trade.modules.trade.component.customseekbar.SignSeekBar;
import com.quarenia.trade.widget.DigitalFontEditText;

public final class PerpetualProtocolBinding {
    /**
     * Found under id edit_amount. Like the other edit fields, it is non-null in any instance,
     * because bind returns only after every lookup has succeeded.
     */
    public final DigitalFontEditText amountEdit;
    public final DigitalFontEditText priceEdit;
    /**
     * stopEdit, takeEdit and triggerEdit come from ids edit_stop, edit_take and edit_trigger
     * respectively.
     */
    public final DigitalFontEditText stopEdit;
    public final DigitalFontEditText takeEdit;
    public final DigitalFontEditText triggerEdit;
    /**
     * The five image fields map by name to ids image_one through image_five. bind looks them up in
     * the order five, four, one, three, two, and that order decides which id the exception names
     * when several are missing.
     */
    public final ImageView imageFive;
    public final ImageView imageFour;
    public final ImageView imageOne;
    public final ImageView imageThree;
    public final ImageView imageTwo;
    /**
     * The layout fields map by name to layout_one through layout_five, except layoutSix.
     */
    public final LinearLayout layoutFive;
    public final LinearLayout layoutFour;
    public final LinearLayout layoutOne;
    /**
     * Bound to id layout_warning, so a change to this field has to be traced through that id
     * rather than a layout_six one.
     */
    public final LinearLayout layoutSix;
    public final LinearLayout layoutThree;
    public final LinearLayout layoutTwo;
    /**
     * Bound to id text_title1, while secondLabel is bound to text_title3; bind never looks up a
     * text_title2 id.
     */
    public final TextView firstLabel;
    /**
     * Bound to id radio_group, and radioRightGroup2 to radio_group2; inside bind these are held in
     * the locals radioRightGroup3 and radioRightGroup4.
     */
    public final RadioGroup radioRightGroup;
    public final RadioGroup radioRightGroup2;
    /**
     * Found under id seekBar and cast to the custom SignSeekBar type, so a plain seek bar with
     * that id would fail the cast rather than the null check.
     */
    public final SignSeekBar seekBar;
    public final TextView secondLabel;
    /**
     * Holds the binding built from the market_item view, not the view itself; the nested binding's
     * fields reach that section's children.
     */
    public final PerpetualMarketItemBinding sectionBinding;
    /**
     * The six text fields map by name to text_one through text_six.
     */
    public final TextView textFive;
    public final TextView textFour;
    public final TextView textOne;
    public final TextView textSix;
    public final TextView textThree;
    public final TextView textTwo;

    /**
     * Private, so bind is the single entry point, and every view argument has already passed a
     * null check when it arrives here. The parameter order differs from the field order:
     * layoutThree comes before layoutTwo, and the six text views come before firstLabel and
     * secondLabel. Any change to the call in bind must follow this signature, not the
     * declarations.
     */
    private PerpetualProtocolBinding(ConstraintLayout root, Barrier barrier, ConstraintLayout constraintLayout, DigitalFontEditText amountEdit, DigitalFontEditText priceEdit, DigitalFontEditText stopEdit, DigitalFontEditText takeEdit, DigitalFontEditText triggerEdit, PerpetualMarketItemBinding sectionBinding, ImageView imageFive, ImageView imageFour, ImageView imageOne, ImageView imageThree, ImageView imageTwo, LinearLayout layoutFive, LinearLayout layoutFour, LinearLayout layoutOne, LinearLayout layoutThree, LinearLayout layoutTwo, LinearLayout layoutSix, RadioButton radioRight2, AppCompatRadioButton radioRight4, AppCompatRadioButton radioRight5, RadioButton radioRight6, RadioGroup radioRightGroup, RadioGroup radioRightGroup2, SignSeekBar seekBar, TextView textOne, TextView textTwo, TextView textThree, TextView textFour, TextView textFive, TextView textSix, TextView firstLabel, TextView secondLabel) {
        this.amountEdit = amountEdit;
        this.priceEdit = priceEdit;
        this.seekBar = seekBar;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
        this.textFive = textFive;
        this.stopEdit = stopEdit;
        this.takeEdit = takeEdit;
        this.triggerEdit = triggerEdit;
        this.radioRightGroup = radioRightGroup;
        this.radioRightGroup2 = radioRightGroup2;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.sectionBinding = sectionBinding;
        this.imageFive = imageFive;
        this.imageFour = imageFour;
        this.imageOne = imageOne;
        this.imageThree = imageThree;
        this.imageTwo = imageTwo;
        this.layoutFive = layoutFive;
        this.layoutFour = layoutFour;
        this.layoutOne = layoutOne;
        this.layoutThree = layoutThree;
        this.layoutTwo = layoutTwo;
        this.layoutSix = layoutSix;
        this.textSix = textSix;
    }

    /**
     * Resolves each required child of rootView2 in a fixed order and returns a populated binding;
     * it never returns null. Each lookup is nested inside the previous one's null check, so
     * control reaches the constructor only when all of them succeed, and any failure drops
     * straight to the throw at the end. findViewById searches rootView2 and its descendants and
     * returns the first match, so a duplicated id resolves to whichever view is found first.
     */
    public static PerpetualProtocolBinding bind(View rootView2) {
        // Set before the first lookup so a missing barrier is reported under its own id; each
        // later step overwrites i the same way before its lookup.
        int i = R.id.barrier;
        // Each result is cast before its null check. A view that exists under the id but has
        // another type therefore throws ClassCastException here, not the missing-view
        // NullPointerException.
        Barrier barrier = (Barrier) rootView2.findViewById(R.id.barrier);
        if (barrier != null) {
            // rootView2 itself is cast, not looked up, and the same reference goes to the
            // constructor as both root and constraintLayout. A root of any other type throws
            // ClassCastException, but only after the barrier lookup has succeeded.
            ConstraintLayout constraintLayout = (ConstraintLayout) rootView2;
            i = R.id.edit_amount;
            DigitalFontEditText amountEdit = (DigitalFontEditText) rootView2.findViewById(R.id.edit_amount);
            if (amountEdit != null) {
                i = R.id.edit_price;
                DigitalFontEditText priceEdit = (DigitalFontEditText) rootView2.findViewById(R.id.edit_price);
                if (priceEdit != null) {
                    i = R.id.edit_stop;
                    DigitalFontEditText stopEdit = (DigitalFontEditText) rootView2.findViewById(R.id.edit_stop);
                    if (stopEdit != null) {
                        // Worked case: if edit_take is absent, the chain stops with i equal to
                        // R.id.edit_take. The message is then "Missing required view with ID: "
                        // followed by getResourceName's package:id/edit_take form.
                        i = R.id.edit_take;
                        DigitalFontEditText takeEdit = (DigitalFontEditText) rootView2.findViewById(R.id.edit_take);
                        if (takeEdit != null) {
                            i = R.id.edit_trigger;
                            // edit_trigger is the last edit lookup, so a missing market_item
                            // section is reported only after all five edit fields were found.
                            DigitalFontEditText triggerEdit = (DigitalFontEditText) rootView2.findViewById(R.id.edit_trigger);
                            if (triggerEdit != null) {
                                i = R.id.market_item;
                                // Kept as a plain View because it is handed to
                                // PerpetualMarketItemBinding.bind instead of being cast to a
                                // widget type.
                                View sectionBinding = rootView2.findViewById(R.id.market_item);
                                if (sectionBinding != null) {
                                    // The nested binding is built as soon as its root is found,
                                    // before the image lookups below run.
                                    PerpetualMarketItemBinding bind = PerpetualMarketItemBinding.bind(sectionBinding);
                                    i = R.id.image_five;
                                    ImageView imageFive = (ImageView) rootView2.findViewById(R.id.image_five);
                                    if (imageFive != null) {
                                        i = R.id.image_four;
                                        ImageView imageFour = (ImageView) rootView2.findViewById(R.id.image_four);
                                        if (imageFour != null) {
                                            i = R.id.image_one;
                                            ImageView imageOne = (ImageView) rootView2.findViewById(R.id.image_one);
                                            if (imageOne != null) {
                                                i = R.id.image_three;
                                                ImageView imageThree = (ImageView) rootView2.findViewById(R.id.image_three);
                                                if (imageThree != null) {
                                                    i = R.id.image_two;
                                                    ImageView imageTwo = (ImageView) rootView2.findViewById(R.id.image_two);
                                                    if (imageTwo != null) {
                                                        // Layouts are looked up in the order five, four,
                                                        // one, three, two, then layout_warning; as with the
                                                        // images, this order, not the numeric names, decides
                                                        // which id the exception reports.
                                                        i = R.id.layout_five;
                                                        LinearLayout layoutFive = (LinearLayout) rootView2.findViewById(R.id.layout_five);
                                                        if (layoutFive != null) {
                                                            i = R.id.layout_four;
                                                            LinearLayout layoutFour = (LinearLayout) rootView2.findViewById(R.id.layout_four);
                                                            if (layoutFour != null) {
                                                                i = R.id.layout_one;
                                                                LinearLayout layoutOne = (LinearLayout) rootView2.findViewById(R.id.layout_one);
                                                                if (layoutOne != null) {
                                                                    i = R.id.layout_three;
                                                                    LinearLayout layoutThree = (LinearLayout) rootView2.findViewById(R.id.layout_three);
                                                                    if (layoutThree != null) {
                                                                        i = R.id.layout_two;
                                                                        LinearLayout layoutTwo = (LinearLayout) rootView2.findViewById(R.id.layout_two);
                                                                        if (layoutTwo != null) {
                                                                            i = R.id.layout_warning;
                                                                            LinearLayout layoutSix = (LinearLayout) rootView2.findViewById(R.id.layout_warning);
                                                                            if (layoutSix != null) {
                                                                                i = R.id.radio_five;
                                                                                // radio_five and radio_two are cast to RadioButton,
                                                                                // while radio_one and radio_three are cast to
                                                                                // AppCompatRadioButton; changing a widget type in
                                                                                // the layout must keep to these casts.
                                                                                RadioButton radioRight2 = (RadioButton) rootView2.findViewById(R.id.radio_five);
                                                                                if (radioRight2 != null) {
                                                                                    i = R.id.radio_one;
                                                                                    AppCompatRadioButton radioRight4 = (AppCompatRadioButton) rootView2.findViewById(R.id.radio_one);
                                                                                    if (radioRight4 != null) {
                                                                                        i = R.id.radio_three;
                                                                                        AppCompatRadioButton radioRight5 = (AppCompatRadioButton) rootView2.findViewById(R.id.radio_three);
                                                                                        if (radioRight5 != null) {
                                                                                            i = R.id.radio_two;
                                                                                            RadioButton radioRight6 = (RadioButton) rootView2.findViewById(R.id.radio_two);
                                                                                            if (radioRight6 != null) {
                                                                                                i = R.id.radio_group;
                                                                                                RadioGroup radioRightGroup3 = (RadioGroup) rootView2.findViewById(R.id.radio_group);
                                                                                                if (radioRightGroup3 != null) {
                                                                                                    i = R.id.radio_group2;
                                                                                                    RadioGroup radioRightGroup4 = (RadioGroup) rootView2.findViewById(R.id.radio_group2);
                                                                                                    if (radioRightGroup4 != null) {
                                                                                                        i = R.id.seekBar;
                                                                                                        SignSeekBar seekBar = (SignSeekBar) rootView2.findViewById(R.id.seekBar);
                                                                                                        if (seekBar != null) {
                                                                                                            i = R.id.text_one;
                                                                                                            // The text views are looked up one through six, and
                                                                                                            // text_title1 and text_title3 are the last two
                                                                                                            // lookups in the chain.
                                                                                                            TextView textOne = (TextView) rootView2.findViewById(R.id.text_one);
                                                                                                            if (textOne != null) {
                                                                                                                i = R.id.text_two;
                                                                                                                TextView textTwo = (TextView) rootView2.findViewById(R.id.text_two);
                                                                                                                if (textTwo != null) {
                                                                                                                    i = R.id.text_three;
                                                                                                                    TextView textThree = (TextView) rootView2.findViewById(R.id.text_three);
                                                                                                                    if (textThree != null) {
                                                                                                                        i = R.id.text_four;
                                                                                                                        TextView textFour = (TextView) rootView2.findViewById(R.id.text_four);
                                                                                                                        if (textFour != null) {
                                                                                                                            i = R.id.text_five;
                                                                                                                            TextView textFive = (TextView) rootView2.findViewById(R.id.text_five);
                                                                                                                            if (textFive != null) {
                                                                                                                                i = R.id.text_six;
                                                                                                                                TextView textSix = (TextView) rootView2.findViewById(R.id.text_six);
                                                                                                                                if (textSix != null) {
                                                                                                                                    i = R.id.text_title1;
                                                                                                                                    TextView firstLabel = (TextView) rootView2.findViewById(R.id.text_title1);
                                                                                                                                    if (firstLabel != null) {
                                                                                                                                        i = R.id.text_title3;
                                                                                                                                        // Last required view: if only this one is missing, i
                                                                                                                                        // still holds R.id.text_title3 when control reaches
                                                                                                                                        // the throw.
                                                                                                                                        TextView secondLabel = (TextView) rootView2.findViewById(R.id.text_title3);
                                                                                                                                        if (secondLabel != null) {
                                                                                                                                            // Arguments follow the constructor signature.
                                                                                                                                            // constraintLayout is passed twice, and the local
                                                                                                                                            // bind, the nested market_item binding, fills the
                                                                                                                                            // sectionBinding slot.
                                                                                                                                            return new PerpetualProtocolBinding(constraintLayout, barrier, constraintLayout, amountEdit, priceEdit, stopEdit, takeEdit, triggerEdit, bind, imageFive, imageFour, imageOne, imageThree, imageTwo, layoutFive, layoutFour, layoutOne, layoutThree, layoutTwo, layoutSix, radioRight2, radioRight4, radioRight5, radioRight6, radioRightGroup3, radioRightGroup4, seekBar, textOne, textTwo, textThree, textFour, textFive, textSix, firstLabel, secondLabel);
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
        }
        // i holds the id of the first view that was not found
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(i)));
    }
}
