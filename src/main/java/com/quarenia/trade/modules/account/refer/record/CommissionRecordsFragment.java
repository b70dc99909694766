/*
 * Shows a paged list of commission records that can be narrowed to one referral code through a
 * drop-down panel of codes above the list. loadData and pull-to-refresh both reload the code list
 * and request page 1, while onLoadMore advances the shared page counter and asks for the next
 * page. Picking an entry in ReferFilterCodeAdapter stores selectedCode, updates the label,
 * refetches page 1 and closes the panel. Network results are delivered on the main thread and
 * disposed when the fragment is destroyed, so the callbacks that change page, selectedCode and
 * filterCodes run on the main thread.
 */
package com.quarenia.trade.modules.account.refer.record;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.recyclerView.ListEventListener;
import com.quarenia.trade.base.component.recyclerView.MultiHolderAdapter;
import com.quarenia.trade.base.component.recyclerView.NoOpListEventListener;
import com.quarenia.trade.base.component.recyclerView.RecyclerViewBuilder;
import com.quarenia.trade.base.component.recyclerView.RecyclerViewWrapper;
import com.quarenia.trade.base.component.widget.QuareNiaEmptyView;
import com.quarenia.trade.base.model.Page;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.model.account.refer.CommissionRecord;
import com.quarenia.trade.model.account.refer.ReferCodes;
import com.quarenia.trade.model.account.refer.ReferFilterCode;
import com.quarenia.trade.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import unnamed.BasePagerFragment;
import unnamed.EmptyViewHandler;
import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.SwipeRefreshHandler;

/**
 * This fragment is used to show list of commission records.
 */
public class CommissionRecordsFragment extends BasePagerFragment {

    /**
     * Label showing the current filter code; the binding class wires taps on it to
     * hideOrShowCodeFilter.
     */
    @BindView(R.id.tv_code_filter)
    TextView mTvCodeFilter;

    @BindView(R.id.ll_codes)
    View mLlCodes;

    @BindView(R.id.rv_code_filter)
    RecyclerView mRvCodeFilter;

    /**
     * Kept as a field so loadReferCodes can put the same All entry back at index 0 after clearing
     * the list, and so a null selection can be labelled by its code.
     */
    private ReferFilterCode allFilterCode;
    private ReferFilterCodeAdapter codeAdapter;
    private Drawable expandIcon;
    private Drawable collapseIcon;
    /**
     * Last page requested, starting at 1; onLoadMore raises it before the request and a failed
     * load-more lowers it again.
     */
    private int page = 1;
    private RecyclerViewWrapper<CommissionRecord> recordList;
    /**
     * setCodes stores this very list in codeAdapter, so clearing and refilling it changes the
     * adapter's data directly; the following setCodes call then re-notifies the panel.
     */
    private final List<ReferFilterCode> filterCodes = new ArrayList<>();
    /**
     * null means the All entry is selected and no code is sent to the record request.
     */
    private String selectedCode = null;
    /**
     * Starts false, so the first call to hideOrShowCodeFilter shows the panel.
     */
    private boolean codesVisible = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_commission_records;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Loaded once here and swapped on the end of the label by hideOrShowCodeFilter.
        expandIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_down);
        collapseIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_up);
        // The first filter code is `All`
        allFilterCode = new ReferFilterCode(getString(R.string.all), null, 1);
        // Added before initCodeFilter because setCodes with a null selection takes index 0, which
        // needs a non-empty list.
        filterCodes.add(allFilterCode);
        initCodeFilter();

        MultiHolderAdapter adapter = new MultiHolderAdapter(getContext());
        adapter.registerRenderer(1, new CommissionRecordAdapter());
        RecyclerViewBuilder builder = new RecyclerViewBuilder((RecyclerView) rootView.findViewById(R.id.record_list));
        builder.setRefreshView(new SwipeRefreshHandler((SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout)));
        builder.setEmptyView(new EmptyViewHandler((QuareNiaEmptyView) rootView.findViewById(R.id.empty_view)));
        builder.setListener(createPageListener());
        builder.addItemDecoration(new SpaceItemDecoration(getContext(), 0, 10, 0, 0));
        builder.setAdapter(adapter);
        // The wrapper reports pull-to-refresh and load-more through the listener from
        // createPageListener and receives pages through updateData.
        recordList = builder.build();
    }

    @Override
    public void loadData() {
        // Codes and records are requested independently; the record list does not wait for the
        // code list.
        loadReferCodes();
        // The assignment resets the counter and passes 1 in one step, so the next load-more asks
        // for page 2.
        fetchRecords(selectedCode, page = 1);
    }

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        // When opened from ReferRecordsActivity the key is always present, possibly mapped to
        // null, which leaves the All filter. initCodeFilter reads selectedCode, so a preset code
        // only reaches the label and highlight if this runs before initViews.
        if (arguments.containsKey(ReferRecordsActivity.EXTRA_CODE)) {
            selectedCode = arguments.getString(ReferRecordsActivity.EXTRA_CODE);
        }
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @OnClick({R.id.tv_code_filter, R.id.ll_codes})
    public void hideOrShowCodeFilter() {
        // The panel is switched between VISIBLE and INVISIBLE, and the arrow at the end of the
        // label changes with it.
        if (codesVisible) {
            mLlCodes.setVisibility(View.INVISIBLE);
            mTvCodeFilter.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, collapseIcon, null);
        } else {
            mLlCodes.setVisibility(View.VISIBLE);
            mTvCodeFilter.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, expandIcon, null);
        }
        // Flipped after the views change, so the flag always describes the state just shown.
        codesVisible = !codesVisible;
    }

    private ListEventListener createPageListener() {
        return new NoOpListEventListener() {
            @Override
            public void onLoadMore() {
                // Pre-increment: with page at 2 this sets 3 and requests page 3; onError lowers it
                // back to 2 if that request fails.
                fetchRecords(selectedCode, ++page);
            }

            @Override
            public void onRefresh() {
                // Refresh also reloads the codes, so the panel picks up the current code list.
                loadReferCodes();
                fetchRecords(selectedCode, page = 1);
            }
        };
    }

    /**
     * When the selected code changes:
     * 1. Refresh the underlying record list.
     * 2. Update the content of mTvCodeFilter.
     * 3. Hide the code filter.
     */
    private void initCodeFilter() {
        codeAdapter = new ReferFilterCodeAdapter();
        // Receives null for the All entry, which clears the filter.
        codeAdapter.setOnCodeSelectedListener(code -> {
            selectedCode = code;
            mTvCodeFilter.setText(code == null ? allFilterCode.code : code);
            // A new filter starts again from page 1.
            fetchRecords(selectedCode, page = 1);
            // Entries can only be tapped while the panel is open, so this toggle closes it.
            hideOrShowCodeFilter();
        });
        // Only All is in the list at this point, so a preset code finds no match yet; it is
        // matched when loadReferCodes refills the list.
        codeAdapter.setCodes(filterCodes, selectedCode);
        mRvCodeFilter.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvCodeFilter.setAdapter(codeAdapter);
        mTvCodeFilter.setText(selectedCode == null ? allFilterCode.code : selectedCode);
    }

    /**
     * Fetch records of the given page.
     *
     * @param code Currently selected code.
     * @param page Page to fetch.
     */
    private void fetchRecords(String code, int page) {
        // Requests 30 records per page; code is null while All is selected.
        HttpClient.getInstance().getApi().fetchCommissionRecord(code, page, 30)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<Page<CommissionRecord>>>() {
                    @Override
                    public void onError(ResponseError error) {
                        // Ends the wrapper's refresh state whichever page failed.
                        recordList.finishRefresh();
                        // Rolls back only a failed load-more that is still the latest request.
                        // Example: page is 3 and the request for 3 fails, so page becomes 2 and
                        // the next load-more asks for 3 again. If a refresh has reset page to 1
                        // meanwhile, the stale failure leaves it alone, and the page > 1 guard
                        // keeps it from dropping below 1.
                        if (page > 1 && page == CommissionRecordsFragment.this.page) {
                            CommissionRecordsFragment.this.page--;
                        }
                    }

                    @Override
                    public void onSuccess(HttpResult<Page<CommissionRecord>> result) {
                        Page<CommissionRecord> pageData = result.getData();
                        // The first-page flag comes from the requested page number; hasNext tells
                        // the wrapper whether further pages exist.
                        recordList.updateData(page == 1, pageData.getData(), pageData.isHasNext());
                    }
                });
    }

    /**
     * Load refer code list which are possible values of code field of the returned records.
     */
    private void loadReferCodes() {
        HttpClient.getInstance().getApi().fetchReferCodes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<ReferCodes>>() {

                    @Override
                    public void onError(ResponseError error) {
                        // no ops
                    }

                    @Override
                    public void onSuccess(HttpResult<ReferCodes> result) {
                        ReferCodes codes = result.getData();
                        // A null payload keeps the current panel entries.
                        if (codes == null) {
                            return;
                        }
                        filterCodes.clear();
                        // All is re-added first so it keeps index 0, the entry setCodes falls back
                        // to when no code is selected.
                        filterCodes.add(allFilterCode);
                        filterCodes.addAll(ReferFilterCode.convertReferCodes(codes));
                        // Re-matches selectedCode against the new entries and redraws the panel.
                        codeAdapter.setCodes(filterCodes, selectedCode);
                    }
                });
    }

}
