/*
 * Hosts the landscape coin chart. start packs coin code, name, USD price, logo URL and period into
 * extras and launches for a result. handleIntent copies them into CoinDetailLandViewModel, and
 * initViews places CoinDetailLandFragment in fl_container. On back, the view model's current
 * period is returned to the caller unless it is 3 or 4.
 */
package com.quarenia.trade.modules.quotation.cointype;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.modules.quotation.cointype.fragment.CoinDetailLandFragment;
import com.quarenia.trade.utils.StatusBarUtils;

import unnamed.CoinDetailLandViewModel;

public class CoinDetailLandActivity extends BaseActivity {
    private CoinDetailLandViewModel viewModel;

    /**
     * requestCode is passed through to startActivityForResult; CoinDetailActivity handles results
     * for request 10000.
     */
    public static void start(Activity activity, int requestCode, String coinType, String coinName,
                             String priceUsd, String logoUrl, int timeMode) {
        Intent intent = new Intent(activity, CoinDetailLandActivity.class);
        intent.putExtra("extra_coin_type", coinType);
        intent.putExtra("extra_coin_name", coinName);
        intent.putExtra("extra_price_usd", priceUsd);
        intent.putExtra("extra_logo_url", logoUrl);
        intent.putExtra("extra_time_mode", timeMode);

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coin_detail_land;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Missing extras arrive as null strings and period 0.
        final String coinType = intent.getStringExtra("extra_coin_type");
        final String coinName = intent.getStringExtra("extra_coin_name");
        final String priceUsd = intent.getStringExtra("extra_price_usd");
        final String logoUrl = intent.getStringExtra("extra_logo_url");
        final int timeMode = intent.getIntExtra("extra_time_mode", 0);

        // The view model is created here rather than in initData, so onBackPressed relies on
        // handleIntent having run.
        viewModel = new ViewModelProvider(this).get(CoinDetailLandViewModel.class);
        viewModel.setCoinCode(coinType);
        viewModel.setCoinName(coinName);
        viewModel.setPriceUsd(priceUsd);
        viewModel.setLogoUrl(logoUrl);
        viewModel.setPeriodIndex(timeMode);
    }

    @Override
    protected void initViews() {
        super.initViews();

        StatusBarUtils.setStatusBar(this);

        // Adds the fragment only when the container does not already hold a restored one.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fl_container, new CoinDetailLandFragment());
            transaction.commit();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();

        int timeMode = viewModel.getPeriodIndex();

        // Periods 3 and 4 return RESULT_CANCELED with no extra, so the caller keeps its own
        // period. Any other value returns RESULT_OK with extra_time_mode; for example, period 2
        // sends OK with 2.
        if (timeMode == 3 || timeMode == 4) {
            setResult(Activity.RESULT_CANCELED);
        } else {
            intent.putExtra("extra_time_mode", timeMode);
            setResult(Activity.RESULT_OK, intent);
        }
        // Calls finish directly, skipping the default back handling, so the result set just above
        // is what the caller receives.
        finish();
    }
}
