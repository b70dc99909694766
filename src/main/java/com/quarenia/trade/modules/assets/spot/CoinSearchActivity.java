/*
 * Lets the user pick a coin for a deposit (type 0) or a withdrawal (type 1) from a searchable list
 * of every asset, up to five recent picks and up to five popular coins fetched from the server.
 * The type and a rechoose flag come from the intent; requestData then fills the adapter, loads the
 * saved history and starts the popular-coin request. Row clicks arrive through
 * SearchItemClickListener and chip clicks through onClick, and both end in selectCoin. selectCoin
 * checks that the coin is allowed, moves it to the front of the history, and then either returns
 * it to the caller or opens the deposit or withdraw screen.
 */
package com.quarenia.trade.modules.assets.spot;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.model.assets.asset.AssetConfigItem;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.modules.assets.spot.deposit.DepositActivity;
import com.quarenia.trade.modules.assets.spot.withdraw.WithdrawActivity;
import com.quarenia.trade.utils.AppUtils;
import com.quarenia.trade.utils.AssetUtils;
import com.quarenia.trade.utils.DensityUtils;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CoinSearchActivity extends BaseActivity {

    /**
     * Intent key for the search type, read back in handleIntent; the rechoose flag uses the
     * literal key "jump_rechoose" in both start and handleIntent.
     */
    private static final String EXTRA_TYPE = "type";

    /**
     * Created in initViews; bindListeners and requestData both use it, so they must run after
     * initViews.
     */
    private CoinSearchAdapter coinAdapter;

    // 0：充值，1：提现
    private int searchType;
    /**
     * Up to five coin symbols, most recent first, loaded from MMKV under a key that depends on the
     * search type and the user; after trimming it can be a subList view of the parsed list.
     */
    private List<String> historyRecords;
    // 重选
    private boolean rechooseMode;

    @BindView(R.id.et_search)
    EditText mEtSearch;

    @BindView(R.id.tv_cancel)
    TextView mTvCancel;

    @BindView(R.id.ll_history_record)
    LinearLayout mLLHistoryRecord;

    @BindView(R.id.ll_history_record_area)
    LinearLayout mLLHistoryRecordArea;

    @BindView(R.id.ll_popular_coin)
    LinearLayout mLlPopularCoin;

    @BindView(R.id.ll_popular_coin_area)
    LinearLayout mLlPopularCoinArea;

    @BindView(R.id.rv_coin)
    RecyclerView mRvCoin;

    /**
     * With rechooseMode the screen is opened for a result with request code 1001, and selectCoin
     * later hands back RESULT_OK with the chosen symbol under "coin"; otherwise it is a plain
     * start and selectCoin opens the deposit or withdraw screen itself.
     */
    public static void start(Activity activity, int type, boolean rechooseMode) {
        Intent intent = new Intent(activity, CoinSearchActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra("jump_rechoose", rechooseMode);
        if (rechooseMode) {
            activity.startActivityForResult(intent, 1001);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_coin;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Missing extras fall back to type 0 (deposit) and no rechoose.
        searchType = intent.getIntExtra(EXTRA_TYPE, 0);
        rechooseMode = intent.getBooleanExtra("jump_rechoose", false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mRvCoin.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        coinAdapter = new CoinSearchAdapter(this);
        mRvCoin.setAdapter(coinAdapter);
    }

    @OnClick(R.id.tv_cancel)
    public void onCancelClick() {
        finish();
    }

    /**
     * History and popular chips register this activity as their click listener and carry their
     * coin symbol as a String tag, so the cast relies on every view using this listener having a
     * String tag; super.onClick still runs for clicks that the repeat check then drops.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (AppUtils.isRepeatClick()) {
            return;
        }
        selectCoin((String) v.getTag());
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                // Forces upper case: setText fires afterTextChanged again with the upper-cased
                // text, and that second pass takes the else branch, so filtering runs once with
                // the upper-case keyword. For example, typing "b" sets "B", and the second pass
                // filters by "B".
                if (!keyword.equals(keyword.toUpperCase())) {
                    keyword = keyword.toUpperCase();
                    mEtSearch.setText(keyword);
                    // setText resets the selection, so the caret is moved back to the end to keep
                    // typing natural.
                    mEtSearch.setSelection(mEtSearch.getText().length());
                } else {
                    coinAdapter.setKeyword(keyword);
                }
            }
        });

        // List rows go through SearchItemClickListener, which adds its own 600 ms click filter
        // before calling selectCoin.
        coinAdapter.setItemClickListener(new SearchItemClickListener(this));
    }

    @Override
    protected void requestData() {
        super.requestData();
        // Each entry is read by the adapter as [symbol, full name], at indexes 0 and 1.
        List<List<String>> coins = AssetUtils.getAssetTypeList();
        coinAdapter.setCoins(coins);

        // History comes from local storage at once, while popular coins arrive later from the
        // asynchronous request.
        loadHistoryRecords();
        fetchPopularCoins();
    }

    /**
     * Type 0 requires a depositable coin and type 1 a withdrawable one; a refused coin shows a
     * toast built from the symbol and the config's reason, with an empty reason when the config or
     * the reason is null, and the screen stays open. Any other type skips both checks. A coin that
     * passes is recorded in history, then rechoose mode takes precedence over the type, and the
     * screen always finishes.
     */
    final void selectCoin(String coin) {
        AssetConfigItem config = AssetUtils.getAssetConfig(coin);
        // 充值
        if (searchType == 0 && !AssetUtils.isDepositAsset(coin)) {
            String info = String.format(getString(R.string.deposit_coin_message), coin,
                    config == null || config.getCannotDepositReason() == null ? "" : config.getCannotDepositReason());
            ToastUtils.show(info);
            return;
        }
        // 提现
        if (searchType == 1 && !AssetUtils.isWithdrawAsset(coin)) {
            String info = String.format(getString(R.string.withdraw_coin_message), coin,
                    config == null || config.getCannotWithdrawReason() == null ? "" : config.getCannotWithdrawReason());
            ToastUtils.show(info);
            return;
        }
        // The history is saved before leaving, so the next time this screen opens the coin is
        // listed first.
        addHistoryRecord(coin);
        if (rechooseMode) {
            Intent intent = new Intent();
            intent.putExtra("coin", coin);
            setResult(Activity.RESULT_OK, intent);
        } else if (searchType == 0) {
            DepositActivity.start(this, coin);
        } else {
            // Every non-deposit type lands here, and the withdraw screen is started without a
            // preset address.
            WithdrawActivity.startWithAddress(this, coin, null);
        }
        finish();
    }

    private void fetchPopularCoins() {
        // The server is asked for "deposit" popular coins for type 0 and "withdrawal" for any
        // other type. The request runs on the io scheduler, and the result is delivered on the
        // main thread because showPopularCoins creates views. The binding to DESTROY drops a late
        // response so that views of a destroyed screen are not touched; on error the section keeps
        // its layout state.
        HttpClient.getInstance().getApi().fetchDepositWithdrawPopularCoin(searchType == 0 ? "deposit" : "withdrawal")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<List<String>>>() {
                    @Override
                    public void onSuccess(HttpResult<List<String>> response) {
                        List<String> coinList = response.getData();
                        showPopularCoins(coinList);
                    }

                    @Override
                    public void onError(ResponseError error) {
                    }
                });
    }

    /**
     * Always lays out five equal cells: each cell has width 0 and weight 1, with a 6 dp spacer
     * between cells. For 3 coins the row is coin, space, coin, space, coin, space, filler, space,
     * filler, which makes 5 cells and 4 spacers.
     */
    private void showPopularCoins(List<String> coinList) {
        // An empty response hides the whole popular section, including its label container.
        if (coinList.size() == 0) {
            mLlPopularCoin.setVisibility(View.GONE);
            return;
        }
        if (coinList.size() > 5) {
            // 展示5个
            coinList = coinList.subList(0, 5);
        }
        // Number of invisible filler cells needed to pad the row to five cells; it is 0 when five
        // coins are shown.
        int cnt = 5 - coinList.size();
        for (int i = 0; i < coinList.size(); i++) {
            TextView tvCoin = new TextView(this);
            tvCoin.setBackgroundResource(R.drawable.bg_round_let);
            tvCoin.setBackgroundTintList(
                    ContextCompat.getColorStateList(this, R.color.splitLineColor));
            tvCoin.setGravity(Gravity.CENTER);
            tvCoin.setIncludeFontPadding(false);
            LinearLayout.LayoutParams coinParams =
                    new LinearLayout.LayoutParams(DensityUtils.dp2px(0), DensityUtils.dp2px(24));
            coinParams.weight = 1;
            tvCoin.setLayoutParams(coinParams);
            tvCoin.setTextColor(getResources().getColor(R.color.textDarkColor));
            tvCoin.setTextSize(12f);
            tvCoin.setText(coinList.get(i));
            tvCoin.setTag(coinList.get(i));
            tvCoin.setOnClickListener(this);
            mLlPopularCoinArea.addView(tvCoin);

            // A spacer follows every real chip except one at index 4, so when fillers follow, the
            // spacer after the last coin separates it from the first filler.
            if (i != 4) {
                TextView tvSpace = new TextView(this);
                tvSpace.setWidth(DensityUtils.dp2px(6));
                mLlPopularCoinArea.addView(tvSpace);
            }
        }
        for (int i = 0; i < cnt; i++) {
            TextView tvRecord = new TextView(this);
            tvRecord.setBackgroundResource(R.drawable.bg_round_let);
            tvRecord.setBackgroundTintList(
                    ContextCompat.getColorStateList(this, R.color.splitLineColor));
            tvRecord.setGravity(Gravity.CENTER);
            tvRecord.setIncludeFontPadding(false);
            tvRecord.setHeight(DensityUtils.dp2px(24));
            LinearLayout.LayoutParams coinParams =
                    new LinearLayout.LayoutParams(DensityUtils.dp2px(0), DensityUtils.dp2px(24));
            coinParams.weight = 1;
            tvRecord.setLayoutParams(coinParams);
            tvRecord.setTextColor(getResources().getColor(R.color.textDarkColor));
            tvRecord.setTextSize(12f);
            // INVISIBLE rather than GONE so that the filler still takes its weighted share and
            // real chips keep the same width.
            tvRecord.setVisibility(View.INVISIBLE);
            mLlPopularCoinArea.addView(tvRecord);

            // No spacer after the last filler, so the row ends flush.
            if (i != cnt - 1) {
                TextView tvSpace = new TextView(this);
                tvSpace.setWidth(DensityUtils.dp2px(6));
                mLlPopularCoinArea.addView(tvSpace);
            }
        }
    }

    private void loadHistoryRecords() {
        // With nothing stored, the "[]" default parses to an empty list, so the size checks below
        // work on first use.
        String json = MmkvUtils.getString(getHistoryRecordCacheKey(), "[]");
        Type type = new TypeToken<List<String>>() {
        }.getType();
        historyRecords = new Gson().fromJson(json, type);
        // Trims the loaded list to five entries.
        if (historyRecords.size() > 5) {
            historyRecords = historyRecords.subList(0, 5);
        }
        refreshHistoryViews();
    }

    private void refreshHistoryViews() {
        // Called again after each pick by addHistoryRecord; clearing first stops chips from piling
        // up.
        mLLHistoryRecordArea.removeAllViews();
        int cnt = 5 - historyRecords.size();
        for (int i = 0; i < historyRecords.size(); i++) {
            TextView tvRecord = new TextView(this);
            tvRecord.setBackgroundResource(R.drawable.bg_round_let);
            tvRecord.setBackgroundTintList(
                    ContextCompat.getColorStateList(this, R.color.splitLineColor));
            tvRecord.setGravity(Gravity.CENTER);
            tvRecord.setIncludeFontPadding(false);
            LinearLayout.LayoutParams coinParams =
                    new LinearLayout.LayoutParams(DensityUtils.dp2px(0), DensityUtils.dp2px(24));
            coinParams.weight = 1;
            tvRecord.setLayoutParams(coinParams);
            tvRecord.setTextColor(getResources().getColor(R.color.textDarkColor));
            tvRecord.setTextSize(12f);
            tvRecord.setText(historyRecords.get(i));
            tvRecord.setTag(historyRecords.get(i));
            tvRecord.setOnClickListener(this);
            mLLHistoryRecordArea.addView(tvRecord);

            if (i != 4) {
                TextView tvSpace = new TextView(this);
                tvSpace.setWidth(DensityUtils.dp2px(6));
                mLLHistoryRecordArea.addView(tvSpace);
            }
        }
        for (int i = 0; i < cnt; i++) {
            TextView tvRecord = new TextView(this);
            tvRecord.setBackgroundResource(R.drawable.bg_round_let);
            tvRecord.setBackgroundTintList(
                    ContextCompat.getColorStateList(this, R.color.splitLineColor));
            tvRecord.setGravity(Gravity.CENTER);
            tvRecord.setIncludeFontPadding(false);
            tvRecord.setHeight(DensityUtils.dp2px(24));
            LinearLayout.LayoutParams coinParams =
                    new LinearLayout.LayoutParams(DensityUtils.dp2px(0), DensityUtils.dp2px(24));
            coinParams.weight = 1;
            tvRecord.setLayoutParams(coinParams);
            tvRecord.setTextColor(getResources().getColor(R.color.textDarkColor));
            tvRecord.setTextSize(12f);
            tvRecord.setVisibility(View.INVISIBLE);
            mLLHistoryRecordArea.addView(tvRecord);

            if (i != cnt - 1) {
                TextView tvSpace = new TextView(this);
                tvSpace.setWidth(DensityUtils.dp2px(6));
                mLLHistoryRecordArea.addView(tvSpace);
            }
        }
        // The history section is hidden entirely when there are no records.
        mLLHistoryRecord.setVisibility(historyRecords.size() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Move-to-front without duplicates: for ["BTC","ETH"], picking ETH gives ["ETH","BTC"], and
     * picking a new coin with five stored pushes the oldest one out.
     */
    private void addHistoryRecord(String coin) {
        historyRecords.remove(coin);
        historyRecords.add(0, coin);
        if (historyRecords.size() > 5) {
            historyRecords = historyRecords.subList(0, 5);
        }
        // The whole trimmed list is stored as JSON, replacing the previous value.
        MmkvUtils.putString(getHistoryRecordCacheKey(), new Gson().toJson(historyRecords));
        refreshHistoryViews();
    }

    private String getHistoryRecordCacheKey() {
        // Keeps a separate history per search type and per user; for example, type 1 and user id
        // "42" give "coin_search_record142".
        return "coin_search_record" + searchType + getSessionUserId();
    }

    private String getSessionUserId() {
        return UserSession.getUserId();
    }
}
