/*
 * Displays the leaderboard of one campaign as a page of the ranking screen. initViews reads the
 * campaign type and its bean from the fragment arguments and sets the list unit. loadData then
 * requests that campaign's ranking by id on an IO thread and handles the reply on the main thread.
 * A successful reply is stored in rankingBean, passed up to the host ActivityRankingActivity for
 * its own-rank footer, used to show or hide the ended badge and handed to the adapter as rows; a
 * failure only shows the server message as a toast.
 */
package com.quarenia.trade.modules.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.model.activity.ActivityBean;
import com.quarenia.trade.model.activity.ActivityRankingBean;
import com.quarenia.trade.utils.LanguageUtils;
import com.quarenia.trade.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.BasePagerFragment;
import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.android.FragmentEvent;

public class ActivityRankingFragment extends BasePagerFragment {

    // 0 deposit, 1 total trade, 2 net buy
    private int type;

    /**
     * Created in initViews once the arguments are known; it stays null if the fragment has no
     * arguments.
     */
    private ActivityRankingAdapter adapter;
    private LinearLayoutManager layoutManager;

    @BindView(R.id.rv_ranking)
    RecyclerView mRvRanking;
    @BindView(R.id.iv_ended)
    ImageView mIvEnded;

    /**
     * Only the bean matching type is set from the arguments; the other two stay null.
     */
    private ActivityBean.DepositActivityBean depositActivity;
    private ActivityBean.TradeActivityBean totalTradeActivity;
    private ActivityBean.TradeActivityBean netBuyTradeActivity;
    /**
     * The last successful reply, read by updateEndedIcon and pushRankingToActivity, so both run
     * only after it is assigned.
     */
    private ActivityRankingBean rankingBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_activity_ranking;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // get parameters
        Bundle args = getArguments();
        // Without arguments the method stops here, leaving type at 0 and the list without an
        // adapter.
        if (args == null) {
            return;
        }

        type = args.getInt("type");
        adapter = new ActivityRankingAdapter(getContext());

        // The unit mirrors the one the host's footer shows for the same type: the deposit coin,
        // USD, or the net-buy campaign's coin.
        if (type == 0) {
            depositActivity = (ActivityBean.DepositActivityBean)
                    args.getSerializable("activity");
            adapter.setUnit(depositActivity.getDepositCoin());
        } else if (type == 1) {
            totalTradeActivity = (ActivityBean.TradeActivityBean)
                    args.getSerializable("activity");
            adapter.setUnit("USD");
        } else if (type == 2) {
            netBuyTradeActivity = (ActivityBean.TradeActivityBean)
                    args.getSerializable("activity");
            adapter.setUnit(netBuyTradeActivity.getActivityCoin());
        }

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRvRanking.setLayoutManager(layoutManager);
        // The adapter always reports 13 rows, so the list's size does not change when new data
        // arrives.
        mRvRanking.setHasFixedSize(true);
        mRvRanking.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        super.loadData();
        loadRanking();
    }

    /**
     * Types 1 and 2 call the same trade-ranking endpoint and differ only in which campaign's id
     * they pass; any other type requests nothing.
     */
    private void loadRanking() {
        if (type == 0) {
            fetchDepositRanking();
        } else if (type == 1) {
            fetchTotalTradeRanking();
        } else if (type == 2) {
            fetchNetBuyRanking();
        }
    }

    private void updateEndedIcon() {
        // Comparing from the literal side means a null status simply hides the badge; the badge
        // image follows the app language.
        if ("finish".equals(rankingBean.getStatus())) {
            mIvEnded.setVisibility(View.VISIBLE);
            if (LanguageUtils.isChinese()) {
                mIvEnded.setImageResource(R.drawable.ic_activity_ended_cn);
            } else {
                mIvEnded.setImageResource(R.drawable.ic_activity_ended_en);
            }
        } else {
            mIvEnded.setVisibility(View.GONE);
        }
    }

    private void fetchDepositRanking() {
        // Fetches on an IO thread, delivers on the main thread, and drops the subscription when
        // the fragment is destroyed, so a late reply does not reach its views.
        HttpClient.getInstance().getApi().fetchDepositRankingInfo(depositActivity.getDepositActivityId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<ActivityRankingBean>>() {
                    @Override
                    public void onSuccess(HttpResult<ActivityRankingBean> result) {
                        rankingBean = result.getData();
                        // Pushing first lets the host refresh its own-rank footer before this
                        // page's list is redrawn.
                        pushRankingToActivity();
                        updateEndedIcon();
                        adapter.setRows(rankingBean.getRankInfo());
                    }

                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }
                });
    }

    private void fetchTotalTradeRanking() {
        HttpClient.getInstance().getApi().fetchTradeRankingInfo(totalTradeActivity.getTradeActivityId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<ActivityRankingBean>>() {
                    @Override
                    public void onSuccess(HttpResult<ActivityRankingBean> result) {
                        rankingBean = result.getData();
                        pushRankingToActivity();
                        updateEndedIcon();
                        adapter.setRows(rankingBean.getRankInfo());
                    }

                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }
                });
    }

    private void fetchNetBuyRanking() {
        // Uses the same trade endpoint as the total-trade page, with the net-buy campaign's id.
        HttpClient.getInstance().getApi().fetchTradeRankingInfo(netBuyTradeActivity.getTradeActivityId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<ActivityRankingBean>>() {
                    @Override
                    public void onSuccess(HttpResult<ActivityRankingBean> result) {
                        rankingBean = result.getData();
                        pushRankingToActivity();
                        updateEndedIcon();
                        adapter.setRows(rankingBean.getRankInfo());
                    }

                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }
                });
    }

    @Override
    protected void scrollToTop() {
        // Smooth-scrolls the list back to its first row.
        mRvRanking.smoothScrollToPosition(0);
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    /**
     * Hands the reply to the host under this page's type. The host must be an
     * ActivityRankingActivity, or the cast throws.
     */
    public void pushRankingToActivity() {
        ActivityRankingActivity activity = (ActivityRankingActivity) getActivity();
        activity.updateRankingBean(type, rankingBean);
    }
}
