/*
 * Checks that KLineIndexSettingActivity keeps only periods from 1 to 999 and stores them when the
 * screen is left. The test reads the stored config first, types into the MA, MACD and RSI fields,
 * finishes the screen, and reads the config back through KLineIndexSettingManager and the raw MMKV
 * string. A second screen then shows the stored periods in its headers. On that screen, the MACD
 * reset writes the defaults into the fields, and they are stored on the next finish. The helpers
 * cast findViewById results to EditText, CheckBox or TextView, so an id of another widget type
 * fails with a ClassCastException.
 */
package com.quarenia.trade.modules.quotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quarenia.klinechart.KLineIndexSettingConfig;
import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.utils.KLineIndexSettingManager;
import com.quarenia.trade.utils.MmkvUtils;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The chart's index settings screen: what is typed is saved when the screen is left, and a field
 * that holds no period of 1 to 999 keeps the stored one.
 */
@RunWith(RobolectricTestRunner.class)
public class KLineIndexSettingTest {

    @Before
    public void rearmClicks() {
        StandInSupport.rearmClicks();
    }

    @After
    public void closeScreens() {
        // Runs after each test, so a screen left open, such as the second one here if an assertion
        // fails before its finish, doesn't carry into the next test.
        StandInSupport.closeScreens();
    }

    @Test
    public void periodsOutsideOneTo999KeepTheStoredOnesWhenTheScreenIsLeft() {
        StandInSupport.standIn();
        KLineIndexSettingActivity screen = StandInSupport.open(KLineIndexSettingActivity.class, null);
        // The stored values are captured before typing, so the asserts compare against whatever
        // storage holds, defaults or an earlier save, rather than fixed numbers.
        KLineIndexSettingConfig stored = KLineIndexSettingManager.getKLineIndexSetting();
        int maFirst = stored.getMaIndexSettingList().get(0).getValue();
        int maThird = stored.getMaIndexSettingList().get(2).getValue();
        int macdFast = stored.getMacdIndexSettingList().get(0);
        assertEquals(String.valueOf(maFirst), text(screen, R.id.et_ma_first_index));

        type(screen, R.id.et_ma_first_index, "0");          // below the range: stays
        type(screen, R.id.et_ma_second_index, "25");        // in range: taken
        check(screen, R.id.cb_ma_third_index, true);
        // The box is ticked before the refused period, so the enabled flag is checked as saved on
        // its own even when its period is kept.
        type(screen, R.id.et_ma_third_index, "1000");       // above the range: stays, and is now on
        type(screen, R.id.et_macd_s_index, "");             // empty: stays
        type(screen, R.id.et_macd_l_index, "999");          // the top of the range: taken
        check(screen, R.id.cb_rsi_second_index, true);
        type(screen, R.id.et_rsi_second_index, "");         // checked without a period: stays off
        // Values are stored on leaving, so storage is read only after finish.
        screen.finish();

        KLineIndexSettingConfig saved = KLineIndexSettingManager.getKLineIndexSetting();
        List<KLineIndexSettingConfig.SettingItem> ma = saved.getMaIndexSettingList();
        // Traced: 0 and 1000 fall outside 1 to 999 and keep maFirst and maThird, 25 replaces the
        // second MA period, the empty fast MACD keeps macdFast, and 999 is taken as the top of the
        // range.
        assertEquals(maFirst, ma.get(0).getValue());
        assertEquals(25, ma.get(1).getValue());
        assertEquals(maThird, ma.get(2).getValue());
        assertTrue(ma.get(2).isEnabled());
        assertEquals(macdFast, (int) saved.getMacdIndexSettingList().get(0));
        assertEquals(999, (int) saved.getMacdIndexSettingList().get(1));
        assertFalse(saved.getRsiIndexSettingList().get(1).isEnabled());
        // ...and it is what the chart reads from storage next time.
        String json = MmkvUtils.getString("kline_index_setting_3080", "");
        // The JSON is searched as text, so this check relies on the period being written as
        // "value":25 with no space after the colon.
        assertTrue(json, json.contains("\"value\":25"));

        // Opened again, the header shows the periods in use.
        KLineIndexSettingActivity again = StandInSupport.open(KLineIndexSettingActivity.class, null);
        // The header joins the three MA periods in order, so the refused third period still shows
        // as the stored maThird.
        assertEquals("MA(" + maFirst + ",25," + maThird + ")", text(again, R.id.tv_ma_index));
        assertEquals("MACD(" + macdFast + ",999," + stored.getMacdIndexSettingList().get(2) + ")",
                text(again, R.id.tv_macd_index));

        // Reset puts the defaults back in the fields (saved on leaving).
        again.findViewById(R.id.tv_macd_reset).performClick();
        // Reset writes 26 into the long MACD field, replacing the 999 saved before.
        assertEquals("26", text(again, R.id.et_macd_l_index));
        again.finish();
        // The 26 reaches storage only through this second finish.
        assertEquals(26, (int) KLineIndexSettingManager.getKLineIndexSetting().getMacdIndexSettingList().get(1));
    }

    private static void type(KLineIndexSettingActivity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    private static void check(KLineIndexSettingActivity screen, int id, boolean checked) {
        ((CheckBox) screen.findViewById(id)).setChecked(checked);
    }

    private static String text(KLineIndexSettingActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
