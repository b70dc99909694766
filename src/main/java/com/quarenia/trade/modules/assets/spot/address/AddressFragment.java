/*
 * Lists the withdrawal addresses saved on the server for one coin, and lets the user delete one,
 * edit its remark or start a withdrawal with it. initViews reads the coin and coin item from the
 * fragment arguments and attaches an adapter over addressItems. loadData fetches the list only
 * when a session token exists. The adapter calls back through the three listener methods. Each
 * server call runs on the io scheduler, delivers its result on the main thread and is dropped when
 * the fragment is destroyed. An EventBus event carrying a WithdrawAddressItem triggers a full
 * reload.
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
import com.quarenia.trade.model.assets.address.DeleteWithdrawAddressData;
import com.quarenia.trade.model.assets.address.EditAddressData;
import com.quarenia.trade.model.assets.address.WithdrawAddressItem;
import com.quarenia.trade.model.assets.asset.AssetConfigItem;
import com.quarenia.trade.model.assets.asset.CoinAssetsItem;
import com.quarenia.trade.model.body.EditAddressMarkBody;
import com.quarenia.trade.modules.assets.spot.withdraw.WithdrawActivity;
import com.quarenia.trade.utils.ActivityUtils;
import com.quarenia.trade.utils.AssetUtils;
import com.quarenia.trade.utils.CollectionUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.widget.wallet.EditAddressLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseDialog;
import unnamed.BasePagerFragment;
import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ConfirmDialog;
import unnamed.ConfirmDialogListener;

public class AddressFragment extends BasePagerFragment implements EditAddressLayout.WithdrawAddressOperationListener {
    @BindView(R.id.rv_address)
    RecyclerView mRvAddress;
    @BindView(R.id.ll_empty_tips)
    LinearLayout mLlEmptyTips;

    private WithdrawAddressAdapter addressAdapter;

    private String coin = "";
    private CoinAssetsItem coinAssetsItem;
    /**
     * Shared with the adapter, which renders it, so every change made here is followed by
     * notifyDataSetChanged.
     */
    private final ArrayList<WithdrawAddressItem> addressItems = new ArrayList();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_address;
    }

    @Override
    protected void initViews() {
        super.initViews();
        Bundle bundle = getArguments();
        // Without arguments, no coin is read and no adapter is attached.
        if (bundle == null) {
            return;
        }
        // Bundle.getString returns null when the key is missing, which replaces the field's
        // initial value.
        coin = bundle.getString("coin");
        coinAssetsItem = (CoinAssetsItem) bundle.getSerializable("coin_assets_item");

        addressAdapter = new WithdrawAddressAdapter(getActivity(), addressItems, this);
        mRvAddress.setAdapter(addressAdapter);
    }

    @Override
    protected void registerEventBus() {
        super.registerEventBus();
        // Checked first because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Without a token, no request is made and only a toast is shown.
        if (UserSession.hasToken(getContext())) {
            fetchAddresses();
        } else {
            ToastUtils.show(getString(R.string.address_fragment_toast_2));
        }
    }

    @Override
    protected void initListeners() {

    }

    private void fetchAddresses() {
        // No request is made while the coin is unset.
        if (StringUtils.isNullString(coin)) {
            return;
        }
        // Cleared before the request so results are not added to old rows. The adapter is
        // notified once the request finishes, on success or on error.
        addressItems.clear();
        HttpClient.getInstance().getApi().fetchWithdrawAddressList(coin, "").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<List<WithdrawAddressItem>>>() {
                    @Override
                    public void onError(ResponseError responseError) {
                        ToastUtils.show(responseError.getMessage());
                        addressAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onSuccess(HttpResult<List<WithdrawAddressItem>> httpResult) {
                        List<WithdrawAddressItem> items = httpResult.getData();
                        // A null or empty result leaves the list empty and shows the empty tips.
                        // The list is cleared again so overlapping loads do not list an address
                        // twice.
                        addressItems.clear();
                        if (CollectionUtils.isCollectionNotEmpty(items)) {
                            addressItems.addAll(items);
                            addressAdapter.notifyDataSetChanged();
                            mLlEmptyTips.setVisibility(View.GONE);
                        } else {
                            addressAdapter.notifyDataSetChanged();
                            mLlEmptyTips.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void deleteAddress(final WithdrawAddressItem mdl) {
        HttpClient.getInstance().getApi().deleteWithDrawAddress(mdl.getWithdrawAddressId()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<DeleteWithdrawAddressData>>() {

                    @Override
                    public void onError(ResponseError responseError) {
                        ToastUtils.show(responseError.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<DeleteWithdrawAddressData> result) {
                        // The row is removed locally by WithdrawAddressItem equality, with no
                        // reload from the server.
                        addressItems.remove(mdl);
                        addressAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Deletion is requested only after the user confirms in the dialog. No dialog is shown once
     * the fragment is no longer alive.
     */
    private void confirmDelete(final WithdrawAddressItem item) {
        if (!ActivityUtils.isFragmentAlive(this)) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(getContext());
        dialog.setTitle(getString(R.string.address_fragment_dialog));
        dialog.setMessage(getString(R.string.address_fragment_text));
        dialog.setOnButtonClickListener(new ConfirmDialogListener() {
            @Override
            public void onConfirm(BaseDialog dialog) {
                super.onConfirm(dialog);
                deleteAddress(item);
            }
        });
        dialog.show();
    }

    private void updateRemark(WithdrawAddressItem item, String remark) {
        if (addressItems == null) {
            return;
        }
        // Matches on the withdrawal address id rather than on the object, and updates only the
        // first match. The passed item's id must not be null.
        for (int i = 0; i < addressItems.size(); i++) {
            WithdrawAddressItem addressItem = addressItems.get(i);
            String addressId = addressItem.getWithdrawAddressId();
            if (item.getWithdrawAddressId().equals(addressId)) {
                addressItem.setRemark(remark);
                return;
            }
        }
    }

    @Override
    public void onAddressCopied(WithdrawAddressItem item) {
        if (item == null) {
            return;
        }
        confirmDelete(item);
    }

    @Override
    public void onAddressDeleted(WithdrawAddressItem item) {
        // A local copy, so adding the contract suffix leaves this.coin unchanged. For example,
        // coin "USDT" with contract "ERC20" looks up the config "USDT-ERC20".
        String coin = this.coin;
        String smartContractName = item.getSmartContractName();
        if (!StringUtils.isNullString(smartContractName)) {
            coin = this.coin + "-" + smartContractName;
        }
        AssetConfigItem configItem = AssetUtils.getAssetConfig(coin);
        // Only an explicit "0" blocks the withdrawal. A missing config or any other value lets it
        // start.
        if (configItem != null && "0".equals(configItem.getCanWithdraw())) {
            ToastUtils.show(String.format(getString(R.string.address_fragment_toast), coin));
            return;
        }
        WithdrawActivity.startWithAddress(getContext(), coinAssetsItem.getCoin(), item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateAddress(WithdrawAddressItem item) {
        if (item != null) {
            fetchAddresses();
        }
    }

    @Override
    public void onAddressRemarkSaved(final WithdrawAddressItem item, final String remark) {
        if (item == null) {
            return;
        }

        // The item's default flag is sent unchanged along with the new remark.
        HttpClient.getInstance().getApi().editWithdrawAddress(item.getWithdrawAddressId(),
                new EditAddressMarkBody(item.isDefault(), remark))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<EditAddressData>>() {
                    @Override
                    public void onError(ResponseError responseError) {
                        ToastUtils.show(responseError.getMessage());
                        // On failure the list is redrawn from addressItems, whose remark was not
                        // changed.
                        addressAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onSuccess(HttpResult<EditAddressData> result) {
                        ToastUtils.show(result.getMessage());
                        // The remark is written to the local item only after the server accepts
                        // it.
                        updateRemark(item, remark);
                        addressAdapter.notifyDataSetChanged();
                    }
                });
    }
}
