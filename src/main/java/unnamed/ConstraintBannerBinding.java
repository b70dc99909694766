/*
 * Binds the banner layout: inflate builds the view tree from the layout resource and hands its
 * root to bind, which checks that both guidelines, four image views and four text views exist
 * before wrapping the root. A missing child stops binding with a NullPointerException naming that
 * child's resource, so a layout that drops or renames one of these ids fails as soon as it is
 * bound. Only the root layout is kept, and getRoot exposes it.
 */
package unnamed;

import com.quarenia.trade.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

public final class ConstraintBannerBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  private ConstraintBannerBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull Guideline p2pLeftGuideline, @NonNull Guideline p2pRightGuideline,
      @NonNull ImageView imageOne, @NonNull ImageView imageTwo, @NonNull ImageView imageThree,
      @NonNull ImageView imageFour, @NonNull TextView textOne, @NonNull TextView textTwo,
      @NonNull TextView textThree, @NonNull TextView textFour) {
    this.rootLayout = rootLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ConstraintBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching (false) lets the parent supply layout parameters only.
    // Attachment follows, and only when asked, so bind always receives the inflated root itself
    // rather than the parent.
    View root = inflater.inflate(R.layout.constraint_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConstraintBannerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // The labelled block lets every failed lookup jump to the shared error path with id still
    // holding the resource that was not found. Reaching the end of the block means all ten lookups
    // succeeded.
    missingId: {
      id = R.id.p2p_left_guideline;
      Guideline p2pLeftGuideline = rootView.findViewById(id);
      if (p2pLeftGuideline == null) {
        break missingId;
      }

      id = R.id.p2p_right_guideline;
      Guideline p2pRightGuideline = rootView.findViewById(id);
      if (p2pRightGuideline == null) {
        break missingId;
      }

      id = R.id.p2p_banner_img_01;
      ImageView imageOne = rootView.findViewById(id);
      if (imageOne == null) {
        break missingId;
      }

      id = R.id.p2p_banner_img_02;
      ImageView imageTwo = rootView.findViewById(id);
      if (imageTwo == null) {
        break missingId;
      }

      id = R.id.p2p_banner_img_03;
      ImageView imageThree = rootView.findViewById(id);
      if (imageThree == null) {
        break missingId;
      }

      id = R.id.p2p_banner_img_04;
      ImageView imageFour = rootView.findViewById(id);
      if (imageFour == null) {
        break missingId;
      }

      id = R.id.p2p_banner_text_01;
      TextView textOne = rootView.findViewById(id);
      if (textOne == null) {
        break missingId;
      }

      id = R.id.p2p_banner_text_02;
      TextView textTwo = rootView.findViewById(id);
      if (textTwo == null) {
        break missingId;
      }

      id = R.id.p2p_banner_text_03;
      TextView textThree = rootView.findViewById(id);
      if (textThree == null) {
        break missingId;
      }

      id = R.id.p2p_banner_text_04;
      TextView textFour = rootView.findViewById(id);
      if (textFour == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new ConstraintBannerBinding((ConstraintLayout) rootView, p2pLeftGuideline,
          p2pRightGuideline, imageOne, imageTwo, imageThree, imageFour, textOne, textTwo, textThree,
          textFour);
    }
    // id was last set by the lookup that failed, so the message names that resource; with several
    // ids missing, only the first one in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
