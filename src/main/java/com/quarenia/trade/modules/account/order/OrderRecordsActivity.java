/*
 * Shows a menu screen whose rows hand off to other screens. The spot row opens OrderListActivity,
 * and the perpetual row opens PerpetualOrderListActivity through its companion. It keeps no state
 * and makes no requests; the layout, title and clicks all come in through BaseActivity's hooks.
 */
package com.quarenia.trade.modules.account.order;

import android.content.Context;
import android.content.Intent;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.modules.contract.perpetual.orderlist.PerpetualOrderListActivity;
import com.quarenia.trade.modules.order.list.OrderListActivity;

/**
 * The account center's order records entry: one row per order book (spot and margin orders, and
 * perpetual orders), each opening that book's order list.
 */
public class OrderRecordsActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, OrderRecordsActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_records;
    }

    @Override
    protected int getTitleResId() {
        return R.string.order_records_title;
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // Added after super.bindListeners, so the base class's own bindings are set first.
        findViewById(R.id.tv_spot_orders).setOnClickListener(v -> OrderListActivity.start(this));
        findViewById(R.id.tv_perpetual_orders).setOnClickListener(
                v -> PerpetualOrderListActivity.Companion.startActivity(this));
    }
}
