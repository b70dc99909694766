/*
 * Shows a paged, pull-to-refresh list of received red packets, filtered by year and coin type,
 * with a list header that holds the two filter pickers and a total count. Pull-to-refresh,
 * load-more and filter changes all end in fetchList, which asks for pages of 100 and hands each
 * page to listController. The state these calls share is pageNum, year and coinType. coinTypeView
 * and yearView are only assigned by initHeaderView inside initViews, so initListeners depends on
 * initViews having run. A row tap passes a 600 ms click throttle before the receive detail screen
 * opens.
 */
package com.quarenia.trade.modules.redpacket.recordlist;

import com.quarenia.trade.utils.AppContextHolder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.dialog.BottomListDialog;
import com.quarenia.trade.base.component.listview.DefaultListItem;
import com.quarenia.trade.base.component.listview.ListLoadListener;
import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;
import com.quarenia.trade.base.component.listview.ListViewWrapper;
import com.quarenia.trade.base.component.listview.ListViewWrapperBuilder;
import com.quarenia.trade.base.component.listview.NoOpListLoadListener;
import com.quarenia.trade.base.component.listview.PlaceholderItemRenderer;
import com.quarenia.trade.base.component.widget.QuareNiaEmptyView;
import com.quarenia.trade.base.model.Page;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.model.redpacket.RedPacketReceiveRecord;
import com.quarenia.trade.modules.redpacket.recorddetail.RedPacketRecordReceiveDetailActivity;
import com.quarenia.trade.utils.ActivityUtils;
import com.quarenia.trade.utils.AssetUtils;
import com.quarenia.trade.utils.CollectionUtils;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.LogUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.widget.TextWithDrawableView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.BasePagerFragment;
import unnamed.ClickFilter;
import unnamed.EmptyViewHandler;
import io.reactivex.schedulers.Schedulers;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.trello.rxlifecycle2.android.FragmentEvent;
import org.aspectj.lang.ProceedingJoinPoint;
import unnamed.SwipeRefreshHandler;

public class RedPacketReceiveFragment extends BasePagerFragment implements View.OnClickListener {
    /**
     * Filled in by the static initializer and read on every onListItemClick to build the join
     * point that is passed to the throttle.
     */
    private static JoinPoint.StaticPart listItemClickStaticPart = null;
    private ListViewWrapper<ListMultiHolderAdapter.IListItem> listController;
    private ListMultiHolderAdapter<ListMultiHolderAdapter.IListItem> adapter;

    /**
     * The 1-based page last requested: both onRefresh methods reset it to 1, onLoadMore raises it
     * before fetching, and a failed load-more lowers it again.
     */
    private int pageNum = 1;
    /**
     * Year sent to the server; initData replaces this default with the current server year
     * formatted as yyyy.
     */
    private String year = "2019";
    /**
     * Coin filter sent to the server; choosing the all entry in the picker stores an empty string
     * here.
     */
    private String coinType = "";

    private TextView coinTypeView;
    private TextView yearView;
    private TextView totalView;

    /**
     * Positions picked in the coin and year dialogs. Both start at 0, which is the all entry for
     * coins and the newest year for years, and tapping the position already held is ignored.
     */
    private int coinTypeIndex;
    private int yearIndex;

    static {
        initJoinPoints();
    }

    // Join point used by the click throttling around onListItemClick.
    private static void initJoinPoints() {
        Factory factory;
        listItemClickStaticPart = (factory = new Factory("RedPacketReceiveFragment.java",
                RedPacketReceiveFragment.class))
                .makeSJP("method-execution",
                        factory.makeMethodSig("1", "onListItemClick",
                                "com.quarenia.trade.modules.redpacket.recordlist.RedPacketReceiveFragment",
                                "java.lang.String", "redPacketId", "", "void"), 139);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_red_packet_receive;
    }

    @Override
    protected void initViews() {
        super.initViews();
        adapter = new ListMultiHolderAdapter<>(getContext());
        // Renderers are keyed by view type: received records are drawn by
        // RedPacketReceiveItemBinder under type 0, and PlaceholderItemRenderer is registered under
        // type 9.
        adapter.registerRenderer(9, new PlaceholderItemRenderer<>());
        adapter.registerRenderer(0, new RedPacketReceiveItemBinder());
        adapter.setItemActionListener(createItemClickListener());
        ListViewWrapperBuilder<ListMultiHolderAdapter.IListItem> builder =
                new ListViewWrapperBuilder<>((ListView) rootView.findViewById(
                        R.id.listview));
        builder.setRefreshLayout(
                new SwipeRefreshHandler((SwipeRefreshLayout) rootView
                        .findViewById(R.id.swipe_refresh_layout)));
        builder.setEmptyView(
                new EmptyViewHandler((QuareNiaEmptyView) rootView.findViewById(R.id.empty_view)));
        // Pull-to-refresh and scroll-to-end events from the wrapper come back through this
        // listener, which shares pageNum with the fragment's own onRefresh.
        builder.setLoadListener(createPagingListener());
        builder.setAdapter(adapter);
        listController = builder.build();
        // Has to run after build(), because it adds the header to listController; it also assigns
        // the header views that initListeners and onSuccess use.
        initHeaderView();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        coinTypeView.setOnClickListener(this);
        yearView.setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
        // Called after a filter changes. Going back to page 1 makes onSuccess replace the list
        // instead of appending to it.
        pageNum = 1;
        fetchList(pageNum);
    }

    private void fetchList(final int page) {
        LogUtils.debug("RedPacketReceiveFragment", "RedPacketReceiveFragment fetchList");
        // Requests up to 100 records for the current year and coinType. The call runs on the io
        // scheduler and delivers on the main thread, and the subscription ends when the fragment
        // is destroyed.
        HttpClient.getInstance().getApi().fetchRedPacketReceiveRecord(year, coinType, page, 100)
                .subscribeOn(
                        Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(
                        FragmentEvent.DESTROY)).subscribe(new HttpCallback<HttpResult<Page<RedPacketReceiveRecord>>>() {
            @Override
            public void onSuccess(HttpResult<Page<RedPacketReceiveRecord>> result) {
                Page<RedPacketReceiveRecord> data = result.getData();
                // Copied into a list of IListItem so that a placeholder can be appended without
                // touching the page's own list.
                List<ListMultiHolderAdapter.IListItem> list = new ArrayList<>(data.getData());
                // An empty first page becomes a single placeholder row that replaces the list.
                // Otherwise page 1 replaces the list, later pages append, and hasNext tells the
                // wrapper whether more can load; for example, page 3 with 100 items and hasNext
                // true appends 100 rows.
                if (page == 1 && !CollectionUtils.isCollectionNotEmpty(list)) {
                    list.add(new DefaultListItem());
                    listController.refreshData(list);
                } else {
                    listController.updateData(page == 1, list, data.isHasNext());
                }
                // The header shows the server's total count, not the number of rows loaded so far.
                totalView.setText(AppContextHolder.getContext().getString(R.string.red_packet_receive_fragment_total_view,
                        "" + data.getTotal()));
            }

            @Override
            public void onError(ResponseError error) {
                // Stops the refresh spinner; a failed load-more rolls pageNum back so the next
                // try asks for the same page.
                if (page > 1 && page == pageNum) {
                    pageNum--;
                }
                listController.finishRefresh();
                ToastUtils.show(error.getMessage());
            }
        });
    }

    private ListLoadListener createPagingListener() {
        return new NoOpListLoadListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                fetchList(pageNum);
            }

            @Override
            public void onLoadMore() {
                // Raised before fetching, so pageNum already holds the page in flight; onError
                // undoes this if the request fails.
                ++pageNum;
                fetchList(pageNum);
            }
        };
    }

    private ListMultiHolderAdapter.ItemActionListener createItemClickListener() {
        // Action type 0 is what RedPacketReceiveItemBinder sends for a row tap, with the record
        // carried in message.obj.
        return (item, type, childView, message) -> {
            if (type == 0) {
                RedPacketReceiveRecord bean = (RedPacketReceiveRecord) message.obj;
                if (bean != null) {
                    onListItemClick(bean.getRedPacketId());
                }
            }
        };
    }

    /**
     * Entry point for a row tap: wraps the id in a join point and sends it through
     * throttledListItemClick together with the shared ClickFilter instance.
     */
    public void onListItemClick(String redPacketId) {
        JoinPoint joinPoint = Factory.makeJP(listItemClickStaticPart, this, this, redPacketId);
        throttledListItemClick(this, redPacketId, joinPoint, ClickFilter.aspectOf(),
                (ProceedingJoinPoint) joinPoint);
    }

    private static final void openReceiveDetail(RedPacketReceiveFragment fragment, String redPacketId,
            JoinPoint joinPoint) {
        // Opens the detail screen for this packet id from the fragment's host activity.
        RedPacketRecordReceiveDetailActivity.start(fragment.getActivity(), redPacketId);
    }

    // Ignores a click that comes within 600 ms of the previous one.
    private static final void throttledListItemClick(RedPacketReceiveFragment fragment, String redPacketId,
            JoinPoint joinPoint, ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        // The last click time is static on ClickFilter, so the 600 ms window is also shared with
        // RedPacketSendFragment's throttle. For example, a tap 400 ms after any earlier filtered
        // tap is dropped.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            // The time is stamped before the screen opens, so a second tap that arrives while the
            // activity is starting is already filtered.
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                openReceiveDetail(fragment, redPacketId, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both ids belong to the header views found in initHeaderView.
        if (id == R.id.tv_coin_type) {
            showCoinTypeDialog((TextWithDrawableView) v);
        } else if (id == R.id.tv_year) {
            showYearDialog((TextView) v);
        }
    }
    
    private void showCoinTypeDialog(TextWithDrawableView view) {
        // Returns without building a dialog when ActivityUtils reports that the fragment is not
        // alive.
        if (!ActivityUtils.isFragmentAlive(this)) {
            return;
        }

        List<String> coinTypeNames = AssetUtils.getAssetTypeNames();
        String all = getResources().getString(R.string.perpetual_contract_type_menu_adapter_contract_types);
        // The all label is inserted at position 0, so list positions line up with coinTypeIndex,
        // whose default of 0 selects all.
        coinTypeNames.add(0, all);

        if (!CollectionUtils.isCollectionNotEmpty(coinTypeNames)) {
            return;
        }

        // The arrow points up while the dialog is open; the dismiss listener below turns it back
        // down.
        view.setDrawableEnd(ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_up_gray_9_6));

        final BottomListDialog dialog = new BottomListDialog(getContext(), coinTypeNames,
                coinTypeNames.get(coinTypeIndex));
        // The dialog closes first. Picking the current entry changes nothing; otherwise the new
        // index and coin filter are stored, the header label is updated and the list reloads from
        // page 1.
        dialog.setOnItemClickListener(((position, value) -> {
            dialog.dismiss();
            if (position == coinTypeIndex) {
                return;
            }

            coinTypeIndex = position;
            // The all label maps to an empty filter; any other label is sent as the coin name.
            if (all.equals(value)) {
                coinType = "";
            } else {
                coinType = value;
            }
            view.setText(value);
            onRefresh();
        }));
        dialog.show();
        dialog.setOnDismissListener(dialog1 -> view
                .setDrawableEnd(ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_down_gray_9_6)));
    }

    private void showYearDialog(TextView view) {
        if (!ActivityUtils.isFragmentAlive(this)) {
            return;
        }

        // If the server year can't be parsed, currentYear stays 0, the loop adds nothing and the
        // method returns before showing a dialog.
        int currentYear = 0;
        try {
            String currentYearStr = DateUtils.format(DateUtils.currentServerTime(),
                    "yyyy");
            currentYear = Integer.parseInt(currentYearStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        List<String> yearList = new ArrayList<>();
        // Years run from newest down to 2019, so index 0 is the current year. For example, a
        // current year of 2021 gives 2021, 2020 and 2019.
        for (int i = currentYear; i >= 2019; i--) {
            yearList.add(String.valueOf(i));
        }

        if (!CollectionUtils.isCollectionNotEmpty(yearList)) {
            return;
        }

        view.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up_gray_9_6, 0);

        final BottomListDialog dialog = new BottomListDialog(getContext(), yearList,
                yearList.get(yearIndex));
        dialog.setOnItemClickListener(((position, value) -> {
            dialog.dismiss();
            if (position == yearIndex) {
                return;
            }

            yearIndex = position;
            // The label text is used directly as the year filter, since every entry is a year
            // number string.
            year = value;
            view.setText(value);
            onRefresh();
        }));
        dialog.show();
        dialog.setOnDismissListener(dialog1 -> view
                .setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                        R.drawable.ic_arrow_down_gray_9_6, 0));
    }

    @Override
    protected void initData() {
        // Replaces the field default with the current server year, which is also entry 0 of the
        // year picker, matching yearIndex's start.
        year = DateUtils.format(DateUtils.currentServerTime(), "yyyy");
        yearView.setText(year);
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    protected void initHeaderView() {
        // Inflated without a parent and added as a list header, so it scrolls with the rows.
        View headerView = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_red_packet_receive_fragment_header_view,
                        null,
                        false);
        coinTypeView = headerView.findViewById(R.id.tv_coin_type);
        yearView = headerView.findViewById(R.id.tv_year);
        totalView = headerView.findViewById(R.id.tv_amount);
        // The coin label starts on the same all string that the picker inserts at position 0.
        coinTypeView.setText(getResources().getString(R.string.perpetual_contract_type_menu_adapter_contract_types));
        yearView.setText(year);
        listController.addHeaderView(headerView);
    }
}
