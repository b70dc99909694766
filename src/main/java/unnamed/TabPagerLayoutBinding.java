/*
 * Holds typed references to the container, logo, tab strip, three text views and the RTL-aware
 * view pager of the tab pager layout. The one-argument inflate delegates with no parent, and the
 * three-argument inflate creates the layout. bind then looks up all seven ids in turn and throws
 * with the resource name of the first one absent. The constructor is reached only through bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quarenia.trade.R;
import com.quarenia.trade.widget.AutoUnEvenlyTabLayout;
import com.quarenia.trade.widget.supportrtl.SupportRTLViewPager;

public final class TabPagerLayoutBinding {
    private final LinearLayout rootView;

    public final ConstraintLayout container;

    public final ImageView logo;

    public final AutoUnEvenlyTabLayout tabLayout;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView actionText;

    public final SupportRTLViewPager viewPager;

    private TabPagerLayoutBinding(LinearLayout rootView,
            ConstraintLayout container, ImageView logo,
            AutoUnEvenlyTabLayout tabLayout, TextView titleText,
            TextView subtitleText, TextView actionText,
            SupportRTLViewPager viewPager) {
        this.rootView = rootView;
        this.container = container;
        this.logo = logo;
        this.tabLayout = tabLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.actionText = actionText;
        this.viewPager = viewPager;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Creates a detached root with no parent, leaving the caller to attach it.
     */
    public static TabPagerLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is inflated unattached and added afterwards only when attachToParent is true, so
     * a null parent is accepted only with false.
     */
    public static TabPagerLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.tab_pager_layout_rtl, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each id is checked in field order; the first null lookup breaks out of the labeled block
     * while that id is still in id, so the message names the missing view. The root must be a
     * LinearLayout for the final cast.
     */
    public static TabPagerLayoutBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.container_view;
            ConstraintLayout container = (ConstraintLayout) rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            id = R.id.iv_icon2;
            ImageView logo = (ImageView) rootView.findViewById(id);
            if (logo == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            AutoUnEvenlyTabLayout tabLayout = (AutoUnEvenlyTabLayout) rootView.findViewById(id);
            if (tabLayout == null) {
                break missingId;
            }

            // The three text fields are filled from ids high_price, margin_view and close_view, in
            // that order.
            id = R.id.high_price;
            TextView titleText = (TextView) rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.margin_view;
            TextView subtitleText = (TextView) rootView.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.close_view;
            TextView actionText = (TextView) rootView.findViewById(id);
            if (actionText == null) {
                break missingId;
            }

            id = R.id.view_pager;
            SupportRTLViewPager viewPager = (SupportRTLViewPager) rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            return new TabPagerLayoutBinding((LinearLayout) rootView, container, logo, tabLayout,
                    titleText, subtitleText, actionText, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
