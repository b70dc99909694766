/*
 * Shows a menu of trade actions for one market: marking it collected, deposit, withdraw,
 * profit-and-loss and statistics web pages, coin details and trade settings. The constructor
 * stores marketInfo and tradeType, and each handler reads them. Most handlers first check
 * UserSession and send a user without a token to login instead. The collection label and icon are
 * set once in the constructor from MarketCollectionUtils, and the toggle itself is left to the
 * CollectionListener. Most paths end by dismissing the popup.
 */
package com.quarenia.trade.widget.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.hybrid.ShareHybridActivity;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.modules.account.login.LoginActivity;
import com.quarenia.trade.modules.assets.spot.deposit.DepositActivity;
import com.quarenia.trade.modules.assets.spot.withdraw.WithdrawActivity;
import com.quarenia.trade.modules.quotation.cointype.CoinDetailActivity;
import com.quarenia.trade.modules.setting.transaction.TradeTransactionSettingsActivity;
import com.quarenia.trade.utils.AssetUtils;
import com.quarenia.trade.utils.MarketCollectionUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;

import unnamed.BasePopupWindow;
import unnamed.SingleClick;
import unnamed.UrlConstants;

public class ExchangeFunctionAreaPopupWindow extends BasePopupWindow {

    /**
     * Selects the URL segment in onProfitAndLossClick: 2 gives margin and any other value gives
     * spot.
     */
    private int tradeType;
    private MarketInfoItem marketInfo;

    @BindView(R.id.tv_collection)
    TextView mTvCollection;

    private CollectionListener listener;

    public ExchangeFunctionAreaPopupWindow(Context context, MarketInfoItem marketInfo, int tradeType,
                                           int width, int height, CollectionListener listener) {
        super(context, width, height);
        this.marketInfo = marketInfo;
        this.tradeType = tradeType;
        this.listener = listener;
        // Runs after the fields are set because it reads marketInfo, and it needs mTvCollection to
        // have been bound during super(context).
        updateCollectionIcon();
    }

    @Override
    protected View createContentView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_exchange_function_area_popup_window, null);
        ButterKnife.bind(this, view);
        return view;
    }

    private void updateCollectionIcon() {
        // A null marketInfo shows the hollow, not-collected state.
        if (marketInfo != null && MarketCollectionUtils.isCollected(context, marketInfo.getMarket())) {
            mTvCollection.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_collection_solid, 0, 0);
            mTvCollection.setText(context.getString(R.string.collected));
        } else {
            mTvCollection.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_collection_hollow, 0, 0);
            mTvCollection.setText(context.getString(R.string.collection));
        }
    }

    @OnClick(R.id.tv_collection)
    public void onCollectionClick() {
        // With no listener the tap does nothing and the popup stays open.
        if (listener == null) {
            return;
        }
        listener.onCollect(marketInfo);
        dismiss();
    }

    @OnClick(R.id.ll_deposit)
    @SingleClick
    public void onDepositClick() {
        // Without a token the user is sent to login and the popup closes before marketInfo is
        // read.
        if (!UserSession.hasToken(context)) {
            LoginActivity.start(context);
            dismiss();
            return;
        }

        // Deposit uses the market's buy asset, while withdraw uses the sell asset.
        String coinType = marketInfo.getBuyAssetType();
        if (!AssetUtils.isDepositAsset(coinType)) {
            // An unsupported asset only shows a toast naming it, and the popup stays open in this
            // case.
            ToastUtils.show(context.getString(R.string.asset_not_support_recharge, coinType));
            return;
        }

        DepositActivity.start(context, coinType);
        dismiss();
    }

    @OnClick(R.id.ll_withdraw)
    @SingleClick
    public void onWithdrawClick() {
        if (!UserSession.hasToken(context)) {
            LoginActivity.start(context);
            dismiss();
            return;
        }

        String coinType = marketInfo.getSellAssetType();
        if (!AssetUtils.isWithdrawAsset(coinType)) {
            ToastUtils.show(context.getString(R.string.asset_not_support_withdraw, coinType));
            return;
        }

        WithdrawActivity.startWithAddress(context, coinType, null);
        dismiss();
    }

    @OnClick(R.id.ll_profit_and_loss)
    @SingleClick
    public void onProfitAndLossClick() {
        if (!UserSession.hasToken(context)) {
            LoginActivity.start(context);
        } else {
            // For example, tradeType 2 formats TRADE_URL_FORMAT with the market name and "margin",
            // while tradeType 0 or 1 gives "spot".
            String type = tradeType == 2 ? "margin" : "spot";
            String tradeUrl = String.format(UrlConstants.TRADE_URL_FORMAT, marketInfo.getMarket(), type);
            ShareHybridActivity.startHybridPage(context, tradeUrl);
        }

        // Dismissed whether or not login was needed.
        dismiss();
    }

    @OnClick(R.id.ll_transaction_statistics)
    @SingleClick
    public void onTransactionStatisticsClick() {
        if (!UserSession.hasToken(context)) {
            LoginActivity.start(context);
        } else {
            String url = String.format(UrlConstants.MARKET_URL_FORMAT, marketInfo.getMarket());
            ShareHybridActivity.startHybridPage(context, url);
        }

        dismiss();
    }

    @OnClick(R.id.ll_coin_information)
    @SingleClick
    public void onCoinInformationClick() {
        // Unlike the statistics and settings entries, this opens without a token check and uses
        // the sell asset.
        CoinDetailActivity.start(context, marketInfo.getSellAssetType());
        dismiss();
    }

    @OnClick(R.id.ll_transaction_settings)
    @SingleClick
    public void onTransactionSettingsClick() {
        if (!UserSession.hasToken(context)) {
            LoginActivity.start(context);
        } else {
            TradeTransactionSettingsActivity.start(context);
        }
        dismiss();
    }

    public interface CollectionListener {
        /**
         * Receives the market as stored in the popup, which may be null.
         */
        void onCollect(MarketInfoItem marketInfo);
    }
}
