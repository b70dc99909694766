/*
 * Holds typed references to the check box and two text views of the check box row layout, so
 * callers can reach them without repeated lookups. inflate creates the layout and hands it to
 * bind. bind resolves each child by id and fails fast with the resource name of the first id that
 * is absent. Instances are built only by bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import com.quarenia.trade.R;

public final class CheckBoxRowBinding {
    private final LinearLayout rootView;

    public final AppCompatCheckBox checkBox;

    public final TextView titleText;

    public final TextView contentText;

    private CheckBoxRowBinding(LinearLayout rootView, AppCompatCheckBox checkBox,
            TextView titleText, TextView contentText) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.titleText = titleText;
        this.contentText = contentText;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without attaching, then adds the root itself when attachToParent is true, so parent
     * must be non-null in that case.
     */
    public static CheckBoxRowBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.check_box_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a LinearLayout for the constructor cast to succeed; views are checked in
     * the order check box, subtitle text, content text.
     */
    public static CheckBoxRowBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.check_box;
            AppCompatCheckBox checkBox = (AppCompatCheckBox) rootView.findViewById(id);
            if (checkBox == null) {
                break missingId;
            }

            id = R.id.subtitle_text;
            TextView titleText = (TextView) rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.content_text;
            TextView contentText = (TextView) rootView.findViewById(id);
            if (contentText == null) {
                break missingId;
            }

            return new CheckBoxRowBinding((LinearLayout) rootView, checkBox, titleText,
                    contentText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
