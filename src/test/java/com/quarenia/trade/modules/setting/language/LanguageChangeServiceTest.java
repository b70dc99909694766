/*
 * Stores a language index through LanguageUtils, creates LanguageChangeService under Robolectric
 * and inspects the last view it added to the window manager: its radio group must check the option
 * matching that index, and only the bubble shows until the bubble is clicked, which swaps it for
 * the panel.
 */
package com.quarenia.trade.modules.setting.language;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;

import com.quarenia.trade.R;
import com.quarenia.trade.utils.LanguageUtils;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The language overlay (the developer setting's floating switch): it opens as a bubble with the
 * current language checked in its panel, and a tap on the bubble opens the panel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LanguageChangeServiceTest {

    @Test
    public void theOverlayChecksTheCurrentLanguage() {
        Application app = RuntimeEnvironment.getApplication();
        // MMKV is initialized before the language is stored, so the setting is in place before the
        // service is created and builds its panel.
        MMKV.initialize(app);
        // The stored index 5 is expected back as language_option5, so the checked button follows
        // the stored index.
        LanguageUtils.setLanguage(5);

        // create() runs only onCreate, and the overlay is read straight after, so the service adds
        // its window there.
        Robolectric.buildService(LanguageChangeService.class).create();

        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadow = Shadow.extract(windowManager);
        // The overlay is taken as the last view added to the window manager, so any views added
        // earlier do not affect the checks.
        View overlay = shadow.getViews().get(shadow.getViews().size() - 1);
        RadioGroup group = overlay.findViewById(R.id.language_group);
        assertEquals(R.id.language_option5, group.getCheckedRadioButtonId());
        assertEquals(View.GONE, overlay.findViewById(R.id.panel_view).getVisibility());

        // A click on the bubble hides the bubble view and shows the panel, the reverse of the
        // starting state checked above.
        overlay.findViewById(R.id.bubble_button).performClick();
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.panel_view).getVisibility());
        assertEquals(View.GONE, overlay.findViewById(R.id.bubble_view).getVisibility());
    }
}
