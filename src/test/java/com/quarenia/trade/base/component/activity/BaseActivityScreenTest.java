/*
 * Starts SmallExchangeSuccessActivity under Robolectric with a conversion value in its intent,
 * then checks what BaseActivity built around it. setUp runs the whole start-up before each test,
 * so every test sees a screen that is already shown. The first test reads the views the hooks
 * filled in. The second clicks views in the layout and in the title bar, then reads which screen
 * the click started or whether the activity is finishing.
 */
package com.quarenia.trade.base.component.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.modules.assets.spot.smallexchange.SmallExchangeHistoryListActivity;
import com.quarenia.trade.modules.assets.spot.smallexchange.SmallExchangeSuccessActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A first-commit screen started through BaseActivity: its layout sits under the title bar, the
 * hooks ran in order (handleIntent before initViews, then bindListeners), and the title bar shows
 * its title and its right icon.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityScreenTest {

    private SmallExchangeSuccessActivity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // MMKV is initialised before buildActivity, so it is ready before the activity is created.
        MMKV.initialize(app);
        Intent intent = new Intent(app, SmallExchangeSuccessActivity.class)
                .putExtra("conversionValue", "12.5 USDT");
        ActivityController<SmallExchangeSuccessActivity> controller =
                Robolectric.buildActivity(SmallExchangeSuccessActivity.class, intent);
        // setup() runs create, start, post-create, resume and visible, so all hooks have run and
        // the views exist before any test reads them.
        activity = controller.setup().get();
    }

    @Test
    public void hooksRanAndTitleBarShows() {
        // handleIntent read the extra before initViews put it into the screen's own layout.
        TextView value = activity.findViewById(R.id.tv_exchange_value);
        assertNotNull(value);
        assertEquals("12.5 USDT", value.getText().toString());

        TextView title = activity.findViewById(R.id.tv_title);
        // The title comes from the small_exchange string resource, so the check compares against
        // the resource and not against a literal.
        assertEquals(activity.getString(R.string.small_exchange), title.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.base_toolbar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_right_one).getVisibility());
    }

    @Test
    public void listenersAreBoundToTheLayoutAndTheTitleBar() {
        // The done button in the screen's own layout leads to the history list; the next started
        // intent must name that class.
        activity.findViewById(R.id.tv_done).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SmallExchangeHistoryListActivity.class.getName(), started.getComponent().getClassName());

        // The close icon in the title bar ends the screen itself rather than starting another one.
        activity.findViewById(R.id.iv_close).performClick();
        assertEquals(true, activity.isFinishing());
    }
}
