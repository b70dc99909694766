/*
 * Runs the referral page: it sets up a transparent status bar and a header that changes color with
 * scrolling, then builds four section controllers that the network callbacks fill. requestData
 * starts three independent loads (leaderboard, recommended codes, referral info), whose results
 * may arrive in any order. The referral-info response is split into a header model and an overview
 * model, and its referral rate is also handed to the codes controller. Sharing fetches the copy
 * texts, sorts them, and opens a dialog with them. The controllers are assigned only in initViews,
 * so requestData and onRefresh must not run before it.
 */
package com.quarenia.trade.modules.account.refer;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.model.account.refer.ReferCopyWriting;
import com.quarenia.trade.model.account.refer.ReferDefaultInfo;
import com.quarenia.trade.model.account.refer.ReferInfo;
import com.quarenia.trade.model.account.refer.ReferOverview;
import com.quarenia.trade.modules.account.refer.controller.ReferHeaderController;
import com.quarenia.trade.modules.account.refer.controller.ReferLeaderboardController;
import com.quarenia.trade.modules.account.refer.controller.ReferOverviewController;
import com.quarenia.trade.modules.account.refer.controller.ReferRecommendCodesController;
import com.quarenia.trade.utils.DensityUtils;
import com.quarenia.trade.utils.ShareUtils;
import com.quarenia.trade.utils.ClipboardUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.android.ActivityEvent;
import unnamed.ReferShareTextDialog;
import unnamed.TermsDialog;
import com.zackratos.ultimatebarx.ultimatebarx.UltimateBarX;
import com.zackratos.ultimatebarx.ultimatebarx.operator.Operator;
import unnamed.StatusBarHelper;

public class ReferActivity extends BaseActivity {
    @BindView(R.id.nsv_content)
    NestedScrollView mNsvContent;
    @BindView(R.id.cl_status_and_action)
    View mClStatusAndAction;
    @BindView(R.id.tv_detail_title1)
    TextView mTvDetailTitle1;
    /**
     * These stay null until initViews runs, and every load method and callback below dereferences
     * them.
     */
    private ReferHeaderController headerController;
    private ReferOverviewController overviewController;
    private ReferRecommendCodesController recommendCodesController;
    private ReferLeaderboardController leaderboardController;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refer;
    }

    @Override
    protected void initViews() {
        super.initViews();
        Operator bar = UltimateBarX.statusBar(this).transparent();
        bar.apply();
        // The bar operator is applied first and then passed to both helpers, and the title gets an
        // extra offset of 24dp converted to pixels.
        StatusBarHelper.fitStatusBar(bar, ReferActivity.this, mClStatusAndAction);
        StatusBarHelper.fitStatusBarWithOffset(bar, ReferActivity.this, mTvDetailTitle1, DensityUtils.dp2px(24f));

        // Header turns opaque once the content leaves the top and transparent when it returns
        mNsvContent
            .setOnScrollChangeListener(
                (NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                    // Only a crossing of position 0 repaints the header. For example, scrolling
                    // 0→40 turns it white, 40→80 changes nothing, and 80→0 makes it transparent
                    // again.
                    if (oldScrollY == 0 && scrollY != 0) {
                        mClStatusAndAction.setBackgroundColor(
                            getResources().getColor(R.color.colorWhite)
                        );
                    } else if (oldScrollY != 0 && scrollY == 0) {
                        mClStatusAndAction.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            );

        headerController = new ReferHeaderController(this);
        overviewController = new ReferOverviewController(this);
        recommendCodesController = new ReferRecommendCodesController(this);
        leaderboardController = new ReferLeaderboardController(this);
    }

    @OnClick(R.id.iv_back)
    public void onBack() {
        finish();
    }

    @Override
    protected void requestData() {
        super.requestData();

        // Each load is an independent request with its own callback. The leaderboard is fetched
        // only here and is not reloaded by onRefresh.
        leaderboardController.loadReferRank();
        recommendCodesController.loadReferCodes();
        loadReferInfo();
    }

    @OnClick(R.id.tv_show_rules)
    public void showReferRules() {
        TermsDialog.open(this);
    }

    /**
     * The subscription is bound to DESTROY, so a response that arrives after the activity is
     * destroyed is not delivered to the controllers.
     */
    private void loadReferInfo() {
        HttpClient.getInstance().getApi().fetchReferInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(new HttpCallback<HttpResult<ReferInfo>>() {
                @Override
                public void onSuccess(HttpResult<ReferInfo> result) {
                    ReferInfo referInfo = result.getData();
                    // Missing data leaves all three controllers untouched, so whatever they showed
                    // before stays on screen.
                    if (referInfo == null) {
                        return;
                    }

                    String remark = referInfo.getReferralCodeRemark();
                    // When isNullString reports that the remark is absent, the header gets the
                    // localized add_refer_code text instead.
                    if (StringUtils.isNullString(remark)) {
                        remark = getString(R.string.add_refer_code);
                    }
                    // The same referral rate goes into the header model, the overview model and
                    // the codes controller.
                    headerController.bindInfo(new ReferDefaultInfo(
                        referInfo.getReferralCode(),
                        remark,
                        referInfo.getReferralRate(),
                        referInfo.getShareRate(),
                        referInfo.getReferralCodeUrl()
                    ));
                    overviewController.bindOverview(new ReferOverview(
                        referInfo.getReferralCount(),
                        referInfo.getReferralRate(),
                        referInfo.getReferralRewards()
                    ));
                    // The referral rate is the base rate of the recommended codes: their rows and
                    // the code dialogs show each code's share of it (the list is not searched).
                    recommendCodesController.setSearchKeyword(referInfo.getReferralRate());
                }

                @Override
                public void onError(ResponseError error) {
                    // Errors only show a toast, and no controller is cleared.
                    ToastUtils.show(error.getMessage());
                }
            });
    }

    /**
     * Like loadReferInfo, the request is dropped once the activity is destroyed, so no dialog is
     * shown on a closed page.
     */
    public void showShareDialog(String referCode) {
        // The progress dialog is dismissed only in onComplete below.
        showProgressDialog();
        HttpClient.getInstance().getApi().fetchReferCopyWritings()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(new HttpCallback<HttpResult<List<ReferCopyWriting>>>() {
                @Override
                public void onComplete() {
                    dismissProgressDialog();
                }

                @Override
                public void onSuccess(HttpResult<List<ReferCopyWriting>> result) {
                    List<String> contents = extractContents(result.getData());
                    // The dialog shows one text at a time, so it needs at least one.
                    if (contents.isEmpty()) {
                        return;
                    }
                    ReferShareTextDialog.show(
                        ReferActivity.this,
                        referCode,
                        contents
                    );
                }

                @Override
                public void onError(ResponseError error) {
                    ToastUtils.show(error.getMessage());
                }

                // A null list gives an empty result, which makes onSuccess return without a
                // dialog. Otherwise the server list is sorted in place by ReferCopyWriting's
                // natural ordering, and the texts are kept in that order.
                private List<String> extractContents(List<ReferCopyWriting> copyWritings) {
                    List<String> contents = new ArrayList<>();
                    if (copyWritings == null) {
                        return contents;
                    }
                    Collections.sort(copyWritings);
                    for (ReferCopyWriting item : copyWritings) {
                        contents.add(item.getContent());
                    }
                    return contents;
                }
            });
    }

    public void copyToClipboard(String text) {
        ClipboardUtils.copyText(this, text);
    }

    /**
     * This reloads info and codes but not the leaderboard, and the info response sets the codes
     * controller's keyword again.
     */
    public void onRefresh() {
        loadReferInfo();
        recommendCodesController.loadReferCodes();
    }

    @OnClick(R.id.tv_back_top)
    public void backTop() {
        // 33 is View.FOCUS_UP: scroll back to the top
        mNsvContent.fullScroll(33);
    }
}
