/*
 * Shows the fiat buy and sell screen, with a buy tab and a sell tab that swap fragments, plus
 * buttons for records, support and back. The view model holds the chosen side and both partner
 * lists. Its buy-type value drives the tab styles and which fragment is shown. The partner lists
 * are fetched in a chain, buy then sell, when data is first loaded, and again on pull-to-refresh
 * while either list is still missing. The support button opens a help article for the current
 * side, throttled so that clicks closer than 600 ms apart are dropped.
 */
package com.quarenia.trade.modules.assets.fiatcurrency.activity;

import android.graphics.Typeface;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseViewBindingActivity;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.model.fiatcurrency.FiatCurrencyPartners;
import com.quarenia.trade.utils.HttpUtils;
import com.quarenia.trade.utils.LanguageUtils;
import com.quarenia.trade.utils.ToastUtils;

import unnamed.ActivityFiatCurrencyTradeBinding;
import unnamed.ClickFilter;
import unnamed.FiatCoinPagerFragment;
import unnamed.FiatCurrencyViewModel;
import io.reactivex.schedulers.Schedulers;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import org.aspectj.lang.ProceedingJoinPoint;
import unnamed.ResourceHelper;
import unnamed.Router;
import unnamed.NightModeHelper;
import unnamed.RouteBuilder;
import com.zackratos.ultimatebarx.ultimatebarx.UltimateBarX;
import com.zackratos.ultimatebarx.ultimatebarx.operator.Operator;
import unnamed.StatusBarHelper;
import unnamed.UrlConstants;

public final class FiatCurrencyTradeActivity extends BaseViewBindingActivity {
    /**
     * Inflated in createContentView; every other method reads its views, so they rely on that
     * having run.
     */
    private ActivityFiatCurrencyTradeBinding binding;
    private FiatCurrencyViewModel viewModel;

    // Loads the buy partners first, then the sell partners
    private void loadFiatCurrencyPartners() {
        // Dismissed in onComplete, together with the end of the refresh spinner.
        showProgressDialog(false);
        HttpUtils.getQuareNiaApi().fetchFiatCurrencyPartners("BUY")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(it -> {
                    viewModel.setBuyPartners(it.getData());
                    return HttpUtils.getQuareNiaApi().fetchFiatCurrencyPartners("SELL")
                            .subscribeOn(Schedulers.io());
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<FiatCurrencyPartners>>() {

                    @Override
                    public void onError(ResponseError responseError) {
                        ToastUtils.show(responseError.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dismissProgressDialog();
                        binding.swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(HttpResult<FiatCurrencyPartners> t) {
                        viewModel.setSellPartners(t.getData());
                        // After both lists arrive, pull-to-refresh is turned off, so a later
                        // refresh can't reload them.
                        binding.swipeRefreshLayout.setEnabled(false);
                    }
                });
    }

    @Override
    protected View createContentView() {
        binding = ActivityFiatCurrencyTradeBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Uses light status-bar content outside night mode. fitNavigationBar adds 45 dp, turned
        // into pixels, to the swipe layout.
        Operator cfg = UltimateBarX.statusBar(this)
                .light(!NightModeHelper.isNightMode());
        StatusBarHelper.fitStatusBar(cfg, this, binding.clStatusAndAction);
        StatusBarHelper.fitNavigationBar(cfg, this, binding.swipeRefreshLayout, ResourceHelper.dpToPx(45));
        cfg.transparent().apply();

        // Scoped to this activity. Observing getBuyType means each setBuyType call restyles the
        // tabs and swaps the fragment.
        viewModel = (new ViewModelProvider(this)).get(FiatCurrencyViewModel.class);
        final FiatCurrencyTradeActivity activity = this;
        viewModel.getBuyType().observe(this, it -> {
            updateTabs(it);
        });

        binding.tvBuy.setOnClickListener(v -> viewModel.setBuyType("BUY"));
        binding.tvSell.setOnClickListener(v -> viewModel.setBuyType("SELL"));
        binding.backButton.setOnClickListener(v -> finish());
        binding.recordButton.setOnClickListener(v -> {
            // The records screen opens only once both partner lists are loaded. Until then the tap
            // does nothing.
            if (viewModel.getBuyPartners().getValue() != null && viewModel.getSellPartners().getValue() != null) {
                FiatCurrencyRecordListActivity.Companion.jump(activity, viewModel.getBuyPartners().getValue(), viewModel.getSellPartners().getValue());
            }
        });
        binding.supportButton.setOnClickListener(v -> {
            jumpToSupportPage();
        });
        binding.swipeRefreshLayout.setOnRefreshListener(() -> {
            // Reloads only while a list is still null. Once both are set, the refresh listener
            // makes no request.
            if (viewModel.getSellPartners().getValue() == null || viewModel.getBuyPartners().getValue() == null) {
                loadFiatCurrencyPartners();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // loadFiatCurrencyPartners uses viewModel, which initViews creates, so that call must come
        // first.
        loadFiatCurrencyPartners();
    }

    /**
     * Built once in the static block and passed to the throttle on each support click.
     */
    private final static /* synthetic */ JoinPoint.StaticPart supportPageJoinPoint;
    static {
        Factory Factory =
                new Factory("FiatCurrencyTradeActivity.kt", FiatCurrencyTradeActivity.class);
        supportPageJoinPoint = Factory.makeSJP("method-execution",
                Factory.makeMethodSig("12", "jumpToSupportPage",
                        "com.quarenia.trade.modules.assets.fiatcurrency.activity.FiatCurrencyTradeActivity", "", "", "",
                        "void"), 92);
    }

    private void jumpToSupportPage() {
        // The join point wraps this activity and is handed to throttleSupportOpen, which decides
        // whether the article opens.
        final JoinPoint jp = Factory.makeJP(supportPageJoinPoint, this, this);
        throttleSupportOpen(this, jp, ClickFilter.aspectOf(),
                (ProceedingJoinPoint) jp);
    }

    private static void openSupportArticle(FiatCurrencyTradeActivity activity, JoinPoint ajp) {
        final String buyId = "900004670183";
        final String sellId = "4406221594009";
        // Any buy type other than "BUY", null included, gets the sell article id. The constant
        // followed by that id is then used as a format string.
        final String format = "BUY".equals(activity.viewModel.getBuyType().getValue()) ? (UrlConstants.URL_HELP_ARTICLE_IN + buyId) : (UrlConstants.URL_HELP_ARTICLE_IN + sellId);
        // The web language is the only format argument.
        final String[] args = {LanguageUtils.getWebLanguage()};
        final String format1 = String.format(format, args);
        // Passes false to RouteBuilder.build, and Router.open then opens the result from this
        // activity.
        final String url = RouteBuilder.build(format1, false);
        Router.open(activity, url);
    }

    // Ignores clicks that come within 600 ms of the previous one
    private static void throttleSupportOpen(FiatCurrencyTradeActivity activity, JoinPoint ajp, ClickFilter ajc$aspect, ProceedingJoinPoint pjp) {
        // The time is stored only when a click passes. For example, with the last stored time at
        // 1000, a click at 1500 (500 ms later) is ignored. A click at 1700 (700 ms) opens the
        // article and stores 1700.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                openSupportArticle(activity, pjp);
            } catch (Throwable throwable) {
                // A failure while opening the article is printed, not thrown, so the click handler
                // doesn't crash the activity.
                throwable.printStackTrace();
            }
        }
    }

    private void updateTabs(final String type) {
        updateTabStyles(type);
        showFragmentForSide(type);
    }

    /**
     * The chosen tab gets 24 sp bold text in the highlight color, and the other gets 16 sp
     * regular. If the type is neither "BUY" nor "SELL", both tabs get the small style.
     */
    private void updateTabStyles(final String type) {
        binding.tvBuy.setTextSize("BUY".equals(type) ? 24f : 16f);
        binding.tvBuy.setTextColor(androidx.core.content.ContextCompat.getColor(binding.tvBuy.getContext(), "BUY".equals(type) ? R.color.quick_letter_index_bar_text_color : R.color.fiat_currency_trade_activity_text_color));
        binding.tvBuy.setTypeface("BUY".equals(type) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        binding.tvSell.setTextSize("SELL".equals(type) ? 24f : 16f);
        binding.tvSell.setTextColor(androidx.core.content.ContextCompat.getColor(binding.tvSell.getContext(), "SELL".equals(type) ? R.color.quick_letter_index_bar_text_color : R.color.fiat_currency_trade_activity_text_color));
        binding.tvSell.setTypeface("SELL".equals(type) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    /**
     * Each side's fragment is created on its first selection and later only shown or hidden, so
     * its state survives tab switches. Both sides use an argument-free FiatCoinPagerFragment and
     * differ only by tag. Any type other than "BUY" takes the sell branch.
     */
    private void showFragmentForSide(final String type) {
        androidx.fragment.app.Fragment f1 = getSupportFragmentManager().findFragmentByTag("tag_buy_fragment");
        androidx.fragment.app.Fragment f2 = getSupportFragmentManager().findFragmentByTag("tag_sell_fragment");
        if ("BUY".equals(type)) {
            if (f1 != null) {
                final FragmentTransaction t = getSupportFragmentManager().beginTransaction();
                t.show(f1);
                t.commit();
            } else {
                final FragmentTransaction t = getSupportFragmentManager().beginTransaction();
                t.add(R.id.fragment_container, new FiatCoinPagerFragment(), "tag_buy_fragment");
                t.commit();
            }
            // If the sell fragment was never created, there is nothing to hide.
            if (f2 != null) {
                getSupportFragmentManager().beginTransaction().hide(f2).commit();
            }
        } else {
            if (f2 != null) {
                final FragmentTransaction t = getSupportFragmentManager().beginTransaction();
                t.show(f2);
                t.commit();
            } else {
                final FragmentTransaction t = getSupportFragmentManager().beginTransaction();
                t.add(R.id.fragment_container, new FiatCoinPagerFragment(), "tag_sell_fragment");
                t.commit();
            }
            if (f1 != null) {
                getSupportFragmentManager().beginTransaction().hide(f1).commit();
            }
        }
    }

}
