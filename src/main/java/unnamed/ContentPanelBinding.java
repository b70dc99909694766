/*
 * Wraps the content_panel layout in one object that holds typed references to its views, so
 * callers reach each view through a field instead of looking it up by id. Control runs inflate,
 * then bind, then the private constructor: inflate builds the view tree, bind finds every required
 * id under the root and stops at the first one that is absent, and the constructor stores what was
 * found in final fields. Some views are stored twice, under a numbered name and under a second
 * name, so both fields point at the same object. The binding keeps no state beyond these
 * references, and no field changes after construction.
 */
package unnamed;

import com.quarenia.trade.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarenia.trade.widget.DigitalFontTextView;
import com.quarenia.trade.widget.textview.UnderLineTextView;

/**
 * Instances come only from bind, because the constructor is private; inflate also goes through
 * bind. Binding the same root twice gives two objects over the same views, so changes made through
 * either one show on screen.
 */
public final class ContentPanelBinding {
    /**
     * Holds the same object as clStatusAndAction, which the constructor assigns from the same
     * argument, so a change such as setting visibility through either field affects one view.
     */
    @NonNull
    public final ConstraintLayout constraintLayout;

    /**
     * Filled from the lookup of R.id.frameLayoutFirst in bind; bind returns only after this view
     * is found, so the field is never null.
     */
    @NonNull
    public final FrameLayout frameLayoutFirst;

    @NonNull
    public final FrameLayout frameLayoutSecond;

    /**
     * Only imageViewFirst and imageViewThird have no second name; imageViewSecond is also
     * arrowView, and imageViewFourth to imageViewSixth are the three price-type icon fields.
     */
    @NonNull
    public final ImageView imageViewFirst;

    @NonNull
    public final ImageView imageViewSecond;

    @NonNull
    public final ImageView imageViewThird;

    @NonNull
    public final ImageView imageViewFourth;

    @NonNull
    public final ImageView imageViewFifth;

    @NonNull
    public final ImageView imageViewSixth;

    /**
     * Looked up by its own id, so it is a separate reference from rootLayout, even though both are
     * LinearLayouts.
     */
    @NonNull
    public final LinearLayout linearLayoutContent;

    @NonNull
    public final ScrollView scrollView;

    /**
     * Typed as the androidx SwipeRefreshLayout, so the layout must declare that class or a
     * subclass; otherwise the assignment in bind fails with ClassCastException.
     */
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Plain TextView fields accept any TextView subclass the layout declares under these ids,
     * because the lookup result is cast only to TextView.
     */
    @NonNull
    public final TextView textViewFirst;

    @NonNull
    public final TextView textViewSecond;

    @NonNull
    public final TextView textViewThird;

    /**
     * The DigitalFontTextView and UnderLineTextView fields are checked at bind time, not compile
     * time: findViewById is generic, so a layout that declares a different class under one of
     * these ids throws ClassCastException at the matching assignment in bind.
     */
    @NonNull
    public final DigitalFontTextView digitalFontTextViewFirst;

    @NonNull
    public final UnderLineTextView underLineTextViewFirst;

    @NonNull
    public final DigitalFontTextView digitalFontTextViewSecond;

    @NonNull
    public final UnderLineTextView underLineTextViewSecond;

    @NonNull
    public final DigitalFontTextView digitalFontTextViewThird;

    @NonNull
    public final UnderLineTextView underLineTextViewThird;

    @NonNull
    public final TextView textViewFourth;

    @NonNull
    public final DigitalFontTextView digitalFontTextViewFourth;

    @NonNull
    public final TextView textViewFifth;

    @NonNull
    public final DigitalFontTextView digitalFontTextViewFifth;

    @NonNull
    public final TextView textViewSixth;

    @NonNull
    public final DigitalFontTextView digitalFontTextViewSixth;

    @NonNull
    public final UnderLineTextView underLineTextViewFourth;

    @NonNull
    public final DigitalFontTextView digitalFontTextViewSeventh;

    @NonNull
    public final UnderLineTextView underLineTextViewFifth;

    @NonNull
    public final DigitalFontTextView digitalFontTextViewEighth;

    @NonNull
    public final UnderLineTextView underLineTextViewSixth;

    @NonNull
    public final DigitalFontTextView digitalFontTextViewNinth;

    @NonNull
    public final UnderLineTextView underLineTextViewSeventh;

    @NonNull
    public final TextView textViewSeventh;

    @NonNull
    public final DigitalFontTextView digitalFontTextViewTenth;

    @NonNull
    public final UnderLineTextView underLineTextViewEighth;

    @NonNull
    public final DigitalFontTextView digitalFontTextViewEleventh;

    @NonNull
    public final UnderLineTextView underLineTextViewNinth;

    @NonNull
    public final DigitalFontTextView digitalFontTextViewTwelfth;

    @NonNull
    public final TextView textViewEighth;

    @NonNull
    public final TextView textViewNinth;

    @NonNull
    public final DigitalFontTextView digitalFontTextViewThirteenth;

    @NonNull
    public final TextView textViewTenth;

    @NonNull
    public final DigitalFontTextView digitalFontTextViewFourteenth;

    @NonNull
    public final UnderLineTextView underLineTextViewTenth;

    @NonNull
    public final DigitalFontTextView digitalFontTextViewFifteenth;

    /**
     * Filled by the last lookup in bind, so if this view is absent, every earlier id has already
     * been found.
     */
    @NonNull
    public final UnderLineTextView underLineTextViewEleventh;
    /** The overview's names for views of the panel: the status bar row, the margin mode arrow, the
     * price type icons, the take profit text and the take profit / stop loss labels. */
    public final ConstraintLayout clStatusAndAction;
    public final ImageView arrowView;
    /**
     * This field and the two after it hold the same objects as imageViewFourth, imageViewFifth and
     * imageViewSixth, in that order.
     */
    public final ImageView ivProfitRatePriceType;
    public final ImageView ivTotalPnlPriceType;
    public final ImageView ivUnrealizedPnlPriceType;
    public final TextView takeProfitText;
    /**
     * Declared as TextView despite its name and holds the view found under
     * R.id.spareTextViewSecond, so UnderLineTextView methods need a cast. That cast fails if the
     * layout declares a different class under that id.
     */
    public final TextView underLineTextViewTwelfth;
    /**
     * Holds the view found under R.id.spareTextViewThird, typed as plain TextView for the same
     * reason as the field above.
     */
    public final TextView underLineTextViewThirteenth;

    /**
     * The view bind was given, cast to LinearLayout; it is kept private and handed out only
     * through getRoot.
     */
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Parameters follow bind's lookup order and are passed by position. Many share a type, so
     * swapping two TextView or DigitalFontTextView arguments still compiles but wires the wrong
     * views to the fields; keep this order and the call in bind in step.
     */
    private ContentPanelBinding(@NonNull LinearLayout rootLayout, @NonNull ConstraintLayout constraintLayout,
            @Nullable View spareViewFirst, @Nullable View spareViewSecond, @Nullable View spareViewThird,
            @Nullable View spareViewFourth, @NonNull FrameLayout frameLayoutFirst,
            @NonNull FrameLayout frameLayoutSecond, @NonNull ImageView imageViewFirst,
            @NonNull ImageView imageViewSecond, @NonNull ImageView imageViewThird, @NonNull ImageView imageViewFourth,
            @NonNull ImageView imageViewFifth, @NonNull ImageView imageViewSixth,
            @NonNull LinearLayout linearLayoutContent, @Nullable LinearLayout spareLayout,
            @NonNull ScrollView scrollView, @NonNull SwipeRefreshLayout swipeRefreshLayout,
            @Nullable TextView spareTextViewFirst, @NonNull TextView textViewFirst, @NonNull TextView textViewSecond,
            @NonNull TextView textViewThird, @NonNull DigitalFontTextView digitalFontTextViewFirst,
            @NonNull UnderLineTextView underLineTextViewFirst, @NonNull DigitalFontTextView digitalFontTextViewSecond,
            @NonNull UnderLineTextView underLineTextViewSecond, @NonNull DigitalFontTextView digitalFontTextViewThird,
            @NonNull UnderLineTextView underLineTextViewThird, @NonNull TextView textViewFourth,
            @Nullable TextView spareTextViewSecond, @NonNull DigitalFontTextView digitalFontTextViewFourth,
            @NonNull TextView textViewFifth, @NonNull DigitalFontTextView digitalFontTextViewFifth,
            @NonNull TextView textViewSixth, @NonNull DigitalFontTextView digitalFontTextViewSixth,
            @NonNull UnderLineTextView underLineTextViewFourth,
            @NonNull DigitalFontTextView digitalFontTextViewSeventh,
            @NonNull UnderLineTextView underLineTextViewFifth, @Nullable TextView spareTextViewThird,
            @Nullable TextView spareTextViewFourth, @NonNull DigitalFontTextView digitalFontTextViewEighth,
            @NonNull UnderLineTextView underLineTextViewSixth, @NonNull DigitalFontTextView digitalFontTextViewNinth,
            @NonNull UnderLineTextView underLineTextViewSeventh, @NonNull TextView textViewSeventh,
            @NonNull DigitalFontTextView digitalFontTextViewTenth,
            @NonNull UnderLineTextView underLineTextViewEighth,
            @NonNull DigitalFontTextView digitalFontTextViewEleventh,
            @NonNull UnderLineTextView underLineTextViewNinth,
            @NonNull DigitalFontTextView digitalFontTextViewTwelfth, @NonNull TextView textViewEighth,
            @NonNull TextView textViewNinth, @Nullable TextView spareTextViewFifth,
            @NonNull DigitalFontTextView digitalFontTextViewThirteenth, @NonNull TextView textViewTenth,
            @NonNull DigitalFontTextView digitalFontTextViewFourteenth,
            @NonNull UnderLineTextView underLineTextViewTenth,
            @NonNull DigitalFontTextView digitalFontTextViewFifteenth,
            @NonNull UnderLineTextView underLineTextViewEleventh) {
        // Each numbered field takes the parameter with the same name, so the field-to-id mapping
        // stays one to one.
        this.rootLayout = rootLayout;
        this.constraintLayout = constraintLayout;
        this.frameLayoutFirst = frameLayoutFirst;
        this.frameLayoutSecond = frameLayoutSecond;
        this.imageViewFirst = imageViewFirst;
        this.imageViewSecond = imageViewSecond;
        this.imageViewThird = imageViewThird;
        this.imageViewFourth = imageViewFourth;
        this.imageViewFifth = imageViewFifth;
        this.imageViewSixth = imageViewSixth;
        this.linearLayoutContent = linearLayoutContent;
        this.scrollView = scrollView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.textViewFirst = textViewFirst;
        this.textViewSecond = textViewSecond;
        this.textViewThird = textViewThird;
        this.digitalFontTextViewFirst = digitalFontTextViewFirst;
        this.underLineTextViewFirst = underLineTextViewFirst;
        this.digitalFontTextViewSecond = digitalFontTextViewSecond;
        this.underLineTextViewSecond = underLineTextViewSecond;
        this.digitalFontTextViewThird = digitalFontTextViewThird;
        this.underLineTextViewThird = underLineTextViewThird;
        this.textViewFourth = textViewFourth;
        this.digitalFontTextViewFourth = digitalFontTextViewFourth;
        this.textViewFifth = textViewFifth;
        this.digitalFontTextViewFifth = digitalFontTextViewFifth;
        this.textViewSixth = textViewSixth;
        this.digitalFontTextViewSixth = digitalFontTextViewSixth;
        this.underLineTextViewFourth = underLineTextViewFourth;
        this.digitalFontTextViewSeventh = digitalFontTextViewSeventh;
        this.underLineTextViewFifth = underLineTextViewFifth;
        this.digitalFontTextViewEighth = digitalFontTextViewEighth;
        this.underLineTextViewSixth = underLineTextViewSixth;
        this.digitalFontTextViewNinth = digitalFontTextViewNinth;
        this.underLineTextViewSeventh = underLineTextViewSeventh;
        this.textViewSeventh = textViewSeventh;
        this.digitalFontTextViewTenth = digitalFontTextViewTenth;
        this.underLineTextViewEighth = underLineTextViewEighth;
        this.digitalFontTextViewEleventh = digitalFontTextViewEleventh;
        this.underLineTextViewNinth = underLineTextViewNinth;
        this.digitalFontTextViewTwelfth = digitalFontTextViewTwelfth;
        this.textViewEighth = textViewEighth;
        this.textViewNinth = textViewNinth;
        this.digitalFontTextViewThirteenth = digitalFontTextViewThirteenth;
        this.textViewTenth = textViewTenth;
        this.digitalFontTextViewFourteenth = digitalFontTextViewFourteenth;
        this.underLineTextViewTenth = underLineTextViewTenth;
        this.digitalFontTextViewFifteenth = digitalFontTextViewFifteenth;
        this.underLineTextViewEleventh = underLineTextViewEleventh;
        // Second names: each of these fields holds an object already reachable through a numbered
        // field or passed in as a spare view, so no new view is created here.
        this.clStatusAndAction = constraintLayout;
        this.arrowView = imageViewSecond;
        this.ivProfitRatePriceType = imageViewFourth;
        this.ivTotalPnlPriceType = imageViewFifth;
        this.ivUnrealizedPnlPriceType = imageViewSixth;
        // spareTextViewFirst is reachable only through takeProfitText, and the two spare text
        // views below only through their twelfth and thirteenth names.
        this.takeProfitText = spareTextViewFirst;
        this.underLineTextViewTwelfth = spareTextViewSecond;
        this.underLineTextViewThirteenth = spareTextViewThird;
    }

    /**
     * Returns the top view of the bound tree, the one to pass to setContentView or add to a
     * parent. After inflate(inflater), it has no parent yet.
     */
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with no parent and no attach. The root therefore gets no LayoutParams from a
     * container, and the caller must attach getRoot() itself.
     */
    @NonNull
    public static ContentPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it. When
     * parent is given, the inflater uses it to build the root's LayoutParams from its layout_
     * attributes even though it does not attach.
     */
    @NonNull
    public static ContentPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always passes false because LayoutInflater.inflate with attach set returns the parent
        // instead of the inflated root. bind would then search from the parent and cast the parent
        // to LinearLayout.
        View root = inflater.inflate(R.layout.content_panel, parent, false);
        if (attachToParent) {
            // Attaching here, after inflation, keeps root as the inflated view itself, which bind
            // needs as its root.
            parent.addView(root);
        }
        // The same bind path runs whether or not the view was attached, so a missing id or a wrong
        // root type fails the same way in both cases.
        return bind(root);
    }

    /**
     * Works on any tree that already holds these ids, not just one from inflate. findViewById
     * searches rootView and its descendants, and rootView itself must be a LinearLayout or the
     * cast at the end throws ClassCastException.
     */
    @NonNull
    public static ContentPanelBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one ends the block and is reported below.
        int id;
        // id is set before each lookup, so after a break it holds the id that failed. For example,
        // if frameLayoutSecond is absent, the six lookups before it have passed, id equals
        // R.id.frameLayoutSecond, and the break skips the rest of the block and its return.
        missingId: {
            id = R.id.constraintLayout;
            ConstraintLayout constraintLayout = rootView.findViewById(R.id.constraintLayout);
            if (constraintLayout == null) {
                break missingId;
            }

            // The spare views are required like every other view: their parameters are marked
            // @Nullable, but bind stops and throws if any of them is absent.
            id = R.id.spareViewFirst;
            View spareViewFirst = rootView.findViewById(R.id.spareViewFirst);
            if (spareViewFirst == null) {
                break missingId;
            }

            id = R.id.spareViewSecond;
            View spareViewSecond = rootView.findViewById(R.id.spareViewSecond);
            if (spareViewSecond == null) {
                break missingId;
            }

            id = R.id.spareViewThird;
            View spareViewThird = rootView.findViewById(R.id.spareViewThird);
            if (spareViewThird == null) {
                break missingId;
            }

            id = R.id.spareViewFourth;
            View spareViewFourth = rootView.findViewById(R.id.spareViewFourth);
            if (spareViewFourth == null) {
                break missingId;
            }

            id = R.id.frameLayoutFirst;
            FrameLayout frameLayoutFirst = rootView.findViewById(R.id.frameLayoutFirst);
            if (frameLayoutFirst == null) {
                break missingId;
            }

            id = R.id.frameLayoutSecond;
            FrameLayout frameLayoutSecond = rootView.findViewById(R.id.frameLayoutSecond);
            if (frameLayoutSecond == null) {
                break missingId;
            }

            id = R.id.imageViewFirst;
            ImageView imageViewFirst = rootView.findViewById(R.id.imageViewFirst);
            if (imageViewFirst == null) {
                break missingId;
            }

            id = R.id.imageViewSecond;
            ImageView imageViewSecond = rootView.findViewById(R.id.imageViewSecond);
            if (imageViewSecond == null) {
                break missingId;
            }

            id = R.id.imageViewThird;
            ImageView imageViewThird = rootView.findViewById(R.id.imageViewThird);
            if (imageViewThird == null) {
                break missingId;
            }

            id = R.id.imageViewFourth;
            ImageView imageViewFourth = rootView.findViewById(R.id.imageViewFourth);
            if (imageViewFourth == null) {
                break missingId;
            }

            id = R.id.imageViewFifth;
            ImageView imageViewFifth = rootView.findViewById(R.id.imageViewFifth);
            if (imageViewFifth == null) {
                break missingId;
            }

            id = R.id.imageViewSixth;
            ImageView imageViewSixth = rootView.findViewById(R.id.imageViewSixth);
            if (imageViewSixth == null) {
                break missingId;
            }

            id = R.id.linearLayoutContent;
            LinearLayout linearLayoutContent = rootView.findViewById(R.id.linearLayoutContent);
            if (linearLayoutContent == null) {
                break missingId;
            }

            // Required too. If the layout drops this LinearLayout, bind fails here even though no
            // field is filled from it.
            id = R.id.spareLayout;
            LinearLayout spareLayout = rootView.findViewById(R.id.spareLayout);
            if (spareLayout == null) {
                break missingId;
            }

            id = R.id.scrollView;
            ScrollView scrollView = rootView.findViewById(R.id.scrollView);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.swipeRefreshLayout;
            SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            // The result becomes takeProfitText, so this lookup gives that field its value.
            id = R.id.spareTextViewFirst;
            TextView spareTextViewFirst = rootView.findViewById(R.id.spareTextViewFirst);
            if (spareTextViewFirst == null) {
                break missingId;
            }

            id = R.id.textViewFirst;
            TextView textViewFirst = rootView.findViewById(R.id.textViewFirst);
            if (textViewFirst == null) {
                break missingId;
            }

            id = R.id.textViewSecond;
            TextView textViewSecond = rootView.findViewById(R.id.textViewSecond);
            if (textViewSecond == null) {
                break missingId;
            }

            id = R.id.textViewThird;
            TextView textViewThird = rootView.findViewById(R.id.textViewThird);
            if (textViewThird == null) {
                break missingId;
            }

            // First lookup of a custom widget type. A layout that declares another class under
            // this id throws ClassCastException on this line, before the null check runs.
            id = R.id.digitalFontTextViewFirst;
            DigitalFontTextView digitalFontTextViewFirst = rootView.findViewById(R.id.digitalFontTextViewFirst);
            if (digitalFontTextViewFirst == null) {
                break missingId;
            }

            id = R.id.underLineTextViewFirst;
            UnderLineTextView underLineTextViewFirst = rootView.findViewById(R.id.underLineTextViewFirst);
            if (underLineTextViewFirst == null) {
                break missingId;
            }

            id = R.id.digitalFontTextViewSecond;
            DigitalFontTextView digitalFontTextViewSecond = rootView.findViewById(R.id.digitalFontTextViewSecond);
            if (digitalFontTextViewSecond == null) {
                break missingId;
            }

            id = R.id.underLineTextViewSecond;
            UnderLineTextView underLineTextViewSecond = rootView.findViewById(R.id.underLineTextViewSecond);
            if (underLineTextViewSecond == null) {
                break missingId;
            }

            id = R.id.digitalFontTextViewThird;
            DigitalFontTextView digitalFontTextViewThird = rootView.findViewById(R.id.digitalFontTextViewThird);
            if (digitalFontTextViewThird == null) {
                break missingId;
            }

            id = R.id.underLineTextViewThird;
            UnderLineTextView underLineTextViewThird = rootView.findViewById(R.id.underLineTextViewThird);
            if (underLineTextViewThird == null) {
                break missingId;
            }

            id = R.id.textViewFourth;
            TextView textViewFourth = rootView.findViewById(R.id.textViewFourth);
            if (textViewFourth == null) {
                break missingId;
            }

            // The result becomes underLineTextViewTwelfth. Its lookup type is TextView, so any
            // TextView subclass in the layout passes here.
            id = R.id.spareTextViewSecond;
            TextView spareTextViewSecond = rootView.findViewById(R.id.spareTextViewSecond);
            if (spareTextViewSecond == null) {
                break missingId;
            }

            id = R.id.digitalFontTextViewFourth;
            DigitalFontTextView digitalFontTextViewFourth = rootView.findViewById(R.id.digitalFontTextViewFourth);
            if (digitalFontTextViewFourth == null) {
                break missingId;
            }

            id = R.id.textViewFifth;
            TextView textViewFifth = rootView.findViewById(R.id.textViewFifth);
            if (textViewFifth == null) {
                break missingId;
            }

            id = R.id.digitalFontTextViewFifth;
            DigitalFontTextView digitalFontTextViewFifth = rootView.findViewById(R.id.digitalFontTextViewFifth);
            if (digitalFontTextViewFifth == null) {
                break missingId;
            }

            id = R.id.textViewSixth;
            TextView textViewSixth = rootView.findViewById(R.id.textViewSixth);
            if (textViewSixth == null) {
                break missingId;
            }

            id = R.id.digitalFontTextViewSixth;
            DigitalFontTextView digitalFontTextViewSixth = rootView.findViewById(R.id.digitalFontTextViewSixth);
            if (digitalFontTextViewSixth == null) {
                break missingId;
            }

            id = R.id.underLineTextViewFourth;
            UnderLineTextView underLineTextViewFourth = rootView.findViewById(R.id.underLineTextViewFourth);
            if (underLineTextViewFourth == null) {
                break missingId;
            }

            id = R.id.digitalFontTextViewSeventh;
            DigitalFontTextView digitalFontTextViewSeventh = rootView.findViewById(R.id.digitalFontTextViewSeventh);
            if (digitalFontTextViewSeventh == null) {
                break missingId;
            }

            id = R.id.underLineTextViewFifth;
            UnderLineTextView underLineTextViewFifth = rootView.findViewById(R.id.underLineTextViewFifth);
            if (underLineTextViewFifth == null) {
                break missingId;
            }

            // The result becomes underLineTextViewThirteenth.
            id = R.id.spareTextViewThird;
            TextView spareTextViewThird = rootView.findViewById(R.id.spareTextViewThird);
            if (spareTextViewThird == null) {
                break missingId;
            }

            // Required like the others: if it is absent, the exception names it, even though no
            // field of the binding is assigned from it.
            id = R.id.spareTextViewFourth;
            TextView spareTextViewFourth = rootView.findViewById(R.id.spareTextViewFourth);
            if (spareTextViewFourth == null) {
                break missingId;
            }

            id = R.id.digitalFontTextViewEighth;
            DigitalFontTextView digitalFontTextViewEighth = rootView.findViewById(R.id.digitalFontTextViewEighth);
            if (digitalFontTextViewEighth == null) {
                break missingId;
            }

            id = R.id.underLineTextViewSixth;
            UnderLineTextView underLineTextViewSixth = rootView.findViewById(R.id.underLineTextViewSixth);
            if (underLineTextViewSixth == null) {
                break missingId;
            }

            id = R.id.digitalFontTextViewNinth;
            DigitalFontTextView digitalFontTextViewNinth = rootView.findViewById(R.id.digitalFontTextViewNinth);
            if (digitalFontTextViewNinth == null) {
                break missingId;
            }

            id = R.id.underLineTextViewSeventh;
            UnderLineTextView underLineTextViewSeventh = rootView.findViewById(R.id.underLineTextViewSeventh);
            if (underLineTextViewSeventh == null) {
                break missingId;
            }

            id = R.id.textViewSeventh;
            TextView textViewSeventh = rootView.findViewById(R.id.textViewSeventh);
            if (textViewSeventh == null) {
                break missingId;
            }

            id = R.id.digitalFontTextViewTenth;
            DigitalFontTextView digitalFontTextViewTenth = rootView.findViewById(R.id.digitalFontTextViewTenth);
            if (digitalFontTextViewTenth == null) {
                break missingId;
            }

            id = R.id.underLineTextViewEighth;
            UnderLineTextView underLineTextViewEighth = rootView.findViewById(R.id.underLineTextViewEighth);
            if (underLineTextViewEighth == null) {
                break missingId;
            }

            id = R.id.digitalFontTextViewEleventh;
            DigitalFontTextView digitalFontTextViewEleventh = rootView.findViewById(R.id.digitalFontTextViewEleventh);
            if (digitalFontTextViewEleventh == null) {
                break missingId;
            }

            id = R.id.underLineTextViewNinth;
            UnderLineTextView underLineTextViewNinth = rootView.findViewById(R.id.underLineTextViewNinth);
            if (underLineTextViewNinth == null) {
                break missingId;
            }

            id = R.id.digitalFontTextViewTwelfth;
            DigitalFontTextView digitalFontTextViewTwelfth = rootView.findViewById(R.id.digitalFontTextViewTwelfth);
            if (digitalFontTextViewTwelfth == null) {
                break missingId;
            }

            id = R.id.textViewEighth;
            TextView textViewEighth = rootView.findViewById(R.id.textViewEighth);
            if (textViewEighth == null) {
                break missingId;
            }

            id = R.id.textViewNinth;
            TextView textViewNinth = rootView.findViewById(R.id.textViewNinth);
            if (textViewNinth == null) {
                break missingId;
            }

            // Same rule as the spare lookups above: a missing spareTextViewFifth ends the block
            // with this id.
            id = R.id.spareTextViewFifth;
            TextView spareTextViewFifth = rootView.findViewById(R.id.spareTextViewFifth);
            if (spareTextViewFifth == null) {
                break missingId;
            }

            id = R.id.digitalFontTextViewThirteenth;
            DigitalFontTextView digitalFontTextViewThirteenth = rootView.findViewById(R.id.digitalFontTextViewThirteenth);
            if (digitalFontTextViewThirteenth == null) {
                break missingId;
            }

            id = R.id.textViewTenth;
            TextView textViewTenth = rootView.findViewById(R.id.textViewTenth);
            if (textViewTenth == null) {
                break missingId;
            }

            id = R.id.digitalFontTextViewFourteenth;
            DigitalFontTextView digitalFontTextViewFourteenth = rootView.findViewById(R.id.digitalFontTextViewFourteenth);
            if (digitalFontTextViewFourteenth == null) {
                break missingId;
            }

            id = R.id.underLineTextViewTenth;
            UnderLineTextView underLineTextViewTenth = rootView.findViewById(R.id.underLineTextViewTenth);
            if (underLineTextViewTenth == null) {
                break missingId;
            }

            id = R.id.digitalFontTextViewFifteenth;
            DigitalFontTextView digitalFontTextViewFifteenth = rootView.findViewById(R.id.digitalFontTextViewFifteenth);
            if (digitalFontTextViewFifteenth == null) {
                break missingId;
            }

            // Last check. Passing it means every lookup above found a view, and control reaches
            // the return; failing it is the only way a fully built tree still throws.
            id = R.id.underLineTextViewEleventh;
            UnderLineTextView underLineTextViewEleventh = rootView.findViewById(R.id.underLineTextViewEleventh);
            if (underLineTextViewEleventh == null) {
                break missingId;
            }

            // The cast of rootView to LinearLayout runs only after every lookup has succeeded, so
            // a missing view is reported before a root of the wrong type.
            return new ContentPanelBinding((LinearLayout) rootView, constraintLayout, spareViewFirst, spareViewSecond,
                    spareViewThird, spareViewFourth, frameLayoutFirst, frameLayoutSecond, imageViewFirst,
                    imageViewSecond, imageViewThird, imageViewFourth, imageViewFifth, imageViewSixth,
                    linearLayoutContent, spareLayout, scrollView, swipeRefreshLayout, spareTextViewFirst, textViewFirst,
                    textViewSecond, textViewThird, digitalFontTextViewFirst, underLineTextViewFirst,
                    digitalFontTextViewSecond, underLineTextViewSecond, digitalFontTextViewThird,
                    underLineTextViewThird, textViewFourth, spareTextViewSecond, digitalFontTextViewFourth,
                    textViewFifth, digitalFontTextViewFifth, textViewSixth, digitalFontTextViewSixth,
                    underLineTextViewFourth, digitalFontTextViewSeventh, underLineTextViewFifth, spareTextViewThird,
                    spareTextViewFourth, digitalFontTextViewEighth, underLineTextViewSixth, digitalFontTextViewNinth,
                    underLineTextViewSeventh, textViewSeventh, digitalFontTextViewTenth, underLineTextViewEighth,
                    digitalFontTextViewEleventh, underLineTextViewNinth, digitalFontTextViewTwelfth, textViewEighth,
                    textViewNinth, spareTextViewFifth, digitalFontTextViewThirteenth, textViewTenth,
                    digitalFontTextViewFourteenth, underLineTextViewTenth, digitalFontTextViewFifteenth,
                    underLineTextViewEleventh);
        }
        // Reached only through a break. getResourceName turns the saved id into its full resource
        // name, which has the package, type and entry name, so the message names the view instead
        // of giving a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws instead of returning null, which keeps bind's return @NonNull. Only the first
        // missing id is reported; others after it in lookup order are not checked.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
