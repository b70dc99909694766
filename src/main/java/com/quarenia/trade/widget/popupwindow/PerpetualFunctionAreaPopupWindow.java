/*
 * Shows a panel of perpetual contract shortcuts for one market: favourite toggle, asset transfer,
 * a calculator web page, contract info, market info, a beginner guide dialog and transaction
 * settings. The constructor stores the fragment manager, market and listener, then sets the
 * favourite label once from PerpetualCollectionStore. The favourite tap goes to OnCollectListener
 * and closes the popup. The six other taps go through the same 600 ms ClickFilter as the assets
 * popup, and every one of those bodies ends by dismissing the popup. Transfer and settings send
 * users without a session token to login instead.
 */
package com.quarenia.trade.widget.popupwindow;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.hybrid.CommonHybridActivity;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.modules.account.login.LoginActivity;
import com.quarenia.trade.modules.assets.AssetsTransferActivity;
import com.quarenia.trade.modules.contract.perpetual.info.marketinfo.PerpetualMarketExtraInfoActivity;
import com.quarenia.trade.modules.contract.perpetual.info.perpetualinfo.PerpetualInfoActivity;
import com.quarenia.trade.modules.setting.transaction.PerpetualTransactionSettingsActivity;
import com.quarenia.trade.utils.AnalyticsUtil;
import com.quarenia.trade.utils.PerpetualCollectionStore;
import com.quarenia.trade.utils.UserSession;

import unnamed.BasePopupWindow;
import unnamed.ClickFilter;
import unnamed.DialogLauncher;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import unnamed.PerpetualBeginnerGuideDialog;
import org.aspectj.lang.ProceedingJoinPoint;
import unnamed.UrlConstants;

/**
 * 功能分区弹框
 */
public class PerpetualFunctionAreaPopupWindow extends BasePopupWindow {
    /**
     * These static parts serve the six filtered handlers and are built once by initJoinPoints. The
     * favourite handler has none and is not filtered.
     */
    private static JoinPoint.StaticPart transferClickPart = null;
    private static JoinPoint.StaticPart calculatorClickPart = null;
    private static JoinPoint.StaticPart contractInfoClickPart = null;
    private static JoinPoint.StaticPart marketInfoClickPart = null;
    private static JoinPoint.StaticPart beginnerGuideClickPart = null;
    private static JoinPoint.StaticPart transactionSettingsClickPart = null;
    private PerpetualMarketInfo marketInfo;
    @BindView(R.id.tv_collection)
    TextView mTvCollection;
    /**
     * The fragment manager is used only to show the beginner guide dialog.
     */
    private FragmentManager fragmentManager;

    /**
     * The listener may be null. In that case the favourite tap does nothing and the popup stays
     * open.
     */
    private OnCollectListener collectionListener;

    static {
        initJoinPoints();
    }

    public PerpetualFunctionAreaPopupWindow(Context context, FragmentManager fragmentManager, PerpetualMarketInfo marketInfo, int width, int height, OnCollectListener collectionListener) {
        // Assigns the fields after super, then updates the label. The update reads marketInfo and
        // mTvCollection, so both must be set by that point.
        super(context, width, height);
        this.fragmentManager = fragmentManager;
        this.marketInfo = marketInfo;
        this.collectionListener = collectionListener;
        updateCollectionIcon();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PerpetualFunctionAreaPopupWindow.java", PerpetualFunctionAreaPopupWindow.class);
        transferClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onTransferClick", "com.quarenia.trade.widget.popupwindow.PerpetualFunctionAreaPopupWindow", "",
                "", "", "void"), 91);
        calculatorClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCalculatorClick", "com.quarenia.trade.widget.popupwindow.PerpetualFunctionAreaPopupWindow",
                "", "", "", "void"), 107);
        contractInfoClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onContractInfoClick", "com.quarenia.trade.widget.popupwindow.PerpetualFunctionAreaPopupWindow",
                "", "", "", "void"), 114);
        marketInfoClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onMarketInfoClick", "com.quarenia.trade.widget.popupwindow.PerpetualFunctionAreaPopupWindow",
                "", "", "", "void"), 121);
        beginnerGuideClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onBeginnerGuideClick",
                "com.quarenia.trade.widget.popupwindow.PerpetualFunctionAreaPopupWindow", "", "", "", "void"), 128);
        transactionSettingsClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onTransactionSettingsClick",
                "com.quarenia.trade.widget.popupwindow.PerpetualFunctionAreaPopupWindow", "", "", "", "void"), 138);
    }

    @Override
    protected View createContentView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_perpetual_function_area, null);
        // Binds mTvCollection and the @OnClick handlers to this layout's views.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Shows the collected icon and text only when marketInfo exists and its name is in the forward
     * store for type 1 or the inverse store for type 2. A null market or any other type shows the
     * plain collect state. Only the constructor calls this, so the label reflects the store as it
     * was when the popup was created.
     */
    private void updateCollectionIcon() {
        if (marketInfo != null
                && ((marketInfo.getType() == 1 && PerpetualCollectionStore.containsForward(context, marketInfo.getName()))
                || (marketInfo.getType() == 2 && PerpetualCollectionStore.containsInverse(context, marketInfo.getName())))) {
            mTvCollection.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_perpetual_already_collect, 0, 0);
            mTvCollection.setText(context.getString(R.string.already_collect));
        } else {
            mTvCollection.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_perpetual_collect, 0, 0);
            mTvCollection.setText(context.getString(R.string.collect));
        }
    }

    /**
     * This handler is not routed through ClickFilter, so rapid repeat taps are not filtered. It
     * passes the window's market, which may be null, to the listener and then dismisses.
     */
    @OnClick({R.id.tv_collection})
    public void onCollectionClick() {
        if (collectionListener == null) {
            return;
        }
        collectionListener.onCollect(marketInfo);
        dismiss();
    }


    @OnClick(R.id.tv_transfer)
    public void onTransferClick() {
        // The join point and aspect go to the around method, which applies the 600 ms filter.
        JoinPoint joinPoint = Factory.makeJP(transferClickPart, this, this);
        onTransferClickAround(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void onTransferClickBody(PerpetualFunctionAreaPopupWindow window, JoinPoint joinPoint) {
        // Without a session token, the user goes to login and the popup closes without starting a
        // transfer.
        if (!UserSession.hasToken(window.context)) {
            LoginActivity.start(window.context);
            window.dismiss();
            return;
        }

        // Type 1 transfers in the money coin and type 2 in the stock coin. Any other type starts
        // nothing but still dismisses.
        if (window.marketInfo.getType() == 1) {
            AssetsTransferActivity.startWithMarket(window.context, window.marketInfo.getMoney(), 1);
        } else if (window.marketInfo.getType() == 2) {
            AssetsTransferActivity.startWithMarket(window.context, window.marketInfo.getStock(), 1);
        }
        window.dismiss();
    }

    private static final void onTransferClickAround(PerpetualFunctionAreaPopupWindow window, JoinPoint joinPoint, ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        // ignore clicks that follow the previous one within 600 ms
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            // The time is stored before the body runs, and it is static in ClickFilter. A tap in
            // the assets popup within 600 ms therefore also blocks this one.
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onTransferClickBody(window, proceedingJoinPoint);
            } catch (Throwable e) {
                // Exceptions from the body are printed and swallowed, so if the body fails before
                // its dismiss call, the popup stays open.
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.tv_calculator)
    public void onCalculatorClick() {
        JoinPoint joinPoint = Factory.makeJP(calculatorClickPart, this, this);
        onCalculatorClickAround(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void onCalculatorClickBody(PerpetualFunctionAreaPopupWindow window, JoinPoint joinPoint) {
        // The page address is the calculator URL constant with the market name appended directly.
        CommonHybridActivity.startHybridPage(window.context, UrlConstants.PERPETUAL_CALCULATOR_URL + window.marketInfo.getName());
        window.dismiss();
    }

    private static final void onCalculatorClickAround(PerpetualFunctionAreaPopupWindow window, JoinPoint joinPoint, ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        // ignore clicks that follow the previous one within 600 ms
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onCalculatorClickBody(window, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.tv_contract_info)
    public void onContractInfoClick() {
        JoinPoint joinPoint = Factory.makeJP(contractInfoClickPart, this, this);
        onContractInfoClickAround(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void onContractInfoClickBody(PerpetualFunctionAreaPopupWindow window, JoinPoint joinPoint) {
        // Passes the whole market object to the contract info screen.
        PerpetualInfoActivity.start(window.context, window.marketInfo);
        window.dismiss();
    }

    private static final void onContractInfoClickAround(PerpetualFunctionAreaPopupWindow window, JoinPoint joinPoint, ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        // ignore clicks that follow the previous one within 600 ms
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onContractInfoClickBody(window, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.tv_market_info)
    public void onMarketInfoClick() {
        JoinPoint joinPoint = Factory.makeJP(marketInfoClickPart, this, this);
        onMarketInfoClickAround(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void onMarketInfoClickBody(PerpetualFunctionAreaPopupWindow window, JoinPoint joinPoint) {
        // Passes the whole market object to the market info screen.
        PerpetualMarketExtraInfoActivity.start(window.context, window.marketInfo);
        window.dismiss();
    }

    private static final void onMarketInfoClickAround(PerpetualFunctionAreaPopupWindow window, JoinPoint joinPoint, ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        // ignore clicks that follow the previous one within 600 ms
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onMarketInfoClickBody(window, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.tv_beginner_guide)
    public void onBeginnerGuideClick() {
        JoinPoint joinPoint = Factory.makeJP(beginnerGuideClickPart, this, this);
        onBeginnerGuideClickAround(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void onBeginnerGuideClickBody(PerpetualFunctionAreaPopupWindow window, JoinPoint joinPoint) {
        Bundle bundle = new Bundle();
        // The event bundle carries only the current user id.
        bundle.putString("user_id", UserSession.getUserId());
        // The event is logged on every tap that passes the filter, before the dialog is shown.
        AnalyticsUtil.logEvent("\u5408\u7ea6\u6559\u7a0b\u8bbf\u95ee\u6b21\u6570", bundle);

        // The dialog is shown through the fragment manager given to the constructor.
        DialogLauncher.show(new PerpetualBeginnerGuideDialog(), window.fragmentManager);
        window.dismiss();
    }

    private static final void onBeginnerGuideClickAround(PerpetualFunctionAreaPopupWindow window, JoinPoint joinPoint, ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        // ignore clicks that follow the previous one within 600 ms
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onBeginnerGuideClickBody(window, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.tv_transaction_settings)
    public void onTransactionSettingsClick() {
        JoinPoint joinPoint = Factory.makeJP(transactionSettingsClickPart, this, this);
        onTransactionSettingsClickAround(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void onTransactionSettingsClickBody(PerpetualFunctionAreaPopupWindow window, JoinPoint joinPoint) {
        // Uses the same token check as transfer, but here both branches share the single dismiss
        // below.
        if (!UserSession.hasToken(window.context)) {
            LoginActivity.start(window.context);
        } else {
            PerpetualTransactionSettingsActivity.start(window.context);
        }
        window.dismiss();
    }

    private static final void onTransactionSettingsClickAround(PerpetualFunctionAreaPopupWindow window, JoinPoint joinPoint, ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        // ignore clicks that follow the previous one within 600 ms
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onTransactionSettingsClickBody(window, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This is the callback for the favourite tap. It receives the market given to the constructor,
     * which may be null.
     */
    public interface OnCollectListener {
        void onCollect(PerpetualMarketInfo marketInfo);
    }

}
