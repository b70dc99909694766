/*
 * Runs a withdrawal form. It loads withdrawal settings for a coin, or for a coin plus public
 * chain, from AssetUtils, fills the address and extra-info fields from arguments, saved addresses
 * or scan results, and validates input before sending a WithdrawBody through HttpClient. Fields
 * such as coin, assetConfig, withdrawFee, minWithdrawAmount, availableAmount and selectedChainKey
 * are written by initData, the chain picker and EventBus handlers, and are read by the text
 * watchers and by validation. initData calls setupCoinViews before loading config so that
 * selectedChainKey is already set. Every click handler passes through a static 600 ms gate that
 * shares ClickFilter's last-click time.
 */
package com.quarenia.trade.modules.assets.spot.withdraw;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.dialog.DialogUtils;
import com.quarenia.trade.base.hybrid.CommonHybridActivity;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.event.AssetsSettingUpdateEvent;
import com.quarenia.trade.event.account.UpdateMobileEvent;
import com.quarenia.trade.event.account.UpdateTOTPEvent;
import com.quarenia.trade.event.assets.RefreshDepositWithdrawRecordEvent;
import com.quarenia.trade.event.assets.UpdateWithdrawAvailableAmountEvent;
import com.quarenia.trade.event.assets.UpdateWithdrawCoinEvent;
import com.quarenia.trade.event.assets.WithdrawScanResultEvent;
import com.quarenia.trade.model.account.SmsCaptchaBody;
import com.quarenia.trade.model.account.TotpCaptchaBody;
import com.quarenia.trade.model.assets.address.WithdrawAddressItem;
import com.quarenia.trade.model.assets.asset.AssetConfigItem;
import com.quarenia.trade.model.assets.asset.MultiChainTypeItem;
import com.quarenia.trade.model.assets.withdraw.WithdrawBody;
import com.quarenia.trade.model.assets.withdraw.WithdrawResponseData;
import com.quarenia.trade.utils.AssetExtraInfoUtils;
import com.quarenia.trade.utils.AssetUtils;
import com.quarenia.trade.utils.CollectionUtils;
import com.quarenia.trade.utils.ColonPairSplitter;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.InputValidator;
import com.quarenia.trade.utils.SpanUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.TextSpanBuilder;
import com.quarenia.trade.utils.TokenUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.widget.SelectorView;
import com.quarenia.trade.widget.SimpleTextWatcher;
import com.quarenia.trade.widget.edittext.ClearEditText;
import com.quarenia.trade.widget.wallet.SafeGetCaptchaView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.schedulers.Schedulers;
import unnamed.BasePagerFragment;
import unnamed.ClickFilter;
import org.aspectj.runtime.reflect.Factory;
import com.trello.rxlifecycle2.android.FragmentEvent;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import unnamed.SingleChoiceDialog;
import unnamed.UrlConstants;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The fragment casts its host to WithdrawActivity for QR scanning and app-bar control, so it only
 * works inside that activity. It registers itself with EventBus in initListeners and then receives
 * config, scan, balance and coin-change events on the main thread.
 */
public class WithdrawFragment extends BasePagerFragment {

    @BindView(R.id.et_actual_amount)
    EditText mEtActualAmount;
    @BindView(R.id.iv_scan_for_address)
    ImageView mIvScanForAddress;
    @BindView(R.id.iv_address)
    ImageView mIvAddress;
    @BindView(R.id.tv_coin_unit)
    TextView mTvCoinUnit;
    @BindView(R.id.ll_address_container)
    RelativeLayout mLlAddressContainer;
    @BindView(R.id.et_address)
    ClearEditText mEtAddress;
    @BindView(R.id.iv_scan_for_extra)
    ImageView mIvScanForExtra;
    @BindView(R.id.tv_address_mark)
    TextView mTvAddressMark;
    @BindView(R.id.tv_extra_title)
    TextView mTvExtraTitle;
    @BindView(R.id.et_extra)
    ClearEditText mEtExtra;
    @BindView(R.id.cb_extra)
    AppCompatCheckBox mCbExtra;
    @BindView(R.id.tv_withdraw_all)
    TextView mTvWithdrawAll;
    @BindView(R.id.tv_actual_castings_amount)
    TextView mTvActualCastAmount;
    @BindView(R.id.btn_withdraw)
    Button mBtnWithdraw;
    @BindView(R.id.ll_deflation_info)
    LinearLayout mLlDeflationInfo;
    @BindView(R.id.tv_deflation_info)
    TextView mTvDeflationInfo;
    @BindView(R.id.ll_extra_container)
    LinearLayout mLlExtraContainer;

    @BindView(R.id.safeGetCaptchaView)
    SafeGetCaptchaView mSafeGetCaptchaView;

    @BindView(R.id.tv_withdrawal_fees)
    TextView mTvWithdrawalFees;
    @BindView(R.id.tv_actual_label)
    TextView mTvActualLabel;
    @BindView(R.id.tv_address_title)
    TextView mTvAddressTitle;
    @BindView(R.id.selector_view_chainId)
    SelectorView mSelectorViewChainId;
    @BindView(R.id.selector_view_public_chain_type)
    SelectorView mSelectorViewPublicChainType;

    /**
     * The coin code from arguments or from UpdateWithdrawCoinEvent. It stays null when there is no
     * argument bundle, which is why several paths check isNullString before using it.
     */
    private String coin;
    /**
     * Config for selectedChainKey, or for coin when no chain is chosen. It may be null, and then
     * precision 8, fee "0" and minimum "0" are used instead.
     */
    private AssetConfigItem assetConfig;
    /**
     * A plain decimal string with trailing zeros stripped. It is added to the typed amount for
     * both the displayed total and the balance check.
     */
    private String withdrawFee = "0";
    /**
     * Smallest amount accepted by validateAndWithdraw, kept as a plain decimal string.
     */
    private String minWithdrawAmount;
    /**
     * Set only by the sticky UpdateWithdrawAvailableAmountEvent. Until that event arrives it is
     * "0", so any positive amount fails the balance check because amount plus fee exceeds "0".
     */
    private String availableAmount = "0";
    /**
     * Maximum number of fraction digits kept by trimDecimalPlaces in the amount watcher.
     */
    private int withdrawPrecision;
    /**
     * Created lazily the first time the saved-address list is shown, then reused for later taps.
     */
    private PopupWindow addressPopup;
    /**
     * Saved address passed in through arguments to prefill the form. It is cleared when the coin
     * changes.
     */
    private WithdrawAddressItem selectedAddressItem;

    /**
     * Saved addresses for the current coin and chain. fetchWithdrawAddresses clears and refills
     * it. The popup adapter and isKnownAddress both read this same list.
     */
    private final List<WithdrawAddressItem> addressList = new ArrayList<>();

    /**
     * Holds coin + "-" + the chain's smart contract name, for example "ABC" and "X" give "ABC-X".
     * An empty value means the plain coin is the config key.
     */
    private String selectedChainKey = "";
    /**
     * Index into both publicChainTypes and chainTypeNames, which are built in the same order and
     * so stay aligned.
     */
    private int selectedChainIndex = 0;

    /**
     * After setupCoinViews this holds only the chains whose config exists and whose CanWithdraw is
     * not "0". It is null for coins that are not multi-chain.
     */
    private List<MultiChainTypeItem> publicChainTypes; // 多链公链类型
    private List<String> chainTypeNames; // 多链公链名称列表
    private List<String> chainIdOptions; // 可选的chain Id，KDA时使用
    /**
     * Starts as the first chain id option. Picking a saved "id:account" address overwrites it with
     * the id part. At submit time it is prefixed to the address.
     */
    private String selectedChainId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_withdraw;
    }

    /**
     * Shows a single-choice dialog over chainIdOptions. Choosing the current value does nothing.
     * Otherwise only selectedChainId and the selector label change, and the id is joined to the
     * address later in validateAndWithdraw. Dismissing the dialog collapses the selector arrow.
     */
    public void showChainIdPicker() {
        SingleChoiceDialog singleChoiceDialog = new SingleChoiceDialog(getContext());
        singleChoiceDialog.setItems(chainIdOptions);
        singleChoiceDialog.setSelectedValue(selectedChainId);
        singleChoiceDialog.setOnItemClickListener((position, text) -> {
            if (text.equals(selectedChainId)) {
                return;
            }
            selectedChainId = text;
            mSelectorViewChainId.setSelectorValueText(selectedChainId);
        });
        singleChoiceDialog.setOnDismissListener(dialogInterface -> mSelectorViewChainId.collapseArrow());
        singleChoiceDialog.show();
    }

    /**
     * Shows the public-chain names. Choosing the current index returns early. Otherwise the chain
     * key is rebuilt and all state that depends on the chain is refreshed.
     */
    public void showChainTypePicker() {
        SingleChoiceDialog singleChoiceDialog = new SingleChoiceDialog(getContext());
        singleChoiceDialog.setItems(chainTypeNames);
        singleChoiceDialog.setSelectedValue(chainTypeNames.get(selectedChainIndex));
        singleChoiceDialog.setOnItemClickListener((position, text) -> {
            if (selectedChainIndex == position) {
                return;
            }
            // 切换链
            selectedChainIndex = position;
            // 重新加载配置
            selectedChainKey = coin + "-" + publicChainTypes.get(selectedChainIndex).getSmartContractName();
            // 刷新界面
            mSelectorViewPublicChainType.setSelectorValueText(text);
            // The config must be reloaded first, because updateWithdrawConfig and
            // updateDeflationInfo both read assetConfig. resetInputs then draws the amount line
            // with the new fee. fetchWithdrawAddresses reads selectedChainIndex to request the new
            // chain's saved addresses.
            assetConfig = AssetUtils.getAssetConfig(selectedChainKey);
            updateWithdrawConfig();
            updateExtraField();
            resetInputs();
            updateActualCastAmount("0");
            fetchWithdrawAddresses();
            updateDeflationInfo();
        });
        singleChoiceDialog.setOnDismissListener(dialogInterface -> mSelectorViewPublicChainType.collapseArrow());
        singleChoiceDialog.show();
    }

    /**
     * Without arguments coin stays null and the SMS type is not set, so later coin-dependent steps
     * rely on their null checks.
     */
    @Override
    protected void readArguments() {
        super.readArguments();

        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        coin = bundle.getString("coin");
        selectedAddressItem = (WithdrawAddressItem) bundle.getSerializable("addressItem");

        mSafeGetCaptchaView.setSmsType("add_withdraw");
    }

    /**
     * isRegistered guards against a second registration, which EventBus rejects with an exception
     * if this method runs again.
     */
    @Override
    protected void initListeners() {
        super.initListeners();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Ticking the no-extra-info box wipes the extra field and disables both the field and its
        // scan button. Unticking only re-enables them and does not bring back the old text.
        mCbExtra.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mEtExtra.setText("");
                }
                mEtExtra.setEnabled(!isChecked);
                mIvScanForExtra.setEnabled(!isChecked);
            }
        });

        mEtActualAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Each edit to the Editable here fires this watcher again, so the cleanups repeat
            // until the text is stable. For example ".5" becomes "5".
            @Override
            public void afterTextChanged(Editable s) {

                if (s.toString().startsWith(".")) {
                    s.delete(0, 1);
                }

                // Keeps at most withdrawPrecision fraction digits. With precision 2, typing
                // "1.234" drops the last digit and gives "1.23".
                trimDecimalPlaces(s, withdrawPrecision);

                String strAmount = s.toString();
                // This coin gets an integer-only input type in initData. A leading zero is removed
                // here, so "05" becomes "5" and a lone "0" becomes empty.
                if ("NEO".equalsIgnoreCase(coin) && !StringUtils.isNullString(strAmount) && strAmount.startsWith("0")) {
                    s.delete(0, 1);
                }

                // strAmount was read before the NEO deletion. The nested call triggered by that
                // deletion has already redrawn the total from the trimmed text.
                updateActualCastAmount(strAmount);
            }
        });

        // The remark label belongs to a saved address, so it is cleared as soon as the address is
        // erased.
        mEtAddress.setOnClearClickListener(new ClearEditText.OnClearClickListener() {
            @Override
            public void onClearClick() {
                mTvAddressMark.setText("");
                mTvAddressMark.setVisibility(View.GONE);
            }
        });

        // Hides the remark whenever the address becomes empty, including when resetInputs clears
        // it in code.
        mEtAddress.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                if (StringUtils.isNullString(editable.toString())) {
                    mTvAddressMark.setText("");
                    mTvAddressMark.setVisibility(View.GONE);
                }
            }
        });

        mSelectorViewPublicChainType.setOnSelectorClickListener(new PublicChainTypeClickListener(this));
        mSelectorViewChainId.setOnSelectorClickListener(new ChainIdClickListener(this));
        mSelectorViewChainId.setSelectorTitleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chain-id title opens an explanatory tip dialog, separate from the value
                // picker.
                DialogUtils.showTipDialog(getContext(), getString(R.string.dog_chain_id_title), getString(R.string.dog_chain_id_content));
            }
        });
    }

    /**
     * Also called from onUpdateWithdrawCoinEvent after state has been cleared. setupCoinViews runs
     * first so that selectedChainKey and selectedChainIndex are set before the addresses and
     * config are fetched.
     */
    @Override
    protected void initData() {
        super.initData();

        setupCoinViews();

        // 加载保存的地址
        fetchWithdrawAddresses();

        // With a null coin, the config fields keep their earlier values and the deflation panel is
        // not refreshed.
        if (!StringUtils.isNullString(coin)) {
            // 加载配置
            assetConfig = AssetUtils.getAssetConfig(StringUtils.isNullString(selectedChainKey) ? coin : selectedChainKey);
            withdrawPrecision = assetConfig == null ? 8 : assetConfig.getWithdrawPrecision();
            withdrawFee = assetConfig == null ? "0" : assetConfig.getWithdrawTxFee();
            // Normalises the fee, for example a value in exponent form, to plain digits without
            // trailing zeros before it is shown and added to amounts.
            withdrawFee = DecimalUtils.stripTrailingZeros(DecimalUtils.toPlainDecimal(withdrawFee));
            minWithdrawAmount = assetConfig == null ? "0" : assetConfig.getWithdrawLeastAmount();
            minWithdrawAmount = DecimalUtils.toPlainDecimal(minWithdrawAmount);

            updateDeflationInfo();
        }

        if ("NEO".equalsIgnoreCase(coin)) {
            mEtActualAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            mEtActualAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

        updateExtraField();

        mTvWithdrawalFees.setText(SpanUtils.buildTwoColorSpan(getContext(), withdrawFee, " " + coin, getResources().getColor(R.color.theme_gray), getResources().getColor(R.color.font_highlight_color_1)));

        // For "KDA" the address title also names the chain id and highlights it.
        if ("KDA".equals(coin)) {
            TextSpanBuilder builder = new TextSpanBuilder(getContext(), getString(R.string.kadena_account, getString(R.string.withdraw_address, coin), getString(R.string.chain_id)));

            builder.highlightFirst(getString(R.string.chain_id));
            builder.setTextColor(R.color.font_highlight_color);

            mTvAddressTitle.setText(builder);
        } else {
            mTvAddressTitle.setText(String.format(getString(R.string.withdraw_address), coin));
        }

        // With no amount typed, the total line shows just the fee.
        updateActualCastAmount("0");
    }

    /**
     * Applies the same config reads as initData and redraws the fee. It is used after a chain
     * switch and does not refresh the deflation panel.
     */
    private void updateWithdrawConfig() {
        withdrawPrecision = assetConfig == null ? 8 : assetConfig.getWithdrawPrecision();
        withdrawFee = assetConfig == null ? "0" : assetConfig.getWithdrawTxFee();
        withdrawFee = DecimalUtils.stripTrailingZeros(DecimalUtils.toPlainDecimal(withdrawFee));
        minWithdrawAmount = assetConfig == null ? "0" : assetConfig.getWithdrawLeastAmount();
        minWithdrawAmount = DecimalUtils.toPlainDecimal(minWithdrawAmount);
        mTvWithdrawalFees.setText(SpanUtils.buildTwoColorSpan(getContext(), withdrawFee, " " + coin, getResources().getColor(R.color.theme_gray), getResources().getColor(R.color.font_highlight_color_1)));
    }

    /**
     * Sets up the chain-id selector and the public-chain selector, then prefills from
     * selectedAddressItem. Chain filtering has to finish before the saved address's contract name
     * is matched to an index.
     */
    private void setupCoinViews() {
        // KDA的链ID加载
        if (coin.equals("KDA")) {
            mSelectorViewChainId.setVisibility(View.VISIBLE);
            mSelectorViewChainId.setSelectorTitleText(getString(R.string.dog_chain_id));
            chainIdOptions = Arrays.asList(getResources().getStringArray(R.array.dog_chain_ids));
            selectedChainId = chainIdOptions.get(0);
            mSelectorViewChainId.setSelectorValueText(selectedChainId);
        } else {
            mSelectorViewChainId.setVisibility(View.GONE);
        }

        if (AssetUtils.isMultiChainAsset(coin)) {
            publicChainTypes = AssetUtils.getMultiChainTypeItems(coin);
            mSelectorViewPublicChainType.setVisibility(View.VISIBLE);
            mSelectorViewPublicChainType.setSelectorTitleText(getString(R.string.public_chain_type));
            if (!publicChainTypes.isEmpty()) {
                // 这里要逆序遍历，不然remove之后导致索引错乱
                for (int i = publicChainTypes.size() - 1; i >= 0 ; i--) {
                    AssetConfigItem assetConfig = AssetUtils.getAssetConfig(coin + "-" + publicChainTypes.get(i).getSmartContractName());
                    // A chain is dropped when it has no config of its own or when withdrawals are
                    // switched off for it with "0".
                    if (assetConfig == null || "0".equals(assetConfig.getCanWithdraw())) {
                        publicChainTypes.remove(i);
                    }
                }
                // If every chain was dropped, the selector is hidden and the method returns. The
                // address prefill, the coin-unit text and the "VET" tip are then all skipped.
                if (publicChainTypes.isEmpty()) {
                    mSelectorViewPublicChainType.setVisibility(View.GONE);
                    return;
                } else {
                    chainTypeNames = new ArrayList<>();
                    for (int i = 0; i < publicChainTypes.size(); i++) {
                        chainTypeNames.add(publicChainTypes.get(i).getDisplayName());
                    }
                    selectedChainIndex = 0;
                    // Defaults to the first remaining chain. A saved address further down may move
                    // this to another index.
                    selectedChainKey = coin + "-" + publicChainTypes.get(selectedChainIndex).getSmartContractName();
                    mSelectorViewPublicChainType.setSelectorValueText(chainTypeNames.get(selectedChainIndex));
                }
            } else {
                mSelectorViewPublicChainType.setVisibility(View.GONE);
            }
        } else {
            mSelectorViewPublicChainType.setVisibility(View.GONE);
        }

        if (selectedAddressItem != null) {
            mTvAddressMark.setVisibility(View.VISIBLE);
            mTvAddressMark.setText(selectedAddressItem.getRemark());
            String contractName = selectedAddressItem.getSmartContractName();
            // If no chain matches the saved contract name, selectedChainIndex stays at 0 and the
            // first chain is used.
            if (!StringUtils.isNullString(contractName) && publicChainTypes != null && !publicChainTypes.isEmpty()) {
                for (int i = 0; i < publicChainTypes.size(); i++) {
                    if (contractName.equals(publicChainTypes.get(i).getSmartContractName())) {
                        selectedChainIndex = i;
                        break;
                    }
                }
                selectedChainKey = coin + "-" + publicChainTypes.get(selectedChainIndex).getSmartContractName();
                mSelectorViewPublicChainType.setSelectorValueText(chainTypeNames.get(selectedChainIndex));
            }

            if (coin.equals("KDA")) {
                // The saved "KDA" address holds both parts. pair[0] becomes the chain id and
                // pair[1] the account shown in the address field.
                String[] pair = ColonPairSplitter.splitColonPair(selectedAddressItem.getCoinAddress());
                mEtAddress.setText(pair[1]);
                selectedChainId = pair[0];
                mSelectorViewChainId.setSelectorValueText(selectedChainId);
            } else {
                String address = selectedAddressItem.getCoinAddress();
                // indexOf(":") > 0 needs a colon that is not the first character. For example
                // "abc:123" fills the address with "abc" and the extra with "123". Parts after a
                // second colon are ignored, and a limit of -1 keeps an empty extra for "abc:".
                if (AssetExtraInfoUtils.isWithdrawAssetSupported(StringUtils.isNullString(selectedChainKey) ? coin : selectedChainKey) && !StringUtils.isNullString(address) && address.indexOf(":") > 0) {
                    String[] addressArray = address.split(":", -1);
                    mEtAddress.setText(addressArray[0]);
                    mEtExtra.setText(addressArray[1]);
                } else {
                    mEtAddress.setText(address);
                }
            }
        } else {
            mTvAddressMark.setVisibility(View.GONE);
        }

        mTvCoinUnit.setText(coin);

        if ("VET".equals(coin)) {
            DialogUtils.showTipDialog(getActivity(), getResources().getString(R.string.vet_withdraw_tip));
        }
    }

    /**
     * Hides the panel when there is no config or the rate is zero, and labels the amount as the
     * actual amount. Otherwise the panel shows the rate as a percentage and the label becomes the
     * received amount.
     */
    private void updateDeflationInfo() {
        if (assetConfig == null ||
                DecimalUtils.signumString(assetConfig.getDeflationRate()) == 0) {
            mLlDeflationInfo.setVisibility(View.GONE);
            mTvActualLabel.setText(getString(R.string.actual_castings_amount));
        } else {
            mLlDeflationInfo.setVisibility(View.VISIBLE);

            // Rate times 100 at scale 6, with trailing zeros stripped. For example "0.005" gives
            // "0.500000" and then "0.5" before it is put into the percentage string.
            String deflationRate = getString(R.string.txt_value_percentage,
                    DecimalUtils.stripTrailingZeros(
                            DecimalUtils.multiplyScale(assetConfig.getDeflationRate(),
                                    "100", 6).toPlainString()));
            // This local coin shadows the field, so the chain key such as "ABC-X" is shown when
            // one is selected.
            String coin = StringUtils.isNullString(selectedChainKey) ? this.coin : selectedChainKey;

            // Each highlighted term goes through its own highlightFirst, setTextColor, applySpan
            // sequence on the same builder.
            TextSpanBuilder builder = new TextSpanBuilder(requireContext(), getString(R.string.withdraw_deflation_info, coin, deflationRate));
            builder.highlightFirst(coin);
            builder.setTextColor(R.color.deflation_highlight_color);
            builder.applySpan();
            builder.highlightFirst(deflationRate);
            builder.setTextColor(R.color.deflation_highlight_color);
            builder.applySpan();
            mTvDeflationInfo.setText(builder);

            mTvActualLabel.setText(getString(R.string.received_castings_amount));
        }
    }

    /**
     * Shows the extra-info row and its opt-out checkbox when the effective asset supports extra
     * info. Multi-chain coins are checked by selectedChainKey, which is empty when every chain was
     * filtered out. Other coins are checked by coin.
     */
    private void updateExtraField() {
        if (AssetUtils.isMultiChainAsset(coin)) {
            if (AssetExtraInfoUtils.isWithdrawAssetSupported(selectedChainKey)) {
                mTvExtraTitle.setText(AssetExtraInfoUtils.getWithdrawAssetName(selectedChainKey) + ":");
                mCbExtra.setText(getResources().getString(R.string.without_extra_info, AssetExtraInfoUtils.getWithdrawAssetName(selectedChainKey)));
                mLlExtraContainer.setVisibility(View.VISIBLE);
                mCbExtra.setVisibility(View.VISIBLE);
            } else {
                mLlExtraContainer.setVisibility(View.GONE);
            }
        } else {
            if (AssetExtraInfoUtils.isWithdrawAssetSupported(coin)) {
                mTvExtraTitle.setText(AssetExtraInfoUtils.getWithdrawAssetName(coin) + ":");
                mCbExtra.setText(getResources().getString(R.string.without_extra_info, AssetExtraInfoUtils.getWithdrawAssetName(coin)));
                mLlExtraContainer.setVisibility(View.VISIBLE);
                mCbExtra.setVisibility(View.VISIBLE);
            } else {
                mLlExtraContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reloads config when asset settings change. If the current amount plus the new fee is above
     * the balance, a tip is shown and the amount is cleared. For example amount "1" and fee "0.01"
     * against balance "1.005" clears it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetsSettingUpdate(AssetsSettingUpdateEvent event) {
        if (StringUtils.isNullString(coin)) {
            return;
        }

        // 加载配置
        assetConfig = AssetUtils.getAssetConfig(StringUtils.isNullString(selectedChainKey) ? coin : selectedChainKey);
        withdrawPrecision = assetConfig == null ? 8 : assetConfig.getWithdrawPrecision();
        withdrawFee = assetConfig == null ? "0" : assetConfig.getWithdrawTxFee();
        withdrawFee = DecimalUtils.stripTrailingZeros(DecimalUtils.toPlainDecimal(withdrawFee));
        minWithdrawAmount = assetConfig == null ? "0" : assetConfig.getWithdrawLeastAmount();
        minWithdrawAmount = DecimalUtils.toPlainDecimal(minWithdrawAmount);

        mTvWithdrawalFees.setText(SpanUtils.buildTwoColorSpan(getContext(), withdrawFee, " " + coin, getResources().getColor(R.color.theme_gray), getResources().getColor(R.color.font_highlight_color_1)));

        String amount = mEtActualAmount.getText().toString();
        // With an empty amount the method returns here, so the deflation panel is not refreshed on
        // this path.
        if (StringUtils.isNullString(amount)) {
            return;
        }
        if (DecimalUtils.compareStrings(DecimalUtils.add(amount, withdrawFee).toPlainString(),
                availableAmount) > 0) {
            DialogUtils.showTipDialog(getContext(), getString(R.string.withdraw_amount_exceed_tip));
            mEtActualAmount.setText("");
        }

        updateDeflationInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWithdrawScanResultEvent(WithdrawScanResultEvent event) {
        // The request codes match those passed to startQrScan: 2222 for the address and 2223 for
        // the extra field. Any other code is ignored. A scanned address is not a saved one, so its
        // remark is hidden.
        if (event.getScanRequestCode() == 2222) {
            mTvAddressMark.setVisibility(View.GONE);
            mEtAddress.setText(event.getResult());
            return;
        }

        if (event.getScanRequestCode() == 2223) {
            mEtExtra.setText(event.getResult());
            return;
        }
    }

    /**
     * Sticky delivery hands over the last posted balance as soon as the fragment registers, even
     * if it was posted earlier.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUpdateWithdrawAvailableAmountEvent(UpdateWithdrawAvailableAmountEvent event) {
        availableAmount = event.getAvailableAmountEvent();
    }

    /**
     * The captcha view re-reads which verification method applies after the TOTP or mobile binding
     * changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTOTPUpdateEvent(UpdateTOTPEvent event) {
        mSafeGetCaptchaView.refreshAuthMethod();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateMobileEvent(UpdateMobileEvent event) {
        mSafeGetCaptchaView.refreshAuthMethod();
    }

    /**
     * Chain and prefill state are cleared before initData, so setupCoinViews rebuilds them for the
     * new coin. resetInputs uses the old fee, and initData then redraws the total with the new
     * one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateWithdrawCoinEvent(UpdateWithdrawCoinEvent event) {
        coin = event.getCoin();
        selectedChainKey = "";
        selectedChainIndex = 0;
        publicChainTypes = null;
        selectedAddressItem = null;
        mCbExtra.setChecked(false);

        resetInputs();
        initData();
    }

    /**
     * Fills in the balance minus the fee. For example a balance of "10" and a fee of "0.5" give
     * "9.5". A result of zero or less shows an error toast and sets "0".
     */
    @OnClick(R.id.tv_withdraw_all)
    public void onTvWithdrawAllClick() {
        String amount = DecimalUtils.subtract(availableAmount, withdrawFee).toPlainString();

        if (StringUtils.isNullString(amount)) {
            amount = "0";
        }

        if (DecimalUtils.signumString(amount) <= 0) {
            ToastUtils.show(getString(R.string.error_withdraw_all));
            amount = "0";
        }

        // setText fires the amount watcher, which applies the precision trim and redraws the
        // total.
        mEtActualAmount.setText(amount);
        if (amount.length() > 1) {
            mEtActualAmount.setSelection(mEtActualAmount.length());
        }
    }

    @Override
    protected void onLoadComplete() {

    }

    /**
     * The total deducted is amount plus fee, formatted by formatAmountDefault. For example "2" and
     * fee "0.01" give "2.01". An empty amount counts as "0", so only the fee is shown.
     */
    private void updateActualCastAmount(String amount) {
        String actualCastingsAmount = DecimalUtils.formatAmountDefault(DecimalUtils.add(StringUtils.isNullString(amount) ? "0" : amount, withdrawFee).toPlainString());

        mTvActualCastAmount.setText(SpanUtils.buildTwoColorSpan(getContext(), actualCastingsAmount, " " + coin, getResources().getColor(R.color.font_content_color), getResources().getColor(R.color.font_highlight_color_1)));
    }

    /**
     * Runs after a 300 ms delay, following showAddressList's request to collapse the app bar. The
     * popup is built only when saved addresses exist and none was built before. Its width is read
     * from the address container when it runs.
     */
    private void showAddressPopup() {
        mEtAddress.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (addressList != null && addressList.size() > 0 && addressPopup == null) {
                    View content = getLayoutInflater().inflate(R.layout.popup_withdraw_address_list, null);
                    ListView listViewAddress = content.findViewById(R.id.listview_address);
                    addressPopup = new PopupWindow(content, mLlAddressContainer.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT, false);
                    // Together with the background drawable, this lets a touch outside the popup
                    // close it.
                    addressPopup.setOutsideTouchable(true);
                    addressPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.shadow_background));
                    WithdrawAddressAdapter adapter = new WithdrawAddressAdapter(getContext(), addressList);
                    listViewAddress.setAdapter(adapter);

                    // Positions map directly into addressList because the adapter was built on
                    // that same list.
                    listViewAddress.setOnItemClickListener((parent, view, position, id) -> {
                        WithdrawAddressItem addressItem = addressList.get(position);
                        fillAddressItem(addressItem);
                        addressPopup.dismiss();
                    });

                    if (Build.VERSION.SDK_INT >= 21) {
                        addressPopup.setElevation(30.0f);
                    }
                }

                if (addressPopup != null && !addressPopup.isShowing()) {
                    addressPopup.showAsDropDown(mLlAddressContainer);
                }
            }
        }, 300);
    }

    /**
     * Clearing the address fires its watcher, which hides the remark label. The total line is
     * reset to show the fee alone.
     */
    private void resetInputs() {
        mEtAddress.setText("");
        mTvAddressMark.setText("");
        mEtActualAmount.setText("");
        mEtExtra.setText("");
        mSafeGetCaptchaView.clearCaptchaInput();
        mTvActualCastAmount.setText(SpanUtils.buildTwoColorSpan(getContext(), withdrawFee, " " + coin, getResources().getColor(R.color.font_content_color), getResources().getColor(R.color.font_highlight_color_1)));
    }

    /**
     * Copies a chosen saved address into the form and moves each cursor to the end of its text. A
     * remark is shown only when it is non-empty.
     */
    private void fillAddressItem(WithdrawAddressItem addressItem) {
        if (addressItem == null) {
            return;
        }

        String remark = addressItem.getRemark();
        if (!StringUtils.isNullString(remark)) {
            mTvAddressMark.setVisibility(View.VISIBLE);
            mTvAddressMark.setText(remark);
        }

        String address;
        if (coin.equals("KDA")) {
            String[] pair = ColonPairSplitter.splitColonPair(addressItem.getCoinAddress());
            mEtAddress.setText(pair[1]);
            selectedChainId = pair[0];
            mSelectorViewChainId.setSelectorValueText(selectedChainId);
            mEtAddress.setSelection(StringUtils.isNullString(pair[1]) ? 0 : pair[1].length());
        } else {
            address = addressItem.getCoinAddress();
            if (AssetExtraInfoUtils.isWithdrawAssetSupported(StringUtils.isNullString(selectedChainKey) ? coin : selectedChainKey)) {
                // For assets with extra info, an "address:extra" entry is split. The extra is left
                // alone while the opt-out box is ticked. An entry without a colon clears the extra
                // field.
                if (address.indexOf(":") > 0) {
                    String[] addressArray = address.split(":", -1);
                    mEtAddress.setText(addressArray[0]);
                    mEtAddress.setSelection(StringUtils.isNullString(addressArray[0]) ? 0 : addressArray[0].length());
                    if (!mCbExtra.isChecked()) {
                        mEtExtra.setText(addressArray[1]);
                        mEtExtra.setSelection(StringUtils.isNullString(addressArray[1]) ? 0 : addressArray[1].length());
                    }
                } else {
                    mEtAddress.setText(address);
                    mEtExtra.setText("");
                }
            } else {
                mEtAddress.setText(address);
                mEtAddress.setSelection(StringUtils.isNullString(address) ? 0 : address.length());
            }
        }
    }

    /**
     * Requests the saved addresses for the coin and selected chain. It does nothing for a null
     * coin or an asset that cannot be withdrawn.
     */
    private void fetchWithdrawAddresses() {
        if (StringUtils.isNullString(coin)) {
            return;
        }

        if (!AssetUtils.isWithdrawAsset(coin)) {
            return;
        }

        // The list is cleared before the request, so it stays empty until a successful response
        // arrives. After a failure it stays empty.
        addressList.clear();

        String multiChainAssetRemarkName = "";
        if (publicChainTypes != null && !publicChainTypes.isEmpty()) {
            MultiChainTypeItem multiChainTypeItem = publicChainTypes.get(selectedChainIndex);
            multiChainAssetRemarkName = multiChainTypeItem.getSmartContractName();
        }

        // The request runs on the io scheduler, its results come back on the main thread, and it
        // is disposed when the fragment is destroyed.
        HttpClient.getInstance().getApi().fetchWithdrawAddressList(coin, multiChainAssetRemarkName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<List<WithdrawAddressItem>>>() {
                    @Override
                    public void onSuccess(HttpResult<List<WithdrawAddressItem>> data) {

                        List<WithdrawAddressItem> addressItems = data.getData();
                        if (CollectionUtils.isCollectionNotEmpty(addressItems)) {
                            addressList.addAll(addressItems);
                        }

                        // The saved-address icon is shown only when there is at least one address.
                        mIvAddress.setVisibility(addressList.isEmpty() ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }
                });
    }

    /**
     * Sends the withdrawal with a progress dialog, which is dismissed in onComplete. On success
     * with response data it opens the confirm screen, posts a record refresh and finishes the
     * activity. On error only a toast is shown.
     */
    private void submitWithdraw(WithdrawBody withdrawBody) {
        showProgressDialog();

        HttpClient.getInstance().getApi().withdraw(withdrawBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<WithdrawResponseData>>() {
                    @Override
                    public void onComplete() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(HttpResult<WithdrawResponseData> data) {
                        // 清除所有输入痕迹
                        resetInputs();

                        WithdrawResponseData withdrawResponseData = data.getData();

                        if (withdrawResponseData != null) {
                            // 判断是否已保存该地址
                            String address = withdrawResponseData.getCoinAddress();
                            if (!StringUtils.isNullString(address)) {
                                // The address returned by the server is compared with the saved
                                // list, while the confirm screen receives the submitted address,
                                // which may carry a chain-id prefix or an ":extra" suffix.
                                boolean isNewAddress = !isKnownAddress(address);
                                String id = withdrawResponseData.getCoinWithdrawId();
                                String actualAddress = withdrawBody.getCoinAddress();
                                String multiChainAssetRemarkName = withdrawResponseData.getSmartContractName();
                                startWithdrawConfirm(actualAddress, isNewAddress, id, multiChainAssetRemarkName);
                            }
                            EventBus.getDefault().post(new RefreshDepositWithdrawRecordEvent());
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }
                });
    }

    /**
     * Passes the submitted address, the coin, the withdrawal id, whether the address is new and
     * the contract name to WithdrawConfirmActivity. local_transfer is always false here.
     */
    private void startWithdrawConfirm(String address, boolean isNewAddress, String id, String multiChainAssetRemarkName) {
        Intent intent = new Intent(getContext(), WithdrawConfirmActivity.class);
        intent.putExtra("address_info", address);
        intent.putExtra("coin_type", coin);
        intent.putExtra("withdraw_id", id);
        intent.putExtra("is_new_address", isNewAddress);
        intent.putExtra("smart_contract_name", multiChainAssetRemarkName);
        intent.putExtra("local_transfer", false);
        startActivity(intent);
    }

    /**
     * Uses exact string equality against addressList. Null entries and empty saved addresses never
     * match.
     */
    private boolean isKnownAddress(String address) {
        if (addressList != null) {
            for (int i = 0; i < addressList.size(); i++) {
                WithdrawAddressItem item = addressList.get(i);
                if (item != null) {
                    String addr = item.getCoinAddress();
                    if (!StringUtils.isNullString(addr) && addr.equals(address)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Removes only the last character when there are more than n fraction digits. Because the
     * removal fires the watcher again, extra digits are stripped one per pass. With n of 0, "1."
     * keeps its dot because nothing follows it.
     */
    private void trimDecimalPlaces(Editable s, int n) {
        String maxDecimal = s.toString();
        int posDot = maxDecimal.indexOf(".");
        if (posDot != -1) {
            if (posDot + 1 < maxDecimal.length() && maxDecimal.substring(posDot + 1).length() > n) {
                s.delete(maxDecimal.length() - 1, maxDecimal.length());
            }
        }
    }

    // Join point metadata for the throttled click handlers
    private static JoinPoint.StaticPart jpScanForAddress;
    private static JoinPoint.StaticPart jpAddress;
    private static JoinPoint.StaticPart jpScanForExtra;
    private static JoinPoint.StaticPart jpWithdrawQuestion;
    private static JoinPoint.StaticPart jpBtnWithdraw;

    static {
        // Runs once when the class loads, so the StaticParts exist before any click handler uses
        // them.
        initJoinPoints();
    }

    /**
     * Runs checks in order: address, a positive amount, captcha, the minimum, amount plus fee
     * against the balance, and then extra info. The first failure sets tip, which is shown as a
     * toast at the end. Only the success path submits and returns early.
     */
    private static void validateAndWithdraw(WithdrawFragment fragment, JoinPoint joinPoint) {
        // 校验地址
        String address = fragment.mEtAddress.getText().toString().trim();
        String amount;
        String tip = null;

        if (StringUtils.isNullString(address)) {
            tip = fragment.getResources().getString(R.string.withdrawal_address_can_not_empty);
        } else {
            amount = fragment.mEtActualAmount.getText().toString().trim();
            // An amount of "0" or less gets the same empty-amount message. For example "0.5"
            // against a minimum of "1" then fails at the minimum check.
            if (StringUtils.isNullString(amount) || DecimalUtils.signumString(amount) <= 0) {
                tip = fragment.getResources().getString(R.string.amount_can_not_be_empty);
            } else if (StringUtils.isNullString(fragment.mSafeGetCaptchaView.getInputCaptcha())) {
                tip = fragment.getResources().getString(R.string.captcha_can_not_be_empty);
            } else {
                // 提币数量太小
                if (DecimalUtils.compareStrings(amount, fragment.minWithdrawAmount) < 0) {
                    tip = String.format(fragment.getResources().getString(R.string.error_withdraw_amount), fragment.minWithdrawAmount, fragment.coin);
                } else if (DecimalUtils.compareStrings(DecimalUtils.add(amount, fragment.withdrawFee).toPlainString(), fragment.availableAmount) > 0) {
                    tip = fragment.getResources().getString(R.string.error_withdraw_all);
                } else {
                    // 判断是否填写了extra信息
                    if (AssetUtils.isMultiChainAsset(fragment.coin)) {
                        if (AssetExtraInfoUtils.isWithdrawAssetSupported(fragment.selectedChainKey) &&
                                !fragment.mCbExtra.isChecked() && StringUtils.isNullString(fragment.mEtExtra.getText().toString())) {
                            tip = fragment.getString(R.string.asset_type_can_not_be_empty, AssetExtraInfoUtils.getWithdrawAssetName(fragment.selectedChainKey));
                        }
                    } else {
                        if (AssetExtraInfoUtils.isWithdrawAssetSupported(fragment.coin) &&
                                !fragment.mCbExtra.isChecked() && StringUtils.isNullString(fragment.mEtExtra.getText().toString())) {
                            tip = fragment.getString(R.string.asset_type_can_not_be_empty, AssetExtraInfoUtils.getWithdrawAssetName(fragment.coin));
                        }
                    }

                    // Builds the final address string. "KDA" becomes "chainId:address". Other
                    // assets with extra info append ":extra" when it is present. For example "abc"
                    // with extra "123" becomes "abc:123".
                    if (StringUtils.isNullString(tip)) {
                        if (fragment.coin.equals("KDA")) {
                            address = fragment.selectedChainId + ":" + address;
                        } else if (AssetUtils.isMultiChainAsset(fragment.coin)) {
                            if (AssetExtraInfoUtils.isWithdrawAssetSupported(fragment.selectedChainKey)) {
                                String extra = fragment.mEtExtra.getText().toString();
                                if (!StringUtils.isNullString(extra)) {
                                    address += ":" + extra;
                                }
                            }
                        } else {
                            if (AssetExtraInfoUtils.isWithdrawAssetSupported(fragment.coin)) {
                                String extra = fragment.mEtExtra.getText().toString();
                                if (!StringUtils.isNullString(extra)) {
                                    // For single-chain coins the extra value is also
                                    // format-checked for EOS and XRP tokens, and this can set tip
                                    // after the earlier checks passed.
                                    if (TokenUtils.isEosToken(fragment.coin) && !InputValidator.isWithinLengthLimit(extra)) {
                                        tip = fragment.getResources().getString(R.string.eos_extra_length_error, AssetExtraInfoUtils.getWithdrawAssetName(fragment.coin));
                                    } else if (TokenUtils.isXrpToken(fragment.coin) && !InputValidator.isNumeric(extra)) {
                                        tip = fragment.getResources().getString(R.string.xrp_extra_type_error);
                                    } else {
                                        address += ":" + extra;
                                    }
                                } else {
                                    if (TokenUtils.isEosToken(fragment.coin) && !fragment.mCbExtra.isChecked()) {
                                        tip = fragment.getResources().getString(R.string.eos_extra_error, AssetExtraInfoUtils.getWithdrawAssetName(fragment.coin));
                                    }
                                }
                            }
                        }
                    }

                    // Checked again because building the address may have set a tip.
                    if (StringUtils.isNullString(tip)) {

                        String smartContractName = "";
                        // A multi-chain coin sends the selected chain's contract name. Every other
                        // coin sends an empty string.
                        if (fragment.publicChainTypes != null && !fragment.publicChainTypes.isEmpty()) {
                            smartContractName = fragment.publicChainTypes.get(fragment.selectedChainIndex).getSmartContractName();
                        }

                        WithdrawBody withdrawBody = null;
                        // Method 1 wraps the captcha as an SMS code and method 2 as a TOTP code.
                        if (fragment.mSafeGetCaptchaView.getAuthMethod() == 1) {
                            withdrawBody = new WithdrawBody(amount, address, fragment.coin, smartContractName,
                                    new SmsCaptchaBody(fragment.mSafeGetCaptchaView.getInputCaptcha()));
                        } else if (fragment.mSafeGetCaptchaView.getAuthMethod() == 2) {
                            withdrawBody = new WithdrawBody(amount, address, fragment.coin, smartContractName,
                                    new TotpCaptchaBody(fragment.mSafeGetCaptchaView.getInputCaptcha()));
                        }
                        fragment.submitWithdraw(withdrawBody);
                        return;
                    }
                }
            }
        }

        ToastUtils.show(tip);
    }

    // Handles the click only if at least 600 ms passed since the last handled click
    private static void throttledValidateAndWithdraw(WithdrawFragment fragment, JoinPoint joinPoint,
            ClickFilter aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // The 600 ms window is read from ClickFilter's shared last-click time, so a tap on
        // any throttled button blocks all the others during that window. Any exception from the
        // handler is printed and then dropped.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            // The timestamp is updated before the handler runs, so a tap inside the next 600 ms is
            // dropped rather than queued.
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                validateAndWithdraw(fragment, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Collapses the host activity's app bar before the delayed address popup is shown.
     */
    private static void showAddressList(WithdrawFragment fragment, JoinPoint joinPoint) {
        ((WithdrawActivity) fragment.getActivity()).setAppBarExpanded(false);
        fragment.showAddressPopup();
    }

    /**
     * Uses the same shared 600 ms gate as throttledValidateAndWithdraw around showAddressList.
     */
    private static void throttledShowAddressList(WithdrawFragment fragment, JoinPoint joinPoint,
            ClickFilter aspect, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                showAddressList(fragment, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Request code 2222 routes the scan result into the address field in
     * onWithdrawScanResultEvent.
     */
    private static void startScanForAddress(WithdrawFragment fragment, JoinPoint joinPoint) {
        ((WithdrawActivity) fragment.getActivity()).startQrScan(2222);
    }

    /**
     * Uses the same shared 600 ms gate around the address scan.
     */
    private static void throttledStartScanForAddress(WithdrawFragment fragment, JoinPoint joinPoint,
            ClickFilter aspect, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                startScanForAddress(fragment, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Request code 2223 routes the scan result into the extra field.
     */
    private static void startScanForExtra(WithdrawFragment fragment, JoinPoint joinPoint) {
        ((WithdrawActivity) fragment.getActivity()).startQrScan(2223);
    }

    /**
     * Uses the same shared 600 ms gate around the extra-field scan.
     */
    private static void throttledStartScanForExtra(WithdrawFragment fragment, JoinPoint joinPoint,
            ClickFilter aspect, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                startScanForExtra(fragment, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the help article in the hybrid page by appending a fixed article id to the help base
     * URL.
     */
    private static void openWithdrawHelp(WithdrawFragment fragment, JoinPoint joinPoint) {
        CommonHybridActivity.startHybridPage(fragment.getContext(), UrlConstants.URL_HELP_ARTICLE + "360006124733");
    }

    /**
     * Uses the same shared 600 ms gate around opening the help page.
     */
    private static void throttledOpenWithdrawHelp(WithdrawFragment fragment, JoinPoint joinPoint,
            ClickFilter aspect, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                openWithdrawHelp(fragment, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one method-execution StaticPart for each of the five public click methods. Each click
     * turns its StaticPart into a JoinPoint.
     */
    private static void initJoinPoints() {
        Factory jPointFactory = new Factory("WithdrawFragment.java", WithdrawFragment.class);
        jpScanForAddress = jPointFactory.makeSJP("method-execution",
                jPointFactory.makeMethodSig("1", "onIvScanForAddressClick", "com.quarenia.trade.modules.assets.spot.withdraw.WithdrawFragment", "", "", "", "void"), 524);
        jpAddress = jPointFactory.makeSJP("method-execution",
                jPointFactory.makeMethodSig("1", "onIvAddressClick", "com.quarenia.trade.modules.assets.spot.withdraw.WithdrawFragment", "", "", "", "void"), 530);
        jpScanForExtra = jPointFactory.makeSJP("method-execution",
                jPointFactory.makeMethodSig("1", "onIvScanForExtraClick", "com.quarenia.trade.modules.assets.spot.withdraw.WithdrawFragment", "", "", "", "void"), 537);
        jpWithdrawQuestion = jPointFactory.makeSJP("method-execution",
                jPointFactory.makeMethodSig("1", "onWithdrawQuestionClick", "com.quarenia.trade.modules.assets.spot.withdraw.WithdrawFragment", "", "", "", "void"), 560);
        jpBtnWithdraw = jPointFactory.makeSJP("method-execution",
                jPointFactory.makeMethodSig("1", "onBtnWithdrawClick", "com.quarenia.trade.modules.assets.spot.withdraw.WithdrawFragment", "", "", "", "void"), 566);
    }

    /**
     * Each click builds a JoinPoint for this instance and passes the same object both as a
     * JoinPoint and cast as a ProceedingJoinPoint to its throttled wrapper.
     */
    @OnClick({R.id.iv_scan_for_address})
    public void onIvScanForAddressClick() {
        JoinPoint linkClosureAndJoinPoint = Factory.makeJP(jpScanForAddress, this, this);
        throttledStartScanForAddress(this, linkClosureAndJoinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) linkClosureAndJoinPoint);
    }

    @OnClick({R.id.iv_address})
    public void onIvAddressClick() {
        JoinPoint linkClosureAndJoinPoint = Factory.makeJP(jpAddress, this, this);
        throttledShowAddressList(this, linkClosureAndJoinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) linkClosureAndJoinPoint);
    }

    @OnClick({R.id.iv_scan_for_extra})
    public void onIvScanForExtraClick() {
        JoinPoint linkClosureAndJoinPoint = Factory.makeJP(jpScanForExtra, this, this);
        throttledStartScanForExtra(this, linkClosureAndJoinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) linkClosureAndJoinPoint);
    }

    @OnClick({R.id.withdraw_question})
    public void onWithdrawQuestionClick() {
        JoinPoint linkClosureAndJoinPoint = Factory.makeJP(jpWithdrawQuestion, this, this);
        throttledOpenWithdrawHelp(this, linkClosureAndJoinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) linkClosureAndJoinPoint);
    }

    /**
     * The withdraw button goes through the same gate, so repeated taps within 600 ms cannot submit
     * twice.
     */
    @OnClick({R.id.btn_withdraw})
    public void onBtnWithdrawClick() {
        JoinPoint linkClosureAndJoinPoint = Factory.makeJP(jpBtnWithdraw, this, this);
        throttledValidateAndWithdraw(this, linkClosureAndJoinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) linkClosureAndJoinPoint);
    }
}
