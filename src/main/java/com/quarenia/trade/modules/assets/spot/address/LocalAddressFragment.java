/*
 * Shows the saved contacts for a local-transfer coin in a list and lets the user start a
 * withdrawal to one, rename it or delete it. initData reads the coin and the asset item from the
 * arguments and attaches an adapter over the shared contacts list. Every later step changes that
 * same list in place and then notifies the adapter. Contacts are fetched each time the page
 * becomes visible and again when an updated contact is posted on the EventBus. The row callbacks
 * in itemListener lead to the withdraw screen, the delete dialog or editContact, and each request
 * is disposed when the fragment is destroyed.
 */
package com.quarenia.trade.modules.assets.spot.address;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.model.assets.asset.CoinAssetsItem;
import com.quarenia.trade.model.assets.contact.WithdrawContactItem;
import com.quarenia.trade.modules.assets.spot.withdraw.WithdrawActivity;
import com.quarenia.trade.utils.AppUtils;
import com.quarenia.trade.utils.AssetUtils;
import com.quarenia.trade.utils.ActivityUtils;
import com.quarenia.trade.utils.CollectionUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.widget.wallet.EditAddressLayout;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.BaseDialog;
import unnamed.BasePagerFragment;
import unnamed.ConfirmDialog;
import unnamed.ConfirmDialogListener;
import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.android.FragmentEvent;

public class LocalAddressFragment extends BasePagerFragment {

    @BindView(R.id.rv_address)
    RecyclerView mRvAddress;
    @BindView(R.id.ll_empty_tips)
    LinearLayout mLlEmptyTips;

    /**
     * Coin symbol from the "coin" argument. loadContacts does nothing unless it is non-empty and a
     * local-transfer asset.
     */
    private String coin = "";
    /**
     * Shared by reference with contactAdapter, so every change to this list has to be followed by
     * a notify call on the adapter.
     */
    private final ArrayList<WithdrawContactItem> contacts = new ArrayList<>();
    private WithdrawContactAdapter contactAdapter;
    /**
     * itemListener takes the coin for the withdraw screen from this item, not from the coin field.
     */
    private CoinAssetsItem coinAssetsItem;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_local_address;
    }

    @Override
    protected void initData() {
        super.initData();

        Bundle arguments = getArguments();
        // Without arguments no adapter is created, so the RecyclerView is left with no adapter.
        if (arguments == null) {
            return;
        }
        coin = arguments.getString("coin");
        coinAssetsItem = (CoinAssetsItem) arguments.getSerializable("coin_assets_item");

        // The adapter keeps this very list rather than a copy, which is why later code clears and
        // refills it in place.
        contactAdapter = new WithdrawContactAdapter(getActivity(), contacts, itemListener);
        mRvAddress.setAdapter(contactAdapter);
    }

    @Override
    protected void registerEventBus() {
        super.registerEventBus();
        // EventBus throws when an object registers twice, so this check lets the method run more
        // than once for the same fragment.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Delivered on the main thread because loadContacts touches the adapter and views. Any
     * non-null WithdrawContactItem posted on the default bus triggers a reload, whatever its coin.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateAddress(WithdrawContactItem contactItem) {
        if (contactItem != null) {
            // Reload the whole list whenever a contact is updated
            loadContacts();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Reloads on every visibility change, so coming back to the page shows fresh data. When
        // offline, only a toast is shown and the current list stays as it is.
        if (AppUtils.isNetworkAvailable()) {
            loadContacts();
        } else {
            ToastUtils.show(getString(R.string.net_work_err));
        }
    }

    @Override
    protected void initListeners() {
    }

    private void loadContacts() {
        if (StringUtils.isNullString(coin)) return;
        if (!AssetUtils.isLocalTransferAsset(coin)) return;
        // Cleared before the request, so the list stays empty on error; the adapter is notified
        // at once so it never binds rows that are gone.
        contacts.clear();
        contactAdapter.notifyDataSetChanged();
        // bindUntilEvent(DESTROY) disposes the request when the fragment is destroyed, so neither
        // callback runs against views that are no longer bound.
        HttpClient.getInstance()
                .getApi()
                .fetchContactList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<List<WithdrawContactItem>>>() {
                    @Override
                    public void onError(ResponseError responseError) {
                        // On error the list stays as it was cleared above, and the empty tips keep
                        // their previous visibility.
                        ToastUtils.show(responseError.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<List<WithdrawContactItem>> result) {
                        List<WithdrawContactItem> contactItems = result.getData();
                        // A null or empty result shows the empty tips. The list is cleared again
                        // here so overlapping loads do not append the same contacts twice.
                        contacts.clear();
                        if (CollectionUtils.isCollectionNotEmpty(contactItems)) {
                            contacts.addAll(contactItems);
                            mLlEmptyTips.setVisibility(View.GONE);
                        } else {
                            mLlEmptyTips.setVisibility(View.VISIBLE);
                        }
                        contactAdapter.notifyDataSetChanged();
                    }
                });
    }


    /**
     * Sends the whole contact with only the remark replaced, keeping its id and account, to the
     * endpoint keyed by that same id.
     */
    private void editContact(WithdrawContactItem contactItem, String newRemark) {
        WithdrawContactItem newItem = new WithdrawContactItem(contactItem.getLocalWithdrawAddressId(),
                contactItem.getAccount(),
                newRemark);
        HttpClient.getInstance()
                .getApi()
                .editContact(contactItem.getLocalWithdrawAddressId(), newItem)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<JsonObject>>() {
                    @Override
                    public void onError(ResponseError responseError) {
                        ToastUtils.show(responseError.getMessage());
                        // Rebinds every row from the list, which still holds the old remark
                        // because updateRemark runs only on success.
                        contactAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onSuccess(HttpResult<JsonObject> httpResult) {
                        ToastUtils.show(getString(R.string.add_withdraw_address_edit_dialog_tip_hint_success));
                        // Patches the local entry instead of reloading, so renaming the contact
                        // with id "7" to "Cold wallet" changes only that entry's remark.
                        updateRemark(contactItem, newRemark);
                        contactAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Linear search by local withdraw address id. Only the first match is changed, and nothing
     * happens if no entry matches. equals is called on the argument's id, so that id must be
     * non-null.
     */
    private void updateRemark(WithdrawContactItem contactItem, String newRemark) {
        if (contacts != null) {
            for (int i = 0; i < contacts.size(); i++) {
                WithdrawContactItem item = contacts.get(i);
                String localWithdrawAddressId = item.getLocalWithdrawAddressId();
                String localWithdrawAddressId1 = contactItem.getLocalWithdrawAddressId();
                if (localWithdrawAddressId1.equals(localWithdrawAddressId)) {
                    item.setRemark(newRemark);
                    break;
                }
            }
        }
    }

    private void showDeleteDialog(WithdrawContactItem contactItem) {
        // Skips the dialog once the fragment is no longer alive, because building it needs the
        // fragment's Context.
        if (!ActivityUtils.isFragmentAlive(this)) return;
        ConfirmDialog builder = new ConfirmDialog(getContext());
        builder.setTitle(getString(R.string.delete_withdraw_address_dialog_title));
        builder.setMessage(getString(R.string.delete_withdraw_address_dialog_content));
        builder.setOnButtonClickListener(new ConfirmDialogListener() {
            // Only onConfirm is overridden here, so the delete request goes out only after the
            // user confirms.
            @Override
            public void onConfirm(BaseDialog dialog) {
                super.onConfirm(dialog);
                deleteContact(contactItem);
            }
        });
        builder.show();
    }

    private void deleteContact(WithdrawContactItem contactItem) {
        HttpClient.getInstance()
                .getApi()
                .deleteContact(contactItem.getLocalWithdrawAddressId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<JsonObject>>() {
                    @Override
                    public void onError(ResponseError responseError) {
                        ToastUtils.show(responseError.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<JsonObject> httpResult) {
                        // Shows the message the server returned rather than a local string.
                        ToastUtils.show(httpResult.getMessage());
                        // ArrayList.remove(Object) drops the first element equal to contactItem
                        // and leaves the list unchanged if none matches, so the item should be the
                        // one bound from this list.
                        contacts.remove(contactItem);
                        contactAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Routes row actions by behaviour: onContactDeleted opens the withdraw screen for the contact,
     * onContactCopied asks whether to delete it, and onContactRemarkSaved sends the new remark.
     */
    private final EditAddressLayout.InnerWithdrawAddressOperationListener itemListener = new EditAddressLayout.InnerWithdrawAddressOperationListener() {
        @Override
        public void onContactDeleted(WithdrawContactItem contactItem) {
            String coin = coinAssetsItem.getCoin();
            // Opens the withdraw screen only for local-transfer coins. Otherwise the coin symbol
            // is inserted into the formatted tip shown as a toast.
            if (AssetUtils.isLocalTransferAsset(coin)) {
                WithdrawActivity.startWithContact(LocalAddressFragment.this.getContext(), coin, contactItem);
            } else {
                ToastUtils.show(String.format(getString(R.string.address_manager_transfer_only_tip), coin));
            }
        }

        @Override
        public void onContactCopied(WithdrawContactItem contactItem) {
            showDeleteDialog(contactItem);
        }

        @Override
        public void onContactRemarkSaved(WithdrawContactItem contactItem, String newRemark) {
            editContact(contactItem, newRemark);
        }

    };
}
