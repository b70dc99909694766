/*
 * Handles the detail button. It opens the current message's URL through DeepLinkUtils, then moves
 * the dialog on to its next message, or dismisses it if this was the last one. For URLs that start
 * with the app's scheme and point at one of four listed paths, the dialog is dismissed before the
 * URL opens. Clicks pass the same 600 ms throttle, using the ClickFilter time shared with the
 * other listeners.
 */
package unnamed;

import android.net.Uri;
import android.view.View;

import com.quarenia.trade.utils.DeepLinkUtils;
import com.quarenia.trade.utils.StringUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DetailClickListener implements View.OnClickListener{

    final ActivityMessageDialog dialog;

    DetailClickListener(ActivityMessageDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Join point metadata built once in the static block and paired with each click.
     */
    private static JoinPoint.StaticPart joinPointStaticPart;

    static {
        initTrace();
    }

    private static void initTrace() {
        Factory factory = new Factory("ActivityMessageDialog.java", DetailClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quarenia.trade.widget.dialog.ActivityMessageDialog$1", "android.view.View", "v", "", "void"), 88);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
        onClickThrottled(this, v, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // Runs the click only when at least 600 ms passed since the last accepted click.
    private static void onClickThrottled(DetailClickListener detailClickListener, View v, JoinPoint joinPoint, ClickFilter aspect, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                performClick(detailClickListener, v, proceedingJoinPoint);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    private static void performClick(DetailClickListener detailClickListener, View view, JoinPoint joinPoint) {
        String url = detailClickListener.dialog.current.getUrl();
        // A null or empty URL does nothing. refresh() already hides the button for such messages.
        if(StringUtils.isNullString(url)) {
            return;
        }

        if(url.startsWith("quarenia")) {
            Uri uri = Uri.parse(url);
            if(uri == null || uri.getPath() == null) {
                return;
            }
            // Drops the leading slash of the path, so "/trade" becomes "trade". An empty path
            // stays empty and matches none of the four names.
            String path = uri.getPath().isEmpty() ? "" : uri.getPath().substring(1);
            // Matching is exact and case-sensitive; "trade/x" or "Trade" does not dismiss here.
            if("quotation".equals(path) || "trade".equals(path) || "perpetual".equals(path) || "asset".equals(path)){
                detailClickListener.dialog.dismiss();
            }
        }

        // Every non-empty URL is opened, whether or not it starts with the scheme. The queue then
        // advances through showNext.
        DeepLinkUtils.openUrl(detailClickListener.dialog.context, url);
        detailClickListener.dialog.showNext();
    }
}
