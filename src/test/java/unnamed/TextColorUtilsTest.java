/*
 * Checks TextColorUtils.getSignColor against the app's green, red, flat and text_gray colours.
 * Positive text gives green and negative text red. With mask value 2, zero and non-numeric text
 * give the flat colour. Null text with mask 0 gives the zero colour resource that was passed in.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import androidx.core.content.ContextCompat;

import com.quarenia.trade.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextColorUtilsTest {

    @Test
    public void signPicksGreenRedOrTheNeutralColour() {
        Context context = RuntimeEnvironment.getApplication();
        int green = ContextCompat.getColor(context, R.color.green);
        int red = ContextCompat.getColor(context, R.color.red);
        int flat = ContextCompat.getColor(context, R.color.quotation_change_flat);
        // The callers' form: the mask's bit 2 leaves the zero colour to the default.
        assertEquals(green, TextColorUtils.getSignColor("0.0001", context, 0, 2, null));
        assertEquals(red, TextColorUtils.getSignColor("-12.5", context, 0, 2, null));
        // "0.000" is zero and "--" is not a number; both get the flat colour.
        assertEquals(flat, TextColorUtils.getSignColor("0.000", context, 0, 2, null));
        assertEquals(flat, TextColorUtils.getSignColor("--", context, 0, 2, null));
        // Without the bit the given zero colour is used.
        assertEquals(ContextCompat.getColor(context, R.color.text_gray),
                TextColorUtils.getSignColor(null, context, R.color.text_gray, 0, null));
    }
}
