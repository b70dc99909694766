/*
 * Shows the converted value returned by a completed small exchange, which it receives as an intent
 * extra from start. The done button and the right-hand title icon both open the exchange history;
 * this screen is not finished when either is pressed.
 */
package com.quarenia.trade.modules.assets.spot.smallexchange;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;

public class SmallExchangeSuccessActivity extends BaseActivity {

    private String conversionValue;

    private TextView valueView;
    private TextView doneButton;

    public SmallExchangeSuccessActivity() {
    }


    public static void start(Context context, String conversionValue) {
        Intent intent = new Intent(context, SmallExchangeSuccessActivity.class);
        // The extra key must match the one read in handleIntent. A null value is passed through
        // and shown as empty text.
        intent.putExtra("conversionValue", conversionValue);
        context.startActivity(intent);
    }


    @Override
    protected void handleIntent(Intent extras) {
        super.handleIntent(extras);
        // Fills conversionValue, which initViews reads, so this needs to run before initViews.
        conversionValue = extras.getStringExtra("conversionValue");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_small_exchange_success;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected int getRightIconResId() {
        return R.drawable.ic_trade_detail_record;
    }


    @Override
    protected int getTitleResId() {
        return R.string.small_exchange;
    }

    @Override
    protected void initViews() {
        super.initViews();
        valueView = findViewById(R.id.tv_exchange_value);
        doneButton = findViewById(R.id.tv_done);
        valueView.setText(conversionValue);
    }


    @Override
    protected void bindListeners() {
        super.bindListeners();
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the history on top of this screen without finishing it, so back navigation
                // returns here.
                SmallExchangeHistoryListActivity.start(SmallExchangeSuccessActivity.this);
            }
        });
    }

    @Override
    protected void requestData() {
        super.requestData();
    }

    @Override
    protected void onIvRightOneClick() {
        SmallExchangeHistoryListActivity.start(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

}
