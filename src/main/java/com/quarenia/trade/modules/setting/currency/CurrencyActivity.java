/*
 * Lets the user choose a display currency from a list of codes fetched from the server.
 * requestData starts the fetch. buildCurrencyItems sorts the codes and pins five common ones at
 * the top, and showCurrencies hands the list to a CurrencyAdapter and installs the row click
 * handler. The letter index bar scrolls to the first row of a group, and the search field feeds a
 * filter into the adapter. A click saves the choice on the server when a token exists, or locally
 * otherwise, then posts an UpdateCurrencyEvent and closes the screen.
 */
package com.quarenia.trade.modules.setting.currency;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.component.widget.QuickLetterIndexBar;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.event.account.UpdateCurrencyEvent;
import com.quarenia.trade.modules.setting.currency.model.CurrencyItem;
import com.quarenia.trade.utils.CollectionUtils;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class CurrencyActivity extends BaseActivity {

    @BindView(R.id.tv_index)
    TextView mTvIndex;
    @BindView(R.id.index_bar)
    QuickLetterIndexBar mIndexBar;
    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.et_currency)
    EditText mEtCurrency;

    private CurrencyAdapter adapter;
    /**
     * This is the same list instance the adapter reads, so positions here match list rows; it
     * stays null until the fetch succeeds.
     */
    private List<CurrencyItem> currencyItems;

    public static void start(Context context) {
        Intent starter = new Intent(context, CurrencyActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_currency;
    }

    @Override
    protected int getTitleResId() {
        return R.string.currency_activity_text;
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        // The index bar and the search field both check adapter, which stays null until the list
        // has loaded, so they do nothing before then or after a failed fetch.
        mIndexBar.setOnTouchIndexListener(new QuickLetterIndexBar.OnTouchIndexListener() {
            @Override
            public void onTouchReleased() {
                if (mTvIndex != null) {
                    mTvIndex.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLetterSelected(String letter) {
                if (adapter == null) return;
                if (!CollectionUtils.isCollectionNotEmpty(currencyItems)) return;

                // Scrolls to the first row whose group equals the touched letter; if no group
                // matches, the list stays put but the letter is still shown.
                for (int i = 0; i < currencyItems.size(); ++i) {
                    if (letter.equals(currencyItems.get(i).group)) {
                        mListView.setSelection(i);
                        break;
                    }
                }

                if (mTvIndex.getVisibility() != View.VISIBLE) {
                    mTvIndex.setVisibility(View.VISIBLE);
                }
                mTvIndex.setText(letter);
            }
        });

        mEtCurrency.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Each edit schedules its own filter pass 500 ms later; since s is the live
                // editable, every pass reads the text as it is when it runs, not as it was at that
                // change.
                mEtCurrency.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter == null) return;

                        String text = s.toString();
                        adapter.setFilterText(text);
                        adapter.notifyDataSetChanged();
                    }
                }, 500);
            }
        });
    }

    @Override
    protected boolean needRegisterEventBus() {
        return false;
    }

    @Override
    protected void requestData() {
        super.requestData();

        loadCurrencies();
    }

    private void loadCurrencies() {
        // Fetches on the io scheduler and delivers on the main thread; the subscription is
        // disposed at onDestroy, so callbacks stop once the activity is destroyed.
        HttpClient.getInstance().getApi()
                .fetchCurrencyList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<List<String>>>() {
                    @Override
                    public void onSuccess(HttpResult<List<String>> result) {
                        List<String> unitList = result.getData();
                        showCurrencies(unitList);
                    }

                    @Override
                    public void onError(ResponseError error) {

                    }
                });
    }

    private void showCurrencies(List<String> units) {
        currencyItems = buildCurrencyItems(units);
        adapter = new CurrencyAdapter(this, currencyItems);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                if (!CollectionUtils.isCollectionNotEmpty(currencyItems)) {
                    return;
                }

                // Signed-in users change the display asset on the server first; the session
                // update, the event and finish happen only after the server accepts it.
                if (UserSession.hasToken(CurrencyActivity.this)) {

                    JsonObject jsonObject = new JsonObject();
                    // position indexes currencyItems directly because the adapter shows that list
                    // in order, including rows collapsed by the filter.
                    jsonObject.addProperty("display_asset", currencyItems.get(position).unit);

                    final RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

                    showProgressDialog();
                    HttpClient.getInstance().getApi().modifyCurrency(body)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new HttpCallback<HttpResult>() {
                                @Override
                                public void onSuccess(HttpResult result) {
                                    ToastUtils.show(getString(R.string.modify_currency_success));

                                    UserSession.setDisplayAsset(currencyItems.get(position).unit);
                                    EventBus.getDefault().post(new UpdateCurrencyEvent(currencyItems.get(position).unit));

                                    finish();
                                }

                                @Override
                                public void onComplete() {
                                    dismissProgressDialog();
                                }

                                @Override
                                public void onError(ResponseError error) {
                                    ToastUtils.show(error.getMessage());
                                }
                            });
                } else {
                    // Without a token the choice is stored only locally under the currency_unit
                    // key, with no server call; the same event is posted so listeners update
                    // either way.
                    MmkvUtils.putString("currency_unit", currencyItems.get(position).unit);
                    EventBus.getDefault().post(new UpdateCurrencyEvent(currencyItems.get(position).unit));

                    finish();
                }
            }
        });
    }

    private List<CurrencyItem> buildCurrencyItems(List<String> units) {
        String currentCurrencyUnit = UserSession.getDisplayCurrency();

        List<CurrencyItem> items = new ArrayList<>();
        // Each code equal to the current display currency is marked checked.
        for (int i = 0; i < units.size(); ++i) {
            items.add(new CurrencyItem(
                    units.get(i),
                    currentCurrencyUnit.equals(units.get(i))
            ));
        }
        // Sorted by CurrencyItem's natural ordering before the pinned codes are taken out.
        Collections.sort(items);

        // The pinned currencies are moved to the top under the "#" group
        for (int i = items.size() - 1; i >= 0; --i) {
            String unit = items.get(i).unit;
            if (unit.equals("CNY") || unit.equals("USD") || unit.equals("EUR") || unit.equals("JPY") || unit.equals("KRW")) {
                items.remove(i);
            }
        }
        // Each insert goes to index 0, so adding in reverse gives the final order CNY, USD, EUR,
        // JPY, KRW, all in group #. These five are added even when the server did not return them;
        // for example, a response of only AUD and USD ends as CNY, USD, EUR, JPY, KRW, AUD.
        items.add(0, new CurrencyItem("KRW", "#", currentCurrencyUnit.equals("KRW")));
        items.add(0, new CurrencyItem("JPY", "#", currentCurrencyUnit.equals("JPY")));
        items.add(0, new CurrencyItem("EUR", "#", currentCurrencyUnit.equals("EUR")));
        items.add(0, new CurrencyItem("USD", "#", currentCurrencyUnit.equals("USD")));
        items.add(0, new CurrencyItem("CNY", "#", currentCurrencyUnit.equals("CNY")));

        return items;
    }
}
