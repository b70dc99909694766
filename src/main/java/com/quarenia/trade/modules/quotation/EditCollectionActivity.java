/*
 * Lets the user reorder saved favorite markets by dragging and then save that order. The list
 * starts as a copy of the one stored on the device, is reordered in collectionItems by drag moves
 * and is handed to EditCollectionAdapter for display. On save it goes to the server when a login
 * token exists, and otherwise straight to local storage. Both paths then store the list locally,
 * post UpdateCollectionListEvent, show a success toast and close the screen; the server path does
 * this in SaveCollectionObserver only after the request succeeds.
 */
package com.quarenia.trade.modules.quotation;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.event.quotation.UpdateCollectionListEvent;
import com.quarenia.trade.model.marketinfo.CollectMarketInfoItem;
import com.quarenia.trade.model.marketinfo.EditCollectionBody;
import com.quarenia.trade.utils.MarketCollectionUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ClickFilter;
import io.reactivex.schedulers.Schedulers;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.trello.rxlifecycle2.android.ActivityEvent;
import org.aspectj.lang.ProceedingJoinPoint;

public class EditCollectionActivity extends BaseActivity {
    /**
     * Static description of onSaveClick, built once in the static block and paired with this
     * instance on each tap.
     */
    private static JoinPoint.StaticPart saveClickJoinPoint = null;

    /**
     * Package-visible so SaveCollectionObserver can store it after a successful upload; its order
     * is the order that gets saved.
     */
    List<CollectMarketInfoItem> collectionItems;

    @BindView(R.id.rv_collection)
    RecyclerView mRvCollection;

    private EditCollectionAdapter adapter;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("EditCollectionActivity.java", EditCollectionActivity.class);
        saveClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onSaveClick",
                        "com.quarenia.trade.modules.quotation.EditCollectionActivity", "", "", "", "void"), 129);
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, EditCollectionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_collection;
    }

    @Override
    protected CharSequence getTitleText() {
        return getString(R.string.favorite);
    }

    @Override
    protected void initViews() {
        super.initViews();

        mRvCollection.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvCollection.setHasFixedSize(true);

        // A fresh ArrayList copy of the stored list, so reordering before save does not change the
        // list that MarketCollectionUtils returned.
        collectionItems = new ArrayList<>();
        List<CollectMarketInfoItem> saveMarkets = MarketCollectionUtils.getCollectionList(this, false);
        collectionItems.addAll(saveMarkets);

        // The adapter gets its list here, before bindListeners attaches drag handling that depends
        // on it.
        adapter = new EditCollectionAdapter(this);
        adapter.setItems(collectionItems);
        mRvCollection.setAdapter(adapter);
    }

    @OnClick(R.id.btn_save)
    public void onSaveClick() {
        // The tap is routed through onSaveClickAdvice with the ClickFilter aspect instance, which
        // decides whether onSaveClickBody runs.
        JoinPoint joinPoint = Factory.makeJP(saveClickJoinPoint, this, this);
        onSaveClickAdvice(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void onSaveClickBody(EditCollectionActivity activity, JoinPoint joinPoint) {
        // The login token decides where the order goes; without one, nothing is sent over the
        // network.
        if (UserSession.hasToken(activity)) {
            List<Integer> marketIds = new ArrayList<>();
            // Each item's followed market ID is sent in current list order, along with the fixed
            // type "spot".
            for (int i = 0; i < activity.collectionItems.size(); i++) {
                marketIds.add(Integer.valueOf(activity.collectionItems.get(i).getFollowMarketId()));
            }
            // No loading view is shown for this request; bindUntilEvent(DESTROY) drops the result
            // if the screen is already gone, and on success the observer also writes the list
            // locally.
            HttpClient.getInstance().getApi().editCollection(
                    new EditCollectionBody(marketIds, "spot"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new SaveCollectionObserver(activity));
        } else {
            // 未登录则存储本地
            MarketCollectionUtils.setCollectionList(activity, activity.collectionItems);
            // Posted after the local write, so any listener that reloads the stored list gets the
            // new order.
            EventBus.getDefault().post(new UpdateCollectionListEvent());
            ToastUtils.show(activity.getString(R.string.save_success));
            activity.finish();
        }
    }

    // Ignores clicks that come within 600 ms of the previous one
    private static final void onSaveClickAdvice(EditCollectionActivity activity, JoinPoint joinPoint,
            ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        // This is the same static last-click time used by EditCoinCollectionActivity's save; with
        // the last accepted tap at 1000 ms, a tap at 1500 ms is ignored and one at 1600 ms runs
        // (600 ≥ 600).
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            // Any Throwable from the body is printed and not rethrown.
            try {
                onSaveClickBody(activity, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void bindListeners() {
        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Vertical drags only; swipe flags are 0, so onSwiped is never reached.
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                return makeMovementFlags(dragFlags, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // The list is swapped before the adapter is notified, so the save order matches
                // what the user sees after each step.
                Collections.swap(collectionItems, viewHolder.getAdapterPosition(), target.getAdapterPosition());
                adapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // 支持长按拖拽
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        };
        // This needs the adapter from initViews; the drag listener set below lets the adapter
        // start a drag on a given holder, alongside long-press drags.
        final ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(mRvCollection);

        // 设置拖动列表回调
        adapter.setDragListener(viewHolder -> helper.startDrag(viewHolder));
    }
}
