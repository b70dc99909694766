/*
 * Shows a ConfirmDialog on a resumed activity and records each listener call together with whether
 * the dialog was still showing at that moment, so the tests can prove the dialog is closed before
 * onConfirm or onCancel runs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import com.quarenia.trade.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConfirmDialogTest {

    /**
     * A fresh list for each test, since JUnit builds a new instance for every test method.
     */
    private final List<String> calls = new ArrayList<>();

    private ConfirmDialog showDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog is built from this activity's context, so the theme has to be set first for
        // the dialog to pick it up.
        activity.setTheme(R.style.AppTheme);
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle("Notice");
        dialog.setMessage("Cancel all orders?");
        dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
            @Override
            public void onConfirm(BaseDialog d) {
                calls.add("confirm, showing=" + d.isShowing());
            }

            @Override
            public void onCancel(BaseDialog d) {
                calls.add("cancel, showing=" + d.isShowing());
            }
        });
        dialog.show();
        return dialog;
    }

    @Test
    public void positiveButtonClosesTheDialogThenConfirms() {
        ConfirmDialog dialog = showDialog();
        dialog.findViewById(R.id.tv_confirm_positive).performClick();
        assertFalse(dialog.isShowing());
        // Exactly one entry: confirm ran once, and only after the dialog was already closed.
        assertEquals(List.of("confirm, showing=false"), calls);
    }

    @Test
    public void negativeButtonCancelsAndCanBeHidden() {
        ConfirmDialog dialog = showDialog();
        dialog.findViewById(R.id.tv_confirm_negative).performClick();
        assertEquals(List.of("cancel, showing=false"), calls);

        // Hiding the negative button while the dialog is shown sets it to GONE, not INVISIBLE, so
        // it takes no space.
        dialog.setShowNegativeButton(false);
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_confirm_negative).getVisibility());
    }
}
