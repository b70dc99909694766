// View binding of R.layout.protocol_dialog (the build has no view-binding generator).
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.quarenia.trade.R;

/**
 * Holds the root and the five views of the protocol dialog layout, each found once in bind.
 * Callers wire the buttons, checkbox and web view through these fields.
 */
public final class ProtocolDialogBinding {
    private final ConstraintLayout rootView;
    public final ImageView btnClose;
    /**
     * The binding loads nothing into this WebView; what it shows is up to the caller.
     */
    public final WebView wvProtocol;
    public final CheckBox cbAgree;
    public final TextView btnCancel;
    public final TextView tvConfirm;

    private ProtocolDialogBinding(ConstraintLayout rootView, ImageView btnClose, WebView wvProtocol, CheckBox cbAgree, TextView btnCancel, TextView tvConfirm) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.wvProtocol = wvProtocol;
        this.cbAgree = cbAgree;
        this.btnCancel = btnCancel;
        this.tvConfirm = tvConfirm;
    }

    /**
     * Returns the view bind received, the dialog's ConstraintLayout root.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, which leaves attaching to the caller.
     */
    public static ProtocolDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ProtocolDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates unattached and adds the view itself, so bind always gets the dialog's own root
        // rather than the parent. attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.protocol_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Every view is required; a missing one throws naming its id. */
    public static ProtocolDialogBinding bind(View root) {
        ImageView btnClose = root.findViewById(R.id.btn_close);
        if (btnClose == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.btn_close));
        }
        // Like every lookup here, a missing web view throws NullPointerException with the id's
        // resource name. A layout without it therefore fails at bind rather than later.
        WebView wvProtocol = root.findViewById(R.id.wv_protocol);
        if (wvProtocol == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.wv_protocol));
        }
        CheckBox cbAgree = root.findViewById(R.id.cb_agree);
        if (cbAgree == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.cb_agree));
        }
        TextView btnCancel = root.findViewById(R.id.btn_cancel);
        if (btnCancel == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.btn_cancel));
        }
        TextView tvConfirm = root.findViewById(R.id.tv_confirm);
        if (tvConfirm == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.tv_confirm));
        }
        // The cast expects a ConstraintLayout root; any other root type throws ClassCastException.
        return new ProtocolDialogBinding((ConstraintLayout) root, btnClose, wvProtocol, cbAgree, btnCancel, tvConfirm);
    }
}
