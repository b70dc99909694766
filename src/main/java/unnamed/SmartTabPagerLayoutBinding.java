/*
 * View binding for tab_pager_layout: a SmartTabLayout, a title TextView and a ViewPager under a
 * ConstraintLayout root. inflate creates the layout detached, adds it to the parent when asked,
 * then calls bind. bind finds the three views by id and throws when one is absent. The instance
 * holds the very view objects of that tree, so changes made through its fields show on screen.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.quarenia.trade.R;

/**
 * TabPagerLayout的ViewBinding
 */
public final class SmartTabPagerLayoutBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final SmartTabLayout tabLayout;
    @NonNull
    public final TextView title;
    @NonNull
    public final ViewPager viewPager;

    private SmartTabPagerLayoutBinding(@NonNull ConstraintLayout constraintLayout, @NonNull SmartTabLayout smartTabLayout, @NonNull TextView textView, @NonNull ViewPager viewPager2) {
        this.rootView = constraintLayout;
        this.tabLayout = smartTabLayout;
        this.title = textView;
        this.viewPager = viewPager2;
    }

    /**
     * Every listed view is required. The first lookup that returns null ends binding with an
     * exception.
     */
    @NonNull
    public static SmartTabPagerLayoutBinding bind(@NonNull View view) {
        // id keeps the first missing view's id for the exception message; the nesting fixes the
        // lookup order as tab_layout, then tv_pager_title, then view_pager.
        int id;
        SmartTabLayout smartTabLayout = (SmartTabLayout) view.findViewById(R.id.tab_layout);
        if (smartTabLayout != null) {
            TextView textView = (TextView) view.findViewById(R.id.tv_pager_title);
            if (textView != null) {
                ViewPager viewPager2 = (ViewPager) view.findViewById(R.id.view_pager);
                if (viewPager2 != null) {
                    // The layout root must be a ConstraintLayout, or this cast throws.
                    return new SmartTabPagerLayoutBinding((ConstraintLayout) view, smartTabLayout, textView, viewPager2);
                }
                id = R.id.view_pager;
            } else {
                id = R.id.tv_pager_title;
            }
        } else {
            id = R.id.tab_layout;
        }
        // getResourceName turns the id into its "package:id/name" form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static SmartTabPagerLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflated detached so that bind() sees the inflated root. The optional attach follows.
        View inflate = layoutInflater.inflate(R.layout.tab_pager_layout, viewGroup, false);
        if (z) {
            // viewGroup is only touched when z is true; with z false a null parent is accepted.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
