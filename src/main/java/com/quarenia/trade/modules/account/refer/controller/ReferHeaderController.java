/*
 * Runs the referral screen's header, which shows the default code, link, remark and the two
 * percentages. The constructor binds the annotated views from the activity with ButterKnife,
 * bindInfo fills them and keeps the code, and the click methods either copy the shown text or
 * start sharing with the kept code. The copy icons use the on-screen text, while both invite
 * actions need bindInfo to have stored a non-null code.
 */
package com.quarenia.trade.modules.account.refer.controller;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.model.account.refer.ReferDefaultInfo;
import com.quarenia.trade.modules.account.refer.ReferActivity;
import com.quarenia.trade.utils.ClipboardUtils;
import com.quarenia.trade.utils.ReferralFormatUtil;
import com.quarenia.trade.utils.ShareUtils;

public class ReferHeaderController {

    @BindView(R.id.tv_default_code)
    TextView mTvDefaultCode;
    @BindView(R.id.iv_copy_code)
    ImageView mIvCopyCode;
    @BindView(R.id.tv_default_link)
    TextView mTvDefaultLink;
    @BindView(R.id.iv_copy_link)
    ImageView mIvCopyLink;
    @BindView(R.id.tv_default_remark)
    TextView mTvDefaultRemark;
    @BindView(R.id.tv_your_refer_proportion)
    TextView mTvYourReferProportion;
    @BindView(R.id.tv_friend_refer_proportion)
    TextView mTvFriendReferProportion;

    private final ReferActivity activity;

    /**
     * Null until bindInfo stores one; while null, both invite actions do nothing.
     */
    private String currentCode;

    public ReferHeaderController(ReferActivity activity) {
        this.activity = activity;
        // Views are found in the activity's window, so its content view must be set before this
        // constructor runs.
        ButterKnife.bind(this, activity);
    }

    public void bindInfo(ReferDefaultInfo info) {
        // Stored separately from the TextView, so the invite actions use the raw code rather than
        // displayed text.
        currentCode = info.code;
        mTvDefaultCode.setText(info.code);
        mTvDefaultLink.setText(info.referralUrl);
        mTvDefaultRemark.setText(info.remark);
        // Uses the same ReferralFormatUtil calls as the list rows, so header and row figures agree
        // for equal inputs.
        mTvYourReferProportion.setText(ReferralFormatUtil.multiplyToPercent(info.baseProportion
                , info.shareRate));
        mTvFriendReferProportion.setText(ReferralFormatUtil.calcDiscountPercent(info
                .baseProportion, info.shareRate));
    }

    @OnClick(R.id.iv_copy_code)
    public void copyDefaultCode() {
        // Copies whatever the TextView shows, which before bindInfo is the layout's initial text.
        ClipboardUtils.copyTextWithToast(activity, mTvDefaultCode.getText().toString());
    }

    @OnClick(R.id.iv_copy_link)
    public void copyDefaultLink() {
        ClipboardUtils.copyTextWithToast(activity, mTvDefaultLink.getText().toString());
    }

    @OnClick(R.id.tv_invite_now)
    public void inviteNow() {
        if (currentCode != null) {
            // Shares through the activity's dialog, whereas inviteViaPoster goes through
            // ShareUtils.
            activity.showShareDialog(currentCode);
        }
    }

    @OnClick(R.id.tv_invite_via_poster)
    public void inviteViaPoster() {
        if (currentCode != null) {
            ShareUtils.showReferShare(activity, currentCode);
        }
    }

}
