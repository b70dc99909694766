/*
 * Shows a full-screen dialog that loads a perpetual-contract protocol page in a web view and lets
 * the user sign it. The confirm button follows the agreement checkbox. Tapping it sends the sign
 * request and shows loading until the request completes. On success it sets the session contract
 * state to "open", notifies the SignCallback found by getCallback, shows a toast and dismisses.
 * The binding is created in onCreateView and cleared in onDestroyView, so view code can rely on it
 * only between those two calls.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quarenia.trade.R;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.utils.HttpUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;
import kotlin.Unit;

public final class PerpetualProtocolDialog extends BaseDialogFragment {
    /**
     * Non-null only between onCreateView and onDestroyView, and requireBinding returns it without
     * any check.
     */
    private ProtocolDialogBinding binding;

    /**
     * Implemented by the parent fragment or the host activity to learn that signing succeeded;
     * getCallback finds it by type checks.
     */
    public interface SignCallback {
        void onSigned();
    }

    /**
     * Close and cancel both only dismiss, without sending any request.
     */
    private static final void onCloseClick(PerpetualProtocolDialog this$0, View view) {
        this$0.dismiss();
    }

    private static final void onCancelClick(PerpetualProtocolDialog this$0, View view) {
        this$0.dismiss();
    }

    // The confirm button is only enabled while the agreement box is checked.
    private static final void onAgreeChanged(ProtocolDialogBinding this_with, CompoundButton button, boolean isChecked) {
        this_with.tvConfirm.setEnabled(isChecked);
    }

    private final void signProtocol() {
        // Loading is shown before subscribing and hidden in onComplete, not in onSuccess or
        // onError.
        showLoading(false);
        HttpUtils.subscribeUntilDestroyView(this, HttpUtils.getQuareNiaApi().signPerpetual(), new HttpCallback<HttpResult<Void>>() {
            @Override
            public void onError(ResponseError responseError) {
                ToastUtils.show(responseError.getMessage());
            }

            @Override
            public void onComplete() {
                super.onComplete();
                PerpetualProtocolDialog.this.hideLoading();
            }

            @Override
            public void onSuccess(HttpResult<Void> t) {
                // Set before the callback runs, so a callback that reads the session contract
                // state already sees "open".
                UserSession.setContract("open");
                // Null when neither the parent nor the activity implements SignCallback; the toast
                // and dismiss still happen in that case.
                SignCallback callback = PerpetualProtocolDialog.this.getCallback();
                if (callback != null) {
                    callback.onSigned();
                }
                Context context = PerpetualProtocolDialog.this.getContext();
                ToastUtils.show(context.getString(R.string.perpetual_protocol_dialog_toast));
                PerpetualProtocolDialog.this.dismiss();
            }
        });
    }

    /**
     * Static entry point that the confirm click lambda uses to start signing.
     */
    public static final void requestSign(PerpetualProtocolDialog dialog) {
        dialog.signProtocol();
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    // The parent fragment is preferred; the hosting activity is used otherwise.
    public final SignCallback getCallback() {
        Object it;
        Object obj;
        Fragment parent = getParentFragment();
        if (parent instanceof SignCallback) {
            it = (SignCallback) parent;
        } else {
            it = null;
        }
        // Reached when there is no parent or the parent does not implement SignCallback; the
        // result is null if the activity does not implement it either.
        if (it == null) {
            FragmentActivity activity = getActivity();
            if (activity instanceof SignCallback) {
                obj = activity;
            } else {
                obj = null;
            }
            it = (SignCallback) obj;
        }
        return (SignCallback) it;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ProtocolDialogBinding dialogBinding = requireBinding();
        dialogBinding.btnClose.setOnClickListener(v -> onCloseClick(this, v));
        dialogBinding.btnCancel.setOnClickListener(v -> onCancelClick(this, v));
        ResourceHelper.setupWebView(dialogBinding.wvProtocol);
        // Language and night-theme parameters are appended to the base protocol URL before it is
        // loaded.
        UrlBuilder builder = new UrlBuilder(UrlConstants.URL_PERPETUAL_PROTOCOL);
        builder.appendLanguage();
        builder.appendNightTheme();
        dialogBinding.wvProtocol.loadUrl(builder.toString());
        dialogBinding.cbAgree.setOnCheckedChangeListener((button, isChecked) -> onAgreeChanged(dialogBinding, button, isChecked));
        TextView textView = dialogBinding.tvConfirm;
        // The lambda returns Unit.INSTANCE because setClickListener takes a Kotlin function with a
        // Unit result.
        ResourceHelper.setClickListener(textView, () -> {
            requestSign(this);
            return Unit.INSTANCE;
        });
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        // attachToParent is false because the returned root is attached by the fragment framework.
        ProtocolDialogBinding inflate = ProtocolDialogBinding.inflate(inflater, parent, false);
        this.binding = inflate;
        ConstraintLayout root = requireBinding().getRoot();
        return root;
    }

    private final ProtocolDialogBinding requireBinding() {
        ProtocolDialogBinding protocolDialogBinding = this.binding;
        return protocolDialogBinding;
    }
}
