/*
 * Shows one red packet as seen by its sender: a header with email, type, grab description and
 * greeting, plus a list of grab records. While the packet status is "pass", it also shows a pass
 * container and a status button that opens SendRedPacketStatusActivity for the same packet.
 * handleIntent stores the id and initViews builds the list wrapper and header. requestData and
 * pull-to-refresh call loadDetail, whose main-thread callback passes the result to showInfo.
 * bindListeners wires the status button, so it depends on the header views that initViews creates.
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
import com.quarenia.trade.modules.redpacket.SendRedPacketStatusActivity;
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

public class RedpacketRecordSendDetailActivity extends BaseActivity {
    private ListMultiHolderAdapter<ListMultiHolderAdapter.IListItem> adapter;
    private ListViewWrapper<ListMultiHolderAdapter.IListItem> listController;

    /**
     * Bound to the header's btn_status view; it is visible only while the status is "pass".
     */
    private TextView statusButton;
    private TextView emailText;
    private TextView typeText;
    private TextView amountText;
    private TextView greetText;

    /**
     * Found in the activity layout rather than the header, and shown under the same "pass" rule as
     * statusButton.
     */
    private View passContainer;
    private String packetId;

    /**
     * Same request as the receive screen, except that null is sent in place of the user's email.
     * Without a stored token it returns before any request is made. bindUntilEvent(DESTROY)
     * disposes the call together with the activity, so late responses never reach destroyed views.
     */
    private void loadDetail() {
        if (!UserSession.hasToken(AppContextHolder.getContext())) {
            return;
        }

        HttpClient.getInstance()
                .getApi()
                .fetchRedPacketInfo(packetId, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<HttpResult<RedPacketInfo>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<RedPacketInfo>>() {
                    @Override
                    public void onSuccess(HttpResult<RedPacketInfo> data) {
                        showInfo(data.getData());
                    }

                    @Override
                    public void onError(ResponseError error) {
                        // finishRefresh ends the refresh state on failure, because showInfo is not
                        // called on this path.
                        ToastUtils.show(error.getMessage());
                        listController.finishRefresh();
                    }
                });
    }

    private ListLoadListener createPageListener() {
        // Refresh reloads the whole detail. Load-more is empty because the full record arrives in
        // one response.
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
     * The id goes under "id", the key that handleIntent reads.
     */
    public static void start(Activity activity, String packetId) {
        Intent intent = new Intent(activity, RedpacketRecordSendDetailActivity.class);
        intent.putExtra("id", packetId);
        activity.startActivity(intent);
    }

    /**
     * A null payload is ignored and the current content stays. The grab list is copied before the
     * placeholder is added, so the RedPacketInfo's own list is left unchanged. getGrabbedInfo()
     * must not be null, because the ArrayList copy constructor would throw.
     */
    private void showInfo(RedPacketInfo info) {
        if (info == null) {
            return;
        }

        String status = info.getPacketInfo().getStatus();
        // "pass".equals(status) is null-safe, so a null status or any other value, such as
        // "finish", hides both the pass container and the status button.
        passContainer.setVisibility("pass".equals(status) ? View.VISIBLE : View.GONE);

        List<ListMultiHolderAdapter.IListItem> list = new ArrayList<>(info.getGrabbedInfo());
        // an empty list gets a placeholder row
        if (!CollectionUtils.isCollectionNotEmpty(list)) {
            list.add(new DefaultListItem());
        }

        listController.refreshData(list);
        emailText.setText(info.getPacketInfo().getEmail());
        typeText.setVisibility(View.VISIBLE);
        typeText.setText(RedPacketTexts.getPacketTypeName(getResources(), info.getPacketInfo().getPacket_type()));
        amountText.setText(getResources().getString(R.string.red_packet_status_text_grab_processing,
                String.valueOf(info.getHasGrabbed()),
                String.valueOf(info.getPacketInfo().getCount()),
                info.getGrabbedAmount(),
                info.getPacketInfo().getTotal_amount(),
                info.getPacketInfo().getCoin_type()));
        // amountText is bound to tv_status_des, so the status line shows getGrabDescription's
        // text. That method chooses between the fully grabbed, expired and in-progress templates.
        amountText.setText(RedPacketTexts.getGrabDescription(getResources(), info));
        greetText.setText(info.getPacketInfo().getGreet());
        statusButton.setVisibility("pass".equals(status) ? View.VISIBLE : View.GONE);
    }

    /**
     * Inflated without a parent and added as a list header, so it must run after listController is
     * built. Unlike the receive header, it has no coin type or tip view, and the status
     * description view is stored in amountText.
     */
    protected void initHeaderView() {
        View view = LayoutInflater.from(this)
                .inflate(R.layout.red_packet_sent_detail_header, null, false);
        emailText = view.findViewById(R.id.tv_email);
        typeText = view.findViewById(R.id.tv_type);
        greetText = view.findViewById(R.id.tv_greet);
        statusButton = view.findViewById(R.id.btn_status);
        amountText = view.findViewById(R.id.tv_status_des);

        listController.addHeaderView(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.red_packet_list_header_with_status_btn;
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
        passContainer = findViewById(R.id.ll_pass);
        adapter = new ListMultiHolderAdapter<>(this);
        adapter.registerRenderer(9, new PlaceholderItemRenderer<>());
        adapter.registerRenderer(0, new RedPacketGrabbedItemAdapter());

        ListViewWrapperBuilder<ListMultiHolderAdapter.IListItem> builder =
                new ListViewWrapperBuilder<>((ListView) findViewById(R.id.list_view));
        builder.setRefreshLayout(new SwipeRefreshHandler((SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout)));
        builder.setEmptyView(new EmptyViewHandler((QuareNiaEmptyView) findViewById(R.id.empty)));
        builder.setLoadListener(createPageListener());
        builder.setAdapter(adapter);
        // listController is built before initHeaderView runs, because that method adds the header
        // to it.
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

    /**
     * Needs statusButton from initHeaderView, so initViews must have run first. The click passes
     * the stored packetId, which is null if the intent carried no "id" extra.
     */
    @Override
    protected void bindListeners() {
        super.bindListeners();
        statusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendRedPacketStatusActivity.start(RedpacketRecordSendDetailActivity.this, packetId);
            }
        });
    }

    @Override
    protected void requestData() {
        // This is the first load; later loads come from pull-to-refresh.
        super.requestData();
        loadDetail();
    }
}
