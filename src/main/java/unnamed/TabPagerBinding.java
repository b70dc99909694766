/*
 * Wraps the tab_pager layout and exposes its tab strip and view pager as fields. inflate creates
 * the layout and passes its root to bind. bind looks up the tab layout and then the pager, and
 * throws naming the first id not found; the root must be a LinearLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quarenia.trade.R;
import com.quarenia.trade.widget.AutoUnEvenlyTabLayout;
import com.quarenia.trade.widget.supportrtl.SupportRTLViewPager;

public final class TabPagerBinding {
  private final LinearLayout rootView;

  public final AutoUnEvenlyTabLayout tabLayout;

  public final SupportRTLViewPager viewPager;

  private TabPagerBinding(LinearLayout rootView, AutoUnEvenlyTabLayout tabLayout,
      SupportRTLViewPager viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static TabPagerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching and added by hand, so the returned root is the layout itself;
    // parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.tab_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TabPagerBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.tab_layout;
      AutoUnEvenlyTabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      SupportRTLViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new TabPagerBinding((LinearLayout) rootView, tabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
