package unnamed;

import android.view.View;

import com.quarenia.trade.base.hybrid.CommonHybridActivity;

/**
 * Opens the register protocol page, ignoring clicks that come within 600 ms of any earlier
 * filtered click.
 */
class ProtocolLinkClickListener
        implements View.OnClickListener {

    final RegisterProtocolConfirmDialog dialog;

    ProtocolLinkClickListener(RegisterProtocolConfirmDialog paramRegisterProtocolConfirmDialog) {
        this.dialog = paramRegisterProtocolConfirmDialog;
    }

    /**
     * Built once in the static initialiser; onClick relies on joinPointStaticPart being set by
     * then.
     */
    private static void initJoinPoint() {
        JoinPointFactory localJoinPointFactory = new JoinPointFactory("RegisterProtocolConfirmDialog.java", ProtocolLinkClickListener.class);
        joinPointStaticPart = localJoinPointFactory.makeStaticPart("method-execution", localJoinPointFactory.makeMethodSignature("1", "onClick", "com.quarenia.trade.widget.dialog.RegisterProtocolConfirmDialog$1", "android.view.View", "v", "", "void"), 55);
    }

    private static final void openProtocol(ProtocolLinkClickListener paramProtocolLinkClickListener, View paramView, vq0 paramJoinPoint) {
        CommonHybridActivity.startHybridPage(paramProtocolLinkClickListener.dialog.context, HybridUrls.REGISTER_PROTOCOL);
    }

    /**
     * The last click time is shared through ClickFilter, so a click on another guarded view also
     * blocks this one. A throw while opening the page is printed and swallowed.
     */
    private static final void onClickDebounced(ProtocolLinkClickListener paramProtocolLinkClickListener, View paramView, vq0 paramJoinPoint, ClickFilter paramClickFilter, xq0 paramProceedingJoinPoint) {
        // For example, a click 400 ms after the last one is dropped, while one after 600 ms goes
        // through.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            // The time is stored before the page opens, so a failing open still starts a new 600
            // ms window.
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                openProtocol(paramProtocolLinkClickListener, paramView, paramProceedingJoinPoint);
                return;
            } catch (Throwable paramView2) {
                paramView2.printStackTrace();
            }
        }
    }

    private static vq0.a joinPointStaticPart = null;

    static {
        initJoinPoint();
    }

    @Override
    public void onClick(View paramView) {
        vq0 localJoinPoint = JoinPointFactory.makeJoinPoint(joinPointStaticPart, this, this, paramView);
        onClickDebounced(this, paramView, localJoinPoint, ClickFilter.aspectOf(), (xq0) localJoinPoint);
    }
}
