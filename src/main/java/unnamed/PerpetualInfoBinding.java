/*
 * Gives typed access to the views of the perpetual_info layout, whose root is a ScrollView.
 * inflate builds the layout and passes the root to bind. bind checks twenty-seven ids in a fixed
 * order and throws a NullPointerException naming the first one it cannot find. Only the root and
 * five text views are kept as fields. The barriers, guideline, dividers, close image and the
 * remaining text views must exist but are not exposed. The one-argument inflate returns a detached
 * root for callers that place it themselves.
 */
package unnamed;

import com.quarenia.trade.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;

public final class PerpetualInfoBinding {
  /**
   * This is the ScrollView passed to bind or created by inflate; getRoot returns it.
   */
  private final ScrollView rootView;

  /**
   * Each public field holds the view found under the id of the same name.
   */
  public final TextView labelFundingRateExplain;

  public final TextView labelInitialMarginRate;

  public final TextView labelMinimumOrderValue;

  public final TextView labelTitle;

  public final TextView textBuyRatio;

  /**
   * The constructor receives all twenty-seven views in bind's lookup order but stores only the
   * root and five TextViews. To expose another view, add a field and assign it here from the
   * matching parameter. bind needs no change.
   */
  private PerpetualInfoBinding(ScrollView rootView,
      Barrier barrierCoinTypeName, Barrier barrierContractLeftInfo,
      Barrier barrierContractRightInfo, Barrier barrierSettlementLeftInfo,
      Barrier barrierSettlementRightInfo, View dividerFundingRate,
      View dividerMarginPosition, View dividerTradeRule,
      Guideline guidelineLeftInfoEnd, ImageView imageClose,
      TextView labelContract, TextView labelFundingRate,
      TextView labelFundingRateExplain, TextView labelFundingTime,
      TextView labelInitialMarginRate, TextView labelMaintenanceMarginRate,
      TextView labelMinimumOrderValue, TextView labelSettlement,
      TextView labelTitle, TextView labelTradeRatio,
      TextView labelTradeRatioExplain, TextView textBuyRatio,
      TextView textCoinTypeName, TextView textContractDisplay,
      TextView textContractEndTime, TextView textContractSwapTime,
      TextView textFundingRate) {
    // The remaining parameters are discarded at this point, so their only effect is the presence
    // check in bind.
    this.rootView = rootView;
    this.labelFundingRateExplain = labelFundingRateExplain;
    this.labelInitialMarginRate = labelInitialMarginRate;
    this.labelMinimumOrderValue = labelMinimumOrderValue;
    this.labelTitle = labelTitle;
    this.textBuyRatio = textBuyRatio;
  }

  /**
   * Returns the same ScrollView instance on every call.
   */
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * rootView must be a ScrollView containing all twenty-seven ids. Another root type passes every
   * lookup and then throws ClassCastException at the cast in the return.
   */
  public static PerpetualInfoBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // id is reassigned before each lookup, so a break leaves it at the first missing id. For
      // example, if the first barrier is present and barrierContractLeftInfo is absent, the
      // exception names barrierContractLeftInfo, and the dividers and labels are never looked up.
      id = R.id.barrierCoinTypeName;
      Barrier barrierCoinTypeName = rootView.findViewById(id);
      if (barrierCoinTypeName == null) {
        break missingId;
      }

      id = R.id.barrierContractLeftInfo;
      Barrier barrierContractLeftInfo = rootView.findViewById(id);
      if (barrierContractLeftInfo == null) {
        break missingId;
      }

      id = R.id.barrierContractRightInfo;
      Barrier barrierContractRightInfo = rootView.findViewById(id);
      if (barrierContractRightInfo == null) {
        break missingId;
      }

      id = R.id.barrierSettlementLeftInfo;
      Barrier barrierSettlementLeftInfo = rootView.findViewById(id);
      if (barrierSettlementLeftInfo == null) {
        break missingId;
      }

      id = R.id.barrierSettlementRightInfo;
      Barrier barrierSettlementRightInfo = rootView.findViewById(id);
      if (barrierSettlementRightInfo == null) {
        break missingId;
      }

      // The dividers are checked as plain Views, so any view type under these ids passes.
      id = R.id.dividerFundingRate;
      View dividerFundingRate = rootView.findViewById(id);
      if (dividerFundingRate == null) {
        break missingId;
      }

      id = R.id.dividerMarginPosition;
      View dividerMarginPosition = rootView.findViewById(id);
      if (dividerMarginPosition == null) {
        break missingId;
      }

      id = R.id.dividerTradeRule;
      View dividerTradeRule = rootView.findViewById(id);
      if (dividerTradeRule == null) {
        break missingId;
      }

      // Barrier and Guideline are ConstraintLayout helper views. Looking them up only confirms the
      // layout still declares them.
      id = R.id.guidelineLeftInfoEnd;
      Guideline guidelineLeftInfoEnd = rootView.findViewById(id);
      if (guidelineLeftInfoEnd == null) {
        break missingId;
      }

      id = R.id.imageClose;
      ImageView imageClose = rootView.findViewById(id);
      if (imageClose == null) {
        break missingId;
      }

      id = R.id.labelContract;
      TextView labelContract = rootView.findViewById(id);
      if (labelContract == null) {
        break missingId;
      }

      id = R.id.labelFundingRate;
      TextView labelFundingRate = rootView.findViewById(id);
      if (labelFundingRate == null) {
        break missingId;
      }

      // labelFundingRateExplain is one of the five views stored in a field. Most of the views
      // checked around it are not kept.
      id = R.id.labelFundingRateExplain;
      TextView labelFundingRateExplain = rootView.findViewById(id);
      if (labelFundingRateExplain == null) {
        break missingId;
      }

      id = R.id.labelFundingTime;
      TextView labelFundingTime = rootView.findViewById(id);
      if (labelFundingTime == null) {
        break missingId;
      }

      id = R.id.labelInitialMarginRate;
      TextView labelInitialMarginRate = rootView.findViewById(id);
      if (labelInitialMarginRate == null) {
        break missingId;
      }

      id = R.id.labelMaintenanceMarginRate;
      TextView labelMaintenanceMarginRate = rootView.findViewById(id);
      if (labelMaintenanceMarginRate == null) {
        break missingId;
      }

      id = R.id.labelMinimumOrderValue;
      TextView labelMinimumOrderValue = rootView.findViewById(id);
      if (labelMinimumOrderValue == null) {
        break missingId;
      }

      id = R.id.labelSettlement;
      TextView labelSettlement = rootView.findViewById(id);
      if (labelSettlement == null) {
        break missingId;
      }

      id = R.id.labelTitle;
      TextView labelTitle = rootView.findViewById(id);
      if (labelTitle == null) {
        break missingId;
      }

      id = R.id.labelTradeRatio;
      TextView labelTradeRatio = rootView.findViewById(id);
      if (labelTradeRatio == null) {
        break missingId;
      }

      id = R.id.labelTradeRatioExplain;
      TextView labelTradeRatioExplain = rootView.findViewById(id);
      if (labelTradeRatioExplain == null) {
        break missingId;
      }

      // textBuyRatio is the only stored view whose id starts with text. The other text ids are
      // checked here and then discarded.
      id = R.id.textBuyRatio;
      TextView textBuyRatio = rootView.findViewById(id);
      if (textBuyRatio == null) {
        break missingId;
      }

      id = R.id.textCoinTypeName;
      TextView textCoinTypeName = rootView.findViewById(id);
      if (textCoinTypeName == null) {
        break missingId;
      }

      id = R.id.textContractDisplay;
      TextView textContractDisplay = rootView.findViewById(id);
      if (textContractDisplay == null) {
        break missingId;
      }

      id = R.id.textContractEndTime;
      TextView textContractEndTime = rootView.findViewById(id);
      if (textContractEndTime == null) {
        break missingId;
      }

      id = R.id.textContractSwapTime;
      TextView textContractSwapTime = rootView.findViewById(id);
      if (textContractSwapTime == null) {
        break missingId;
      }

      id = R.id.textFundingRate;
      TextView textFundingRate = rootView.findViewById(id);
      if (textFundingRate == null) {
        break missingId;
      }

      // This line runs only when all twenty-seven lookups succeeded.
      return new PerpetualInfoBinding((ScrollView) rootView, barrierCoinTypeName,
          barrierContractLeftInfo, barrierContractRightInfo, barrierSettlementLeftInfo,
          barrierSettlementRightInfo, dividerFundingRate, dividerMarginPosition, dividerTradeRule,
          guidelineLeftInfoEnd, imageClose, labelContract, labelFundingRate,
          labelFundingRateExplain, labelFundingTime, labelInitialMarginRate,
          labelMaintenanceMarginRate, labelMinimumOrderValue, labelSettlement, labelTitle,
          labelTradeRatio, labelTradeRatioExplain, textBuyRatio, textCoinTypeName,
          textContractDisplay, textContractEndTime, textContractSwapTime, textFundingRate);
    }
    // This line is reached only through a break, with id holding the view that was missing.
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Passes a null parent and no attachment. The root is created without parent layout params and
   * is not added to any view.
   */
  public static PerpetualInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  public static PerpetualInfoBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added to parent afterwards, so bind always
    // receives the inflated root itself.
    View root = inflater.inflate(R.layout.perpetual_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
