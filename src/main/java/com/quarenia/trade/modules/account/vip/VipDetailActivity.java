/*
 * Shows the signed-in user's VIP status: loadVipData zips three HTTP calls (CET total, the level
 * table and the user's VIP info) into one VipUnionData on an IO thread, and bindVipData renders it
 * on the main thread. It fills the level badge, the rounded CET balance, a progress bar toward the
 * next level and a ViewPager with one page per level, whose fee rates bindLevelPage fills in when
 * a page is selected. cetSpotDiscount is read in initData before the first load because
 * bindLevelPage uses it. Two help dialogs and a help-article link hang off the views; the
 * question-mark dialog runs through a 600 ms click filter.
 */
package com.quarenia.trade.modules.account.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.component.viewpager.CustomViewPager;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.model.account.vip.VipLevel;
import com.quarenia.trade.model.account.vip.VipUnionData;
import com.quarenia.trade.utils.ActivityUtils;
import com.quarenia.trade.utils.CollectionUtils;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.LanguageUtils;
import com.quarenia.trade.utils.LogUtils;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.StatusBarUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.TextSpanBuilder;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.widget.TextWithDrawableView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.ViewPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.ViewPagerItems;

import java.lang.ref.WeakReference;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.Router;
import unnamed.RouteBuilder;
import unnamed.ClickFilter;
import org.aspectj.runtime.reflect.Factory;
import com.trello.rxlifecycle2.android.ActivityEvent;
import unnamed.LoadingDialog;
import unnamed.UrlConstants;
import io.reactivex.Observable;
import kotlin.jvm.functions.Function0;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import kotlin.Unit;
import io.reactivex.schedulers.Schedulers;

public class VipDetailActivity extends BaseActivity {

    @BindView(R.id.tv_vip_level)
    TextView mTvVipLevel;
    @BindView(R.id.tv_cet_amount)
    TextWithDrawableView mTvCetAmount;
    @BindView(R.id.pb_progress)
    ProgressBar mPbProgress;
    @BindView(R.id.tv_left_level_cet)
    TextView mTvLeftLevelCet;
    @BindView(R.id.tv_right_level_cet)
    TextView mTvRightLevelCet;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_rule4)
    TextView mTvRule4;
    @BindView(R.id.tabs)
    SmartTabLayout mTabLayout;
    @BindView(R.id.viewpager)
    CustomViewPager mViewPager;
    @BindView(R.id.scrollView)
    ScrollView mScrollView;
    @BindView(R.id.tool_bar)
    View mToolBar;

    /**
     * Spot-fee discount multiplier from MMKV storage, set in initData; bindLevelPage multiplies
     * each level's spot taker fee by it.
     */
    private String cetSpotDiscount;

    private void loadVipData() {
        // Zip emits only once all three requests have emitted, so the UI binds once with a
        // consistent snapshot; an error in any one request reaches onError instead.
        Observable.zip(
                HttpClient.getInstance().getApi().fetchCetTotal(),
                HttpClient.getInstance().getApi().fetchVipLevel(),
                HttpClient.getInstance().getApi().fetchVipInfo(),
                (cetTotalResult, vipLevelResult, vipInfoResult) -> {
                    VipUnionData data = new VipUnionData();
                    // The fields are filled only when every response has code 0 and non-null data;
                    // otherwise an empty VipUnionData is returned, and code is not set to 0.
                    if (cetTotalResult.getCode() == 0 && vipLevelResult.getCode() == 0
                            && vipInfoResult.getCode() == 0 && cetTotalResult.getData() != null
                            && vipInfoResult.getData() != null && vipLevelResult.getData() != null) {
                        data.code = 0;
                        data.cetTotal = cetTotalResult.getData();
                        data.vipLevel = vipLevelResult.getData();
                        data.vipInfo = vipInfoResult.getData();
                    }
                    return data;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<VipUnionData>() {
                    @Override
                    public void onSuccess(VipUnionData data) {
                        bindVipData(data);
                    }

                    @Override
                    public void onError(ResponseError responseError) {
                        ToastUtils.show(responseError.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success or error, so the loading state is cleared either way.
                        hideLoading();
                    }
                });
    }

    /**
     * Returns the index of the first level whose cet_amount is above the user's CET total, i.e.
     * the next level to reach. With thresholds [0, 100, 500] and a total of 250, the loop stops at
     * 500 and returns 2. If no threshold is higher, it stays at the last index; for an empty or
     * null list it returns 0. data.cetTotal must be non-null.
     */
    private int getVipLevelIndex(VipUnionData data) {
        List<VipLevel> levelList = data.vipLevel;
        if (!CollectionUtils.isCollectionNotEmpty(levelList)) {
            return 0;
        }
        String userCetTotal = data.cetTotal.getTotal();

        // Default for a total at or above every threshold, so the last level is treated as the
        // target.
        int index = levelList.size() - 1;
        for (int i = 0; i < levelList.size(); i++) {
            VipLevel vipLevel = levelList.get(i);

            int compareResult = DecimalUtils.compareStrings(userCetTotal, vipLevel.getCet_amount());
            if (compareResult < 0) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Starts the screen with a plain intent and no extras, so initExtras reads nothing.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, VipDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.setStatusBarColor(this,
                getResources().getColor(R.color.vip_detail_activity_color), 0);
        // Highlights the first occurrence of the text_3 string inside the rule text in the rise
        // colour and makes it tappable; the tap opens the help article.
        TextSpanBuilder ruleBuilder = new TextSpanBuilder(this, getString(R.string.vip_detail_activity_rule_builder));
        ruleBuilder.highlightFirst(getString(R.string.vip_detail_activity_text_3));
        ruleBuilder.setTextColor(R.color.rise_color);
        ruleBuilder.setOnTextClickListener(mTvRule4, new OpenHelpArticleAction(this));
        mTvRule4.setText(ruleBuilder);
    }

    @Override
    protected void requestData() {
        // Reloads all three requests; initData also loads once.
        loadVipData();
    }

    @Override
    protected void initExtras() {
        super.initExtras();
    }

    @Override
    protected void initData() {
        super.initData();
        // "0.6" is the fallback when no discount has been stored under this key.
        cetSpotDiscount = MmkvUtils.getString("cet_spot_discount", "0.6");
        loadVipData();
    }

    private void bindVipData(VipUnionData data) {
        final int vipLevelInt = data.vipInfo.getLevel();
        String vipLevel = "VIP " + vipLevelInt;

        // Rounds the total down to two decimals before display; the progress maths below also uses
        // this rounded value.
        String cetTotal = DecimalUtils.trimToEightDecimals(
                DecimalUtils.setScaleDown(data.cetTotal.getTotal(), 2));
        String date = getResources().getString(R.string.vip_detail_activity_date,
                DateUtils.format(data.vipInfo.getTimestamp(), "yyyy-MM-dd HH:mm:ss"));
        // Picks the bounds of the current bar: the previous level's threshold on the left and the
        // next level's on the right. When index is 0, both stay "0".
        int index = getVipLevelIndex(data);

        String leftLevelCetAmount = "0";
        String rightLevelCetAmount = "0";
        if (index > 0) {
            leftLevelCetAmount = data.vipLevel.get(index - 1).getCet_amount();
            rightLevelCetAmount = data.vipLevel.get(index).getCet_amount();
        }
        String leftLevelCet = leftLevelCetAmount + " CET";
        String rightLevelCet = rightLevelCetAmount + " CET";

        // progress = (cetTotal - left) / (right - left) * 100, dividing at scale 30 and then
        // scaling to 2 decimals. With left 100, right 500 and a total of 300, this gives 200 / 400
        // = 0.5, so the result is "50.00" and the bar shows 50.
        String progressString =
                DecimalUtils.multiplyScale(DecimalUtils.divideScale(DecimalUtils.subtract(cetTotal,
                        leftLevelCetAmount).toPlainString(), DecimalUtils.subtract(rightLevelCetAmount,
                        leftLevelCetAmount).toPlainString(), 30).toPlainString(), "100", 2)
                        .toPlainString();
        int progressInt;

        // Any positive progress shows at least 1, and the bar never exceeds 100
        if (DecimalUtils.signumString(progressString) <= 0) {
            progressInt = 0;
        } else if (DecimalUtils.signumString(progressString) > 0 &&
                DecimalUtils.compareStrings(progressString, "1") < 0) {
            progressInt = 1;
        } else if (DecimalUtils.compareStrings(progressString, "100") > 0) {
            progressInt = 100;
        } else {
            progressInt = DecimalUtils.toScaledDecimal(progressString, 0).intValue();
        }

        LogUtils.debug("VipDetailActivity", "progress: " + progressInt);
        mTvVipLevel.setText(vipLevel);
        // Level 0 gets its own text colour and badge shape; every other level shares one style.
        if (vipLevelInt == 0) {
            mTvVipLevel.setTextColor(getResources().getColor(R.color.vip_detail_activity_text_color));
            mTvVipLevel.setBackgroundResource(R.drawable.shape_vip0);
        } else {
            mTvVipLevel.setTextColor(getResources().getColor(R.color.text_color_6));
            mTvVipLevel.setBackgroundResource(R.drawable.shape_vip_orther);
        }
        mTvCetAmount.setText(getString(R.string.vip_detail_activity_cet_amount, cetTotal));
        // Tapping the end drawable of the CET amount routes through onQuestionClick and its click
        // filter.
        mTvCetAmount.setOnDrawableEndClickListener(this::onQuestionClick);
        mPbProgress.setProgress(progressInt);
        mTvLeftLevelCet.setText(leftLevelCet);
        mTvRightLevelCet.setText(rightLevelCet);
        mTvTime.setText(date);

        setupViewPager(data);
    }

    private void setupViewPager(VipUnionData data) {
        // With no levels, no pager is built and no fee page is bound.
        final List<VipLevel> vipLevelList = data.vipLevel;
        if (vipLevelList == null || vipLevelList.size() == 0) {
            return;
        }
        // The user's level number is used directly as the page position, so levels are expected to
        // sit at indices equal to their level numbers; a larger level would fall outside the list
        // below.
        final int currentItem = data.vipInfo.getLevel();
        ViewPagerItems.Creator creator = ViewPagerItems.with(this);
        for (int i = 0; i < vipLevelList.size(); i++) {
            // Each page uses the same layout and differs only in its tab title and in what
            // bindLevelPage writes into it.
            creator.add("VIP " + vipLevelList.get(i).getVip_level(), R.layout.layout_vip_detail_activity_view_pager);
        }
        final ViewPagerItemAdapter adapter = new ViewPagerItemAdapter(creator.create());
        mViewPager.setAdapter(adapter);
        mTabLayout.setViewPager(mViewPager);

        mTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Binds a page's fee texts when the user swipes or taps to it; pages are bound
                // lazily rather than all at once.
                bindLevelPage(adapter.getPage(position), vipLevelList.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Jumps to the user's level without animation. The listener gets no onPageSelected when
        // the target is already the current page (for example position 0), so the initial page is
        // bound separately below.
        mViewPager.setCurrentItem(currentItem, false);
        // Posted so that it runs after the pager has laid out and created its page views; before
        // that, adapter.getPage can return null, which bindLevelPage just ignores.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                bindLevelPage(adapter.getPage(currentItem), vipLevelList.get(currentItem));
            }
        });
    }

    /**
     * Static description of the onQuestionClick execution join point, built once in the static
     * initializer and reused for every click.
     */
    private static JoinPoint.StaticPart questionClickJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("VipDetailActivity.java", VipDetailActivity.class);
        questionClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onQuestionClick",
                "com.quarenia.trade.modules.account.vip.VipDetailActivity",
                "", "", "", "void"), 315);
    }

    /**
     * The dialog body proper: it shows the vip_detail_activity_text message with no title and no
     * negative button. It returns early if the activity is finishing or gone.
     */
    private static final void onQuestionClickBody(VipDetailActivity activity, JoinPoint joinPoint) {
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.setMessage(activity.getResources().getString(R.string.vip_detail_activity_text));
        loadingDialog.setShowNegativeButton(false);
        loadingDialog.setShowTitle(false);
        loadingDialog.show();
    }

    // Click filter: runs the click body only if at least 600 ms passed since the last accepted click
    private static final void onQuestionClickAround(VipDetailActivity activity, JoinPoint joinPoint,
                                                    ClickFilter clickFilter,
                                                    ProceedingJoinPoint proceedingJoinPoint) {
        // ClickFilter's last-click time is static, so a click accepted anywhere else that shares
        // this filter also blocks this one for 600 ms.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onQuestionClickBody(activity, proceedingJoinPoint);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Public entry for the question-mark tap: it wraps this call in a join point and sends it
     * through the click filter instead of showing the dialog directly.
     */
    public void onQuestionClick() {
        JoinPoint joinPoint = Factory.makeJP(questionClickJoinPoint, this, this);
        onQuestionClickAround(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Fills one level page. Rates are multiplied by 100 to show percentages at 4 decimals: a taker
     * rate of 0.002 shows as 0.2000, and with a discount of 0.6 the discounted spot fee is 0.1200.
     * Null views or levels are skipped, which covers pages not created yet.
     */
    public void bindLevelPage(View rootView, VipLevel vipLevel) {
        if (rootView == null || vipLevel == null) {
            return;
        }
        TextView tvCetAmount = rootView.findViewById(R.id.tv_cet_amount);
        TextView tvSpotFeeRate = rootView.findViewById(R.id.tv_spot_fee_rate);
        TextView tvSpotFeeRateWithDiscount = rootView.findViewById(R.id.tv_spot_fee_rate_with_discount);
        TextView tvContractMakerFeeRate = rootView.findViewById(R.id.tv_contract_maker_fee_rate);
        TextView tvContractTakerFeeRate = rootView.findViewById(R.id.tv_contract_taker_fee_rate);
        ImageView ivHelp = rootView.findViewById(R.id.iv_help);

        String cetNumber = vipLevel.getCet_amount();
        String cetNumberWithUnit = cetNumber + " CET";
        String tradingAmount = getString(R.string.vip_detail_activity_trading_amount, cetNumberWithUnit);

        String takerFee = DecimalUtils.multiplyScale("100", vipLevel.getTaker_fee_rate(), 4).toPlainString();
        // Discounts the already-scaled percentage, not the raw rate, so the result stays in
        // percent units.
        String takerFeeWithDiscount = DecimalUtils.multiplyScale(cetSpotDiscount, takerFee, 4).toPlainString();

        String contractMakerFee = DecimalUtils.multiplyScale("100", vipLevel.getContract_maker_fee_rate(), 4).toPlainString();
        String contractTakerFee = DecimalUtils.multiplyScale("100", vipLevel.getContract_taker_fee_rate(), 4).toPlainString();

        Resources ResPackage = rootView.getResources();
        tvCetAmount.setText(tradingAmount);
        // The same format string is used for all four rate texts, the contract maker and taker
        // rates included.
        tvSpotFeeRate.setText(ResPackage.getString(R.string.vip_detail_activity_spot_fee_rate, takerFee));
        tvSpotFeeRateWithDiscount.setText(ResPackage.getString(R.string.vip_detail_activity_spot_fee_rate, takerFeeWithDiscount));
        tvContractMakerFeeRate.setText(ResPackage.getString(R.string.vip_detail_activity_spot_fee_rate, contractMakerFee));
        tvContractTakerFeeRate.setText(ResPackage.getString(R.string.vip_detail_activity_spot_fee_rate, contractTakerFee));
        // This help icon shows its dialog without the click filter used by onQuestionClick.
        ivHelp.setOnClickListener(v -> showLoadingDialog());
    }

    /**
     * Shows the vip_detail_activity_text_2 help message in a message-only dialog; nothing is shown
     * if the activity is no longer alive.
     */
    private void showLoadingDialog() {
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(getResources().getString(R.string.vip_detail_activity_text_2));
        loadingDialog.setShowNegativeButton(false);
        loadingDialog.setShowTitle(false);
        loadingDialog.show();
    }

    /**
     * Click action for the rule text. It holds the activity through a WeakReference, so the span
     * listener does not keep a destroyed activity reachable.
     */
    private static class OpenHelpArticleAction implements Function0<Unit> {

        private final WeakReference<Activity> activity;

        private OpenHelpArticleAction(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public Unit invoke() {
            if (!ActivityUtils.isActivityAlive(activity.get())) {
                return null;
            }
            // The article id is appended to the base format string first, and the web language is
            // then substituted into its placeholder.
            String url3 = String.format(UrlConstants.URL_HELP_ARTICLE_IN + "360007575213",
                    LanguageUtils.getWebLanguage());

            // activity.get() is checked again because the weak reference may have been cleared
            // since the alive check.
            if (!StringUtils.isNullString(url3) && activity.get() != null) {
                Router.open(activity.get(), RouteBuilder.build(url3, false));
            }
            return null;
        }
    }

}
