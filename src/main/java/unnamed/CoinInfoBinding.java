/*
 * Wraps the views of the coin_info layout so callers reach them through typed fields instead of
 * repeated lookups. inflate creates the layout and passes its root to bind. bind looks up each
 * required child by id in a fixed order, then either builds the binding or throws, naming the
 * first id that was not found. The root must be a LinearLayout, since bind casts it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quarenia.trade.R;

public final class CoinInfoBinding {
  private final LinearLayout rootView;

  public final FrameLayout frameFirst;

  public final FrameLayout frameSecond;

  public final FrameLayout frameThird;

  public final ImageView iconView;

  public final TextView titleView;

  public final TextView subtitleView;

  public final TextView valueOneView;

  public final TextView valueTwoView;

  private CoinInfoBinding(LinearLayout rootView,
      ConstraintLayout containerView, FrameLayout frameFirst,
      FrameLayout frameSecond, FrameLayout frameThird,
      ImageView iconView, TextView titleView, TextView subtitleView,
      TextView valueOneView, TextView valueTwoView) {
    this.rootView = rootView;
    this.frameFirst = frameFirst;
    this.frameSecond = frameSecond;
    this.frameThird = frameThird;
    this.iconView = iconView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.valueOneView = valueOneView;
    this.valueTwoView = valueTwoView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not turned into layout params.
   */
  public static CoinInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CoinInfoBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the view by hand, so the returned root is the
    // inflated layout itself rather than the parent that inflate returns when attaching; parent
    // must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.coin_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CoinInfoBinding bind(View rootView) {
    int id;
    // Each step writes its id into id before the lookup, so a break out of this block leaves id
    // holding the id of the view not found. Every listed view, the container included, must be
    // present.
    missingId: {
      id = R.id.container_view;
      ConstraintLayout containerView = rootView.findViewById(id);
      if (containerView == null) {
        break missingId;
      }

      id = R.id.frame_first;
      FrameLayout frameFirst = rootView.findViewById(id);
      if (frameFirst == null) {
        break missingId;
      }

      id = R.id.frame_second;
      FrameLayout frameSecond = rootView.findViewById(id);
      if (frameSecond == null) {
        break missingId;
      }

      id = R.id.frame_third;
      FrameLayout frameThird = rootView.findViewById(id);
      if (frameThird == null) {
        break missingId;
      }

      id = R.id.icon_view;
      ImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.coin_info_binding_title_view;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.subtitle_view;
      TextView subtitleView = rootView.findViewById(id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.value_one_view;
      TextView valueOneView = rootView.findViewById(id);
      if (valueOneView == null) {
        break missingId;
      }

      id = R.id.value_two_view;
      TextView valueTwoView = rootView.findViewById(id);
      if (valueTwoView == null) {
        break missingId;
      }

      return new CoinInfoBinding((LinearLayout) rootView, containerView, frameFirst, frameSecond,
          frameThird, iconView, titleView, subtitleView, valueOneView, valueTwoView);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
