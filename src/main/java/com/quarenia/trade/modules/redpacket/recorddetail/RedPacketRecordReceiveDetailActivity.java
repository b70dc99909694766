/*
 * Shows one red packet as seen by a receiver: a header with the sender email, packet type, grab
 * description, the amount for the user's email, the coin type and the greeting, above a list of
 * every grab record. handleIntent takes the packet id from the "id" extra, and initViews builds
 * the list wrapper and the header. requestData and pull-to-refresh both call loadDetail, which
 * fetches on an IO thread and passes the result to showInfo on the main thread. The header fields
 * and listController must exist before a response arrives, because both callbacks use them.
 */
package com.quarenia.trade.modules.redpacket.recorddetail;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.component.listview.DefaultListItem;
import com.quarenia.trade.base.component.listview.ListLoadListener;
import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;
import com.quarenia.trade.base.component.listview.ListViewWrapper;
import com.quarenia.trade.base.component.listview.ListViewWrapperBuilder;
import com.quarenia.trade.base.component.listview.NoOpListLoadListener;
import com.quarenia.trade.base.component.listview.PlaceholderItemRenderer;
import com.quarenia.trade.base.component.widget.QuareNiaEmptyView;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.model.redpacket.RedPacketInfo;
import com.quarenia.trade.modules.redpacket.RedPacketTexts;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.CollectionUtils;
import com.quarenia.trade.utils.StatusBarUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.EmptyViewHandler;
import com.trello.rxlifecycle2.android.ActivityEvent;
import unnamed.SwipeRefreshHandler;
import io.reactivex.schedulers.Schedulers;

public class RedPacketRecordReceiveDetailActivity extends BaseActivity {
    private ListMultiHolderAdapter<ListMultiHolderAdapter.IListItem> adapter;
    /**
     * Wraps the ListView together with swipe refresh, the empty view and the load listener. It is
     * built in initViews and used by both response callbacks.
     */
    private ListViewWrapper<ListMultiHolderAdapter.IListItem> listController;

    private TextView statusText;
    private TextView emailText;
    private TextView typeText;
    private TextView amountText;
    private TextView coinTypeText;
    private TextView greetText;
    private TextView tipView;

    /**
     * Set from the "id" extra in handleIntent and sent with every detail request.
     */
    private String packetId;

    /**
     * Returns without sending a request when no token is stored, leaving the screen as it was. The
     * current user's email is sent along with the id. bindUntilEvent(DESTROY) disposes the
     * subscription when the activity is destroyed, so neither callback runs against destroyed
     * views.
     */
    private void loadDetail() {
        if (!UserSession.hasToken(AppContextHolder.getContext())) {
            return;
        }

        HttpClient.getInstance()
                .getApi()
                .fetchRedPacketInfo(packetId, UserSession.getOriginEmail())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<HttpResult<RedPacketInfo>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<RedPacketInfo>>() {

                    @Override
                    public void onError(ResponseError error) {
                        // On failure the message is shown as a toast, and finishRefresh ends the
                        // refresh state because showInfo is never reached.
                        ToastUtils.show(error.getMessage());
                        listController.finishRefresh();
                    }

                    @Override
                    public void onSuccess(HttpResult<RedPacketInfo> result) {
                        showInfo(result.getData());
                    }
                });
    }

    private ListLoadListener createPageListener() {
        // Pull-to-refresh reloads the whole detail. Load-more does nothing, because the packet and
        // all its grab records arrive in one response.
        return new NoOpListLoadListener() {
            @Override
            public void onRefresh() {
                loadDetail();
            }

            @Override
            public void onLoadMore() {

            }
        };
    }

    /**
     * Puts the packet id under "id", the same key handleIntent reads back.
     */
    public static void start(Activity activity, String packetId) {
        Intent intent = new Intent(activity, RedPacketRecordReceiveDetailActivity.class);
        intent.putExtra("id", packetId);
        activity.startActivity(intent);
    }

    /**
     * A null payload is ignored, so the previous content stays on screen. The grab list is copied
     * into a new ArrayList, so adding the placeholder never changes the RedPacketInfo's own list.
     * getGrabbedInfo() must not return null, because the copy constructor throws on null.
     */
    private void showInfo(RedPacketInfo info) {
        if (info == null) {
            return;
        }

        List<ListMultiHolderAdapter.IListItem> list = new ArrayList<>(info.getGrabbedInfo());
        // an empty list gets a placeholder row
        if (!CollectionUtils.isCollectionNotEmpty(list)) {
            list.add(new DefaultListItem());
        }
        listController.refreshData(list);
        // The email goes through the mine_email_prefix format string. amountText shows
        // getEmailAmount, not the packet total. The type and tip views become visible only here,
        // once data has arrived.
        emailText.setText(getString(R.string.mine_email_prefix, info.getPacketInfo().getEmail()));
        typeText.setVisibility(View.VISIBLE);
        typeText.setText(RedPacketTexts.getPacketTypeName(getResources(), info.getPacketInfo().getPacket_type()));
        tipView.setVisibility(View.VISIBLE);
        statusText.setText(RedPacketTexts.getGrabDescription(getResources(), info));
        amountText.setText(info.getEmailAmount());
        coinTypeText.setText(info.getPacketInfo().getCoin_type());
        greetText.setText(info.getPacketInfo().getGreet());
    }

    /**
     * Inflated with no parent and attachToRoot false, then added as a list header. It needs
     * listController, so it runs after build in initViews. The fields it assigns are the ones
     * showInfo fills.
     */
    protected void initHeaderView() {
        View view = LayoutInflater.from(this)
                .inflate(R.layout.red_packet_receive_detail_header, null, false);
        emailText = view.findViewById(R.id.tv_email);
        typeText = view.findViewById(R.id.tv_type);
        amountText = view.findViewById(R.id.tv_amount);
        coinTypeText = view.findViewById(R.id.tv_coin_type);
        statusText = view.findViewById(R.id.tv_status_des);
        tipView = view.findViewById(R.id.tv_tip);
        greetText = view.findViewById(R.id.tv_greet);

        listController.addHeaderView(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.red_packet_list_header;
    }

    @Override
    protected CharSequence getTitleText() {
        return "";
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        packetId = intent.getStringExtra("id");
    }

    @Override
    protected void initViews() {
        super.initViews();
        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.setStatusBarColor(this,
                getResources().getColor(R.color.colorTransparentStart), 0);
        // PlaceholderItemRenderer is registered under type 9 and RedPacketGrabbedItemAdapter under
        // type 0.
        adapter = new ListMultiHolderAdapter<>(this);
        adapter.registerRenderer(9, new PlaceholderItemRenderer<>());
        adapter.registerRenderer(0, new RedPacketGrabbedItemAdapter());

        // The builder wires the ListView, swipe refresh, the empty view, the refresh listener and
        // the adapter into one ListViewWrapper. listController stays null until build returns.
        ListViewWrapperBuilder<ListMultiHolderAdapter.IListItem> builder =
                new ListViewWrapperBuilder<>((ListView) findViewById(R.id.list_view));
        builder.setRefreshLayout(new SwipeRefreshHandler((SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout)));
        builder.setEmptyView(new EmptyViewHandler((QuareNiaEmptyView) findViewById(R.id.empty)));
        builder.setLoadListener(createPageListener());
        builder.setAdapter(adapter);
        listController = builder.build();
        listController.getListView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        initHeaderView();
    }

    @Override
    protected boolean isBackEnabled() {
        return false;
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
    }

    @Override
    protected void requestData() {
        // This is the first load; later loads come from pull-to-refresh through
        // createPageListener.
        super.requestData();
        loadDetail();
    }
}
