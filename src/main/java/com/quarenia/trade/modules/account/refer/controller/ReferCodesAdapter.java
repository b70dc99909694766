/*
 * Shows the account's referral codes in a RecyclerView, one item_refer_codes row per code.
 * setReferCodes and setBaseProportion store their value and call notifyDataSetChanged, and
 * onBindViewHolder then fills each row with a numbered title, a default badge or set-default
 * button, the code, its remark, two percentages from baseProportion and the code's share rate, and
 * the referral count. Each bind attaches new click listeners that capture this adapter and the
 * row's code; those listener classes reach the host through the package-visible listener and
 * context fields.
 */
package com.quarenia.trade.modules.account.refer.controller;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarenia.trade.R;
import com.quarenia.trade.model.account.refer.ReferCodes;
import com.quarenia.trade.utils.DensityUtils;
import com.quarenia.trade.utils.ReferralFormatUtil;
import com.quarenia.trade.utils.StringUtils;

public class ReferCodesAdapter extends RecyclerView.Adapter<ReferCodesAdapter.ViewHolder> {

    /**
     * Receives every row action from the five click listener classes; they call it without a null
     * check.
     */
    final OnReferCodeActionListener listener;
    final Context context;

    /**
     * Null until setReferCodes; getItemCount then returns 0, so onBindViewHolder never reads it
     * while null.
     */
    private ReferCodes referCodes;
    /**
     * Starts at "0" and is the first argument to both ReferralFormatUtil calls for every row, so
     * changing it changes both percentage columns.
     */
    private String baseProportion = "0";

    public ReferCodesAdapter(Context context, OnReferCodeActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false so RecyclerView adds the row itself while the parent still
        // supplies layout params.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_refer_codes, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        // Assumes getCodes() holds at least getTotalCount() entries, since getItemCount reports
        // getTotalCount() and RecyclerView binds every position below it.
        final ReferCodes.ReferCode code = referCodes.getCodes().get(i);
        // Titles count down from the item count: with 3 codes, position 0 shows 3 and position 2
        // shows 1.
        viewHolder.tvTitle.setText(context.getString(R.string.refer_codes_adapter_title, getItemCount() - i));
        // Both branches set text, color, drawable, padding, background, tint and click listener,
        // because holders are recycled and a row last bound as default would otherwise keep its
        // icon and tint.
        if (code.isDefault()) {
            viewHolder.tvDefaultSet.setText(context.getString(R.string.refer_codes_adapter_default_set));
            viewHolder
                    .tvDefaultSet
                    .setTextColor(context.getResources().getColor(R.color.rise_color));
            Drawable drawable =
                    ContextCompat.getDrawable(context, R.drawable.ic_yes);
            viewHolder
                    .tvDefaultSet
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
            viewHolder.tvDefaultSet.setCompoundDrawablePadding(DensityUtils.dp2px(5.0F));
            viewHolder
                    .tvDefaultSet
                    .setBackground(ContextCompat.getDrawable(context, R.drawable.shape_round_stroke_w1_r15));
            viewHolder
                    .tvDefaultSet
                    .setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.rise_color));
            // A default code has no set-default action; clearing removes a SetDefaultClickListener
            // left by an earlier binding of this holder.
            viewHolder.tvDefaultSet.setOnClickListener(null);
        } else {
            viewHolder.tvDefaultSet.setText(context.getString(R.string.refer_codes_adapter_default_set_2));
            viewHolder.tvDefaultSet.setTextColor(context.getResources().getColor(R.color.refer_codes_adapter_text_color));
            viewHolder
                    .tvDefaultSet
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            viewHolder.tvDefaultSet.setCompoundDrawablePadding(DensityUtils.dp2px(0.0F));
            viewHolder
                    .tvDefaultSet
                    .setBackground(ContextCompat.getDrawable(context, R.drawable.shape_gradient_r15_refer_filled_button));
            // Clears the tint set by the default branch so the gradient background shows as drawn.
            viewHolder.tvDefaultSet.setBackgroundTintList(null);
            viewHolder
                    .tvDefaultSet
                    .setOnClickListener(new SetDefaultClickListener(this, code));
        }
        viewHolder.tvRecommendCode.setText(code.getCode());
        String remark = code.getRemark();
        // When StringUtils.isNullString reports the remark as absent, a fixed string resource is
        // shown instead.
        viewHolder.tvRemark.setText(
                StringUtils.isNullString(remark) ? context.getString(R.string.kyc_institution_pass_activity_text_view) : remark);
        // Both columns use the same pair, baseProportion and the code's share rate; the formulas
        // live in ReferralFormatUtil.
        viewHolder.tvYourReferProportion.setText(ReferralFormatUtil.multiplyToPercent(baseProportion,
                code.getShareRate()));
        viewHolder
                .tvFriendReferProportion
                .setText(ReferralFormatUtil.calcDiscountPercent(baseProportion, code.getShareRate()));
        // String.valueOf makes the count display as text; TextView.setText with an int would
        // instead look it up as a string resource id.
        viewHolder.tvRecommendFriendCount.setText(String.valueOf(code.getReferralCount()));
        // Listeners are rebuilt on every bind so each holds the code now shown in this row; each
        // throttles its clicks through ClickFilter.
        viewHolder.ivCopyCode.setOnClickListener(new CopyCodeClickListener(this, code));
        viewHolder
                .ivFriendsRecord
                .setOnClickListener(new FriendsRecordClickListener(this, code));
        viewHolder.tvEdit.setOnClickListener(new EditClickListener(this, code));
        viewHolder.tvInvite.setOnClickListener(new InviteClickListener(this, code));
        viewHolder.tvPoster.setOnClickListener(new PosterClickListener(this, code));
    }

    /**
     * Rebinds every row so both percentage columns are recomputed with the new value, which is
     * stored as given.
     */
    public void setBaseProportion(String baseProportion) {
        this.baseProportion = baseProportion;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Uses getTotalCount(), not the size of getCodes(), to size the list.
        return referCodes == null ? 0 : referCodes.getTotalCount();
    }

    /**
     * Replaces the whole data set and rebinds every row; passing null empties the list.
     */
    public void setReferCodes(ReferCodes referCodes) {
        this.referCodes = referCodes;
        notifyDataSetChanged();
    }

    /**
     * Its view fields are filled by ReferCodesAdapter$ViewHolder_ViewBinding when ButterKnife.bind
     * runs in the constructor.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_default_set)
        TextView tvDefaultSet;
        @BindView(R.id.tv_recommend_code)
        TextView tvRecommendCode;
        @BindView(R.id.iv_copy_code)
        ImageView ivCopyCode;
        @BindView(R.id.tv_remark)
        TextView tvRemark;
        @BindView(R.id.tv_your_refer_proportion)
        TextView tvYourReferProportion;
        @BindView(R.id.tv_friend_refer_proportion)
        TextView tvFriendReferProportion;
        @BindView(R.id.tv_recommend_friend_count)
        TextView tvRecommendFriendCount;
        @BindView(R.id.iv_friends_record)
        ImageView ivFriendsRecord;
        @BindView(R.id.tv_edit)
        TextView tvEdit;
        @BindView(R.id.tv_invite)
        TextView tvInvite;
        @BindView(R.id.tv_poster)
        TextView tvPoster;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Implemented by the host; each method gets the ReferCode of the tapped row, and
     * onSetDefaultClick can only come from rows whose code is not the default.
     */
    public interface OnReferCodeActionListener {

        void onSetDefaultClick(ReferCodes.ReferCode code);

        void onEditClick(ReferCodes.ReferCode code);

        void onInviteClick(ReferCodes.ReferCode code);

        void onPosterClick(ReferCodes.ReferCode code);

        void onFriendsRecordClick(ReferCodes.ReferCode code);
    }

}
