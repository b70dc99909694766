/*
 * Shows one fiat currency buy or sell record passed in through the intent: coin and partner logos,
 * status, prices, amount, creation time and a customer-service link. Companion.start puts the
 * record into the intent, handleIntent reads it into detailRecord, and createContentView stores
 * the binding; initViews throws unless both are set. A tap on the customer-service text goes
 * through jumpToConnectPartnerPage, which builds an AspectJ join point for checkClickInterval.
 * That method drops rapid repeat taps and otherwise calls openHelpUrl, which opens a non-empty
 * help URL in a hybrid page.
 */
package com.quarenia.trade.modules.assets.fiatcurrency.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseViewBindingActivity;
import com.quarenia.trade.base.hybrid.CommonHybridActivity;
import com.quarenia.trade.model.fiatcurrency.FiatCurrencyDetailRecord;
import com.quarenia.trade.modules.AppRequestManager;
import com.quarenia.trade.modules.GlideApp;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.ProjectLogoUtils;
import com.zackratos.ultimatebarx.ultimatebarx.UltimateBarX;

import unnamed.ClickFilter;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.ActivityFiatCurrencyRecordDetailBinding;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import kotlin.jvm.internal.Intrinsics;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import org.aspectj.lang.ProceedingJoinPoint;
import unnamed.StatusBarHelper;
import com.zackratos.ultimatebarx.ultimatebarx.operator.Operator;

public final class FiatCurrencyRecordDetailActivity extends BaseViewBindingActivity {

    /**
     * Static description of the jumpToConnectPartnerPage execution, set once by initJoinPoints and
     * reused for every join point built on a tap.
     */
    private static JoinPoint.StaticPart jumpToConnectPartnerPageStaticPart;

    // The join point has to exist before the companion is created.
    static {
        initJoinPoints();
    }

    public static final Companion Companion = new Companion(null);
    /**
     * Intent key shared by Companion.start, which writes the record, and handleIntent, which reads
     * it back.
     */
    private static final String EXTRA_DETAIL_RECORD = "extra_detail_record";

    /**
     * Set in handleIntent; initViews and openHelpUrl throw UninitializedPropertyAccessException
     * while it is still null.
     */
    private FiatCurrencyDetailRecord detailRecord;
    private ActivityFiatCurrencyRecordDetailBinding binding;

    @Override
    protected View createContentView() {
        // The binding is kept in a field because initViews later reads its child views, and its
        // root becomes the activity content.
        ActivityFiatCurrencyRecordDetailBinding inflate = ActivityFiatCurrencyRecordDetailBinding.inflate(getLayoutInflater());
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(inflate, "inflate(layoutInflater)");
        this.binding = inflate;
        if (inflate != null) {
            ConstraintLayout root = inflate.getRoot();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(root, "binding.root");
            return root;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    @Override
    protected void handleIntent(Intent intent) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(intent, "intent");
        super.handleIntent(intent);
        // A missing extra makes checkNotNull throw a NullPointerException, so the activity must be
        // started with the record, as Companion.start does.
        Parcelable parcelableExtra = intent.getParcelableExtra(EXTRA_DETAIL_RECORD);
        kotlin.jvm.internal.Intrinsics.checkNotNull(parcelableExtra);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(parcelableExtra, "intent.getParcelableExtra(EXTRA_DETAIL_RECORD)!!");
        this.detailRecord = (FiatCurrencyDetailRecord) parcelableExtra;
    }

    /**
     * Back handler: all the middle icon does is close the screen.
     */
    private static final void onBackClick(FiatCurrencyRecordDetailActivity fiatCurrencyRecordDetailActivity, View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fiatCurrencyRecordDetailActivity, "this$0");
        fiatCurrencyRecordDetailActivity.finish();
    }

    /**
     * Sends the customer-service tap through the click-throttled path instead of opening the page
     * directly.
     */
    private static final void onPartnerClick(FiatCurrencyRecordDetailActivity fiatCurrencyRecordDetailActivity, View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fiatCurrencyRecordDetailActivity, "this$0");
        fiatCurrencyRecordDetailActivity.jumpToConnectPartnerPage();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Light status bar mode is used except in night mode, and the content layout goes to
        // StatusBarHelper.fitStatusBar before the bar is made transparent and applied.
        Operator statusBarConfig = UltimateBarX.statusBar(this).light(!unnamed.NightModeHelper.isNightMode());
        ActivityFiatCurrencyRecordDetailBinding fragmentDetailBinding = this.binding;
        if (fragmentDetailBinding == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ConstraintLayout constraintLayout = fragmentDetailBinding.contentLayout;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(constraintLayout, "binding.clStatusAndAction");
        StatusBarHelper.fitStatusBar(statusBarConfig, this, constraintLayout);
        statusBarConfig.transparent().apply();
        ActivityFiatCurrencyRecordDetailBinding fragmentDetailBinding2 = this.binding;
        if (fragmentDetailBinding2 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        fragmentDetailBinding2.middleIcon.setOnClickListener(view -> onBackClick(this, view));
        FiatCurrencyDetailRecord fiatCurrencyDetailRecord = this.detailRecord;
        if (fiatCurrencyDetailRecord == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("detailRecord");
            throw null;
        }
        TextView textView = fragmentDetailBinding2.amountLabel;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(textView, "tvTip");
        // The record itself fills in the tip text on the amount label.
        fiatCurrencyDetailRecord.setTip(this, textView);
        AppRequestManager loadUrl = GlideApp.with(this);
        FiatCurrencyDetailRecord fiatCurrencyDetailRecord2 = this.detailRecord;
        if (fiatCurrencyDetailRecord2 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("detailRecord");
            throw null;
        }
        // The coin logo is chosen by asset, cropped to a circle and cached on disk, with the
        // default coin drawable shown while loading and on failure.
        loadUrl.loadUrl(ProjectLogoUtils.getProjectLogo(fiatCurrencyDetailRecord2.getAsset())).placeholder(R.drawable.ic_default_coin_new).error(R.drawable.ic_default_coin_new).circleCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(fragmentDetailBinding2.topIcon);
        fragmentDetailBinding2.titleText.setText(fiatCurrencyDetailRecord.getStatusDisplay(this));
        TextView textView2 = fragmentDetailBinding2.statusLabel;
        FiatCurrencyDetailRecord fiatCurrencyDetailRecord3 = this.detailRecord;
        if (fiatCurrencyDetailRecord3 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("detailRecord");
            throw null;
        }
        // A type of exactly "BUY" picks the buy string, while any other type, null included, picks
        // the sell title; both are formatted with the asset name.
        textView2.setText(getString(kotlin.jvm.internal.Intrinsics.areEqual(fiatCurrencyDetailRecord3.getType(), "BUY") ? R.string.trade_history_buy : R.string.trade_history_sell_title, new Object[]{fiatCurrencyDetailRecord.getAsset()}));
        fragmentDetailBinding2.priceLabel.setText(getString(R.string.asset_price_x, new Object[]{fiatCurrencyDetailRecord.getFiat()}));
        // Both money figures are trimmed to two decimals before grouping for display.
        fragmentDetailBinding2.priceValue.setText(DecimalUtils.formatGroupedDefault(DecimalUtils.trimToDecimals(fiatCurrencyDetailRecord.getTotalPrice(), 2)));
        fragmentDetailBinding2.totalLabel.setText(getString(R.string.spot_history_trade, new Object[]{fiatCurrencyDetailRecord.getFiat()}));
        fragmentDetailBinding2.totalValue.setText(DecimalUtils.formatGroupedDefault(DecimalUtils.trimToDecimals(fiatCurrencyDetailRecord.getPrice(), 2)));
        fragmentDetailBinding2.primaryLabel.setText(getString(R.string.assets_price, new Object[]{fiatCurrencyDetailRecord.getAsset()}));
        // Precision depends on the asset: BTC and ETH keep 8 decimals and every other asset keeps
        // 2, so an ETH amount keeps up to 8 places while a USDT amount keeps 2.
        fragmentDetailBinding2.primaryValue.setText(DecimalUtils.formatGroupedDefault(DecimalUtils.trimToDecimals(fiatCurrencyDetailRecord.getAssetAmount(), (kotlin.jvm.internal.Intrinsics.areEqual(fiatCurrencyDetailRecord.getAsset(), "BTC") || kotlin.jvm.internal.Intrinsics.areEqual(fiatCurrencyDetailRecord.getAsset(), "ETH")) ? 8 : 2)));
        fragmentDetailBinding2.amountValue.setText(DateUtils.format(fiatCurrencyDetailRecord.getCreateAt(), "yyyy-MM-dd HH:mm:ss"));
        AppRequestManager loadUrl2 = GlideApp.with(this);
        FiatCurrencyDetailRecord fiatCurrencyDetailRecord4 = this.detailRecord;
        if (fiatCurrencyDetailRecord4 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("detailRecord");
            throw null;
        }
        // Unlike the coin logo above, the partner logo has no placeholder or error drawable.
        loadUrl2.loadUrl(fiatCurrencyDetailRecord4.getPartnerLogo()).circleCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(fragmentDetailBinding2.bottomIcon);
        TextView textView3 = fragmentDetailBinding2.tertiaryLabel;
        FiatCurrencyDetailRecord fiatCurrencyDetailRecord5 = this.detailRecord;
        if (fiatCurrencyDetailRecord5 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("detailRecord");
            throw null;
        }
        textView3.setText(fiatCurrencyDetailRecord5.getPartnerName());
        TextView textView4 = fragmentDetailBinding2.secondaryLabel;
        FiatCurrencyDetailRecord fiatCurrencyDetailRecord6 = this.detailRecord;
        if (fiatCurrencyDetailRecord6 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("detailRecord");
            throw null;
        }
        textView4.setText(getString(R.string.connect_x_customer_service, new Object[]{fiatCurrencyDetailRecord6.getPartnerName()}));
        // Only this text leads to the partner help page.
        fragmentDetailBinding2.secondaryLabel.setOnClickListener(view -> onPartnerClick(this, view));
    }

    private final void jumpToConnectPartnerPage() {
        // The join point carries the static part from initJoinPoints, with this activity as both
        // this and target, and is passed as both JoinPoint and ProceedingJoinPoint.
        org.aspectj.lang.JoinPoint makeJoinPoint = Factory.makeJP(jumpToConnectPartnerPageStaticPart, this, this);
        checkClickInterval(this, makeJoinPoint, ClickFilter.aspectOf(), (org.aspectj.lang.ProceedingJoinPoint) makeJoinPoint);
    }

    /**
     * Does nothing when the help URL is empty, and otherwise opens it with CommonHybridActivity.
     */
    private static final void openHelpUrl(FiatCurrencyRecordDetailActivity fiatCurrencyRecordDetailActivity, org.aspectj.lang.JoinPoint joinPoint) {
        FiatCurrencyDetailRecord fiatCurrencyDetailRecord = fiatCurrencyRecordDetailActivity.detailRecord;
        if (fiatCurrencyDetailRecord == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("detailRecord");
            throw null;
        } else if (fiatCurrencyDetailRecord.getHelpUrl().length() > 0) {
            FiatCurrencyDetailRecord fiatCurrencyDetailRecord2 = fiatCurrencyRecordDetailActivity.detailRecord;
            if (fiatCurrencyDetailRecord2 != null) {
                CommonHybridActivity.startHybridPage(fiatCurrencyRecordDetailActivity, fiatCurrencyDetailRecord2.getHelpUrl());
            } else {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("detailRecord");
                throw null;
            }
        }
    }

    /**
     * Static entry point for opening the screen; the marker constructor only forwards to the
     * private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker defaultArgsMarker) {
            this();
        }

        /**
         * Both arguments must be non-null, and the record travels as a Parcelable extra under
         * EXTRA_DETAIL_RECORD.
         */
        public final void start(Context context, FiatCurrencyDetailRecord fiatCurrencyDetailRecord) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fiatCurrencyDetailRecord, "detailRecord");
            Intent intent = new Intent(context, FiatCurrencyRecordDetailActivity.class);
            intent.putExtra(EXTRA_DETAIL_RECORD, fiatCurrencyDetailRecord);
            context.startActivity(intent);
        }
    }

    /**
     * Runs from the static initializer and records the source file name and the method signature
     * of jumpToConnectPartnerPage.
     */
    private static void initJoinPoints() {
        org.aspectj.runtime.reflect.Factory joinPointFactory = new org.aspectj.runtime.reflect.Factory("FiatCurrencyRecordDetailActivity.kt", FiatCurrencyRecordDetailActivity.class);
        jumpToConnectPartnerPageStaticPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("12", "jumpToConnectPartnerPage", "com.quarenia.trade.modules.assets.fiatcurrency.activity.FiatCurrencyRecordDetailActivity", "", "", "", "void"), 90);
    }

    // Drops clicks that come within 600 ms of the last accepted one.
    private static final void checkClickInterval(FiatCurrencyRecordDetailActivity fiatCurrencyRecordDetailActivity, org.aspectj.lang.JoinPoint joinPoint, ClickFilter clickFilter, org.aspectj.lang.ProceedingJoinPoint proceedingJoinPoint) {
        // The last accepted time is read and written through static ClickFilter methods. With a
        // last click at 10,000 ms, a tap at 10,400 ms is dropped, and one at 10,700 ms is accepted
        // and becomes the new reference.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600) {
            // The time is stored before the page opens, so a failing open still blocks taps for
            // the interval.
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                openHelpUrl(fiatCurrencyRecordDetailActivity, proceedingJoinPoint);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }
}
