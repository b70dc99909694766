/*
 * Shows a tabbed detail screen for one perpetual position, described by a
 * PerpetualPositionDetailInfo taken from the intent. The Companion's jump puts the info under
 * "extra_perpetual_position_detail_info", and handleIntent stores it in detailInfo. initViews then
 * fills the header (side tag, market, leverage) and builds a pager whose three fragments all
 * receive the same info in their arguments. The back logo finishes the activity.
 */
package com.quarenia.trade.modules.contract.perpetual.positiondetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseViewBindingActivity;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.Objects;

import unnamed.StatusBarHelper;
import unnamed.TabPagerLayoutBinding;
import unnamed.NightModeHelper;
import com.zackratos.ultimatebarx.ultimatebarx.UltimateBarX;
import com.zackratos.ultimatebarx.ultimatebarx.operator.Operator;

public final class PerpetualPositionDetailActivity extends BaseViewBindingActivity {
    public static final Companion Companion = new Companion();

    /**
     * Set from the intent in handleIntent; the header fields and every tab's arguments read it, so
     * it must be set before initViews.
     */
    public PerpetualPositionDetailInfo detailInfo;
    private TabPagerLayoutBinding binding;

    /**
     * All three tabs share one bundle, keyed like the intent extra, so each fragment finds the
     * info under that key; tabs appear in the order they are added.
     */
    private final void setupViewPager(TabPagerLayoutBinding tabBinding) {
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(this);
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_perpetual_position_detail_info", this.getDetailInfo());
        creator.add(R.string.perpetual_position_detail_activity_creator_2, AddSubPositionFragment.class, bundle);
        creator.add(R.string.perpetual_position_detail_activity_creator, AddSubMarginFragment.class, bundle);
        creator.add(R.string.perpetual_position_detail_activity_creator_3, FundingFeeFragment.class, bundle);
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(this.getSupportFragmentManager(), creator.create());
        tabBinding.viewPager.setAdapter(adapter);
        tabBinding.tabLayout.setViewPager(this.binding.viewPager);
        // With a limit of 3 and only three pages, every tab stays alive once created, so switching
        // tabs does not recreate fragments.
        tabBinding.viewPager.setOffscreenPageLimit(3);
    }

    /**
     * Side 2 gets the rise colour and side 1 the fall colour; any other side leaves the subtitle
     * untouched.
     */
    private final void bindSideTag(TabPagerLayoutBinding tabBinding) {
        int side = this.getDetailInfo().getSide();
        if(2 == side) {
            tabBinding.subtitleText.setText(R.string.perpetual_position_adapter_side);
            tabBinding.subtitleText.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.rise_color));
        }
        else if(1 == side) {
            tabBinding.subtitleText.setText(R.string.confirm_dialog_action_button);
            tabBinding.subtitleText.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.fall_color));
        }
    }

    public final PerpetualPositionDetailInfo getDetailInfo() {
        return this.detailInfo;
    }

    @Override  // com.quarenia.trade.base.component.activity.BaseViewBindingActivity
    protected View createContentView() {
        TabPagerLayoutBinding tabBinding = TabPagerLayoutBinding.inflate(this.getLayoutInflater());
        this.binding = tabBinding;
        return tabBinding.getRoot();
    }

    @Override  // com.quarenia.trade.base.component.activity.BaseViewBindingActivity
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        Parcelable parcelable = intent.getParcelableExtra("extra_perpetual_position_detail_info");
        // Throws NullPointerException when the extra is missing, stopping the screen before
        // initViews reads detailInfo.
        Objects.requireNonNull(parcelable);
        this.setDetailInfo(((PerpetualPositionDetailInfo)parcelable));
    }

    @Override  // com.quarenia.trade.base.component.activity.BaseViewBindingActivity
    protected void initViews() {
        TabPagerLayoutBinding tabBinding = this.binding;
        Operator barXConfig = UltimateBarX.statusBar(this);
        boolean isNightMode = NightModeHelper.isNightMode();
        Operator lightBarXConfig = barXConfig.light(!isNightMode);
        ConstraintLayout statusAndActionLayout = this.binding.container;
        StatusBarHelper.fitStatusBar(lightBarXConfig, this, statusAndActionLayout);
        lightBarXConfig.transparent().apply();
        tabBinding.logo.setOnClickListener(view -> onBackClick(this, view));
        this.bindSideTag(tabBinding);
        tabBinding.titleText.setText(this.getDetailInfo().getMarket());
        TextView leverageView = tabBinding.actionText;
        // An empty leverage string hides the action text entirely; any other value is shown as
        // given.
        if(this.getDetailInfo().getLeverage().length() == 0) {
            leverageView.setVisibility(View.GONE);
        }
        else {
            leverageView.setText(this.getDetailInfo().getLeverage());
        }
        this.setupViewPager(tabBinding);
    }

    private static final void onBackClick(PerpetualPositionDetailActivity activity, View view) {
        activity.finish();
    }

    public final void setDetailInfo(PerpetualPositionDetailInfo detailInfo) {
        this.detailInfo = detailInfo;
    }

    public static final class Companion {
        private Companion() {}

        /**
         * Starts the screen directly; unlike the overview's jump, no click filter applies, so
         * repeated calls are not suppressed here.
         */
        public final void jump(Context context, PerpetualPositionDetailInfo detailInfo) {
            Intent intent = new Intent(context, PerpetualPositionDetailActivity.class);
            intent.putExtra("extra_perpetual_position_detail_info", detailInfo);
            context.startActivity(intent);
        }
    }
}
