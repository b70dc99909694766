/*
 * Screen listing the app's community channels, each wired to one click handler. WeChat asks the
 * server for app settings and shows the returned group QR-code image in a dialog, QQ opens a fixed
 * group link in the in-app hybrid page, and the other five copy a string resource to the clipboard
 * and show a "copied" toast. Layout and title come from the BaseActivity hooks; the lifecycle
 * overrides only call the base class.
 */
package com.quarenia.trade.modules.home.joincommunity;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.component.dialog.DialogUtils;
import com.quarenia.trade.base.hybrid.CommonHybridActivity;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.model.AppSetting;
import com.quarenia.trade.modules.GlideApp;
import com.quarenia.trade.utils.ClipboardUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;

import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class JoinCommunityActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_join_community;
    }

    @Override
    protected int getTitleResId() {
        return R.string.join_community;
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();
    }

    @OnClick(R.id.view_wechat)
    public void onWeixinClick() {
        // Each click sends a new request; nothing is cached between clicks.
        fetchWechatGroupUrl();
    }

    @OnClick(R.id.view_qq)
    public void onQQClick() {
        String url = "https://jq.qq.com/?_wv=1027&k=5jYukob";
        CommonHybridActivity.startHybridPage(this, url);
    }

    @OnClick(R.id.view_weibo)
    public void onWeiboClick() {
        // Weibo, both Telegram groups, Twitter and Facebook follow the same copy-then-toast
        // pattern, differing only in the string resource.
        String text = getResources().getString(R.string.quarenia_weibo_account);
        ClipboardUtils.copyText(this, text);
        ToastUtils.show(getString(R.string.copied));
    }

    @OnClick(R.id.view_telegram_cn)
    public void onTelegramCNClick() {
        String text = getResources().getString(R.string.quarenia_telegram_cn_group);
        ClipboardUtils.copyText(this, text);
        ToastUtils.show(getString(R.string.copied));
    }

    @OnClick(R.id.view_telegram_en)
    public void onTelegramEnClick() {
        String text = getResources().getString(R.string.quarenia_telegram_en_group);
        ClipboardUtils.copyText(this, text);
        ToastUtils.show(getString(R.string.copied));
    }

    @OnClick(R.id.view_twitter)
    public void onTwitterClick() {
        String text = getResources().getString(R.string.quarenia_twitter_account);
        ClipboardUtils.copyText(this, text);
        ToastUtils.show(getString(R.string.copied));
    }

    @OnClick(R.id.view_facebook)
    public void onFacebookClick() {
        String text = getResources().getString(R.string.quarenia_facebook_group);
        ClipboardUtils.copyText(this, text);
        ToastUtils.show(getString(R.string.copied));
    }

    /**
     * The request runs on the io scheduler and its result is delivered on the main thread, which
     * showWechatGroupDialog needs because it inflates and shows views; bindUntilEvent(DESTROY)
     * disposes the subscription when the activity is destroyed, so a late reply opens no dialog.
     */
    public void fetchWechatGroupUrl() {
        HttpClient.getInstance().getApi().fetchAppSetting()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<AppSetting>>() {

                    @Override
                    public void onSuccess(HttpResult<AppSetting> response) {
                        // The setting's WeChat group address is the image shown as the QR code.
                        String wechatGroupUrl = response.getData().getWechatGrpUrl();
                        showWechatGroupDialog(wechatGroupUrl);
                    }

                    // On failure nothing is shown and no dialog opens.
                    @Override
                    public void onError(ResponseError error) {
                    }
                });
    }

    public void showWechatGroupDialog(String url) {

        // When StringUtils.isNullString reports the address, no dialog is built.
        if (StringUtils.isNullString(url)) {
            return;
        }

        // Inflated without a parent; the dialog created from it hosts the view.
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_wechat_group, null);
        ImageView closeView = dialogView.findViewById(R.id.iv_close);
        ImageView qrcodeView = dialogView.findViewById(R.id.iv_qr_code);
        // Glide is bound to this activity, so the load follows the activity's lifecycle.
        GlideApp.with(this).load(url).into(qrcodeView);

        Dialog dialog = DialogUtils.createDialog(this, dialogView);
        dialog.show();
        // The close icon only dismisses; the dialog is not kept anywhere else.
        closeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
