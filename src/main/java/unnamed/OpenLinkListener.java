/*
 * Handles a click on the dialog's link button by opening the current message's URL through
 * DeepLinkUtils. For URLs with the app's own scheme whose path names one of four in-app sections,
 * the dialog is dismissed first.
 */
package unnamed;

import android.net.Uri;
import android.view.View;

import com.quarenia.trade.utils.DeepLinkUtils;
import com.quarenia.trade.utils.StringUtils;

class OpenLinkListener implements View.OnClickListener {
    final MessageDialog dialog;

    OpenLinkListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String url = dialog.currentAttention.getUrl();
        // An empty URL does nothing.
        if (StringUtils.isNullString(url)) return ;
        if (url.startsWith("quarenia")) {
            Uri uri = Uri.parse(url);
            if (uri == null || uri.getPath() == null) {
                return;
            }
            // The leading slash is removed. Example: the path "/trade" becomes "trade", which
            // dismisses the dialog before the link opens.
            String path = uri.getPath().isEmpty() ? "" : uri.getPath().substring(1);
            if ("quotation".equals(path) || "trade".equals(path) || "perpetual".equals(path) || "asset".equals(path)) {
                dialog.dismiss();
            }
        }
        // Reached for every non-empty URL, whether or not the dialog was dismissed.
        DeepLinkUtils.openUrl(dialog.context, url);
    }
}
