/*
 * Click handler for the dialog's protocol text, throttled by the same 600 ms rule as the buttons.
 * onClick builds an AspectJ join point and calls onClickDebounced, which compares the current time
 * with ClickFilter's shared last-click time and, if at least 600 ms have passed, stores the new
 * time and opens the register-protocol page in a hybrid activity using the dialog's context. The
 * dialog stays open.
 */
package unnamed;

import android.view.View;

import com.quarenia.trade.base.hybrid.CommonHybridActivity;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ProtocolLinkClickListener
        implements View.OnClickListener {

    final RegisterProtocolConfirmDialog dialog;

    ProtocolLinkClickListener(RegisterProtocolConfirmDialog paramRegisterProtocolConfirmDialog) {
        this.dialog = paramRegisterProtocolConfirmDialog;
    }

    private static void initJoinPoint() {
        Factory localJoinPointFactory = new Factory("RegisterProtocolConfirmDialog.java", ProtocolLinkClickListener.class);
        // Runs from the static block below, after the field's null initializer.
        joinPointStaticPart = localJoinPointFactory.makeSJP("method-execution", localJoinPointFactory.makeMethodSig("1", "onClick", "com.quarenia.trade.widget.dialog.RegisterProtocolConfirmDialog$1", "android.view.View", "v", "", "void"), 55);
    }

    private static final void openProtocol(ProtocolLinkClickListener paramProtocolLinkClickListener, View paramView, JoinPoint paramJoinPoint) {
        // The dialog's context is the one passed to its constructor; the page address is
        // UrlConstants.REGISTER_PROTOCOL.
        CommonHybridActivity.startHybridPage(paramProtocolLinkClickListener.dialog.context, UrlConstants.REGISTER_PROTOCOL);
    }

    private static final void onClickDebounced(ProtocolLinkClickListener paramProtocolLinkClickListener, View paramView, JoinPoint paramJoinPoint, ClickFilter paramClickFilter, ProceedingJoinPoint paramProceedingJoinPoint) {
        // A click 300 ms after a confirm or cancel click handled through ClickFilter is ignored
        // here too, since that time is shared.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                openProtocol(paramProtocolLinkClickListener, paramView, paramProceedingJoinPoint);
                return;
            } catch (Throwable paramView2) {
                // A failure to open the page is printed and swallowed.
                paramView2.printStackTrace();
            }
        }
    }

    /**
     * Declared after the methods but before the static block, so in class initialization the null
     * initializer runs first and initJoinPoint's value then stays.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;

    static {
        initJoinPoint();
    }

    @Override
    public void onClick(View paramView) {
        JoinPoint localJoinPoint = Factory.makeJP(joinPointStaticPart, this, this, paramView);
        onClickDebounced(this, paramView, localJoinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) localJoinPoint);
    }
}
