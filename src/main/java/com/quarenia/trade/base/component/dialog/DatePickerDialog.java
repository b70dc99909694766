/*
 * Dialog fragment around a DatePicker: Launcher packs a Config into the arguments and shows the
 * dialog under a tag. onCreateDialog reads the Config back to set the limits and the first day. OK
 * builds a DateInfo and deliver hands it to the first Listener found.
 */
package com.quarenia.trade.base.component.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.io.Serializable;

/**
 * Picks a day between Config's min and max. The result goes to the parent fragment, else the
 * activity, when it is a {@link Listener}, together with the tag the dialog was shown under, so
 * one host can tell several pickers apart.
 */
public final class DatePickerDialog extends DialogFragment {
    /**
     * Launcher holds no state, so one shared instance serves every caller.
     */
    public static final Launcher LAUNCHER = new Launcher();
    private static final String KEY_CONFIG = "config";

    public interface Listener {
        void onDatePicked(String tag, DateInfo dateInfo);
    }

    /**
     * The day shown first, and the latest and earliest days that can be picked.
     */
    public static final class Config implements Serializable {
        private final DateInfo selected;
        private final DateInfo max;
        private final DateInfo min;

        public Config(DateInfo selected, DateInfo max, DateInfo min) {
            this.selected = selected;
            this.max = max;
            this.min = min;
        }
    }

    public static final class Launcher {
        public void show(FragmentManager fragmentManager, Config config, String tag) {
            DatePickerDialog dialog = new DatePickerDialog();
            Bundle args = new Bundle();
            // Stored in the arguments, the config is restored with the fragment when it is
            // recreated, so onCreateDialog can always read it.
            args.putSerializable(KEY_CONFIG, config);
            dialog.setArguments(args);
            // This tag is what getTag returns later and what the listener receives.
            dialog.show(fragmentManager, tag);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Config config = (Config) requireArguments().getSerializable(KEY_CONFIG);
        DatePicker datePicker = new DatePicker(requireContext());
        // The limits are start-of-day instants from DateInfo.toMillis.
        datePicker.setMaxDate(config.max.toMillis());
        datePicker.setMinDate(config.min.toMillis());
        // DateInfo's month is one-based, DatePicker's zero-based, hence the minus one here and the
        // plus one on OK.
        datePicker.updateDate(config.selected.getYear(), config.selected.getMonth() - 1, config.selected.getDay());
        return new AlertDialog.Builder(requireContext())
                .setView(datePicker)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, which) -> deliver(new DateInfo(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth())))
                .create();
    }

    private void deliver(DateInfo dateInfo) {
        // The parent fragment is asked first; when neither it nor the activity is a Listener, the
        // picked day is dropped.
        Fragment parent = getParentFragment();
        if (parent instanceof Listener) {
            ((Listener) parent).onDatePicked(getTag(), dateInfo);
        } else if (getActivity() instanceof Listener) {
            ((Listener) getActivity()).onDatePicked(getTag(), dateInfo);
        }
    }
}
