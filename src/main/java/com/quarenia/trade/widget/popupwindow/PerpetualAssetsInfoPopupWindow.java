/*
 * Shows a drop-down popup with a perpetual contract account's equity, balance, position margin,
 * available margin and frozen margin, with a translucent mask window beneath it. The constructor
 * inflates and binds the layout. bindData must then be called with a non-null market and account,
 * because it fills every title and value. showAsDropDown adds the mask to the anchor's window
 * before showing, and dismiss removes it, so the two stay paired through the maskView field.
 * Tapping one of the four value titles opens a tip dialog through a 600 ms click filter whose
 * last-click time is static in ClickFilter, so it is shared with the other popup that uses it.
 */
package com.quarenia.trade.widget.popupwindow;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.dialog.DialogUtils;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.model.assets.perpetual.PerpetualAccountItem;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.model.perpetual.PerpetualPosition;
import com.quarenia.trade.model.perpetual.PerpetualStateData;
import com.quarenia.trade.utils.AssetsCache;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.DensityUtils;
import com.quarenia.trade.utils.PerpetualMarketUtils;
import com.quarenia.trade.utils.StringUtils;

import unnamed.ClickFilter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

public class PerpetualAssetsInfoPopupWindow extends PopupWindow {
    /**
     * These static join point parts belong to the four click handlers. initJoinPoints fills them
     * once from the static initializer, and Factory.makeJP reads them on every click.
     */
    private static JoinPoint.StaticPart balanceClickPart = null;
    private static JoinPoint.StaticPart positionMarginClickPart = null;
    private static JoinPoint.StaticPart availableMarginClickPart = null;
    private static JoinPoint.StaticPart frozenMarginClickPart = null;

    private final WindowManager windowManager;
    /**
     * This fill colour for the mask is read once in the constructor from translucent_black_80.
     */
    private int maskColor;
    private Context context;
    private PerpetualMarketInfo marketInfo;
    /**
     * This is the mask overlay currently attached to the window manager, or null when none is
     * shown. hideMaskView checks for null so that it removes the mask at most once.
     */
    private View maskView;

    @BindView(R.id.tv_equity_title)
    TextView mTvEquityTitle;
    @BindView(R.id.tv_equity)
    TextView mTvEquity;
    @BindView(R.id.tv_balance_title)
    TextView mTvBalanceTitle;
    @BindView(R.id.tv_balance)
    TextView mTvBalance;
    @BindView(R.id.tv_position_margin_title)
    TextView mTvPositionMarginTitle;
    @BindView(R.id.tv_position_margin)
    TextView mTvPositionMargin;
    @BindView(R.id.tv_available_margin_title)
    TextView mTvAvailableMarginTitle;
    @BindView(R.id.tv_available_margin)
    TextView mTvAvailableMargin;
    @BindView(R.id.tv_frozen_margin_title)
    TextView mTvFrozenMarginTitle;
    @BindView(R.id.tv_frozen_margin)
    TextView mTvFrozenMargin;

    private PerpetualAccountItem accountItem;

    static {
        // The static initializer runs at class load, before any instance exists, so every handler
        // finds its static part already built.
        initJoinPoints();
    }

    public PerpetualAssetsInfoPopupWindow(Context context) {
        super(context);
        this.context = context;
        // The window manager is kept to add and remove the mask window, which lives outside the
        // popup's own view tree.
        windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        Resources resources = context.getResources();
        maskColor = resources.getColor(R.color.translucent_black_80);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_perpetual_assets_info, null);
        // Binding fills the @BindView fields and wires the @OnClick handlers to views inside this
        // layout, so the labels exist before bindData writes to them.
        ButterKnife.bind(this, view);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);
        // With the outside-touchable and focusable flags above, a non-null background lets
        // PopupWindow close on touches outside it. The empty ColorDrawable keeps that background
        // transparent.
        setBackgroundDrawable(new ColorDrawable());
    }

    /**
     * Builds one method-execution static part per click handler, described by handler name,
     * declaring class and void return, matching the four handlers below.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("PerpetualAssetsInfoPopupWindow.java", PerpetualAssetsInfoPopupWindow.class);
        balanceClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onBalanceClick", "com.quarenia.trade.widget.popupwindow.PerpetualAssetsInfoPopupWindow", "",
                "", "", "void"), 146);
        positionMarginClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onPositionMarginClick", "com.quarenia.trade.widget.popupwindow.PerpetualAssetsInfoPopupWindow",
                "", "", "", "void"), 153);
        availableMarginClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onAvailableMarginClick",
                "com.quarenia.trade.widget.popupwindow.PerpetualAssetsInfoPopupWindow", "", "", "", "void"), 160);
        frozenMarginClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onFrozenMarginClick", "com.quarenia.trade.widget.popupwindow.PerpetualAssetsInfoPopupWindow",
                "", "", "", "void"), 167);
    }

    /**
     * Adds a full-width translucent view as a sub-window of the anchor's window, with its height
     * derived from the anchor's vertical position. Example: a screen height of 2000 px, an anchor
     * at y 300 and 100 dp equal to 300 px give a 1400 px mask pinned to the bottom, so on a window
     * that fills the screen it starts 600 px down. The anchor must be attached, because its window
     * token is required.
     */
    private void addMaskView(View view) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = DensityUtils.getScreenHeight(context) - xy[1] - DensityUtils.dp2px(100.f);
        params.gravity = Gravity.BOTTOM;
        params.format = PixelFormat.TRANSLUCENT;
        // The FIRST_SUB_WINDOW type with the anchor's token ties the mask to that window instead
        // of making a separate top-level window.
        params.type = WindowManager.LayoutParams.FIRST_SUB_WINDOW;
        params.token = view.getWindowToken();

        maskView = new View(context);
        maskView.setBackgroundColor(maskColor);
        maskView.setFitsSystemWindows(false);
        maskView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // When the mask has key focus, Back removes only the mask and consumes the event.
                // Other keys pass on unhandled.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    hideMaskView();
                    return true;
                }
                return false;
            }
        });
        windowManager.addView(maskView, params);
    }

    /**
     * Removes the mask synchronously and clears the field, so a second call does nothing. For
     * example, Back on the mask followed by dismiss does not remove it twice.
     */
    private void hideMaskView() {
        if (maskView != null) {
            windowManager.removeViewImmediate(maskView);
            maskView = null;
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xOff, int yOff, int gravity) {
        // The mask is added first, so the popup, added afterwards in the same window, is layered
        // over it.
        addMaskView(anchor);
        super.showAsDropDown(anchor, xOff, yOff, gravity);
    }

    @Override
    public void dismiss() {
        // The mask is removed before the popup, and removal is skipped when the mask is already
        // gone. Dismissing therefore still works after Back has cleared the mask.
        hideMaskView();
        super.dismiss();
    }

    /**
     * Stores the market and account, sets the coin-specific titles, then computes and writes each
     * value. The method dereferences marketInfo and accountItem without checks, so neither may be
     * null.
     */
    public void bindData(PerpetualMarketInfo marketInfo, PerpetualPosition position, PerpetualAccountItem accountItem) {
        this.marketInfo = marketInfo;
        this.accountItem = accountItem;
        String money = marketInfo.getMoney();
        String stock = marketInfo.getStock();

        PerpetualMarketUtils.getMoneyPrecOrDefault(marketInfo);
        String multiplier = marketInfo.getMultiplier();
        int type = marketInfo.getType();
        int prec;
        // For type 1, the titles and the precision follow the money coin. For type 2 and any other
        // value, they follow the stock coin.
        if (type == 1) {
            prec = AssetsCache.getCoinPrecision(money);
            mTvEquityTitle.setText(context.getString(R.string.perpetual_equity_title, money));
            mTvBalanceTitle.setText(context.getString(R.string.perpetual_balance_title, money));
            mTvPositionMarginTitle.setText(context.getString(R.string.perpetual_position_margin_title, money));
            mTvAvailableMarginTitle.setText(context.getString(R.string.perpetual_available_margin_title, money));
            mTvFrozenMarginTitle.setText(context.getString(R.string.perpetual_frozen_margin_title, money));
        } else {
            prec = AssetsCache.getCoinPrecision(stock);
            mTvEquityTitle.setText(context.getString(R.string.perpetual_equity_title, stock));
            mTvBalanceTitle.setText(context.getString(R.string.perpetual_balance_title, stock));
            mTvPositionMarginTitle.setText(context.getString(R.string.perpetual_position_margin_title, stock));
            mTvAvailableMarginTitle.setText(context.getString(R.string.perpetual_available_margin_title, stock));
            mTvFrozenMarginTitle.setText(context.getString(R.string.perpetual_frozen_margin_title, stock));
        }

        PerpetualStateData stateData;
        // The assignment inside the condition runs only when position is non-null, and the sign
        // price test runs only when cached state exists for the market name. Each test guards the
        // next, and any failure shows "--".
        if (position == null
                || (stateData = TradeDataStore.getInstance().getPerpetualState(marketInfo.getName())) == null
                || StringUtils.isNullString(stateData.getSignPrice())) {
            mTvPositionMargin.setText("--");
        } else {
            String signPrice = stateData.getSignPrice();
            // The value stays "0" for types other than 1 and 2, so the margin then equals the
            // stored margin amount.
            String currentQuantity = "0";
            if (type == 1) {
                currentQuantity = PerpetualMarketUtils.calcLinearProfit(position.getSide(), position.getAmount(), position.getOpenPrice(), signPrice);
            } else if (type == 2) {
                // Type 2 also needs the contract multiplier to compute its figure.
                currentQuantity = PerpetualMarketUtils.calcFeeRatio(position.getSide(), position.getAmount(), multiplier, position.getOpenPrice(), signPrice);
            }
            // 持仓保证金 = 初始保证金 + 未实现盈亏
            String positionMargin = DecimalUtils.addScale(position.getMarginAmount(), currentQuantity, prec).toPlainString();
            // Example: a margin amount of 100 and a computed figure of -2.5 with prec 4 add to
            // 97.5 at four decimals, and trimToDecimals then formats the result for display.
            mTvPositionMargin.setText(DecimalUtils.trimToDecimals(positionMargin, prec));
        }

        String equity = this.accountItem.getEquity();
        // 资产净值
        if (DecimalUtils.signumString(equity) == 0) {
            // Zero equity is shown as "--", the same as a missing value, not as 0.
            mTvEquity.setText("--");
        } else {
            mTvEquity.setText(DecimalUtils.trimToEightDecimals(equity));
        }

        // 余额
        mTvBalance.setText(DecimalUtils.trimToEightDecimals(this.accountItem.getBalance()));

        // 可用保证金
        mTvAvailableMargin.setText(DecimalUtils.trimToDecimals(this.accountItem.getAvailable(), prec));

        // 冻结保证金
        mTvFrozenMargin.setText(DecimalUtils.trimToDecimals(this.accountItem.getFrozen(), prec));
    }

    @OnClick(R.id.tv_balance_title)
    public void onBalanceClick() {
        // Builds a join point for this call and passes it, with the ClickFilter aspect, to the
        // around method, which decides whether the tip dialog opens.
        JoinPoint joinPoint = Factory.makeJP(balanceClickPart, this, this);
        onBalanceClickAround(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void onBalanceClickBody(PerpetualAssetsInfoPopupWindow window, JoinPoint joinPoint) {
        // Opens a tip dialog in the popup's context, with the title and text taken from the
        // balance string resources.
        DialogUtils.showTipDialog(window.context, window.context.getString(R.string.perpetual_balance_title_tip), window.context.getString(R.string.perpetual_balance_tip));
    }

    private static final void onBalanceClickAround(PerpetualAssetsInfoPopupWindow window, JoinPoint joinPoint, ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        // ignore clicks that follow the previous one within 600 ms
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            // The time is recorded before the body runs. A second tap on any filtered handler
            // within 600 ms is therefore dropped, even if this body throws.
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onBalanceClickBody(window, proceedingJoinPoint);
            } catch (Throwable e) {
                // Any failure in the body, including one from the dialog, is printed and
                // swallowed, so it never reaches the click listener.
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.tv_position_margin_title)
    public void onPositionMarginClick() {
        JoinPoint joinPoint = Factory.makeJP(positionMarginClickPart, this, this);
        onPositionMarginClickAround(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void onPositionMarginClickBody(PerpetualAssetsInfoPopupWindow window, JoinPoint joinPoint) {
        // Follows the same pattern as the balance tip, using the position margin strings.
        DialogUtils.showTipDialog(window.context, window.context.getString(R.string.perpetual_position_margin_title_tip), window.context.getString(R.string.perpetual_position_margin_tip));
    }

    private static final void onPositionMarginClickAround(PerpetualAssetsInfoPopupWindow window, JoinPoint joinPoint, ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        // ignore clicks that follow the previous one within 600 ms
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onPositionMarginClickBody(window, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.tv_available_margin_title)
    public void onAvailableMarginClick() {
        JoinPoint joinPoint = Factory.makeJP(availableMarginClickPart, this, this);
        onAvailableMarginClickAround(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void onAvailableMarginClickBody(PerpetualAssetsInfoPopupWindow window, JoinPoint joinPoint) {
        // Follows the same pattern as the balance tip, using the available margin strings.
        DialogUtils.showTipDialog(window.context, window.context.getString(R.string.perpetual_available_margin_title_tip), window.context.getString(R.string.perpetual_available_margin_tip));
    }

    private static final void onAvailableMarginClickAround(PerpetualAssetsInfoPopupWindow window, JoinPoint joinPoint, ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        // ignore clicks that follow the previous one within 600 ms
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onAvailableMarginClickBody(window, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.tv_frozen_margin_title)
    public void onFrozenMarginClick() {
        JoinPoint joinPoint = Factory.makeJP(frozenMarginClickPart, this, this);
        onFrozenMarginClickAround(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void onFrozenMarginClickBody(PerpetualAssetsInfoPopupWindow window, JoinPoint joinPoint) {
        // Follows the same pattern as the balance tip, using the frozen margin strings.
        DialogUtils.showTipDialog(window.context, window.context.getString(R.string.perpetual_frozen_margin_title_tip), window.context.getString(R.string.perpetual_frozen_margin_tip));
    }

    private static final void onFrozenMarginClickAround(PerpetualAssetsInfoPopupWindow window, JoinPoint joinPoint, ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        // ignore clicks that follow the previous one within 600 ms
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            // Because the last-click time is shared, a tap here within 600 ms of a tap on another
            // filtered title is ignored.
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onFrozenMarginClickBody(window, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
