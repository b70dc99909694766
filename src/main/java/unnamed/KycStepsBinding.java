/*
 * Binds a layout with a FrameLayout root whose content sits in a NestedScrollView, together with a
 * title, a steps index view and several required decorations. bind checks ten child ids in a fixed
 * order and fails on the first one that is missing. The two inflate overloads create the layout
 * and pass it to bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.quarenia.trade.R;
import com.quarenia.trade.widget.kyc.KycStepsIndexView;

public final class KycStepsBinding {
    public final ConstraintLayout contentLayout;
    private final FrameLayout rootView;
    public final KycStepsIndexView stepsIndexView;
    public final NestedScrollView scrollView;
    public final TextView titleText;

    /**
     * Receives every view that bind found but keeps only the root, the content layout, the steps
     * index view, the scroll view and the view with id title_text. The error view, the images, the
     * subtitle and the line views are checked for presence only.
     */
    private KycStepsBinding(FrameLayout frameLayout, ConstraintLayout constraintLayout, FrameLayout frameLayout2, ImageView imageView, ImageView imageView2, KycStepsIndexView kycStepsIndexView, NestedScrollView nestedScrollView, TextView textView, TextView textView2, View view, View view2) {
        this.rootView = frameLayout;
        this.contentLayout = constraintLayout;
        this.stepsIndexView = kycStepsIndexView;
        this.scrollView = nestedScrollView;
        this.titleText = textView2;
    }

    public static KycStepsBinding bind(View view) {
        // Each step stores the id in i before looking it up, so when a lookup returns null the
        // exception below names exactly that id. For example, a layout lacking sub_title_text
        // fails after six successful lookups and reports that resource name.
        int i = R.id.content_layout;
        ConstraintLayout constraintLayout = (ConstraintLayout) view.findViewById(R.id.content_layout);
        if (constraintLayout != null) {
            i = R.id.error_view;
            FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.error_view);
            if (frameLayout != null) {
                i = R.id.first_checked_image;
                ImageView imageView = (ImageView) view.findViewById(R.id.first_checked_image);
                if (imageView != null) {
                    i = R.id.first_step_index_image;
                    ImageView imageView2 = (ImageView) view.findViewById(R.id.first_step_index_image);
                    if (imageView2 != null) {
                        i = R.id.index_view;
                        KycStepsIndexView kycStepsIndexView = (KycStepsIndexView) view.findViewById(R.id.index_view);
                        if (kycStepsIndexView != null) {
                            i = R.id.scroll_view;
                            NestedScrollView nestedScrollView = (NestedScrollView) view.findViewById(R.id.scroll_view);
                            if (nestedScrollView != null) {
                                i = R.id.sub_title_text;
                                TextView textView = (TextView) view.findViewById(R.id.sub_title_text);
                                if (textView != null) {
                                    i = R.id.title_text;
                                    TextView textView2 = (TextView) view.findViewById(R.id.title_text);
                                    if (textView2 != null) {
                                        i = R.id.top_line_view;
                                        View findViewById = view.findViewById(R.id.top_line_view);
                                        if (findViewById != null) {
                                            i = R.id.top_view;
                                            View findViewById2 = view.findViewById(R.id.top_view);
                                            if (findViewById2 != null) {
                                                // The root is cast to FrameLayout, so a layout with
                                                // another root type throws ClassCastException even
                                                // when every child exists.
                                                return new KycStepsBinding((FrameLayout) view, constraintLayout, frameLayout, imageView, imageView2, kycStepsIndexView, nestedScrollView, textView, textView2, findViewById, findViewById2);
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
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Inflates with no parent, so the layout params declared on the XML root are not resolved
     * against any parent.
     */
    public static KycStepsBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static KycStepsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Always inflates detached and attaches by hand when z is true. viewGroup may therefore be
        // null only when z is false.
        View inflate = layoutInflater.inflate(R.layout.kyc_steps, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public FrameLayout getRoot() {
        return this.rootView;
    }
}
