/*
 * Builds and shows a two-choice prompt through ConfirmDialog when serverLanguagePosition differs
 * from localLanguagePosition. The confirm callback saves the server position as the app language
 * and recreates an Activity context. The cancel callback stores a flag keyed by that position. The
 * reminder time is written as soon as the prompt is shown.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.quarenia.trade.R;
import com.quarenia.trade.utils.LanguageUtils;
import com.quarenia.trade.utils.MmkvUtils;

/**
 * Offers to switch the app to the system language when the two differ. Showing it stores the
 * reminder time (MainActivity asks again after 24 hours at the earliest); "don't remind again" is
 * stored per system language index, so another system language can still prompt.
 */
public class LanguageChangeDialog {

    public static void show(Context context, String systemLanguageName, int serverLanguagePosition,
                            int localLanguagePosition) {
        // Equal positions leave nothing to offer: no dialog is shown and the reminder time is left
        // unchanged.
        if (serverLanguagePosition == localLanguagePosition) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitle(context.getString(R.string.language_change_title));
        dialog.setMessage(context.getString(R.string.language_change_message, systemLanguageName));
        dialog.setPositiveText(context.getString(R.string.language_change_switch));
        dialog.setNegativeText(context.getString(R.string.language_change_no_remind));
        dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
            @Override
            public void onConfirm(BaseDialog d) {
                LanguageUtils.setLanguage(serverLanguagePosition);
                // The screens pick the new locale up when they are created again.
                if (context instanceof Activity) {
                    ((Activity) context).recreate();
                }
            }

            @Override
            public void onCancel(BaseDialog d) {
                // The key ends with the position number, so declining position 3 writes
                // not_remind_change_language_again3 and leaves the flags of other positions alone.
                MmkvUtils.putBoolean("not_remind_change_language_again" + serverLanguagePosition, true);
            }
        });
        // Written before show(), so the stored time counts from display whether or not the user
        // picks either option.
        MmkvUtils.putLong("last_language_remind_time", System.currentTimeMillis());
        dialog.show();
    }
}
