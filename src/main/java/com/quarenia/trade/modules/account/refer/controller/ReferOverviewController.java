/*
 * Shows the user's referral totals (invited-friend count, commission per asset and base
 * proportion), opens a tip dialog and links to the records screen. The constructor binds the views
 * and hooks the label's end-drawable tap. bindOverview fills the views from one overview object
 * and rebuilds the tip dialog from the same base proportion, so a tap before the first
 * bindOverview shows nothing. The records button reaches showRecords through @OnClick.
 */
package com.quarenia.trade.modules.account.refer.controller;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.model.account.refer.ReferOverview;
import com.quarenia.trade.model.account.refer.ReferReward;
import com.quarenia.trade.modules.account.refer.ReferActivity;
import com.quarenia.trade.modules.account.refer.record.ReferRecordsActivity;
import com.quarenia.trade.utils.ReferralFormatUtil;
import com.quarenia.trade.utils.SpanUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.widget.TextWithDrawableView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseProportionDialog;
import unnamed.ClickFilter;

public class ReferOverviewController {

    /**
     * Created in bindOverview and null until then, which is why the tap handler checks it before
     * showing.
     */
    BaseProportionDialog proportionTip;
    @BindView(R.id.tv_invited_friends_count)
    TextView mTvInvitedFriendsCount;
    @BindView(R.id.tv_commission)
    TextView mTvCommission;
    @BindView(R.id.tv_refer_base_proportion_label)
    TextWithDrawableView mTvReferBaseProportionLabel;
    @BindView(R.id.tv_refer_base_proportion)
    TextView mTvReferBaseProportion;
    private final Context context;

    public ReferOverviewController(ReferActivity activity) {
        ButterKnife.bind(this, activity);
        context = activity;
        mTvReferBaseProportionLabel
                .setOnDrawableEndClickListener(new TextWithDrawableView.OnDrawableEndClickListener() {
                    @Override
                    public void onDrawableEndClick() {
                        // ignore clicks that follow the previous one within 600 ms
                        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
                            ClickFilter.setLastClickTime(System.currentTimeMillis());
                            // Any Throwable from showing the dialog is printed and swallowed, so a
                            // failing dialog does not end the screen.
                            try {
                                if (proportionTip != null) {
                                    proportionTip.show();
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    public void bindOverview(ReferOverview overview) {

        mTvInvitedFriendsCount.setText(overview.count);
        mTvReferBaseProportion.setText(ReferralFormatUtil.toPercentString(overview.baseProportion));
        List<ReferReward> rewards = overview.rewards;
        List<String> amounts = new ArrayList<>();
        List<String> assets = new ArrayList<>();
        // Rewards whose asset isNullString rejects are skipped, which keeps amounts and assets the
        // same length; if every reward is skipped, both lists stay empty.
        if (rewards != null && rewards.size() > 0) {
            for (int i = 0; i < rewards.size(); i++) {
                ReferReward reward = rewards.get(i);
                if (!StringUtils.isNullString(reward.getAsset())) {
                    amounts.add(reward.getAmount());
                    assets.add(" " + reward.getAsset());
                }
            }
        } else {
            // With no rewards at all, the commission shows a zero with a fixed asset label instead
            // of being blank.
            amounts.add("0");
            assets.add(" CET");
        }
        // For example, rewards ("1.5", A) and ("3", B) give amounts [1.5, 3] and assets [" A", "
        // B"], one line per reward.
        mTvCommission.setText(SpanUtils.buildMultiLineSpan(context, amounts, assets, 16, 12));
        // Each call replaces the previous dialog, so the tip follows the latest base proportion.
        proportionTip = new BaseProportionDialog(context, overview.baseProportion);
    }

    @OnClick(R.id.btn_records)
    public void showRecords() {
        ReferRecordsActivity.start(context);
    }
}
