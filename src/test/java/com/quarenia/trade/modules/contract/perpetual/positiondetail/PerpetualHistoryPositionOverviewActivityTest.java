package com.quarenia.trade.modules.contract.perpetual.positiondetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.model.perpetual.PerpetualHistoryPosition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ServerStandIn;

/**
 * A closed perpetual position as the history position list opens it: the overview shows its
 * return on the margin, and "details" opens the position's detail tabs, whose first tab asks the
 * server for that position's add/reduce records.
 */
@RunWith(RobolectricTestRunner.class)
public class PerpetualHistoryPositionOverviewActivityTest {

    @Test
    public void showsTheReturnAndOpensTheDetailTabs() {
        ServerStandIn standIn = StandInSupport.standIn();
        // As the history position list receives it from the server.
        PerpetualHistoryPosition position = new Gson().fromJson("{\"position_id\": \"7701\", \"market\": \"BTCUSDT\","
                + " \"side\": 2, \"type\": 1, \"profit_real\": \"5\", \"amount_max_margin\": \"200\","
                + " \"open_price\": \"30000\", \"first_price\": \"30000\", \"latest_price\": \"30500\","
                + " \"amount_max\": \"1\", \"open_val_max\": \"30000\", \"create_time\": 1700000000,"
                + " \"update_time\": 1700003600}", PerpetualHistoryPosition.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PerpetualHistoryPositionOverviewActivity.class)
                .putExtra("extra_history_position", position);
        Activity overview = Robolectric.buildActivity(PerpetualHistoryPositionOverviewActivity.class, intent).setup().get();

        // 5 realized on a 200 margin is a 2.50 % return.
        String roe = ((TextView) overview.findViewById(R.id.tv_roe)).getText().toString();
        assertTrue(roe, roe.contains("2.50"));

        overview.findViewById(R.id.tv_detail).performClick();
        Intent next = shadowOf(overview).getNextStartedActivity();
        assertEquals(PerpetualPositionDetailActivity.class.getName(), next.getComponent().getClassName());
        PerpetualPositionDetailInfo info = next.getParcelableExtra("extra_perpetual_position_detail_info");
        assertEquals("7701", info.getPositionId());

        Robolectric.buildActivity(PerpetualPositionDetailActivity.class, next).setup();
        assertTrue(StandInSupport.waitFor(() -> standIn.httpRequests().stream()
                .anyMatch(p -> p.startsWith("/res/contract/position/deal/detail?position_id=7701")), 10000));
    }
}
