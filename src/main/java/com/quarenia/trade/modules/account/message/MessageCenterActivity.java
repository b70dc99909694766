/*
 * Keeps the loaded messages in one list that the adapter reads directly. loadNextPage appends each
 * fetched page; it is called once from requestData and again each time the scroll listener reaches
 * the bottom. The page, hasNext and loading fields let only one request run at a time and stop
 * requests after the last page. Read state lives on each MessageItem: marking one or all read
 * calls the server, then on success sets the status locally and redraws. Every request delivers on
 * the main thread and stops at the activity's DESTROY event.
 */
package com.quarenia.trade.modules.account.message;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.model.account.message.MessageData;
import com.quarenia.trade.model.account.message.MessageItem;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The user's messages, newest first, PAGE_SIZE a page; the next page loads when the list is
 * scrolled to its end and the server says there is one. Tapping a message marks it read; the
 * title bar's action marks them all read.
 */
public class MessageCenterActivity extends BaseActivity {

    /**
     * Size sent with each fetch; the end of paging follows the server's hasNext flag, not a short
     * page.
     */
    static final int PAGE_SIZE = 20;
    /** The status a message has once read; any other status shows it as unread. */
    static final String STATUS_READ = "read";

    /**
     * Only ever appended to, and only from callbacks on the main thread.
     */
    private final List<MessageItem> messages = new ArrayList<>();
    private final MessageAdapter adapter = new MessageAdapter();
    private TextView mTvEmpty;
    /**
     * Number of the last page loaded: 0 before any, so the first request asks for page 1.
     */
    private int page = 0;
    /**
     * Starts true so the first load goes out; after each page it takes the server's flag.
     */
    private boolean hasNext = true;
    /**
     * True while a page request is in flight, so repeated scroll events at the bottom send no
     * duplicates.
     */
    private boolean loading;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MessageCenterActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_center;
    }

    @Override
    protected int getTitleResId() {
        return R.string.message_center_title;
    }

    @Override
    protected int getRightTitleRes() {
        return R.string.message_center_read_all;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTvEmpty = findViewById(R.id.tv_empty);
        RecyclerView recyclerView = findViewById(R.id.rv_messages);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // canScrollVertically(1) is false at the bottom, and onScrolled can fire many
                // times there; loadNextPage's guard drops the extra calls.
                if (!rv.canScrollVertically(1)) {
                    loadNextPage();
                }
            }
        });
    }

    @Override
    protected void requestData() {
        super.requestData();
        loadNextPage();
    }

    @Override
    protected void onTvTitleRightClick() {
        HttpClient.getInstance().getApi().readAllMessage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        // Only loaded items are changed; items on pages not yet fetched keep
                        // whatever status the server sends when they load.
                        for (MessageItem item : messages) {
                            item.setStatus(STATUS_READ);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void loadNextPage() {
        // Returns without a request while one is running or after the last page.
        if (loading || !hasNext) {
            return;
        }
        loading = true;
        // Asks for page + 1, and page grows only on success, so after a failure the same page is
        // asked for again on the next scroll.
        HttpClient.getInstance().getApi().fetchMessageData(page + 1, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<MessageData>>() {
                    @Override
                    public void onError(ResponseError error) {
                        loading = false;
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<MessageData> result) {
                        loading = false;
                        MessageData data = result.getData();
                        page++;
                        // Example: a first page with hasNext true sets page to 1, so the next
                        // scroll asks for page 2. A null data block ends paging.
                        hasNext = data != null && data.isHasNext();
                        if (data != null && data.getData() != null) {
                            messages.addAll(data.getData());
                        }
                        adapter.notifyDataSetChanged();
                        // The empty text shows only after a load that finished with no messages at
                        // all.
                        mTvEmpty.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    private void markRead(MessageItem item) {
        // A message already read sends no request.
        if (STATUS_READ.equals(item.getStatus())) {
            return;
        }
        HttpClient.getInstance().getApi().readMessage(item.getMessageId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        // The item is the same object held in the list, so setting its status and
                        // redrawing updates its row.
                        item.setStatus(STATUS_READ);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Reads messages directly, so every change to that list must be followed by a notify call.
     */
    private class MessageAdapter extends RecyclerView.Adapter<MessageHolder> {
        @NonNull
        @Override
        public MessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MessageHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_message, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MessageHolder holder, int position) {
            MessageItem item = messages.get(position);
            holder.tvTitle.setText(item.getTitle());
            holder.tvContent.setText(item.getContent());
            holder.tvTime.setText(DateUtils.format(item.getCreateTime(), "yyyy-MM-dd HH:mm"));
            // Any status other than read, null included, shows the dot; INVISIBLE rather than GONE
            // keeps its space, so rows stay aligned.
            holder.unreadDot.setVisibility(STATUS_READ.equals(item.getStatus()) ? View.INVISIBLE : View.VISIBLE);
            // Rebound on every bind, so a reused holder's click always marks the item now at this
            // position.
            holder.itemView.setOnClickListener(v -> markRead(item));
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }

    private static class MessageHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvContent;
        final TextView tvTime;
        final View unreadDot;

        MessageHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_message_title);
            tvContent = itemView.findViewById(R.id.tv_message_content);
            tvTime = itemView.findViewById(R.id.tv_message_time);
            unreadDot = itemView.findViewById(R.id.v_unread_dot);
        }
    }
}
