package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class RowViewBinding {
    public final TextView changeView;
    public final TextView priceView;
    public final TextView titleView;
    public final TextView valueView;
    private final ConstraintLayout rootView;

    /**
     * Only four of the bound text views are kept as fields; the remaining views are still looked
     * up so a missing one fails the bind.
     */
    private RowViewBinding(ConstraintLayout constraintLayout, View view, View view2, View view3, ImageView imageView, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView textView8, TextView textView9, TextView textView10, TextView textView11, TextView textView12, TextView textView13, TextView textView14) {
        this.rootView = constraintLayout;
        this.titleView = textView2;
        this.valueView = textView4;
        this.changeView = textView6;
        this.priceView = textView8;
    }

    /**
     * Looks up each required view in order; i tracks the id being checked so the exception can
     * name the first one missing.
     */
    public static RowViewBinding bind(View view) {
        int i = 2131296597;
        View findViewById = view.findViewById(2131296597);
        if (findViewById != null) {
            i = 2131296598;
            View findViewById2 = view.findViewById(2131296598);
            if (findViewById2 != null) {
                i = 2131296599;
                View findViewById3 = view.findViewById(2131296599);
                if (findViewById3 != null) {
                    i = 2131296927;
                    ImageView imageView = (ImageView) view.findViewById(2131296927);
                    if (imageView != null) {
                        i = 2131297837;
                        TextView textView = (TextView) view.findViewById(2131297837);
                        if (textView != null) {
                            i = 2131297776;
                            TextView textView2 = (TextView) view.findViewById(2131297776);
                            if (textView2 != null) {
                                i = 2131297777;
                                TextView textView3 = (TextView) view.findViewById(2131297777);
                                if (textView3 != null) {
                                    i = 2131297787;
                                    TextView textView4 = (TextView) view.findViewById(2131297787);
                                    if (textView4 != null) {
                                        i = 2131297788;
                                        TextView textView5 = (TextView) view.findViewById(2131297788);
                                        if (textView5 != null) {
                                            i = 2131297791;
                                            TextView textView6 = (TextView) view.findViewById(2131297791);
                                            if (textView6 != null) {
                                                i = 2131297792;
                                                TextView textView7 = (TextView) view.findViewById(2131297792);
                                                if (textView7 != null) {
                                                    i = 2131297793;
                                                    TextView textView8 = (TextView) view.findViewById(2131297793);
                                                    if (textView8 != null) {
                                                        i = 2131297794;
                                                        TextView textView9 = (TextView) view.findViewById(2131297794);
                                                        if (textView9 != null) {
                                                            i = 2131298489;
                                                            TextView textView10 = (TextView) view.findViewById(2131298489);
                                                            if (textView10 != null) {
                                                                i = 2131297801;
                                                                TextView textView11 = (TextView) view.findViewById(2131297801);
                                                                if (textView11 != null) {
                                                                    i = 2131297802;
                                                                    TextView textView12 = (TextView) view.findViewById(2131297802);
                                                                    if (textView12 != null) {
                                                                        i = 2131297804;
                                                                        TextView textView13 = (TextView) view.findViewById(2131297804);
                                                                        if (textView13 != null) {
                                                                            i = 2131297805;
                                                                            TextView textView14 = (TextView) view.findViewById(2131297805);
                                                                            if (textView14 != null) {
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
        // Reached only when some lookup returned null; i holds that view's id for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static RowViewBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates without attaching so bind sees the layout root itself; attaching afterwards
     * requires a non-null parent when z is true.
     */
    public static RowViewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(2131492937, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
