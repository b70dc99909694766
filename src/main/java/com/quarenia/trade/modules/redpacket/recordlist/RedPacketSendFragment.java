/*
 * Shows a paged, pull-to-refresh list of red packets the user sent, filtered by year and coin
 * type, with the filter pickers and a total in a list header. Refresh, load-more and filter
 * changes all call fetchList, which requests pages of 100 and passes them to listController. Those
 * calls share pageNum, year and coinType. coinTypeView is only assigned by initHeaderView inside
 * initViews, so initListeners depends on initViews having run. A row tap passes a 600 ms click
 * throttle and then opens either the status screen or the send detail screen, depending on the
 * record's status string.
 */
package com.quarenia.trade.modules.redpacket.recordlist;

import com.quarenia.trade.utils.AppContextHolder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
import com.quarenia.trade.model.redpacket.RedPacketSendRecord;
import com.quarenia.trade.modules.redpacket.SendRedPacketStatusActivity;
import com.quarenia.trade.modules.redpacket.recorddetail.RedpacketRecordSendDetailActivity;
import com.quarenia.trade.utils.ActivityUtils;
import com.quarenia.trade.utils.AssetUtils;
import com.quarenia.trade.utils.CollectionUtils;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.LogUtils;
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

public class RedPacketSendFragment extends BasePagerFragment implements View.OnClickListener {
    /**
     * Filled in by the static initializer and used to build a join point for processItemClick on
     * every tap.
     */
    private static JoinPoint.StaticPart itemClickStaticPart = null;
    private ListViewWrapper<ListMultiHolderAdapter.IListItem> listController;
    private ListMultiHolderAdapter<ListMultiHolderAdapter.IListItem> adapter;
    /**
     * Year filter, which is empty until initData sets it to the current server year.
     */
    private String year = "";
    /**
     * Coin filter; the picker's all entry stores an empty string here.
     */
    private String coinType = "";
    /**
     * The 1-based page last requested: reset to 1 on refresh, raised by load-more before fetching,
     * and lowered again when that load-more fails.
     */
    private int pageNum = 1;

    private TextView coinTypeView;
    private TextView yearView;
    private TextView totalView;

    /**
     * Selected positions in the coin and year dialogs. Both start at 0 (all coins, newest year),
     * and picking the position already held is ignored.
     */
    private int coinTypeIndex;
    private int yearIndex;

    static {
        initJoinPoints();
    }

    // Join point used by the click throttling around processItemClick.
    private static void initJoinPoints() {
        Factory factory;
        itemClickStaticPart = (factory = new Factory("RedPacketSendFragment.java",
                RedPacketSendFragment.class))
                .makeSJP("method-execution",
                        factory.makeMethodSig("2", "processItemClick",
                                "com.quarenia.trade.modules.redpacket.recordlist.RedPacketSendFragment",
                                "com.quarenia.trade.model.redpacket.RedPacketSendRecord", "itemData", "",
                                "void"), 143);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_red_packet_send;
    }

    @Override
    protected void initViews() {
        super.initViews();
        adapter = new ListMultiHolderAdapter<>(getContext());
        adapter.registerRenderer(9, new PlaceholderItemRenderer<>());
        // Sent records are drawn by RedPacketSendItemBinder under view type 1, and
        // PlaceholderItemRenderer is registered under type 9.
        adapter.registerRenderer(1, new RedPacketSendItemBinder());
        adapter.setItemActionListener(createItemClickListener());
        ListViewWrapperBuilder<ListMultiHolderAdapter.IListItem> builder =
                new ListViewWrapperBuilder<>((ListView) rootView.findViewById(
                        R.id.listview));
        builder.setRefreshLayout(
                new SwipeRefreshHandler((SwipeRefreshLayout) rootView
                        .findViewById(R.id.swipe_refresh_layout)));
        builder.setEmptyView(
                new EmptyViewHandler((QuareNiaEmptyView) rootView.findViewById(R.id.empty_view)));
        builder.setLoadListener(createPagingListener());
        builder.setAdapter(adapter);
        listController = builder.build();
        // Must follow build(), since it adds the header to listController and assigns the views
        // that initListeners and onSuccess use.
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
        // Used after a filter change. Restarting at page 1 makes onSuccess replace the list
        // instead of appending to it.
        pageNum = 1;
        fetchList(pageNum);
    }

    private void fetchList(final int page) {
        LogUtils.debug("RedPacketSendFragment", "RedPacketSendFragment fetchList");
        // Asks for up to 100 sent records for the current year and coinType. The call runs on the
        // io scheduler and delivers on the main thread, and the subscription ends when the
        // fragment is destroyed.
        HttpClient.getInstance().getApi().fetchRedPacketSendRecord(year, coinType, page, 100)
                .subscribeOn(
                        Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(
                        FragmentEvent.DESTROY)).subscribe(new HttpCallback<HttpResult<Page<RedPacketSendRecord>>>() {
            @Override
            public void onSuccess(HttpResult<Page<RedPacketSendRecord>> result) {
                LogUtils.debug("RedPacketSendFragment", "fetchList result: " + result.toString());
                Page<RedPacketSendRecord> data = result.getData();
                // Copied into an IListItem list so that a placeholder row can be added without
                // altering the page's own list.
                List<ListMultiHolderAdapter.IListItem> list = new ArrayList<>(data.getData());
                // An empty first page is replaced by one placeholder row. Otherwise page 1
                // replaces the list, later pages append, and hasNext decides whether load-more
                // stays open; for example, page 2 with 40 items and hasNext false appends 40 rows.
                if (page == 1 && !CollectionUtils.isCollectionNotEmpty(list)) {
                    list.add(new DefaultListItem());
                    listController.refreshData(list);
                } else {
                    listController.updateData(page == 1, list, data.isHasNext());
                }
                // The header total comes from the server's total count, not from the number of
                // rows shown.
                totalView.setText(AppContextHolder.getContext().getString(R.string.red_packet_send_fragment_total_view,
                        "" + data.getTotal()));
            }

            // Failures are only logged here, with no toast, and the refresh spinner is stopped; a
            // failed load-more rolls pageNum back so the next try asks for the same page.
            @Override
            public void onError(ResponseError error) {
                // The page == pageNum guard ignores a failure that is no longer the latest
                // request. For example, a failed load-more of page 3 with pageNum at 3 drops
                // pageNum to 2, so the next load-more retries page 3.
                if (page > 1 && page == pageNum) {
                    pageNum--;
                }
                listController.finishRefresh();
                LogUtils.debug("RedPacketSendFragment", "fetchList error: " + error.getMessage());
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
                // Raised before the request, so pageNum already names the page in flight; onError
                // rolls it back if the request fails.
                ++pageNum;
                fetchList(pageNum);
            }
        };
    }

    private ListMultiHolderAdapter.ItemActionListener createItemClickListener() {
        return (item, type, childView, message) -> {
            // This checks the action type the binder sends (0), which is separate from view type
            // 1, the type the renderer is registered under.
            if (type == 0) {
                RedPacketSendRecord bean = (RedPacketSendRecord) message.obj;
                if (bean != null) {
                    processItemClick(bean);
                }
            }
        };
    }

    private void processItemClick(RedPacketSendRecord itemData) {
        // Wraps the record in a join point and passes it, with the shared ClickFilter instance, to
        // throttledItemClick.
        JoinPoint joinPoint = Factory.makeJP(itemClickStaticPart, this, this, itemData);
        throttledItemClick(this, itemData, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void openStatusDetail(RedPacketSendFragment fragment, RedPacketSendRecord bean,
            JoinPoint joinPoint) {
        // Routes by status string: create, cancel, fail, risk and risk_cancel open
        // SendRedPacketStatusActivity; pass, finish and expired open
        // RedpacketRecordSendDetailActivity; any other status does nothing. A null status makes
        // the switch throw NullPointerException, which the catch in throttledItemClick prints.
        switch (bean.getStatus()) {
            case "create":
            case "cancel":
            case "fail":
            case "risk":
            case "risk_cancel":
            SendRedPacketStatusActivity
                        .start(fragment.getActivity(), bean.getRedPacketId());
                break;
            case "pass":
            case "finish":
            case "expired":
            RedpacketRecordSendDetailActivity
                        .start(fragment.getActivity(), bean.getRedPacketId());
                break;
            default:
                break;
        }
    }

    // Ignores a click that comes within 600 ms of the previous one.
    private static final void throttledItemClick(RedPacketSendFragment fragment, RedPacketSendRecord bean,
            JoinPoint joinPoint, ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        // ClickFilter's last click time is static, so this 600 ms window is also shared with
        // RedPacketReceiveFragment's row taps. A tap 300 ms after any earlier filtered tap is
        // ignored.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            // The time is stamped before opening the screen, so a double tap during the launch is
            // already filtered.
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                openStatusDetail(fragment, bean, proceedingJoinPoint);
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
        // Nothing is shown when ActivityUtils reports that the fragment is not alive.
        if (!ActivityUtils.isFragmentAlive(this)) {
            return;
        }

        List<String> coinTypeNames = AssetUtils.getAssetTypeNames();
        String all = getResources().getString(R.string.perpetual_contract_type_menu_adapter_contract_types);
        // Putting the all label at position 0 makes list positions match coinTypeIndex, whose
        // default of 0 means all.
        coinTypeNames.add(0, all);

        if (!CollectionUtils.isCollectionNotEmpty(coinTypeNames)) {
            return;
        }

        // The arrow turns up while the dialog is open, and the dismiss listener turns it back
        // down.
        view.setDrawableEnd(getResources().getDrawable(R.drawable.ic_arrow_up_gray_9_6));

        final BottomListDialog dialog = new BottomListDialog(getContext(), coinTypeNames,
                coinTypeNames.get(coinTypeIndex));
        // The dialog closes first. Re-picking the current entry is ignored; otherwise the index,
        // coin filter and header label are updated and the list reloads from page 1.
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
                .setDrawableEnd(getResources().getDrawable(R.drawable.ic_arrow_down_gray_9_6)));
    }

    private void showYearDialog(TextView view) {
        if (!ActivityUtils.isFragmentAlive(this)) {
            return;
        }

        // If parsing fails, currentYear stays 0, no years are added and the method returns before
        // showing a dialog.
        int currentYear = 0;
        try {
            String currentYearStr = DateUtils.format(DateUtils.currentServerTime(),
                    "yyyy");
            currentYear = Integer.parseInt(currentYearStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        List<String> yearList = new ArrayList<>();
        // Newest year first, down to 2019, so index 0 is the current year; for example, 2020 gives
        // 2020 and 2019.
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
            // The chosen label is a year number string and is used as the filter as it stands.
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
        // Sets the filter to the current server year, which matches entry 0 of the year picker and
        // yearIndex's start of 0.
        year = DateUtils.format(DateUtils.currentServerTime(), "yyyy");
        yearView.setText(year);
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    protected void initHeaderView() {
        // Inflates the same header layout as the receive fragment, so the tv_coin_type, tv_year
        // and tv_amount ids are shared, and adds it as a list header that scrolls with the rows.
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
