/*
 * Binds the row layout to a typed holder. inflate builds the layout without attaching it, adds it
 * to the given parent when z is true, and passes it to bind, which looks up eighteen child views
 * in turn and fails at the first missing one. The root must be a ConstraintLayout; the root and
 * four of the text views are kept as fields.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.quarenia.trade.R;

public final class RowViewBinding {
    /**
     * Filled from the view with id change_view.
     */
    public final TextView changeView;
    /**
     * Filled from the view with id price_view.
     */
    public final TextView priceView;
    /**
     * Filled from the view with id text_view.
     */
    public final TextView titleView;
    /**
     * Filled from the view with id value_view.
     */
    public final TextView valueView;
    private final ConstraintLayout rootView;

    /**
     * Takes every view bind found, in lookup order: the n-th TextView argument is the n-th text
     * view looked up, so textView2 is text_view, textView4 value_view, textView6 change_view and
     * textView8 price_view.
     */
    private RowViewBinding(ConstraintLayout constraintLayout, View view, View view2, View view3, ImageView imageView, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView textView8, TextView textView9, TextView textView10, TextView textView11, TextView textView12, TextView textView13, TextView textView14) {
        this.rootView = constraintLayout;
        this.titleView = textView2;
        this.valueView = textView4;
        this.changeView = textView6;
        this.priceView = textView8;
    }

    /**
     * Each lookup is nested inside the previous success, so lookups stop at the first null; all
     * eighteen children must exist before a binding is built.
     */
    public static RowViewBinding bind(View view) {
        // i is set to each id just before its lookup, so on failure it holds the missing one; e.g.
        // if divider, divider2 and view3 are found but image_view is not, the message names
        // image_view.
        int i = R.id.divider;
        View findViewById = view.findViewById(R.id.divider);
        if (findViewById != null) {
            i = R.id.divider2;
            View findViewById2 = view.findViewById(R.id.divider2);
            if (findViewById2 != null) {
                i = R.id.view3;
                View findViewById3 = view.findViewById(R.id.view3);
                if (findViewById3 != null) {
                    i = R.id.image_view;
                    ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
                    if (imageView != null) {
                        i = R.id.row_view_binding_text_view;
                        TextView textView = (TextView) view.findViewById(R.id.row_view_binding_text_view);
                        if (textView != null) {
                            i = R.id.text_view;
                            TextView textView2 = (TextView) view.findViewById(R.id.text_view);
                            if (textView2 != null) {
                                i = R.id.text_view3;
                                TextView textView3 = (TextView) view.findViewById(R.id.text_view3);
                                if (textView3 != null) {
                                    i = R.id.value_view;
                                    TextView textView4 = (TextView) view.findViewById(R.id.value_view);
                                    if (textView4 != null) {
                                        i = R.id.text_view5;
                                        TextView textView5 = (TextView) view.findViewById(R.id.text_view5);
                                        if (textView5 != null) {
                                            i = R.id.change_view;
                                            TextView textView6 = (TextView) view.findViewById(R.id.change_view);
                                            if (textView6 != null) {
                                                i = R.id.text_view7;
                                                TextView textView7 = (TextView) view.findViewById(R.id.text_view7);
                                                if (textView7 != null) {
                                                    i = R.id.price_view;
                                                    TextView textView8 = (TextView) view.findViewById(R.id.price_view);
                                                    if (textView8 != null) {
                                                        i = R.id.text_view9;
                                                        TextView textView9 = (TextView) view.findViewById(R.id.text_view9);
                                                        if (textView9 != null) {
                                                            i = R.id.text_view10;
                                                            TextView textView10 = (TextView) view.findViewById(R.id.text_view10);
                                                            if (textView10 != null) {
                                                                i = R.id.text_view11;
                                                                TextView textView11 = (TextView) view.findViewById(R.id.text_view11);
                                                                if (textView11 != null) {
                                                                    i = R.id.text_view12;
                                                                    TextView textView12 = (TextView) view.findViewById(R.id.text_view12);
                                                                    if (textView12 != null) {
                                                                        i = R.id.text_view13;
                                                                        TextView textView13 = (TextView) view.findViewById(R.id.text_view13);
                                                                        if (textView13 != null) {
                                                                            i = R.id.text_view14;
                                                                            TextView textView14 = (TextView) view.findViewById(R.id.text_view14);
                                                                            if (textView14 != null) {
                                                                                // The root is cast only after every child is found,
                                                                                // so a root that is not a ConstraintLayout throws
                                                                                // ClassCastException here rather than the
                                                                                // missing-view exception.
                                                                                return new RowViewBinding((ConstraintLayout) view, findViewById, findViewById2, findViewById3, imageView, textView, textView2, textView3, textView4, textView5, textView6, textView7, textView8, textView9, textView10, textView11, textView12, textView13, textView14);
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
        // Reached only after a failed lookup; getResourceName turns i into the id's full resource
        // name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Inflates with no parent and without attaching, so the root's layout params from the XML are
     * not applied.
     */
    public static RowViewBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Passing the parent with attach false lets its layout params apply, and addView adds the row
     * only when z is true; z true with a null viewGroup throws on addView.
     */
    public static RowViewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.row_view, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Returns the ConstraintLayout that bind was given, which is also the view inflate attached
     * when z was true.
     */
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
