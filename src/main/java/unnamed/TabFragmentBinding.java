/*
 * Binds a LinearLayout root that holds a tab strip and a view pager. inflate inflates
 * R.layout.tab_fragment without attaching it, adds the root to the parent when asked, and hands it
 * to bind. bind finds both children by id and throws, naming the first one absent.
 */
package unnamed;

import com.quarenia.trade.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarenia.trade.widget.AutoUnEvenlyTabLayout;
import com.quarenia.trade.widget.supportrtl.SupportRTLViewPager;

public final class TabFragmentBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoUnEvenlyTabLayout tabLayout;

  @NonNull
  public final SupportRTLViewPager viewPager;

  private TabFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull AutoUnEvenlyTabLayout tabLayout, @NonNull SupportRTLViewPager viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; attaching through addView keeps root as the inflated
    // layout rather than the parent that inflate would otherwise return.
    View root = inflater.inflate(R.layout.tab_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.tabLayout;
      AutoUnEvenlyTabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      SupportRTLViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException.
      return new TabFragmentBinding((LinearLayout) rootView, tabLayout, viewPager);
    }
    // getResourceName gives the readable package:type/entry form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
