/*
 * Shows a paged list of asset history records for one account type, filtered by an asset and a
 * business chosen from two drop-down filters. initData reads the launch extras, builds both filter
 * lists for types 0, 2 and 3, and matches the given asset and business to list indexes.
 * loadAssetHistory turns those indexes into request values, and showHistory replaces or appends
 * the rows. pageNo is shared by refresh, load-more and filter changes, and the error path steps it
 * back. For type 3 the asset list comes from the network, so the history request waits for it.
 */
package com.quarenia.trade.modules.assets.assethistory;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.model.assets.invest.InvestAccountData;
import com.quarenia.trade.model.bean.AssetHistoryBean;
import com.quarenia.trade.model.common.SelectorItem;
import com.quarenia.trade.modules.assets.spot.record.detail.DepositDetailActivity;
import com.quarenia.trade.modules.assets.spot.record.detail.WithdrawDetailActivity;
import com.quarenia.trade.utils.AssetUtils;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.MarginMarketUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.widget.RefreshListView;
import com.quarenia.trade.widget.filter.FilterView;
import com.quarenia.trade.widget.floatheaderlistview.FloatHeaderListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AssetHistoryActivity extends BaseActivity {

  @BindView(R.id.ll_filter)
  LinearLayout mLlFilter;
  @BindView(R.id.lv_asset_history)
  FloatHeaderListView mLvAssetHistory;
  @BindView(R.id.filter_view_asset)
  FilterView mFilterViewAsset;
  @BindView(R.id.filter_view_business)
  FilterView mFilterViewBusiness;
  @BindView(R.id.ll_asset_container)
  LinearLayout mLlAssetContainer;
  @BindView(R.id.tv_asset)
  TextView mTvAsset;
  @BindView(R.id.ll_business_container)
  LinearLayout mLlBusinessContainer;
  @BindView(R.id.tv_business)
  TextView mTvBusiness;

  /**
   * One-based page number sent with each request for 10 rows. Page 1 replaces the list and later
   * pages append to it.
   */
  private int pageNo = 1;
  /**
   * Types 0, 2 and 3 each get their own filter lists and request values. Any other type gets no
   * filter lists and is sent as account "0".
   */
  private int accountType;
  /**
   * asset and business hold the display text of the current choice, while the two indexes point
   * into assetItems and businessItems. Only the indexes decide the values sent in a request.
   */
  private String asset;
  private String business;
  private int assetIndex = 0;
  private int businessIndex = 0;
  /**
   * Set once the type 3 coin request finishes, whether it succeeded or failed.
   */
  private boolean investCoinsLoaded;
  private List<SelectorItem> assetItems;
  private List<SelectorItem> businessItems;
  private List<AssetHistoryBean.DataBean> historyBeans;
  private AssetHistoryAdapter adapter;
  private View headerView;
  private Drawable arrowUpDrawable;
  private Drawable arrowDownDrawable;

  /**
   * The extras are read back in initData. asset and business are display texts matched against the
   * filter entries, and a null or empty value selects the first entry.
   */
  public static void launch(Context context, int type, String asset, String business) {
    Intent intent = new Intent(context, AssetHistoryActivity.class);
    intent.putExtra("accountType", type);
    intent.putExtra("asset", asset);
    intent.putExtra("business", business);
    context.startActivity(intent);
  }

  @Override
  protected int getTitleResId() {
    return R.string.asset_history_title;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_asset_history;
  }

  @Override
  protected void initViews() {
    super.initViews();
    // The header is inflated with the list as parent but not attached, so it gets the list's
    // layout params and is then handed to setHeaderView.
    headerView = LayoutInflater.from(this).inflate(R.layout.header_asset_history_list, mLvAssetHistory,
            false);
    mLvAssetHistory.setHeaderView(headerView);

    arrowUpDrawable = ContextCompat.getDrawable(this, R.drawable.ic_triangle_up_primary_24dp);
    arrowDownDrawable = ContextCompat.getDrawable(this, R.drawable.ic_triangle_down_gray_24dp);
  }

  @Override
  protected void requestData() {
    showLoading();
    // Type 3 first loads once its coins are in (loadInvestAccounts), so that a given asset is
    // matched before the query.
    if (accountType != 3 || investCoinsLoaded) {
      loadAssetHistory();
    }
  }

  @Override
  protected void onRefresh() {
    // Going back to page 1 makes the result replace the rows instead of appending to them.
    pageNo = 1;
    loadAssetHistory();
  }

  @OnClick(R.id.ll_asset_container)
  public void onAssetContainerClick() {
    // While the overlay is open, a tap on either header only closes it. Otherwise a filter opens
    // only when its list has entries.
    if (mLlFilter.getVisibility() == View.VISIBLE) {
      hideFilter();
    } else if (assetItems != null && assetItems.size() > 0){
      showAssetFilter();
    }
  }

  @OnClick(R.id.ll_business_container)
  public void onBusinessContainerClick() {
    if (mLlFilter.getVisibility() == View.VISIBLE) {
      hideFilter();
    } else if (businessItems != null && businessItems.size() > 0){
      showBusinessFilter();
    }
  }

  @Override
  protected void bindListeners() {
    super.bindListeners();
    mLvAssetHistory.setOnLoadMoreListener(new RefreshListView.OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        // Bumped before the request, and stepped back if the request fails.
        pageNo += 1;
        loadAssetHistory();
      }
    });

    mLvAssetHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes historyBeans directly. Only deposit and withdraw rows, matched without
        // regard to case, open a detail screen; taps on other rows do nothing.
        AssetHistoryBean.DataBean data = historyBeans.get(position);
        if (data != null) {
          String business = data.getBusiness();
          String businessId;
          if ("deposit".equalsIgnoreCase(business)) {
            businessId = data.getBusinessId();
            openDepositDetail(businessId);
          } else if ("withdraw".equalsIgnoreCase(business)) {
            businessId = data.getBusinessId();
            openWithdrawDetail(businessId);
          }
        }
      }
    });

    // A tap on the overlay outside the filter list closes it.
    mLlFilter.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        hideFilter();
      }
    });

    mFilterViewAsset.setOnItemClickListener(new FilterView.OnFilterItemClickListener() {
      @Override
      public void onItemClick(int position, SelectorItem selectorItem) {
        hideFilter();

        // A new pick updates both the index used in the request and the shown text, then reloads
        // from page 1 behind the loading view.
        assetIndex = position;
        asset = selectorItem.getDisplayText();
        mTvAsset.setText(asset);

        showLoading();
        pageNo = 1;
        loadAssetHistory();
      }
    });

    mFilterViewBusiness.setOnItemClickListener(new FilterView.OnFilterItemClickListener() {
      @Override
      public void onItemClick(int position, SelectorItem selectorItem) {
        hideFilter();

        businessIndex = position;
        business = selectorItem.getDisplayText();
        mTvBusiness.setText(business);

        showLoading();
        pageNo = 1;
        loadAssetHistory();
      }
    });
  }

  @Override
  protected void initData() {
    super.initData();

    Intent intent = getIntent();
    // A missing type defaults to 0.
    accountType = intent.getIntExtra("accountType", 0);
    asset = intent.getStringExtra("asset");
    business = intent.getStringExtra("business");

    // For type 3 the asset list holds only the "all" entry at this point; the coins are added
    // later by loadInvestAccounts.
    if (accountType == 0) {
      initAccountAssetItems();
      businessItems = AssetUtils.getAssetOperationItems(this);
    } else if (accountType == 2) {
      assetItems = MarginMarketUtils.getMarketSelectorItems();
      businessItems = AssetUtils.getMarginOperationItems(this);
    } else if (accountType == 3) {
      initAssetFilterItems();
      businessItems = AssetUtils.getInvestOperationItems(this);
    }

    // An empty asset takes the first entry. Otherwise the index of the matching entry is kept. An
    // unmatched asset leaves assetIndex at 0 but still shows the given text, so the request uses
    // the first entry's value.
    if (TextUtils.isEmpty(asset)) {
      if (assetItems != null && assetItems.size() > 0) {
        assetIndex = 0;
        asset = assetItems.get(0).getDisplayText();
      }
    } else {
      if (assetItems != null && assetItems.size() > 0) {
        for (int i = 0; i < assetItems.size(); i++) {
          String displayText = assetItems.get(i).getDisplayText();
          if (asset.equals(displayText)) {
            assetIndex = i;
            break;
          }
        }
      }
    }
    mTvAsset.setText(asset);

    // Same matching as for the asset, except that entries with empty display text are skipped.
    if (TextUtils.isEmpty(business)) {
      if (businessItems != null && businessItems.size() > 0) {
        businessIndex = 0;
        business = businessItems.get(0).getDisplayText();
      }
    } else {
      if (businessItems != null && businessItems.size() > 0) {
        for (int i = 0; i < businessItems.size(); i++) {
          SelectorItem item = businessItems.get(i);
          if (!TextUtils.isEmpty(item.getDisplayText())
              && item.getDisplayText().equals(business)) {
            businessIndex = i;
            break;
          }
        }
      }
    }
    mTvBusiness.setText(business);

    // The adapter gets the same list object as historyBeans, so showHistory edits that list in
    // place and refreshView redraws it.
    adapter = new AssetHistoryAdapter(this);
    historyBeans = new ArrayList<>();
    adapter.setData(historyBeans);
    mLvAssetHistory.setAdapter(adapter);
  }

  private void initAccountAssetItems() {
    assetItems = new ArrayList<>();
    assetItems = AssetUtils.getAssetTypeItems();

    // The "all" entry has a null value and sits at index 0, so assetIndex 0 sends no coin type for
    // account type 0.
    SelectorItem selectorItem = new SelectorItem(getString(R.string.all), null);
    assetItems.add(0, selectorItem);
  }

  /**
   * Starts with only the "all" entry; loadInvestAccounts appends the coins when its request
   * returns.
   */
  private void initAssetFilterItems() {
    assetItems = new ArrayList<>();
    SelectorItem selectorItem = new SelectorItem(getString(R.string.all), null);
    assetItems.add(selectorItem);

    loadInvestAccounts();
  }

  /**
   * The up arrow and highlight color mark the open filter. The two filter views share one overlay,
   * so only one of them is visible at a time.
   */
  private void showAssetFilter() {
    mTvAsset.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, arrowUpDrawable, null);
    mTvAsset.setTextColor(getResources().getColor(R.color.c_00C0A2));
    mFilterViewAsset.setDataList(assetItems);
    mFilterViewAsset.setCurrentData(asset);
    mLlFilter.setVisibility(View.VISIBLE);
    mFilterViewAsset.setVisibility(View.VISIBLE);
    mFilterViewBusiness.setVisibility(View.GONE);
  }

  private void showBusinessFilter() {
    mTvBusiness.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, arrowUpDrawable, null);
    mTvBusiness.setTextColor(getResources().getColor(R.color.c_00C0A2));
    mFilterViewBusiness.setDataList(businessItems);
    mFilterViewBusiness.setCurrentData(business);
    mLlFilter.setVisibility(View.VISIBLE);
    mFilterViewAsset.setVisibility(View.GONE);
    mFilterViewBusiness.setVisibility(View.VISIBLE);
  }

  /**
   * Resets both headers, since either one may have been the open filter.
   */
  private void hideFilter() {
    mLlFilter.setVisibility(View.GONE);
    mTvAsset.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, arrowDownDrawable, null);
    mTvBusiness.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, arrowDownDrawable, null);
    mTvAsset.setTextColor(getResources().getColor(R.color.c_1E2023));
    mTvBusiness.setTextColor(getResources().getColor(R.color.c_1E2023));
  }

  /**
   * On success and on error alike, the flag is set and the history loads, so the screen still
   * loads without a coin list. An empty or failed result leaves only "all". Binding until DESTROY
   * stops the callbacks once the activity is destroyed.
   */
  private void loadInvestAccounts() {
    HttpClient.getInstance().getApi().fetchInvestAccountList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(new HttpCallback<HttpResult<List<InvestAccountData>>>() {
              @Override
              public void onSuccess(HttpResult<List<InvestAccountData>> result) {
                List<InvestAccountData> accountDataList = result.getData();
                if (accountDataList != null && !accountDataList.isEmpty()) {
                  addInvestCoins(accountDataList);
                }
                investCoinsLoaded = true;
                loadAssetHistory();
              }

              @Override
              public void onError(ResponseError e) {
                investCoinsLoaded = true;
                loadAssetHistory();
              }
            });
  }

  private void addInvestCoins(List<InvestAccountData> investAccountDataList) {
    for(int i = 0; i < investAccountDataList.size(); i++) {
      // Each coin type serves as both the display text and the value of its entry.
      SelectorItem selectorItem = new SelectorItem(investAccountDataList.get(i).getCoinType(), investAccountDataList.get(i).getCoinType());
      assetItems.add(selectorItem);
    }
    // The launch asset is matched again here, because initData matched it when the list held only
    // "all". With coins A and B appended and asset "B", the list is all, A, B and assetIndex
    // becomes 2.
    if (!TextUtils.isEmpty(asset)) {
      for (int i = 0; i < assetItems.size(); i++) {
        if (asset.equals(assetItems.get(i).getDisplayText())) {
          assetIndex = i;
          break;
        }
      }
    }
  }

  /**
   * Maps the current state to request values. Type 0 sends account "0" and a coin only for a pick
   * other than "all". Type 2 sends the picked entry's value as the account and no coin. Type 3
   * sends account "20000" and the picked coin's value, which is null for "all".
   */
  private void loadAssetHistory() {
    String accountType;
    String coinType = null;
    String business = null;
    if (this.accountType == 0) {
      if (this.assetIndex != 0) {
        coinType = assetItems.get(assetIndex).getValue();
      }
      accountType = "0";
    } else if (this.accountType == 2) {
      accountType = assetItems.get(assetIndex).getValue();
    } else if (this.accountType == 3) {
      coinType = assetItems.get(assetIndex).getValue();
      accountType = "20000";
    } else {
      accountType = "0";
    }

    // A business value is sent only when the business text is empty or differs from the first
    // entry's text. So when business equals the first entry's text, the request gets null even
    // though businessIndex is 0.
    if (businessItems != null && businessItems.size() > 0 &&
            (TextUtils.isEmpty(this.business) || !this.business.equals(businessItems.get(0).getDisplayText()))) {
      business = businessItems.get(businessIndex).getValue();
    }

    // The two "0" arguments and the page size of 10 are fixed.
    HttpClient.getInstance().getApi().getAssetHistory("0", "0", coinType, business, 10, pageNo, accountType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(new HttpCallback<HttpResult<AssetHistoryBean>>() {
              @Override
              public void onSuccess(HttpResult<AssetHistoryBean> result) {
                showContent();
                showHistory(result.getData());
              }

              @Override
              public void onError(ResponseError e) {
                // A failed first page shows the error view; a failed later page shows the toast
                // and steps the page back so it is requested again.
                if (pageNo == 1) {
                  showError();
                } else {
                  pageNo -= 1;
                }
                ToastUtils.show(e.getMessage());
              }

              @Override
              public void onComplete() {
                // Once the request completes, this resets the load-more footer, the refresh
                // indicator and the loading view.
                mLvAssetHistory.resetLoading();
                stopRefreshing();
                hideLoading();
              }
            });
  }

  private void showHistory(AssetHistoryBean bean) {
    // size stays 0 when the bean or its rows are missing. Otherwise it is the number of rows in
    // this page, and it is passed to setResultSize.
    int size = 0;
    if (bean != null) {
      List<AssetHistoryBean.DataBean> data = bean.getData();
      if (data != null && data.size() > 0) {
        showContent();

        // Clearing the rows on page 1 is what makes refresh and filter changes replace the list
        // instead of extending it.
        if (pageNo == 1) {
          historyBeans.clear();
        }

        size = data.size();
        formatBeanTimes(data);
        historyBeans.addAll(data);

        adapter.bindHeader(headerView, 0);
        adapter.refreshView();
      } else {
        // An empty later page leaves the existing rows in place; only an empty first page shows
        // the empty view.
        if (pageNo == 1) {
          showEmpty();
        }
      }
    }
    mLvAssetHistory.setResultSize(size);
  }

  /**
   * Works out the day, time and month labels on each bean once, so the adapter only has to read
   * them.
   */
  private void formatBeanTimes(List<AssetHistoryBean.DataBean> dataList) {
    for (int i = 0; i < dataList.size(); i++) {
      AssetHistoryBean.DataBean dataBean = dataList.get(i);
      long time = dataBean.getTime();

      String day = DateUtils.format(time, "yyyy-MM-dd");
      String dayTimeString = formatDayLabel(day);
      String monthTimeString = DateUtils.formatMonth(this, time);
      String hourTimeString = DateUtils.format(time, "HH:mm:ss");
      dataBean.setDayDisplay(dayTimeString);
      dataBean.setTimeDisplay(hourTimeString);
      dataBean.setMonthDisplay(monthTimeString);
    }
  }

  /**
   * Turns a yyyy-MM-dd date into the today text, the yesterday text, or the date itself with any
   * leading zero dropped. The current time is divided by 1000 before formatting, which matches how
   * bean times are passed. Yesterday is 24 * 60 * 60 = 86400 seconds before now.
   */
  private String formatDayLabel(String date) {
    Date now = new Date();
    String year = DateUtils.format(now.getTime() / 1000, "yyyy-MM-dd");
    if (date.equalsIgnoreCase(year)) {
      return getResources().getString(R.string.today);
    }
    String yesterday = DateUtils.format(now.getTime() / 1000 - 24 * 60 * 60, "yyyy-MM-dd");
    if (date.equalsIgnoreCase(yesterday)) {
      return getResources().getString(R.string.yesterday);
    }
    if (date.startsWith("0")) {
      return date.substring(1);
    }
    return date;
  }

  /**
   * Both detail screens receive the record's business id under the "orderId" extra.
   */
  private void openDepositDetail(String id) {
    Intent intent = new Intent(AssetHistoryActivity.this, DepositDetailActivity.class);
    intent.putExtra("orderId", id);
    startActivity(intent);
  }

  private void openWithdrawDetail(String id) {
    Intent intent = new Intent(AssetHistoryActivity.this, WithdrawDetailActivity.class);
    intent.putExtra("orderId", id);
    startActivity(intent);
  }
}
