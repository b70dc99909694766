/*
 * Shows the deposit address for one coin and hides it behind a security-verification check. When
 * the user has some verification, initData runs refreshChainUi (chain list, minimum amount,
 * confirmation counts, deflation note), then refreshTopTips (memo warning and extra field), then
 * loadData, which fetches the address and passes it to applyDepositAddress. Picking another chain
 * re-runs the tips, the address fetch and refreshChainDetails. Returning from the coin picker with
 * a new coin clears the chain state through resetState and re-runs initData. The fields coinCode,
 * chainKey, selectedChainIndex, chainTypes and assetConfig are shared by all these paths, so the
 * order in which each path sets them matters.
 */
package com.quarenia.trade.modules.assets.spot.deposit;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.component.dialog.DialogUtils;
import com.quarenia.trade.base.hybrid.CommonHybridActivity;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.event.account.UpdateMobileEvent;
import com.quarenia.trade.event.account.UpdateTOTPEvent;
import com.quarenia.trade.model.assets.asset.AssetConfigItem;
import com.quarenia.trade.model.assets.asset.MultiChainTypeItem;
import com.quarenia.trade.model.assets.deposit.ChangeBCHAddressBody;
import com.quarenia.trade.model.assets.deposit.DepositAddressBean;
import com.quarenia.trade.modules.account.safety.mobile.EditMobileEmailVerifyActivity;
import com.quarenia.trade.modules.account.safety.mobile.EditMobileVerifyActivity;
import com.quarenia.trade.modules.account.safety.totp.TOTPEmailVerifyActivity;
import com.quarenia.trade.modules.account.safety.totp.TOTPTwoFAVerifyActivity;
import com.quarenia.trade.modules.assets.spot.CoinSearchActivity;
import com.quarenia.trade.modules.assets.spot.record.DepositWithdrawRecordActivity;
import com.quarenia.trade.utils.QrCodeUtil;
import com.quarenia.trade.utils.DensityUtils;
import com.quarenia.trade.utils.AssetExtraInfoUtils;
import com.quarenia.trade.utils.AssetUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.utils.TextSpanBuilder;
import com.quarenia.trade.widget.SelectorView;
import com.quarenia.trade.widget.wallet.SafeVerifyView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.SingleClick;
import com.trello.rxlifecycle2.android.ActivityEvent;
import unnamed.SingleChoiceDialog;
import unnamed.UrlConstants;
import io.reactivex.schedulers.Schedulers;

/**
 * Started through start with the coin code as the "coin" extra. Every label, config lookup and
 * request on the screen is derived from that code and, for multi-chain coins, from the chain
 * picked in the selector.
 */
public class DepositActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ll_content)
    LinearLayout mLlContent;

    @BindView(R.id.tv_top_tips)
    TextView mTvTopTips;

    /**
     * Shown in place of mLlContent while the user has no verification method, offering a way to
     * set one up first.
     */
    @BindView(R.id.safeVerifyView)
    SafeVerifyView mSafeVerifyView;

    // region 币种
    @BindView(R.id.tv_deposit_coin)
    TextView mTvDepositCoin;

    @BindView(R.id.tv_deposit_need_know)
    TextView mTvDepositNeedKnow;

    @BindView(R.id.tv_least_amount_remind)
    TextView mTvLeastAmountRemind;

    /**
     * Visible only when the current config reports a nonzero deflation rate; refreshDeflationInfo
     * toggles it.
     */
    @BindView(R.id.ll_deflation_info)
    LinearLayout mLlDeflationInfo;

    @BindView(R.id.tv_deflation_info)
    TextView mTvDeflationInfo;
    // endregion

    @BindView(R.id.selector_view_public_chain_type)
    SelectorView mSelectorViewPublicChainType;

    /**
     * Holds the deposit description of the selected chain; hidden for single-chain coins.
     */
    @BindView(R.id.tv_multi_chain_description)
    TextView mTvMultiChainDescription;

    /**
     * Shown only when the coin code is exactly "KDA", with the chainweb reminder text.
     */
    @BindView(R.id.tv_coin_address_remind)
    TextView mTvCoinAddressRemind;

    @BindView(R.id.ll_coin_address_container)
    LinearLayout mLlCoinAddressContainer;

    @BindView(R.id.tv_coin_address)
    TextView mTvCoinAddress;

    @BindView(R.id.iv_coin_address_qr_code)
    ImageView mIvCoinAddressQRCode;

    /**
     * Holds the memo or extra field and its QR code; shown only when extra info is supported for
     * the current coin or chain key.
     */
    @BindView(R.id.ll_extra_container)
    LinearLayout mLlExtraContainer;

    @BindView(R.id.tv_extra)
    TextView mTvExtra;

    @BindView(R.id.tv_extra_title)
    TextView mTvExtraTitle;

    @BindView(R.id.iv_extra_qr_code)
    ImageView mIvExtraQRCode;

    @BindView(R.id.tv_extra_copy)
    TextView mTvExtraCopy;

    @BindView(R.id.tv_coin_address_copy)
    TextView mTvCoinAddressCopy;

    /**
     * Visible only for BCH; its label is chosen by the isBitcoinCash flag of the latest address
     * response.
     */
    @BindView(R.id.tv_change_BCH_address)
    TextView mTvChangeBCHAddress;

    /**
     * Set from the intent or from the coin picker result, and used as the base of every config key
     * and request.
     */
    private String coinCode;
    private String confirmCount;
    private String unlockCount;
    /**
     * Full address string exactly as the server returned it, including any ":" extra part;
     * requestNewAddress sends it back unchanged, and a BCH switch is refused while it is null or
     * empty.
     */
    private String coinAddress;
    private String leastAmount;
    /**
     * Config for chainKey on multi-chain coins, otherwise for coinCode; it can be null, in which
     * case the minimum amount falls back to "0" and the deflation block is hidden.
     */
    private AssetConfigItem assetConfig;
    /**
     * Chains that accept deposits, in the same order as chainNames, so selectedChainIndex
     * addresses both lists; it stays null for single-chain coins.
     */
    private List<MultiChainTypeItem> chainTypes;
    private List<String> chainNames;
    /**
     * Built as coinCode + "-" + smart contract name, so coin "ABC" on contract "X" gives "ABC-X".
     * An empty value marks a single-chain coin, and lookups then use coinCode instead.
     */
    private String chainKey = "";
    /**
     * Index of the chosen chain; it is reset to 0 whenever a chain list is rebuilt.
     */
    private int selectedChainIndex = 0;

    /**
     * The coin code travels as the "coin" extra, which handleIntent reads back.
     */
    public static void start(Context context, String coin) {
        Intent intent = new Intent(context, DepositActivity.class);
        intent.putExtra("coin", coin);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_deposit;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        coinCode = intent.getStringExtra("coin");
    }

    /**
     * Picks which panel is visible from the verification state at creation; the EventBus handlers
     * below flip it later once a method is added.
     */
    @Override
    protected void initViews() {
        super.initViews();

        mSafeVerifyView.setSecondStepTitle(getString(R.string.buy_how_to_verify_safety));
        if (UserSession.hasAnyVerification()) {
            mSafeVerifyView.setVisibility(View.GONE);
            mLlContent.setVisibility(View.VISIBLE);
        } else {
            mSafeVerifyView.setVisibility(View.VISIBLE);
            mLlContent.setVisibility(View.GONE);
        }

    }

    /**
     * Registers this activity for the two Subscribe handlers, which are delivered on the main
     * thread.
     */
    @Override
    protected void bindListeners() {
        super.bindListeners();

        EventBus.getDefault().register(this);

        // Both callbacks route to a setup flow: with an existing verification they go to the 2FA
        // or mobile screens, and without one they start from email verification, doing nothing
        // when the user has no email either.
        mSafeVerifyView.setSafeAuthMethodOperation(new SafeVerifyView.SafeAuthMethodListener() {
            @Override
            public void onGoogleSelected() {
                String totpType;
                if (UserSession.hasAnyVerification()) {
                    // With a mobile number, the type depends on whether TOTP is already on
                    // ("edit_totp" vs "add_totp"); without one, an empty type is passed.
                    if (UserSession.hasMobile()) {
                        totpType = UserSession.isTotpAuthEnabled() ? "edit_totp" : "add_totp";
                    } else {
                        totpType = "";
                    }
                    TOTPTwoFAVerifyActivity.start(DepositActivity.this, totpType);
                } else {
                    if (UserSession.hasEmail()) {
                        // The "mask_email" extra receives the same unmasked email as "email".
                        Intent emailIntent = new Intent(DepositActivity.this, TOTPEmailVerifyActivity.class);
                        emailIntent.putExtra("email", UserSession.getEmail());
                        emailIntent.putExtra("mask_email", UserSession.getEmail());
                        emailIntent.putExtra("email_type", "add_totp");
                        startActivity(emailIntent);
                    }
                }
            }

            @Override
            public void onSmsSelected() {
                // With a verification present, an existing mobile number makes this an
                // "edit_old_mobile" flow, otherwise "add_mobile".
                boolean needTOTP = UserSession.hasAnyVerification();
                if (needTOTP) {
                    String type = "add_mobile";
                    if (UserSession.hasMobile()) {
                        type = "edit_old_mobile";
                    }
                    EditMobileVerifyActivity.launch(DepositActivity.this,
                            type, true);
                } else {
                    if (UserSession.hasEmail()) {
                        Intent emailIntent = new Intent(DepositActivity.this, EditMobileEmailVerifyActivity.class);
                        emailIntent.putExtra("email", UserSession.getEmail());
                        emailIntent.putExtra("mask_email", UserSession.getEmail());
                        emailIntent.putExtra("email_type", "add_mobile");
                        startActivity(emailIntent);
                    }
                }
            }
        });

        // The listener holds this activity only weakly and forwards clicks to showChainSelector.
        mSelectorViewPublicChainType.setOnSelectorClickListener(new ChainSelectorClickListener(this));
    }

    @Override
    protected int getRightIconResId() {
        return R.drawable.ic_action_fund_flow;
    }

    @Override
    protected CharSequence getTitleText() {
        return getString(R.string.coin_deposit);
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    /**
     * Only a successful result with request code 1001 replaces the coin; any other result leaves
     * the current screen untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            // Clears the previous coin's chain list, key, index and address first, so a new
            // single-chain coin does not inherit the old chainKey and the chain UI is rebuilt from
            // scratch.
            resetState();
            coinCode = data.getStringExtra("coin");
            initData();
        }
    }

    /**
     * Order matters: refreshChainUi sets chainKey, chainTypes and selectedChainIndex, which
     * refreshTopTips and loadData then read.
     */
    @Override
    protected void initData() {
        super.initData();

        // Nothing is shown or fetched until a verification method exists; the event handlers call
        // this again after one is added.
        if (!UserSession.hasAnyVerification()) {
            return;
        }

        mTvDepositCoin.setText(coinCode);

        refreshChainUi();
        refreshTopTips();
        loadData();
    }

    /**
     * Fired after a TOTP setup elsewhere; it reveals the content and runs the full load, which now
     * passes the verification gate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTOTPUpdateEvent(UpdateTOTPEvent event) {
        mSafeVerifyView.setVisibility(View.GONE);
        mLlContent.setVisibility(View.VISIBLE);
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateMobileEvent(UpdateMobileEvent event) {
        mSafeVerifyView.setVisibility(View.GONE);
        mLlContent.setVisibility(View.VISIBLE);
        initData();
    }

    /**
     * Decides whether the coin or chain needs an extra memo-style field. If so, it builds the
     * coloured warning, titles and shows the extra block, and opens a tip dialog; otherwise it
     * hides both. It runs on every initData and every chain change, so the dialog reappears each
     * time.
     */
    private void refreshTopTips() {
        // Multi-chain coins are checked by chainKey, because support can differ per chain;
        // single-chain coins are checked by coinCode.
        if (AssetUtils.isMultiChainAsset(coinCode)) {
            if (AssetExtraInfoUtils.isRechargeAssetSupported(chainKey)) {
                mTvTopTips.setVisibility(View.VISIBLE);
                String extraMemoName = AssetExtraInfoUtils.getRechargeAssetName(chainKey);
                // The HTML string receives the coin, a coloured "attention" word and the coloured
                // memo name, and a coloured "correctly" sentence is appended before Html.fromHtml
                // parses the whole text.
                mTvTopTips.setText(
                        Html.fromHtml(getString(R.string.deposit_top_tips_with_memo, coinCode,
                                StringUtils.formatColoredText(getString(R.string.attention),
                                        "#D14B64"),
                                StringUtils.formatColoredText(extraMemoName, "#D14B64"))
                                + StringUtils.formatColoredText(
                                getString(R.string.correctly, extraMemoName),
                                "#D14B64")));

                mTvExtraTitle.setText(AssetExtraInfoUtils.getRechargeAssetName(chainKey));
                mLlExtraContainer.setVisibility(View.VISIBLE);

                DialogUtils.showTipDialog(this, getString(R.string.the_deposit_address_may_enter_memo_hint,
                        AssetExtraInfoUtils.getRechargeAssetName(chainKey), chainKey,
                        AssetExtraInfoUtils.getRechargeAssetName(chainKey)));
            } else {
                // The text is still filled in while the view stays hidden.
                mTvTopTips.setVisibility(View.GONE);
                mTvTopTips.setText(String.format(getResources().getString(R.string.deposit_top_tips_without_extra), coinCode));
                mLlExtraContainer.setVisibility(View.GONE);
            }
        } else {
            if (AssetExtraInfoUtils.isRechargeAssetSupported(coinCode)) {
                mTvTopTips.setVisibility(View.VISIBLE);
                String extraName = AssetExtraInfoUtils.getRechargeAssetName(coinCode);
                mTvTopTips.setText(
                        Html.fromHtml(
                                getString(R.string.deposit_top_tips_with_memo, coinCode,
                                        StringUtils.formatColoredText(getString(R.string.attention),
                                                "#D14B64"),
                                        StringUtils.formatColoredText(extraName, "#D14B64"))
                                        + StringUtils.formatColoredText(
                                        getString(R.string.correctly, extraName),
                                        "#D14B64")));

                mTvExtraTitle.setText(AssetExtraInfoUtils.getRechargeAssetName(coinCode));
                mLlExtraContainer.setVisibility(View.VISIBLE);

                DialogUtils.showTipDialog(this, getString(R.string.the_deposit_address_may_enter_memo_hint,
                        AssetExtraInfoUtils.getRechargeAssetName(coinCode), coinCode,
                        AssetExtraInfoUtils.getRechargeAssetName(coinCode)));
            } else {
                mTvTopTips.setVisibility(View.GONE);
                mTvTopTips.setText(getResources().getString(R.string.deposit_top_tips_without_extra, coinCode));
                mLlExtraContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears only chain-related state and the address; coinCode is replaced by the caller, and
     * assetConfig is reassigned by refreshChainUi.
     */
    private void resetState() {
        coinAddress = null;
        chainTypes = null;
        chainNames = null;
        chainKey = "";
        selectedChainIndex = 0;
    }

    /**
     * Rebuilds the coin-level UI: the KDA reminder, the chain selector and the chain list, the BCH
     * switch, the minimum deposit text, the confirmation counts, the deflation note and the
     * per-coin dialogs for VET and IOTA. For multi-chain coins it also selects the first usable
     * chain and sets chainKey and assetConfig to match.
     */
    private void refreshChainUi() {
        if ("KDA".equals(coinCode)) {
            mTvCoinAddressRemind.setVisibility(View.VISIBLE);
            mTvCoinAddressRemind.setText(getString(R.string.chainweb_deposit_remind));
        } else {
            mTvCoinAddressRemind.setVisibility(View.GONE);
        }

        boolean multiChain = AssetUtils.isMultiChainAsset(coinCode);
        if (multiChain) {
            chainTypes = AssetUtils.getMultiChainTypeItems(coinCode);
            mSelectorViewPublicChainType.setVisibility(View.VISIBLE);
            mTvMultiChainDescription.setVisibility(View.VISIBLE);
            mSelectorViewPublicChainType.setSelectorTitleText(getString(R.string.chain));
            // With an empty chain list the selector is shown without a value, and the rest of the
            // method still runs using the previous assetConfig.
            if (!chainTypes.isEmpty()) {
                // drop chains whose config is missing or that do not accept deposits
                for (int i = chainTypes.size() - 1; i >= 0; i--) {
                    AssetConfigItem assetConfig = AssetUtils.getAssetConfig(coinCode + "-" + chainTypes.get(i).getSmartContractName());
                    if (assetConfig == null || "0".equals(assetConfig.getCanDeposit())) {
                        chainTypes.remove(i);
                    }
                }
                // If no chain accepts deposits, the method stops here: chainNames stays null, so
                // the selector only collapses its arrow, and the minimum amount, BCH, confirmation
                // and deflation views keep their earlier content.
                if(chainTypes.isEmpty()) {
                    return;
                }
                // Display names are added in the same order as chainTypes, keeping the two lists
                // index-aligned.
                chainNames = new ArrayList<>();
                for (int i = 0; i < chainTypes.size(); i++) {
                    chainNames.add(chainTypes.get(i).getDisplayName());
                }
                selectedChainIndex = 0;
                chainKey = coinCode + "-" + chainTypes.get(selectedChainIndex).getSmartContractName();
                assetConfig = AssetUtils.getAssetConfig(chainKey);
                mSelectorViewPublicChainType.setSelectorValueText(chainNames.get(selectedChainIndex));
                mTvMultiChainDescription.setText(chainTypes.get(selectedChainIndex).getDepositDescription());
            }
        } else {
            mSelectorViewPublicChainType.setVisibility(View.GONE);
            mTvMultiChainDescription.setVisibility(View.GONE);
            assetConfig = AssetUtils.getAssetConfig(coinCode);
        }

        if ("BCH".equalsIgnoreCase(coinCode)) {
            mTvChangeBCHAddress.setVisibility(View.VISIBLE);
        } else {
            mTvChangeBCHAddress.setVisibility(View.GONE);
        }

        // A missing config shows a minimum of "0". The template receives the coin code twice; the
        // first coin occurrence and the last amount occurrence are each marked, with applySpan
        // called after each mark.
        leastAmount = DecimalUtils.formatAmountDefault(assetConfig != null ? assetConfig.getDepositLeastAmount() : "0");
        TextSpanBuilder leastAmountText = new TextSpanBuilder(this, getString(R.string.deposit_least_amount, coinCode, leastAmount, coinCode));
        leastAmountText.highlightFirst(coinCode);
        leastAmountText.applySpan();
        leastAmountText.markLast(leastAmount);
        leastAmountText.applySpan();
        mTvLeastAmountRemind.setText(leastAmountText);
        // Confirmation counts come from chainKey when a chain is chosen, otherwise from coinCode.
        confirmCount = String.valueOf(AssetUtils.getFreezeConfirmations(StringUtils.isNullString(chainKey) ? coinCode : chainKey));
        unlockCount = String.valueOf(AssetUtils.getUnfreezeConfirmations(StringUtils.isNullString(chainKey) ? coinCode : chainKey));
        // Both counts are marked by their last occurrence and given the bold DIN font.
        TextSpanBuilder needKnowText = new TextSpanBuilder(this, getString(R.string.deposit_need_know, confirmCount, unlockCount));
        needKnowText.markLast(confirmCount);
        needKnowText.setFont(R.font.din_bold);
        needKnowText.applySpan();
        needKnowText.markLast(unlockCount);
        needKnowText.setFont(R.font.din_bold);
        needKnowText.applySpan();
        mTvDepositNeedKnow.setText(needKnowText);

        // Runs after assetConfig has been set above, so it reflects the chosen chain or the plain
        // coin.
        refreshDeflationInfo();

        // Coin-specific tip dialogs, shown each time this method runs for those exact codes.
        if ("VET".equals(coinCode)) {
            DialogUtils.showTipDialog(this,
                    getResources().getString(R.string.withdraw_remark_text_vet));
        } else if ("IOTA".equals(coinCode)) {
            DialogUtils.showTipDialog(this,
                    getResources().getString(R.string.withdraw_remark_text_iata));
        }
    }

    /**
     * Splits the server address into address and extra parts when extra info is supported, and
     * renders a 120dp QR code for each part. Otherwise it shows the whole string as one address.
     * For BCH it also sets the switch label.
     */
    private void applyDepositAddress(DepositAddressBean depositAddress) {
        coinAddress = depositAddress.getCoinAddress();
        if (AssetExtraInfoUtils.isRechargeAssetSupported(StringUtils.isNullString(chainKey) ? coinCode : chainKey)) {
            // the address carries the extra part after ':'
            if (coinAddress.indexOf(":") > 0) {
                String[] strArray = coinAddress.split(":", -1);
                Bitmap coinAddressQR =
                        QrCodeUtil.createQrCode(strArray[0], DensityUtils.dp2px(120F), DensityUtils
                                .dp2px(120F));
                mIvCoinAddressQRCode.setImageBitmap(coinAddressQR);

                Bitmap extraQR =
                        QrCodeUtil.createQrCode(strArray[1], DensityUtils.dp2px(120F), DensityUtils.dp2px(120F));
                mIvExtraQRCode.setImageBitmap(extraQR);

                mTvCoinAddress.setText(strArray[0]);
                mTvExtra.setText(strArray[1]);
            }
        } else {
            mTvCoinAddress.setText(coinAddress);
            Bitmap coinAddressQR =
                    QrCodeUtil.createQrCode(coinAddress, DensityUtils.dp2px(120F), DensityUtils.dp2px(120F));
            mIvCoinAddressQRCode.setImageBitmap(coinAddressQR);
        }

        if ("BCH".equalsIgnoreCase(coinCode)) {
            if (depositAddress.isBitcoinCash()) {
                mTvChangeBCHAddress.setText(getString(R.string.switch_to_bch));
            } else {
                mTvChangeBCHAddress.setText(getString(R.string.switch_to_bitcoin));
            }
        }
    }

    /**
     * Shows the deflation block only when a config exists and its rate has a nonzero sign. The
     * rate is multiplied by 100 at scale 6 and its trailing zeros are stripped, so a rate of 0.015
     * is shown as 1.5 in the percent string.
     */
    private void refreshDeflationInfo() {
        if (assetConfig != null && DecimalUtils.signumString(assetConfig.getDeflationRate()) != 0) {
            mLlDeflationInfo.setVisibility(View.VISIBLE);
            String ratePercent = getString(R.string.deflation_rate_percent, DecimalUtils.stripTrailingZeros(
                    DecimalUtils.multiplyScale(assetConfig.getDeflationRate(), "100", 6).toPlainString()));
            // Uses the chain key, such as "ABC-X", when a chain is chosen, so the warning names
            // the specific chain.
            String displayCoinCode = StringUtils.isNullString(chainKey) ? coinCode : chainKey;

            TextSpanBuilder deflationText = new TextSpanBuilder(this,
                    getString(R.string.deflation_warning, displayCoinCode, displayCoinCode,
                            ratePercent));
            // The first occurrence of the code and the last occurrence of the percentage are set
            // in bold DIN.
            deflationText.highlightFirst(displayCoinCode);
            deflationText.setFont(R.font.din_bold);
            deflationText.applySpan();
            deflationText.markLast(ratePercent);
            deflationText.setFont(R.font.din_bold);
            deflationText.applySpan();
            mTvDeflationInfo.setText(deflationText);

        } else {
            mLlDeflationInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Chain-switch counterpart of the later part of refreshChainUi. It expects chainTypes to hold
     * selectedChainIndex and assetConfig to be already updated for the new chainKey, which
     * showChainSelector does before calling it.
     */
    private void refreshChainDetails() {
        mTvMultiChainDescription.setText(chainTypes.get(selectedChainIndex).getDepositDescription());
        refreshDeflationInfo();

        leastAmount = DecimalUtils.formatAmountDefault(assetConfig == null ? "0" : assetConfig.getDepositLeastAmount());
        TextSpanBuilder leastAmountText = new TextSpanBuilder(this, getString(R.string.deposit_least_amount, coinCode, leastAmount, coinCode));
        leastAmountText.highlightFirst(coinCode);
        leastAmountText.applySpan();
        leastAmountText.markLast(leastAmount);
        leastAmountText.applySpan();
        mTvLeastAmountRemind.setText(leastAmountText);
        confirmCount = String.valueOf(AssetUtils.getFreezeConfirmations(StringUtils.isNullString(chainKey) ? coinCode : chainKey));
        unlockCount = String.valueOf(AssetUtils.getUnfreezeConfirmations(StringUtils.isNullString(chainKey) ? coinCode : chainKey));
        TextSpanBuilder needKnowText = new TextSpanBuilder(this, getString(R.string.deposit_need_know, confirmCount, unlockCount));
        needKnowText.markLast(confirmCount);
        needKnowText.setFont(R.font.din_bold);
        needKnowText.applySpan();
        needKnowText.markLast(unlockCount);
        needKnowText.setFont(R.font.din_bold);
        needKnowText.applySpan();
        mTvDepositNeedKnow.setText(needKnowText);
    }

    /**
     * Requests the deposit address for coinCode and the selected chain's contract. The network
     * call runs on the io scheduler and the result is delivered on the main thread. Errors show
     * the server message as a toast, and a success passes the data to applyDepositAddress.
     */
    public void loadData() {
        String smartContractName = "";
        // Single-chain coins, and multi-chain coins whose list is empty or null, send an empty
        // contract name.
        if (!(chainTypes == null || chainTypes.isEmpty())) {
            smartContractName = chainTypes.get(selectedChainIndex).getSmartContractName();
        }

        // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so the
        // callbacks do not touch views after that point.
        HttpClient.getInstance()
                .getApi()
                .fetchDepositAddress(coinCode, smartContractName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<DepositAddressBean>>() {
                    @Override
                    public void onError(ResponseError e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<DepositAddressBean> response) {
                        applyDepositAddress(response.getData());
                    }
                });
    }

    /**
     * Asks the server to replace the current address, sending the stored full address string. On
     * success it replaces the shown address and QR code and flips the BCH label; a null payload
     * leaves everything unchanged.
     */
    private void requestNewAddress() {
        HttpClient.getInstance()
                .getApi()
                .changeRechargeAddress(new ChangeBCHAddressBody(coinAddress))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<DepositAddressBean>>() {
                    @Override
                    public void onError(ResponseError e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<DepositAddressBean> response) {
                        DepositAddressBean data = response.getData();
                        if (data != null) {
                            // The new address is displayed whole, without the ":" split that
                            // applyDepositAddress performs.
                            coinAddress = data.getCoinAddress();
                            mTvCoinAddress.setText(coinAddress);
                            Bitmap coinAddressQR =
                                    QrCodeUtil.createQrCode(coinAddress, DensityUtils.dp2px(120F), DensityUtils
                                            .dp2px(120F));
                            mIvCoinAddressQRCode.setImageBitmap(coinAddressQR);

                            if (data.isBitcoinCash()) {
                                mTvChangeBCHAddress.setText(getString(R.string.switch_to_bch));
                            } else {
                                mTvChangeBCHAddress.setText(getString(R.string.switch_to_bitcoin));
                            }
                        }
                    }
                });
    }

    /**
     * Opens a single-choice dialog over chainNames. When the list is null or empty it only
     * collapses the selector arrow, for example after every chain was filtered out in
     * refreshChainUi.
     */
    public void showChainSelector() {
        if (chainNames == null || chainNames.isEmpty()) {
            mSelectorViewPublicChainType.collapseArrow();
            return;
        }
        SingleChoiceDialog singleChoiceDialog = new SingleChoiceDialog(this);
        singleChoiceDialog.setItems(chainNames);
        singleChoiceDialog.setSelectedValue(chainNames.get(selectedChainIndex));
        // Picking the chain already shown does nothing, which avoids a repeated fetch and a
        // repeated tip dialog.
        singleChoiceDialog.setOnItemClickListener((index, value) -> {
            if (selectedChainIndex == index) {
                return;
            }
            // The index and chainKey must change first, because refreshTopTips, the config lookup,
            // loadData and refreshChainDetails all read them. assetConfig is reloaded before
            // refreshChainDetails reads it.
            selectedChainIndex = index;
            chainKey = coinCode + "-" + chainTypes.get(selectedChainIndex).getSmartContractName();
            mSelectorViewPublicChainType.setSelectorValueText(value);
            refreshTopTips();
            assetConfig = AssetUtils.getAssetConfig(chainKey);
            loadData();
            refreshChainDetails();
        });
        // Dismissal closes the arrow whether or not an item was picked.
        singleChoiceDialog.setOnDismissListener(dialog -> {
            mSelectorViewPublicChainType.collapseArrow();
        });
        singleChoiceDialog.show();
    }

    /**
     * Copies the shown text, so for coins with an extra field only the part before the colon goes
     * to the clipboard.
     */
    @SingleClick
    @OnClick(R.id.tv_coin_address_copy)
    public void onCoinAddressCopy() {
        copyToClipboard(mTvCoinAddress.getText().toString().trim(), "coinAddress");
    }

    @SingleClick
    @OnClick(R.id.tv_extra_copy)
    public void onExtraCopy() {
        copyToClipboard(mTvExtra.getText().toString().trim(), "extra");
    }

    /**
     * Opens the help article page in the hybrid web screen.
     */
    @SingleClick
    @OnClick(R.id.tv_deposit_question)
    public void onDepositQuestion() {
        CommonHybridActivity.startHybridPage(this,
                UrlConstants.URL_HELP_ARTICLE + "360006124193");
    }

    /**
     * The right toolbar icon opens the deposit and withdrawal records for the current coin.
     */
    @Override
    protected void onIvRightOneClick() {
        DepositWithdrawRecordActivity.start(this, 0,
                coinCode);
    }

    /**
     * Puts the text on the system clipboard under the given label and confirms with a toast.
     */
    private void copyToClipboard(String text, String label) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText(label, text));
        ToastUtils.show(getString(R.string.copied_to_clipboard));
    }

    /**
     * Opens the coin search; a chosen coin comes back through onActivityResult.
     */
    @SingleClick
    @OnClick(R.id.ll_select_coin)
    public void onSelectCoinClick() {
        CoinSearchActivity.start(this, 0, true);
    }

    /**
     * A new address is only requested after one has been loaded, because the request carries the
     * current address.
     */
    @SingleClick
    @OnClick(R.id.tv_change_bch_address)
    public void onChangeBCHAddressClick() {
        if (!StringUtils.isNullString(coinAddress)) {
            requestNewAddress();
        }
    }

    /**
     * Static nested class holding the activity through a WeakReference, so the listener kept by
     * the selector view does not hold the activity strongly.
     */
    private static class ChainSelectorClickListener implements SelectorView.OnSelectorClickListener {

        private WeakReference<DepositActivity> mActivity;

        public ChainSelectorClickListener(DepositActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onClick(View view) {
            // If the activity has already been collected, the click is ignored.
            DepositActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }

            activity.showChainSelector();
        }
    }
}
