/*
 * Fills a ReferCodesAdapter.ViewHolder's twelve view fields from a row view and clears them again
 * on unbind. ButterKnife.bind in the ViewHolder constructor finds this class by the holder's class
 * name and runs the constructor, which looks each view up by id in the source view.
 * Utils.findRequiredViewAsType fails at bind time if an id is absent or its view is of another
 * class, with the quoted field name in the message, so a layout change surfaces when a row is
 * created, not when it is filled. No click listeners are set here; the adapter attaches them in
 * onBindViewHolder.
 */
package com.quarenia.trade.modules.account.refer.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class ReferCodesAdapter$ViewHolder_ViewBinding implements Unbinder {

    /**
     * The holder being bound; unbind sets it to null, which marks this binding as used up.
     */
    private ReferCodesAdapter.ViewHolder target;

    public ReferCodesAdapter$ViewHolder_ViewBinding(ReferCodesAdapter.ViewHolder target, View source) {
        this.target = target;

        // The ids must exist in item_refer_codes, the layout inflated in onCreateViewHolder; the
        // quoted string only names the field in the error message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'",
                TextView.class);
        target.tvDefaultSet = Utils.findRequiredViewAsType(source, R.id.tv_default_set, "field " +
                "'tvDefaultSet'", TextView.class);
        target.tvRecommendCode = Utils.findRequiredViewAsType(source, R.id.tv_recommend_code,
                "field 'tvRecommendCode'", TextView.class);
        // iv_copy_code and iv_friends_record are the two views cast to ImageView; the other ten
        // must be TextView.
        target.ivCopyCode =
                Utils.findRequiredViewAsType(source, R.id.iv_copy_code, "field 'ivCopyCode'",
                        ImageView.class);
        target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'",
                TextView.class);
        target.tvYourReferProportion =
                Utils.findRequiredViewAsType(source, R.id.tv_your_refer_proportion, "field " +
                        "'tvYourReferProportion'", TextView.class);
        target.tvFriendReferProportion =
                Utils.findRequiredViewAsType(source, R.id.tv_friend_refer_proportion, "field " +
                        "'tvFriendReferProportion'", TextView.class);
        target.tvRecommendFriendCount =
                Utils.findRequiredViewAsType(source, R.id.tv_recommend_friend_count, "field " +
                        "'tvRecommendFriendCount'", TextView.class);
        target.ivFriendsRecord =
                Utils.findRequiredViewAsType(source, R.id.iv_friends_record, "field 'ivFriendsRecord'",
                        ImageView.class);
        target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'",
                TextView.class);
        target.tvInvite = Utils.findRequiredViewAsType(source, R.id.tv_invite, "field 'tvInvite'",
                TextView.class);
        target.tvPoster = Utils.findRequiredViewAsType(source, R.id.tv_poster, "field 'tvPoster'",
                TextView.class);
    }

    @Override
    public void unbind() {
        ReferCodesAdapter.ViewHolder target = this.target;
        // A second unbind throws, since the first already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these nulls, onBindViewHolder would fail on this holder, so unbind must come only
        // once the holder is no longer bound.
        target.tvTitle = null;
        target.tvDefaultSet = null;
        target.tvRecommendCode = null;
        target.ivCopyCode = null;
        target.tvRemark = null;
        target.tvYourReferProportion = null;
        target.tvFriendReferProportion = null;
        target.tvRecommendFriendCount = null;
        target.ivFriendsRecord = null;
        target.tvEdit = null;
        target.tvInvite = null;
        target.tvPoster = null;
    }
}
