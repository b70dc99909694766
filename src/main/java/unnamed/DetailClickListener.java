package unnamed;

import android.net.Uri;
import android.view.View;

import com.quarenia.trade.utils.DeepLinkUtils;
import com.quarenia.trade.utils.StringUtils;

class DetailClickListener implements View.OnClickListener{

    final ActivityMessageDialog dialog;

    DetailClickListener(ActivityMessageDialog dialog) {
        this.dialog = dialog;
    }

    private static vq0.a joinPointStaticPart;

    static {
        initTrace();
    }

    private static void initTrace() {
        dr0 factory = new dr0("ActivityMessageDialog.java", DetailClickListener.class);
        joinPointStaticPart = factory.h("method-execution", factory.g("1", "onClick", "com.quarenia.trade.widget.dialog.ActivityMessageDialog$1", "android.view.View", "v", "", "void"), 88);
    }

    @Override
    public void onClick(View v) {
        vq0 joinPoint = dr0.c(joinPointStaticPart, this, this, v);
        onClickThrottled(this, v, joinPoint, ClickFilter.aspectOf(), (xq0) joinPoint);
    }

    // Runs the click only when at least 600 ms passed since the last accepted click.
    private static void onClickThrottled(DetailClickListener detailClickListener, View v, vq0 joinPoint, ClickFilter aspect, xq0 proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                performClick(detailClickListener, v, proceedingJoinPoint);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    private static void performClick(DetailClickListener detailClickListener, View view, vq0 joinPoint) {
        String url = detailClickListener.dialog.current.getUrl();
        if(StringUtils.isNullString(url)) {
            return;
        }

        if(url.startsWith("quarenia")) {
            Uri uri = Uri.parse(url);
            if(uri == null || uri.getPath() == null) {
                return;
            }
            String path = uri.getPath().substring(1);
            if("quotation".equals(path) || "trade".equals(path) || "perpetual".equals(path) || "asset".equals(path)){
                detailClickListener.dialog.dismiss();
            }
        }

        DeepLinkUtils.openUrl(detailClickListener.dialog.context, url);
        detailClickListener.dialog.showNext();
    }
}
