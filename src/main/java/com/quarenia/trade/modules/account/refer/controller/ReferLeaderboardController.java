/*
 * Fills a three-place referral leaderboard from a single server request. The constructor binds six
 * TextViews from the activity's layout, so the activity's content view must already be set when
 * the controller is created. loadReferRank fetches the ranking on the io scheduler and delivers it
 * on the main thread. The subscription is dropped when the activity is destroyed. On success it
 * writes the account and an amount-plus-asset span for up to the first three entries, and failures
 * are ignored, so the board keeps whatever it showed before.
 */
package com.quarenia.trade.modules.account.refer.controller;

import android.annotation.SuppressLint;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarenia.trade.R;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.model.account.refer.ReferRank;
import com.quarenia.trade.modules.account.refer.ReferActivity;
import com.quarenia.trade.utils.CollectionUtils;
import com.quarenia.trade.utils.SpanUtils;

import java.util.Collections;
import java.util.List;

import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ReferLeaderboardController {

    /**
     * The activity serves as the view root for binding and as the lifecycle owner that ends the
     * request on DESTROY.
     */
    private final ReferActivity activity;
    @BindView(R.id.tv_no_1_name)
    TextView mTvNo1Name;
    @BindView(R.id.tv_no_1_amount)
    TextView mTvNo1Amount;
    @BindView(R.id.tv_no_2_name)
    TextView mTvNo2Name;
    @BindView(R.id.tv_no_2_amount)
    TextView mTvNo2Amount;
    @BindView(R.id.tv_no_3_name)
    TextView mTvNo3Name;
    @BindView(R.id.tv_no_3_amount)
    TextView mTvNo3Amount;

    public ReferLeaderboardController(ReferActivity activity) {
        this.activity = activity;
        // ButterKnife.bind looks the annotated ids up in the activity's window, so it needs
        // setContentView to have run; a missing id fails here rather than later in onSuccess.
        ButterKnife.bind(this, activity);
    }

    public void loadReferRank() {
        HttpClient.getInstance().getApi().fetchReferRank()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<List<ReferRank>>>() {
                    @Override
                    @SuppressLint("SetTextI18n")
                    public void onSuccess(HttpResult<List<ReferRank>> result) {
                        List<ReferRank> data = result.getData();
                        // Returns early unless the helper reports the list as non-empty, so a null
                        // or empty ranking leaves all three rows as they were.
                        if (!CollectionUtils.isCollectionNotEmpty(data)) {
                            return;
                        }
                        int size = data.size();
                        ReferRank rank = data.get(0);
                        mTvNo1Name.setText(rank.getAccount());
                        // Each list passed to buildMultiLineSpan holds one element, so the span
                        // has exactly one amount and one asset part, and the leading space keeps
                        // the asset apart from the amount.
                        mTvNo1Amount.setText(SpanUtils.buildMultiLineSpan(activity, Collections.singletonList(rank.getAmount()),
                                Collections.singletonList(" " + rank.getAsset()), 18, 14));
                        // The size checks decide how many rows are filled: a list of two fills
                        // places one and two and leaves place three untouched, and entries after
                        // the third are never shown.
                        if (size > 1) {
                            rank = data.get(1);
                            mTvNo2Name.setText(rank.getAccount());
                            mTvNo2Amount.setText(SpanUtils.buildMultiLineSpan(activity, Collections.singletonList(rank.getAmount()),
                                    Collections.singletonList(" " + rank.getAsset()), 18, 14));
                        }
                        if (size > 2) {
                            rank = data.get(2);
                            mTvNo3Name.setText(rank.getAccount());
                            mTvNo3Amount.setText(SpanUtils.buildMultiLineSpan(activity, Collections.singletonList(rank.getAmount()),
                                    Collections.singletonList(" " + rank.getAsset()), 18, 14));
                        }
                    }

                    // With an empty handler, a failed request shows no message and leaves the
                    // board unchanged.
                    @Override
                    public void onError(ResponseError error) {
                    }
                });
    }
}
