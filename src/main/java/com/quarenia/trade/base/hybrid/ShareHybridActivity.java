/*
 * Hybrid page variant with a share button. It reuses the parent's WebView setup with its own
 * layout, shows the end icon as a share icon, and on tap asks the page to run its header.share
 * action through JavaScript.
 */
package com.quarenia.trade.base.hybrid;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.utils.StatusBarUtils;

public class ShareHybridActivity extends CommonHybridActivity {

    @BindView(R.id.iv_end)
    ImageView mIvEnd;

    /**
     * Static, so it hides the parent's launcher rather than overriding it. The share_web URI
     * carries only url, so the inherited gesture read falls back to false.
     */
    public static void startHybridPage(Context context, String url) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("quarenia");
        builder.authority("app");
        builder.appendPath("share_web");
        builder.appendQueryParameter("url", url);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(builder.build());

        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_hybrid;
    }

    @Override
    protected void initViews() {
        super.initViews();

        StatusBarUtils.setLightStatusBar(this);
        mIvEnd.setVisibility(View.VISIBLE);
        mIvEnd.setImageResource(R.drawable.ic_share);
    }

    @OnClick(R.id.iv_end)
    public void onIvEndClick() {
        // The script's return value is passed to ShareResultCallback.
        webView.evaluateJavascript("window.webPage.invoke(\"header.share\")", new ShareResultCallback(this));
    }
}
