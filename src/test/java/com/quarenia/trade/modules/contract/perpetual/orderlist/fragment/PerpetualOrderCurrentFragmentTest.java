package com.quarenia.trade.modules.contract.perpetual.orderlist.fragment;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.utils.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ServerStandIn;

/**
 * The perpetual order list's open orders page against the server stand-in: it lists the user's
 * open normal order, and the row's cancel action cancels it on the server and empties the list.
 */
@RunWith(RobolectricTestRunner.class)
public class PerpetualOrderCurrentFragmentTest {

    private static int rows(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        return adapter == null ? -1 : adapter.getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
    }

    @Test
    public void listsTheOpenOrderAndCancelsIt() {
        ServerStandIn standIn = StandInSupport.standIn();
        Context context = RuntimeEnvironment.getApplication();
        UserSession.saveToken(context, UserSession.encryptToken(context, "standin-token"));
        JsonObject order = new JsonObject();
        order.addProperty("order_id", "9001");
        order.addProperty("market", "BTCUSDT");
        order.addProperty("side", 2);
        order.addProperty("type", 1);
        order.addProperty("amount", "2");
        order.addProperty("price", "30000");
        order.addProperty("left", "2");
        order.addProperty("already_deal", "0");
        order.addProperty("value", "60000");
        order.addProperty("create_time", 1700000000);
        standIn.perpetualRoutes().addPerpetualOrder(false, order);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        PerpetualOrderCurrentFragment fragment = new PerpetualOrderCurrentFragment();
        Bundle args = new Bundle();
        args.putInt("order_list_type", 0);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ListView listView = fragment.requireView().findViewById(R.id.list_view);
        assertTrue("the open order is listed", StandInSupport.waitFor(() -> rows(listView) == 1, 10000));

        listView.getAdapter().getView(listView.getHeaderViewsCount(), null, listView)
                .findViewById(R.id.tv_action).performClick();
        assertTrue("the cancel reaches the server and the list empties",
                StandInSupport.waitFor(() -> rows(listView) == 0, 10000));
        assertTrue(standIn.httpRequests().stream().anyMatch(p -> p.startsWith("/res/contract/order/limit?order_id=9001")));
    }
}
