/*
 * Shows a confirmation dialog for one of four order kinds, then reports the user's choice to a
 * parent fragment or host activity. A caller goes through FACTORY, which packs an int type code
 * and a matching Parcelable model into the fragment arguments. onCreate unpacks the model into the
 * one field for that type, and onViewCreated calls the matching bind method to fill and hide
 * views. The switch sends a fee setting to the server and updates UserSession on success. Confirm
 * passes the check box state to a ConfirmListener, and both buttons dismiss the dialog.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.quarenia.trade.R;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.modules.setting.model.FeeSwitchBean;
import com.quarenia.trade.utils.HttpUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;

import java.util.Objects;

import kotlin.Unit;

/**
 * Of the four model fields, at most one is non-null: the one matching orderType. Each bind method
 * reads only its own field, so a bind method must never run for a type other than orderType.
 */
public final class OrderConfirmDialog extends BaseDialogFragment {
    /**
     * Argument keys shared by the Factory, which writes them, and onCreate, which reads them back;
     * both sides must use the same keys.
     */
    private static final String ARG_TYPE_ORDER = "arg_type_order";
    /**
     * Every order type stores its model under this one key, so orderType alone decides which model
     * class is expected there.
     */
    private static final String ARG_CONFIRM_MODEL = "arg_confirm_model";

    /**
     * Type codes run from 1 to 4. Bundle.getInt returns 0 when the key is missing, and 0 matches
     * no case in either switch.
     */
    private static final int TYPE_LIMIT_ORDER = 1;
    private static final int TYPE_MARKET_ORDER = 2;
    private static final int TYPE_LIMIT_PLAN_ORDER = 3;
    private static final int TYPE_MARKET_PLAN_ORDER = 4;

    /**
     * FACTORY is the only Factory instance, because the Factory constructor is private.
     */
    public static final Factory FACTORY = new Factory();

    /**
     * The initializer is always overwritten in onCreate by the value read from the arguments.
     */
    private int orderType = TYPE_LIMIT_ORDER;
    /**
     * Valid only between onCreateView and onDestroyView; requireBinding throws
     * NullPointerException outside that window.
     */
    private SettingItemBinding binding;
    /**
     * Set in onCreate only when orderType is TYPE_LIMIT_ORDER; otherwise it stays null.
     */
    private LimitOrderConfirmModel limitOrderConfirmModel;
    private MarketOrderConfirmModel marketOrderConfirmModel;
    private LimitPlanOrderConfirmModel limitPlanOrderConfirmModel;
    private MarketPlanOrderConfirmModel marketPlanOrderConfirmModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned root view
        // itself.
        binding = SettingItemBinding.inflate(inflater, container, false);
        return requireBinding().getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException if the dialog was built without going
        // through the Factory.
        Bundle arguments = requireArguments();
        // With an unknown code or a missing key, no case below matches, every model stays null,
        // and onViewCreated binds nothing.
        orderType = arguments.getInt(ARG_TYPE_ORDER);
        switch (orderType) {
            case TYPE_LIMIT_ORDER:
                // A missing model fails here with NullPointerException at creation, not later
                // inside a bind method.
                limitOrderConfirmModel = Objects.requireNonNull(arguments.getParcelable(ARG_CONFIRM_MODEL));
                break;
            case TYPE_MARKET_ORDER:
                marketOrderConfirmModel = Objects.requireNonNull(arguments.getParcelable(ARG_CONFIRM_MODEL));
                break;
            case TYPE_LIMIT_PLAN_ORDER:
                limitPlanOrderConfirmModel = Objects.requireNonNull(arguments.getParcelable(ARG_CONFIRM_MODEL));
                break;
            case TYPE_MARKET_PLAN_ORDER:
                marketPlanOrderConfirmModel = Objects.requireNonNull(arguments.getParcelable(ARG_CONFIRM_MODEL));
                break;
        }
    }

    private SettingItemBinding requireBinding() {
        // Turns a use after onDestroyView into an immediate NullPointerException instead of a
        // silent null dereference.
        return Objects.requireNonNull(binding);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references so the destroyed view tree is not held by the fragment, which
        // can outlive its view.
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onCreate always runs before onViewCreated in the fragment lifecycle, so the model field
        // for orderType is already set here.
        switch (orderType) {
            case TYPE_LIMIT_ORDER:
                bindLimitOrder();
                break;
            case TYPE_MARKET_ORDER:
                bindMarketOrder();
                break;
            case TYPE_LIMIT_PLAN_ORDER:
                bindLimitPlanOrder();
                break;
            case TYPE_MARKET_PLAN_ORDER:
                bindMarketPlanOrder();
                break;
        }
        SettingItemBinding binding = requireBinding();
        // Asks the server for the opposite of the current checked state. The switch itself is set
        // to the new value only in onSuccess, so a failed request leaves it showing the old
        // setting.
        ResourceHelper.setClickListener(binding.switchButton, () -> {
            updateCetAsFee(!binding.switchButton.isChecked());
            return Unit.INSTANCE;
        });
        // The cancel view only dismisses the dialog. The confirm view notifies a listener first,
        // then dismisses.
        binding.titleViewTwo.setOnClickListener(this::onCancelClick);
        binding.titleViewThree.setOnClickListener(this::onConfirmClick);
        // Sets the starting state from the session value. Because onSuccess stores the value
        // there, a recreated view shows the last accepted setting.
        requireBinding().switchButton.setCheckedImmediately(UserSession.isCetDiscount());
    }

    // Looks for the listener on the parent fragment first, then on the host activity.
    private ConfirmListener findConfirmListener() {
        ConfirmListener confirmListener = null;
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof ConfirmListener) {
            confirmListener = (ConfirmListener) parentFragment;
        }
        if (confirmListener == null) {
            FragmentActivity activity = getActivity();
            if (activity instanceof ConfirmListener) {
                confirmListener = (ConfirmListener) activity;
            }
        }
        // Returns null when neither the parent fragment nor the activity implements
        // ConfirmListener. onConfirmClick then just dismisses the dialog.
        return confirmListener;
    }

    /**
     * Fills the views for a limit order: a delegation price and an amount, with no trigger price.
     */
    private void bindLimitOrder() {
        SettingItemBinding binding = requireBinding();
        LimitOrderConfirmModel model = limitOrderConfirmModel;
        // Buy and sell choose different string resources, but both pass sellAssetType as the
        // format argument.
        binding.subtitleViewFour.setText(getString(model.isBuy() ? R.string.order_confirm_dialog_subtitle_view_four :
                R.string.order_confirm_dialog_subtitle_view_four_2, model.getSellAssetType()));
        binding.subtitleViewThree.setText(getString(R.string.order_confirm_dialog_subtitle_view_three, model.getSellAssetType(),
                model.getBuyAssetType()));
        binding.subtitleViewTwo.setText(R.string.order_confirm_dialog_subtitle_view_two);
        // Limit orders have no trigger price, so the caption and valueViewThree, where the plan
        // variants show it, are hidden.
        binding.captionView.setVisibility(View.GONE);
        binding.valueViewThree.setVisibility(View.GONE);
        binding.subtitleViewOne.setText(R.string.order_confirm_dialog_subtitle_view_one);
        // The price is formatted with the buy asset type. The amount on the next line is formatted
        // with the sell asset type, each through the same two-argument format resource.
        binding.valueViewTwo.setText(getString(R.string.spot_account_fragment_today_profit_and_loss_value, model.getDelegationPrice(),
                model.getBuyAssetType()));
        binding.valueViewOne.setText(getString(R.string.spot_account_fragment_today_profit_and_loss_value, model.getAmount(),
                model.getSellAssetType()));
        // With no volume line for limit orders, the footer and valueViewFour are always hidden
        // here.
        binding.footerView.setVisibility(View.GONE);
        binding.valueViewFour.setVisibility(View.GONE);
    }

    /**
     * Fills the views for a market order. It has no price, and the amount row or the volume row is
     * chosen by isAmountMode.
     */
    private void bindMarketOrder() {
        SettingItemBinding binding = requireBinding();
        MarketOrderConfirmModel model = marketOrderConfirmModel;
        binding.subtitleViewFour.setText(getString(
                model.isBuy() ? R.string.order_confirm_dialog_subtitle_view_four : R.string.order_confirm_dialog_subtitle_view_four_2, model.getSellAssetType()));
        binding.subtitleViewThree.setText(getString(R.string.order_confirm_dialog_subtitle_view_three, model.getSellAssetType(),
                model.getBuyAssetType()));
        binding.subtitleViewTwo.setText(R.string.exchange_trade_order_binder_text_6);
        binding.captionView.setVisibility(View.GONE);
        binding.valueViewThree.setVisibility(View.GONE);
        binding.subtitleViewOne.setText(R.string.order_confirm_dialog_subtitle_view_one);
        // Market orders carry no delegation price, so valueViewTwo gets a fixed string resource
        // instead of a formatted value.
        binding.valueViewTwo.setText(R.string.flat_limit_confirm_dialog_value_text);
        // In amount mode the amount is shown in valueViewOne with the sell asset type, and the
        // volume row is hidden.
        if (model.isAmountMode()) {
            binding.valueViewOne.setText(getString(R.string.spot_account_fragment_today_profit_and_loss_value, model.getAmount(),
                    model.getSellAssetType()));
            binding.footerView.setVisibility(View.GONE);
            binding.valueViewFour.setVisibility(View.GONE);
        } else {
            binding.titleViewOne.setVisibility(View.GONE);
            binding.valueViewOne.setVisibility(View.GONE);
            binding.valueViewFour.setText(getString(R.string.spot_account_fragment_today_profit_and_loss_value, model.getVolume(),
                    model.getBuyAssetType()));
        }
    }

    /**
     * Like bindLimitOrder, but it also shows the trigger price in valueViewThree. captionView is
     * not hidden here, so it keeps its layout visibility.
     */
    private void bindLimitPlanOrder() {
        SettingItemBinding binding = requireBinding();
        LimitPlanOrderConfirmModel model = limitPlanOrderConfirmModel;
        binding.subtitleViewFour.setText(getString(model.isBuy() ? R.string.order_confirm_dialog_subtitle_view_four :
                R.string.order_confirm_dialog_subtitle_view_four_2, model.getSellAssetType()));
        binding.subtitleViewThree.setText(getString(R.string.order_confirm_dialog_subtitle_view_three, model.getSellAssetType(), model.getBuyAssetType()));
        binding.subtitleViewTwo.setText(R.string.perpetual_plan_order_adapter_type_str);
        // Both the trigger price and the delegation price are formatted with the buy asset type.
        binding.valueViewThree.setText(getString(R.string.spot_account_fragment_today_profit_and_loss_value, model.getTriggerPrice(),
                model.getBuyAssetType()));
        binding.valueViewTwo.setText(getString(R.string.spot_account_fragment_today_profit_and_loss_value, model.getDelegationPrice(),
                model.getBuyAssetType()));
        binding.valueViewOne.setText(getString(R.string.spot_account_fragment_today_profit_and_loss_value, model.getAmount(),
                model.getSellAssetType()));
        binding.footerView.setVisibility(View.GONE);
        binding.valueViewFour.setVisibility(View.GONE);
    }

    /**
     * Combines the market layout with a trigger price: the trigger goes into valueViewThree, and
     * the amount or volume rows are chosen by isAmountMode as in bindMarketOrder.
     */
    private void bindMarketPlanOrder() {
        SettingItemBinding binding = requireBinding();
        MarketPlanOrderConfirmModel model = marketPlanOrderConfirmModel;
        binding.subtitleViewFour.setText(getString(model.isBuy() ? R.string.order_confirm_dialog_subtitle_view_four :
                R.string.order_confirm_dialog_subtitle_view_four_2, model.getSellAssetType()));
        binding.subtitleViewThree.setText(getString(R.string.order_confirm_dialog_subtitle_view_three, model.getSellAssetType(),
                model.getBuyAssetType()));
        binding.subtitleViewTwo.setText(R.string.trade_fragment_text_12);
        binding.valueViewThree.setText(getString(R.string.spot_account_fragment_today_profit_and_loss_value,
                model.getTriggerPrice(), model.getBuyAssetType()));
        binding.valueViewTwo.setText(R.string.flat_limit_confirm_dialog_value_text);
        // Each branch leaves exactly one of the amount row or the volume row visible, the same
        // rule as in bindMarketOrder.
        if (model.isAmountMode()) {
            binding.valueViewOne.setText(getString(R.string.spot_account_fragment_today_profit_and_loss_value, model.getAmount(),
                    model.getSellAssetType()));
            binding.footerView.setVisibility(View.GONE);
            binding.valueViewFour.setVisibility(View.GONE);
        } else {
            binding.titleViewOne.setVisibility(View.GONE);
            binding.valueViewOne.setVisibility(View.GONE);
            binding.valueViewFour.setText(getString(R.string.spot_account_fragment_today_profit_and_loss_value, model.getVolume(),
                    model.getBuyAssetType()));
        }
    }

    /**
     * dismissAllowingStateLoss does not throw if the host state has already been saved, unlike
     * dismiss.
     */
    private void onCancelClick(View v) {
        dismissAllowingStateLoss();
    }

    /**
     * The listener is looked up on each click rather than cached, so it follows the current parent
     * fragment or activity.
     */
    private void onConfirmClick(View v) {
        ConfirmListener confirmListener = findConfirmListener();
        if (confirmListener != null) {
            SettingItemBinding binding = requireBinding();
            // Reports the check box state, not the switch state; the switch setting goes to the
            // server separately through updateCetAsFee.
            confirmListener.onConfirm(binding.checkBox.isChecked());
        }
        // Runs whether or not a listener was found, and after onConfirm has returned, so the
        // listener sees the dialog still attached.
        dismissAllowingStateLoss();
    }

    /**
     * Sends the requested fee setting to the server through the QuareNia API. The session and the
     * switch change only if the request succeeds.
     */
    private void updateCetAsFee(final boolean cetAsFee) {
        // Paired with hideLoading in onFinish below.
        showLoading(false);
        // The subscription is tied to this fragment's view through subscribeUntilDestroyView, and
        // onSuccess reads the binding through requireBinding.
        HttpUtils.subscribeUntilDestroyView(this, HttpUtils.getQuareNiaApi().setCetAsFee(new FeeSwitchBean(cetAsFee)),
                new HttpCallback<HttpResult<Void>>() {

                    @Override
                    public void onSuccess(HttpResult<Void> data) {
                        // The session value is stored before the switch is updated. A later
                        // onViewCreated then reads the new value through isCetDiscount().
                        UserSession.setCetDiscount(cetAsFee);
                        SettingItemBinding binding = requireBinding();
                        // Brings the switch in line with the value the server accepted, which is
                        // the opposite of its state at click time.
                        binding.switchButton.setChecked(cetAsFee);
                        ToastUtils.show(getString(R.string.order_confirm_dialog_toast));
                    }

                    @Override
                    public void onError(ResponseError responseError) {
                        // On failure only a toast is shown; neither UserSession nor the switch is
                        // changed.
                        ToastUtils.show(responseError.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        // Ends the loading state started by showLoading(false) at the top of
                        // updateCetAsFee.
                        hideLoading();
                    }
                });
    }

    /**
     * Implemented by the parent fragment or the host activity. onConfirm receives the check box
     * state at the moment confirm is clicked.
     */
    public interface ConfirmListener {
        void onConfirm(boolean feeWithCet);
    }

    public static final class Factory {

        /**
         * The private constructor means callers can only use the shared FACTORY instance.
         */
        private Factory() {
        }

        /**
         * Each show method pairs one type code with its own model class. onCreate relies on that
         * pairing when it assigns the parcelable to the matching field.
         */
        public void showLimitOrder(FragmentManager fragmentManager, LimitOrderConfirmModel confirmModel) {
            OrderConfirmDialog fragment = new OrderConfirmDialog();
            Bundle args = new Bundle();
            args.putInt(ARG_TYPE_ORDER, TYPE_LIMIT_ORDER);
            args.putParcelable(ARG_CONFIRM_MODEL, confirmModel);
            fragment.setArguments(args);
            // DialogLauncher.show receives the fully configured fragment, since setArguments has
            // already been called above.
            DialogLauncher.show(fragment, fragmentManager);
        }

        /**
         * Same steps as showLimitOrder, with TYPE_MARKET_ORDER and a MarketOrderConfirmModel.
         */
        public void showMarketOrder(FragmentManager fragmentManager, MarketOrderConfirmModel confirmModel) {
            OrderConfirmDialog fragment = new OrderConfirmDialog();
            Bundle args = new Bundle();
            args.putInt(ARG_TYPE_ORDER, TYPE_MARKET_ORDER);
            args.putParcelable(ARG_CONFIRM_MODEL, confirmModel);
            fragment.setArguments(args);
            DialogLauncher.show(fragment, fragmentManager);
        }

        /**
         * Same steps as showLimitOrder, with TYPE_LIMIT_PLAN_ORDER and a
         * LimitPlanOrderConfirmModel.
         */
        public void showLimitPlanOrder(FragmentManager fragmentManager, LimitPlanOrderConfirmModel confirmModel) {
            OrderConfirmDialog fragment = new OrderConfirmDialog();
            Bundle args = new Bundle();
            args.putInt(ARG_TYPE_ORDER, TYPE_LIMIT_PLAN_ORDER);
            args.putParcelable(ARG_CONFIRM_MODEL, confirmModel);
            fragment.setArguments(args);
            DialogLauncher.show(fragment, fragmentManager);
        }

        /**
         * Same steps as showLimitOrder, with TYPE_MARKET_PLAN_ORDER and a
         * MarketPlanOrderConfirmModel.
         */
        public void showMarketPlanOrder(FragmentManager fragmentManager, MarketPlanOrderConfirmModel confirmModel) {
            OrderConfirmDialog fragment = new OrderConfirmDialog();
            Bundle args = new Bundle();
            args.putInt(ARG_TYPE_ORDER, TYPE_MARKET_PLAN_ORDER);
            args.putParcelable(ARG_CONFIRM_MODEL, confirmModel);
            fragment.setArguments(args);
            DialogLauncher.show(fragment, fragmentManager);
        }

    }

    /**
     * An immutable value carried in the fragment arguments for a limit order. Prices and amounts
     * are kept as strings and shown exactly as given.
     */
    public static final class LimitOrderConfirmModel implements Parcelable {
        public static final Creator<LimitOrderConfirmModel> CREATOR = new Creator<LimitOrderConfirmModel>() {
            @Override
            public LimitOrderConfirmModel createFromParcel(Parcel source) {
                // Reads fields in the same order that writeToParcel writes them, which is also the
                // constructor's parameter order. Reordering any one of the three breaks the round
                // trip.
                return new LimitOrderConfirmModel(source.readInt() != 0,
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString()
                );
            }

            @Override
            public LimitOrderConfirmModel[] newArray(int size) {
                return new LimitOrderConfirmModel[size];
            }
        };

        /**
         * isBuy only chooses which subtitle string resource bindLimitOrder uses.
         */
        private final boolean isBuy;
        private final String buyAssetType;
        private final String sellAssetType;
        private final String delegationPrice;
        private final String amount;

        public LimitOrderConfirmModel(boolean isBuy, String buyAssetType, String sellAssetType,
                String delegationPrice, String amount) {
            this.isBuy = isBuy;
            this.buyAssetType = buyAssetType;
            this.sellAssetType = sellAssetType;
            this.delegationPrice = delegationPrice;
            this.amount = amount;
        }

        public String getAmount() {
            return amount;
        }

        public String getBuyAssetType() {
            return buyAssetType;
        }

        public String getDelegationPrice() {
            return delegationPrice;
        }

        public String getSellAssetType() {
            return sellAssetType;
        }

        public boolean isBuy() {
            return isBuy;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof LimitOrderConfirmModel)) {
                return false;
            }
            LimitOrderConfirmModel that = (LimitOrderConfirmModel) o;
            // Compares every field, using Objects.equals for the strings so that two null values
            // count as equal.
            return this.isBuy == that.isBuy
                    && Objects.equals(this.buyAssetType, that.buyAssetType)
                    && Objects.equals(this.sellAssetType, that.sellAssetType)
                    && Objects.equals(this.delegationPrice, that.delegationPrice)
                    && Objects.equals(this.amount, that.amount);
        }

        @Override
        public String toString() {
            return "LimitOrderConfirmModel(isBuy=" + isBuy + ", buyAssetType=" + buyAssetType
                    + ", sellAssetType=" + sellAssetType + ", delegationPrice=" + delegationPrice
                    + ", amount=" + amount + ")";
        }

        @Override
        public int hashCode() {
            // With isBuy true and buyAssetType "A" (hash 65), result goes from 1 to 31 * 1 + 65 =
            // 96 before the remaining fields are mixed in.
            int result = isBuy ? 1 : 0;
            result = 31 * result + buyAssetType.hashCode();
            result = 31 * result + sellAssetType.hashCode();
            result = 31 * result + delegationPrice.hashCode();
            result = 31 * result + amount.hashCode();
            return result;
        }

        @Override
        public int describeContents() {
            // Returns 0 because the model holds only a boolean and strings, with no file
            // descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The boolean is written as an int, 1 or 0, and createFromParcel turns any non-zero
            // value back into true.
            dest.writeInt(isBuy ? 1 : 0);
            dest.writeString(buyAssetType);
            dest.writeString(sellAssetType);
            dest.writeString(delegationPrice);
            dest.writeString(amount);
        }
    }

    /**
     * An immutable value for a market order. Either amount or volume is shown, depending on
     * isAmountMode.
     */
    public static final class MarketOrderConfirmModel implements Parcelable {

        public static final Creator<MarketOrderConfirmModel> CREATOR = new Creator<MarketOrderConfirmModel>() {

            @Override
            public MarketOrderConfirmModel createFromParcel(Parcel source) {
                // The two ints sit at positions one and four of the stream: isBuy first, then
                // isAmountMode after the two asset types. This matches writeToParcel exactly.
                return new MarketOrderConfirmModel(
                        source.readInt() != 0,
                        source.readString(),
                        source.readString(),
                        source.readInt() != 0,
                        source.readString(),
                        source.readString()
                );
            }

            @Override
            public MarketOrderConfirmModel[] newArray(int size) {
                return new MarketOrderConfirmModel[size];
            }
        };

        private final boolean isBuy;
        private final String buyAssetType;
        private final String sellAssetType;
        /**
         * True means bindMarketOrder shows amount with the sell asset type; false means it shows
         * volume with the buy asset type.
         */
        private final boolean isAmountMode;
        private final String amount;
        private final String volume;

        public MarketOrderConfirmModel(boolean isBuy, String buyAssetType, String sellAssetType,
                boolean isAmountMode, String amount, String volume) {
            this.isBuy = isBuy;
            this.buyAssetType = buyAssetType;
            this.sellAssetType = sellAssetType;
            this.isAmountMode = isAmountMode;
            this.amount = amount;
            this.volume = volume;
        }

        public String getAmount() {
            return amount;
        }

        public String getBuyAssetType() {
            return buyAssetType;
        }

        public String getSellAssetType() {
            return sellAssetType;
        }

        public String getVolume() {
            return volume;
        }

        public boolean isAmountMode() {
            return isAmountMode;
        }

        public boolean isBuy() {
            return isBuy;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof MarketOrderConfirmModel)) {
                return false;
            }
            MarketOrderConfirmModel that = (MarketOrderConfirmModel) o;
            // Both booleans are compared with ==, and the four strings with Objects.equals.
            return this.isBuy == that.isBuy
                    && Objects.equals(this.buyAssetType, that.buyAssetType)
                    && Objects.equals(this.sellAssetType, that.sellAssetType)
                    && this.isAmountMode == that.isAmountMode
                    && Objects.equals(this.amount, that.amount)
                    && Objects.equals(this.volume, that.volume);
        }

        @Override
        public String toString() {
            return "MarketOrderConfirmModel(isBuy=" + isBuy + ", buyAssetType=" + buyAssetType
                    + ", sellAssetType=" + sellAssetType + ", isAmountMode=" + isAmountMode
                    + ", amount=" + amount + ", volume=" + volume + ")";
        }

        @Override
        public int hashCode() {
            // Booleans add 1 or 0 at their place in the 31-based chain. For example, isBuy false
            // and isAmountMode true put a 1 into the fourth step.
            int result = isBuy ? 1 : 0;
            result = 31 * result + buyAssetType.hashCode();
            result = 31 * result + sellAssetType.hashCode();
            result = 31 * result + (isAmountMode ? 1 : 0);
            result = 31 * result + amount.hashCode();
            result = 31 * result + volume.hashCode();
            return result;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must mirror the read order in CREATOR: int, two strings, int, two
            // strings.
            dest.writeInt(isBuy ? 1 : 0);
            dest.writeString(buyAssetType);
            dest.writeString(sellAssetType);
            dest.writeInt(isAmountMode ? 1 : 0);
            dest.writeString(amount);
            dest.writeString(volume);
        }
    }

    /**
     * An immutable value for a limit plan order. It carries a trigger price as well as a
     * delegation price and an amount.
     */
    public static final class LimitPlanOrderConfirmModel implements Parcelable {
        public static final Creator<LimitPlanOrderConfirmModel> CREATOR = new Creator<LimitPlanOrderConfirmModel>() {
            @Override
            public LimitPlanOrderConfirmModel createFromParcel(Parcel source) {
                // Reads one int and then five strings, in the same order as writeToParcel and the
                // constructor parameters.
                return new LimitPlanOrderConfirmModel(source.readInt() != 0,
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString()
                );
            }

            @Override
            public LimitPlanOrderConfirmModel[] newArray(int size) {
                return new LimitPlanOrderConfirmModel[size];
            }
        };

        private final boolean isBuy;
        private final String buyAssetType;
        private final String sellAssetType;
        /**
         * Shown in valueViewThree by bindLimitPlanOrder, formatted with the buy asset type.
         */
        private final String triggerPrice;
        private final String delegationPrice;
        private final String amount;

        public LimitPlanOrderConfirmModel(boolean isBuy, String buyAssetType, String sellAssetType,
                String triggerPrice, String delegationPrice, String amount) {
            this.isBuy = isBuy;
            this.buyAssetType = buyAssetType;
            this.sellAssetType = sellAssetType;
            this.triggerPrice = triggerPrice;
            this.delegationPrice = delegationPrice;
            this.amount = amount;
        }

        public String getAmount() {
            return amount;
        }

        public String getBuyAssetType() {
            return buyAssetType;
        }

        public String getDelegationPrice() {
            return delegationPrice;
        }

        public String getSellAssetType() {
            return sellAssetType;
        }

        public String getTriggerPrice() {
            return triggerPrice;
        }

        public boolean isBuy() {
            return isBuy;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof LimitPlanOrderConfirmModel)) {
                return false;
            }
            LimitPlanOrderConfirmModel that = (LimitPlanOrderConfirmModel) o;
            // Compares all six fields: the boolean with ==, the five strings with Objects.equals.
            return this.isBuy == that.isBuy
                    && Objects.equals(this.buyAssetType, that.buyAssetType)
                    && Objects.equals(this.sellAssetType, that.sellAssetType)
                    && Objects.equals(this.triggerPrice, that.triggerPrice)
                    && Objects.equals(this.delegationPrice, that.delegationPrice)
                    && Objects.equals(this.amount, that.amount);
        }

        @Override
        public String toString() {
            return "LimitPlanOrderConfirmModel(isBuy=" + isBuy + ", buyAssetType=" + buyAssetType
                    + ", sellAssetType=" + sellAssetType + ", triggerPrice=" + triggerPrice
                    + ", delegationPrice=" + delegationPrice + ", amount=" + amount + ")";
        }

        @Override
        public int hashCode() {
            // Seed 1 or 0 from isBuy, then each of the five strings in declaration order, each
            // step multiplying the running value by 31.
            int result = isBuy ? 1 : 0;
            result = 31 * result + buyAssetType.hashCode();
            result = 31 * result + sellAssetType.hashCode();
            result = 31 * result + triggerPrice.hashCode();
            result = 31 * result + delegationPrice.hashCode();
            result = 31 * result + amount.hashCode();
            return result;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The field order here must stay the same as the read order in CREATOR.
            dest.writeInt(isBuy ? 1 : 0);
            dest.writeString(buyAssetType);
            dest.writeString(sellAssetType);
            dest.writeString(triggerPrice);
            dest.writeString(delegationPrice);
            dest.writeString(amount);
        }
    }

    /**
     * An immutable value for a market plan order. It has a trigger price and, like the market
     * order, either an amount or a volume.
     */
    public static final class MarketPlanOrderConfirmModel implements Parcelable {
        public static final Creator<MarketPlanOrderConfirmModel> CREATOR = new Creator<MarketPlanOrderConfirmModel>() {
            @Override
            public MarketPlanOrderConfirmModel createFromParcel(Parcel source) {
                // The second int, isAmountMode, comes after triggerPrice, at position five of
                // seven. This matches the constructor and writeToParcel.
                return new MarketPlanOrderConfirmModel(source.readInt() != 0,
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readInt() != 0,
                        source.readString(),
                        source.readString()
                );
            }

            @Override
            public MarketPlanOrderConfirmModel[] newArray(int size) {
                return new MarketPlanOrderConfirmModel[size];
            }
        };

        private final boolean isBuy;
        private final String buyAssetType;
        private final String sellAssetType;
        private final String triggerPrice;
        /**
         * Chooses between the amount row and the volume row in bindMarketPlanOrder.
         */
        private final boolean isAmountMode;
        private final String amount;
        private final String volume;

        public MarketPlanOrderConfirmModel(boolean isBuy, String buyAssetType, String sellAssetType,
                String triggerPrice, boolean isAmountMode, String amount, String volume) {
            this.isBuy = isBuy;
            this.buyAssetType = buyAssetType;
            this.sellAssetType = sellAssetType;
            this.triggerPrice = triggerPrice;
            this.isAmountMode = isAmountMode;
            this.amount = amount;
            this.volume = volume;
        }

        public String getAmount() {
            return amount;
        }

        public String getBuyAssetType() {
            return buyAssetType;
        }

        public String getSellAssetType() {
            return sellAssetType;
        }

        public String getTriggerPrice() {
            return triggerPrice;
        }

        public String getVolume() {
            return volume;
        }

        public boolean isAmountMode() {
            return isAmountMode;
        }

        public boolean isBuy() {
            return isBuy;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof MarketPlanOrderConfirmModel)) {
                return false;
            }
            MarketPlanOrderConfirmModel that = (MarketPlanOrderConfirmModel) o;
            // Compares all seven fields, with isAmountMode compared between triggerPrice and
            // amount, following declaration order.
            return this.isBuy == that.isBuy
                    && Objects.equals(this.buyAssetType, that.buyAssetType)
                    && Objects.equals(this.sellAssetType, that.sellAssetType)
                    && Objects.equals(this.triggerPrice, that.triggerPrice)
                    && this.isAmountMode == that.isAmountMode
                    && Objects.equals(this.amount, that.amount)
                    && Objects.equals(this.volume, that.volume);
        }

        @Override
        public String toString() {
            return "MarketPlanOrderConfirmModel(isBuy=" + isBuy + ", buyAssetType=" + buyAssetType
                    + ", sellAssetType=" + sellAssetType + ", triggerPrice=" + triggerPrice
                    + ", isAmountMode=" + isAmountMode + ", amount=" + amount + ", volume=" + volume + ")";
        }

        @Override
        public int hashCode() {
            // Same 31-based chain as the other models, with isAmountMode contributing 1 or 0 at
            // the fifth step.
            int result = isBuy ? 1 : 0;
            result = 31 * result + buyAssetType.hashCode();
            result = 31 * result + sellAssetType.hashCode();
            result = 31 * result + triggerPrice.hashCode();
            result = 31 * result + (isAmountMode ? 1 : 0);
            result = 31 * result + amount.hashCode();
            result = 31 * result + volume.hashCode();
            return result;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes int, three strings, int, two strings; CREATOR reads back in this order.
            dest.writeInt(isBuy ? 1 : 0);
            dest.writeString(buyAssetType);
            dest.writeString(sellAssetType);
            dest.writeString(triggerPrice);
            dest.writeInt(isAmountMode ? 1 : 0);
            dest.writeString(amount);
            dest.writeString(volume);
        }
    }

}
