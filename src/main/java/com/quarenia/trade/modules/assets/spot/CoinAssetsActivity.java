/*
 * Works only from what the caller passes in: start packs the item and display currency into
 * extras, handleIntent reads them back under the same keys, then initViews fills the amounts and
 * bindListeners wires the actions. Nothing is fetched here, which is why pull-to-refresh is turned
 * off. Every action goes through coin(), which gives null when the item is missing instead of
 * throwing, and the address book receives the whole item.
 */
package com.quarenia.trade.modules.assets.spot;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.model.assets.asset.CoinAssetsItem;
import com.quarenia.trade.modules.assets.AssetsTransferActivity;
import com.quarenia.trade.modules.assets.assethistory.AssetHistoryActivity;
import com.quarenia.trade.modules.assets.spot.address.AddressBookActivity;
import com.quarenia.trade.modules.assets.spot.deposit.DepositActivity;
import com.quarenia.trade.modules.assets.spot.withdraw.WithdrawActivity;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.StringUtils;

/**
 * One coin's spot balance, opened from a row of the spot account page: total, available and
 * frozen amounts and their value in the display currency, with deposit, withdraw and transfer for
 * that coin and its address book. The title bar's right icon opens the coin's spot asset history.
 */
public class CoinAssetsActivity extends BaseActivity {

    /**
     * Read from the intent; null if the extra was missing, in which case the title is empty and
     * the amount views keep their layout text.
     */
    private CoinAssetsItem coinAssetsItem;
    /**
     * Only labels the fiat line; null adds no unit after the number.
     */
    private String currency;

    private TextView coinView;
    private TextView totalAmountView;
    private TextView availableAmountView;
    private TextView frozenAmountView;
    private TextView currencyAssetsView;
    private TextView depositView;
    private TextView withdrawView;
    private TextView transferView;

    /**
     * position is the row's index in the page's filtered, sorted list; the detail shows only the
     * item itself, so it is not kept.
     */
    public static void start(Activity activity, CoinAssetsItem coinAssetsItem, String currency, int position) {
        // With no activity nothing is started.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, CoinAssetsActivity.class);
        // The keys must match those read in handleIntent; the item comes back through
        // getSerializableExtra.
        intent.putExtra("coinAssetsItem", coinAssetsItem);
        intent.putExtra("currency", currency);
        activity.startActivity(intent);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        coinAssetsItem = (CoinAssetsItem) intent.getSerializableExtra("coinAssetsItem");
        currency = intent.getStringExtra("currency");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coin_assets;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected CharSequence getTitleText() {
        return coinAssetsItem == null ? "" : coinAssetsItem.getCoin();
    }

    @Override
    protected int getRightIconResId() {
        return R.drawable.ic_trade_detail_record;
    }

    @Override
    protected void onIvRightOneClick() {
        // Spot account (type 0), filtered to this coin.
        AssetHistoryActivity.launch(this, 0, coin(), null);
    }

    @Override
    protected void initViews() {
        super.initViews();
        coinView = findViewById(R.id.tv_coin);
        totalAmountView = findViewById(R.id.tv_total_amount);
        availableAmountView = findViewById(R.id.tv_available_amount);
        frozenAmountView = findViewById(R.id.tv_frozen_amount);
        currencyAssetsView = findViewById(R.id.tv_currency_assets);
        depositView = findViewById(R.id.tv_deposit);
        withdrawView = findViewById(R.id.tv_withdraw);
        transferView = findViewById(R.id.tv_transfer);
        // The views are still looked up first, so bindListeners can attach its click handlers even
        // when no item arrived.
        if (coinAssetsItem == null) {
            return;
        }
        coinView.setText(coinAssetsItem.getCoin());
        totalAmountView.setText(DecimalUtils.trimToEightDecimals(coinAssetsItem.getTotalAmount()));
        availableAmountView.setText(DecimalUtils.trimToEightDecimals(coinAssetsItem.getAvailableAmount()));
        frozenAmountView.setText(DecimalUtils.trimToEightDecimals(coinAssetsItem.getFrozenAmount()));
        // The page keeps the fiat value at 12 decimals; shown here rounded down to 2, like the
        // page's total.
        String currencyAssets = coinAssetsItem.getCurrencyAssets();
        // For example "1234.567891234567" with currency "USD" shows "≈ 1234.56 USD"; a null or
        // empty value shows "--".
        currencyAssetsView.setText(StringUtils.isNullString(currencyAssets) ? "--"
                : "≈ " + DecimalUtils.setScaleDown(currencyAssets, 2) + " " + (currency == null ? "" : currency));
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        depositView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gets null as the coin when no item arrived.
                DepositActivity.start(CoinAssetsActivity.this, coin());
            }
        });
        withdrawView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WithdrawActivity.startWithAddress(CoinAssetsActivity.this, coin(), null);
            }
        });
        transferView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike deposit and withdraw, the transfer screen is not handed this coin.
                AssetsTransferActivity.startWithMarginMarket(CoinAssetsActivity.this, null);
            }
        });
        // The coin's saved withdraw addresses and contacts (AddressBookActivity takes this item).
        findViewById(R.id.tv_address_book).setOnClickListener(v -> AddressBookActivity.start(this, coinAssetsItem));
    }

    /**
     * Null-safe read of the coin code, used by every action on the page.
     */
    private String coin() {
        return coinAssetsItem == null ? null : coinAssetsItem.getCoin();
    }
}
