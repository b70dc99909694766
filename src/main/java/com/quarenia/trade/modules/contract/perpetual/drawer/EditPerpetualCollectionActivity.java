/*
 * Lets the user edit a working copy of one contract type's collected markets and then commit it.
 * initViews loads that list from PerpetualCollectionStore and hands it to a
 * PerpetualCollectionAdapter. bindListeners attaches drag-to-reorder, which swaps items in that
 * same list. On save, a logged-out user's list is written straight to the store. A logged-in
 * user's list goes first to editCollection, and the store is written only after that call
 * succeeds.
 */
package com.quarenia.trade.modules.contract.perpetual.drawer;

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
import com.quarenia.trade.model.marketinfo.CollectMarketInfoItem;
import com.quarenia.trade.model.marketinfo.EditCollectionBody;
import com.quarenia.trade.modules.quotation.EditCollectionAdapter;
import com.quarenia.trade.utils.PerpetualCollectionStore;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * Screen for reordering and removing the collected perpetual markets of one contract type (1 for
 * the forward "direct_perpetual" markets, anything else for the inverse ones), opened from the
 * perpetual drawer's edit button. Logged-in users save to the server first; the stored list (and
 * with it the drawer, through UpdatePerpetualCollectionListEvent) changes only after that.
 */
public class EditPerpetualCollectionActivity extends BaseActivity {

    /**
     * Set once in initViews; 1 selects the forward store and the "direct_perpetual" request type,
     * and every other value selects the inverse ones.
     */
    private int contractType;
    private List<CollectMarketInfoItem> collectionItems;

    @BindView(R.id.rv_collection)
    RecyclerView mRvCollection;

    private EditCollectionAdapter adapter;

    public static void start(Context context, int contractType) {
        Intent intent = new Intent(context, EditPerpetualCollectionActivity.class);
        intent.putExtra("contractType", contractType);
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
        // A missing extra falls back to 1, the forward list.
        contractType = getIntent().getIntExtra("contractType", 1);

        mRvCollection.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvCollection.setHasFixedSize(true);

        // A copy of the stored list, so edits stay off the saved data until save is pressed.
        collectionItems = new ArrayList<>(contractType == 1
                ? PerpetualCollectionStore.loadForward(this, false)
                : PerpetualCollectionStore.loadInverse(this, false));

        // The adapter receives the same list object that onMove swaps and onSaveClick reads, so a
        // reordered row shows up in the saved order with no copying back.
        adapter = new PerpetualCollectionAdapter(this);
        adapter.setItems(collectionItems);
        mRvCollection.setAdapter(adapter);
    }

    @OnClick(R.id.btn_save)
    public void onSaveClick() {
        if (!UserSession.hasToken(this)) {
            saveLocally();
            return;
        }
        // The ids are sent in the list's current order, so the request carries the order the user
        // dragged into; markets that are no longer in the list are not sent.
        List<Integer> followIds = new ArrayList<>();
        for (CollectMarketInfoItem item : collectionItems) {
            followIds.add(Integer.valueOf(item.getFollowMarketId()));
        }
        // Runs off the main thread and delivers the result on it. It is bound to DESTROY, so if
        // the screen closes before the reply, neither callback runs and nothing is stored.
        HttpClient.getInstance().getApi().editCollection(
                        new EditCollectionBody(followIds, contractType == 1 ? "direct_perpetual" : "inverse_perpetual"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult>() {
                    @Override
                    public void onError(ResponseError error) {
                        // The stored list is left as it was and the screen stays open.
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        // Only a successful server save reaches the local store, so the server and
                        // the device stay in step.
                        saveLocally();
                    }
                });
    }

    // The store posts UpdatePerpetualCollectionListEvent after it saves.
    private void saveLocally() {
        // Shared by both paths: the logged-out save and the logged-in save after the server
        // accepts it.
        if (contractType == 1) {
            PerpetualCollectionStore.setForward(this, collectionItems);
        } else {
            PerpetualCollectionStore.setInverse(this, collectionItems);
        }
        ToastUtils.show(getString(R.string.save_success));
        // Closing here means the screen ends only on success; a failed request leaves the edits
        // open.
        finish();
    }

    @Override
    protected void bindListeners() {
        ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Only vertical drags are allowed. The swipe flags are 0, so the empty onSwiped is
                // never triggered.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {
                // ItemTouchHelper calls onMove once for each row the dragged item passes, so
                // repeated swaps of neighbours add up to a move. For example, dragging row 0 to
                // row 2 swaps 0↔1 and then 1↔2.
                Collections.swap(collectionItems, viewHolder.getAdapterPosition(), target.getAdapterPosition());
                adapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        });
        helper.attachToRecyclerView(mRvCollection);
        // The adapter starts a drag through this helper, for example from a handle on the row.
        adapter.setDragListener(helper::startDrag);
    }
}
