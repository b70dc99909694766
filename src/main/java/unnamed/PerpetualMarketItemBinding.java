/*
 * Gives typed access to the views of a market list item whose root is a ConstraintLayout. bind,
 * the only entry point, checks seven ids in order and throws a NullPointerException naming the
 * first one it cannot find. Otherwise it creates an instance that keeps only the icon, the two
 * DigitalFontTextView fields and textPercent. Callers inflate the item layout themselves and keep
 * their own reference to the root.
 */
package unnamed;

import com.quarenia.trade.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.quarenia.trade.widget.DigitalFontTextView;

public final class PerpetualMarketItemBinding {
  public final ImageView imgIcon;

  public final DigitalFontTextView textContractPrice;

  public final DigitalFontTextView textDailyIncrease;

  public final TextView textPercent;

  /**
   * rootView, the barrier, the guideline and textContractPriceCurrency are received but not
   * stored. bind still requires each of them to exist.
   */
  private PerpetualMarketItemBinding(ConstraintLayout rootView,
      Barrier barrierAfterCoinTypeSubName, Guideline guidelineNameStart,
      ImageView imgIcon, DigitalFontTextView textContractPrice,
      TextView textContractPriceCurrency,
      DigitalFontTextView textDailyIncrease, TextView textPercent) {
    this.imgIcon = imgIcon;
    this.textContractPrice = textContractPrice;
    this.textDailyIncrease = textDailyIncrease;
    this.textPercent = textPercent;
  }

  /**
   * rootView must be a ConstraintLayout, or the cast at the return throws ClassCastException after
   * all seven lookups pass.
   */
  public static PerpetualMarketItemBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so the failure message names the view that was not found. For
      // example, the message names imgIcon if the icon is absent even though the barrier and
      // guideline were found.
      id = R.id.barrierAfterCoinTypeSubName;
      Barrier barrierAfterCoinTypeSubName = rootView.findViewById(id);
      if (barrierAfterCoinTypeSubName == null) {
        break missingId;
      }

      id = R.id.guidelineNameStart;
      Guideline guidelineNameStart = rootView.findViewById(id);
      if (guidelineNameStart == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      ImageView imgIcon = rootView.findViewById(id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.textContractPrice;
      // The lookup result is assigned directly to DigitalFontTextView. A different view type under
      // this id throws ClassCastException at the assignment.
      DigitalFontTextView textContractPrice = rootView.findViewById(id);
      if (textContractPrice == null) {
        break missingId;
      }

      id = R.id.textContractPriceCurrency;
      TextView textContractPriceCurrency = rootView.findViewById(id);
      if (textContractPriceCurrency == null) {
        break missingId;
      }

      id = R.id.textDailyIncrease;
      DigitalFontTextView textDailyIncrease = rootView.findViewById(id);
      if (textDailyIncrease == null) {
        break missingId;
      }

      id = R.id.textPercent;
      TextView textPercent = rootView.findViewById(id);
      if (textPercent == null) {
        break missingId;
      }

      // This line runs only when every lookup found a view.
      return new PerpetualMarketItemBinding((ConstraintLayout) rootView,
          barrierAfterCoinTypeSubName, guidelineNameStart, imgIcon, textContractPrice,
          textContractPriceCurrency, textDailyIncrease, textPercent);
    }
    // This line is reached only through a break. getResourceName turns the remembered id into the
    // name shown in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
