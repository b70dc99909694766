/*
 * Shows the user's favorite coin list fetched from the server, lets them reorder it by dragging,
 * move an entry to the top or remove it, and then sends the resulting order back.
 * loadCoinCollection fills assets and hands that same list object to EditCoinCollectionAdapter, so
 * drag swaps here and the adapter's top and delete taps all change the list that save later reads.
 * A save tap goes through onSaveClick, the 600 ms click filter and onSaveClickBody, which posts
 * the asset codes and lets SaveCoinCollectionObserver hide the loading view, announce the change
 * and close the screen.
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
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.model.quotation.CoinCollectionBody;
import com.quarenia.trade.model.quotation.CoinCollectionInfo;
import com.quarenia.trade.model.quotation.CoinCollectionItem;
import com.quarenia.trade.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ClickFilter;
import io.reactivex.schedulers.Schedulers;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.trello.rxlifecycle2.android.ActivityEvent;
import org.aspectj.lang.ProceedingJoinPoint;

public class EditCoinCollectionActivity extends BaseActivity {
    /**
     * Static description of onSaveClick, built once in the static block; each onSaveClick call
     * pairs it with this instance to form the join point handed to the advice.
     */
    private static JoinPoint.StaticPart saveClickJoinPoint = null;

    @BindView(R.id.rv_collection)
    RecyclerView mRvCollection;

    /**
     * Null until the fetch succeeds; after that it is the same object the adapter holds, and its
     * order is the order sent on save.
     */
    private List<CoinCollectionItem> assets;
    private EditCoinCollectionAdapter adapter;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("EditCoinCollectionActivity.java", EditCoinCollectionActivity.class);
        saveClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onSaveClick",
                        "com.quarenia.trade.modules.quotation.EditCoinCollectionActivity", "", "", "", "void"), 149);
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, EditCoinCollectionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_coin_collection;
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

        // Created with no items, so getItemCount reports 0 until loadCoinCollection supplies the
        // list.
        adapter = new EditCoinCollectionAdapter(this);
        mRvCollection.setAdapter(adapter);
    }

    @OnClick(R.id.btn_save)
    public void onSaveClick() {
        // The tap does not run the save directly: it is routed through onSaveClickAdvice with the
        // ClickFilter aspect instance, which decides whether onSaveClickBody runs.
        JoinPoint joinPoint = Factory.makeJP(saveClickJoinPoint, this, this);
        onSaveClickAdvice(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void onSaveClickBody(EditCoinCollectionActivity activity, JoinPoint joinPoint) {
        // Nothing has loaded yet, or the fetch failed before any success, so there is no list to
        // send and the tap does nothing.
        if (activity.assets == null) {
            return;
        }
        // Only each item's asset code is sent, in current list order; for example, after moving C
        // to the top of [A, B, C], the body carries [C, A, B].
        List<String> assetCodes = new ArrayList<>();
        for (int i = 0; i < activity.assets.size(); i++) {
            assetCodes.add(activity.assets.get(i).getAsset());
        }

        activity.showLoading();
        // The request runs on the io scheduler and its result arrives on the main thread;
        // bindUntilEvent(DESTROY) ends the subscription if the screen is destroyed first, so the
        // observer does not act on a destroyed activity.
        HttpClient.getInstance()
                .getApi()
                .editCoinCollection(new CoinCollectionBody(assetCodes))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SaveCoinCollectionObserver(activity));
    }

    // Ignores clicks that come within 600 ms of the previous one
    private static final void onSaveClickAdvice(EditCoinCollectionActivity activity, JoinPoint joinPoint,
            ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        // The last-click time is static ClickFilter state, also used by EditCollectionActivity's
        // save button; a tap 400 ms after the last accepted one fails this check and is dropped
        // without resetting the time.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            // Any Throwable from the body is printed and not rethrown, so the click path itself
            // never throws.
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
                // Vertical drags only; swipe flags are 0, so ItemTouchHelper never calls onSwiped.
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                return makeMovementFlags(dragFlags, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // The backing list is swapped before the adapter is notified, so the data matches
                // the move; ItemTouchHelper calls this once per step, e.g. dragging row 0 down two
                // rows gives swaps 0↔1 then 1↔2.
                Collections.swap(assets, viewHolder.getAdapterPosition(), target.getAdapterPosition());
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
        // This needs the adapter built in initViews; the callback set below lets the adapter's
        // drag handle start a drag immediately, alongside long-press drags.
        final ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(mRvCollection);

        // 设置拖动列表回调
        adapter.setDragCallback(viewHolder -> helper.startDrag(viewHolder));
    }

    @Override
    protected void initData() {
        super.initData();
        // The fetch starts only after initViews has created the adapter, because onSuccess writes
        // into it.
        loadCoinCollection();
    }

    private void loadCoinCollection() {
        // The loading view shown here is hidden again in onComplete.
        showLoading();
        HttpClient.getInstance()
                .getApi()
                .fetchCoinCollection()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<CoinCollectionInfo>>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(HttpResult<CoinCollectionInfo> result) {
                        CoinCollectionInfo coinCollectionInfo = result.getData();
                        // The adapter keeps this same list object, so later changes made in either
                        // place stay in step; notifyDataSetChanged redraws every row because the
                        // whole list was replaced.
                        assets = coinCollectionInfo.getAssets();
                        adapter.setItems(assets);
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}
