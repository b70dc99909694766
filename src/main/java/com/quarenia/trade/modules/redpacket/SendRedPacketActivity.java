/*
 * Builds and submits a red packet: the user picks a type (luck or equal split), a coin with a
 * positive balance, an amount, a count and a greeting. initData starts two requests, one for the
 * per-coin minimum amounts (rates) and one for greetings, and resets the coin to the placeholder
 * "--". Two text watchers trim the amount to the coin's decimals and keep the total row current.
 * The three listener classes open the pickers through the show methods here. The send click
 * validates the input, stores a SendRedPacketBody in pendingBody and shows a verify dialog; a
 * SendRedPacketVerifyEvent then adds the captcha and posts the body, opening the status screen on
 * success.
 */
package com.quarenia.trade.modules.redpacket;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.event.AssetUpdateEvent;
import com.quarenia.trade.event.redpacket.SendRedPacketVerifyEvent;
import com.quarenia.trade.model.account.SmsCaptchaBody;
import com.quarenia.trade.model.account.TotpCaptchaBody;
import com.quarenia.trade.model.assets.asset.CoinAssetsItem;
import com.quarenia.trade.model.redpacket.RedPacketConfig;
import com.quarenia.trade.model.redpacket.SendRedPacketBody;
import com.quarenia.trade.model.redpacket.SendRedPacketResult;
import com.quarenia.trade.model.websocket.trade.Asset;
import com.quarenia.trade.utils.AssetUtils;
import com.quarenia.trade.utils.CollectionUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.LanguageUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.widget.SelectorView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ClickFilter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.trello.rxlifecycle2.android.ActivityEvent;
import org.aspectj.lang.ProceedingJoinPoint;
import unnamed.Router;
import unnamed.SingleChoiceDialog;
import io.reactivex.schedulers.Schedulers;
import unnamed.RouteBuilder;

/**
 * Screen that lets the user configure and send a red envelope (创建 红包).
 */
public class SendRedPacketActivity extends BaseActivity {

    private static JoinPoint.StaticPart availableAmountClickPart = null;
    private static JoinPoint.StaticPart sendClickPart = null;

    /**
     * Type codes sent in the request body; an index equal to TYPE_INDEX_LUCK maps to the luck
     * code, and every other index maps to the equal-split code.
     */
    private static final String TYPE_LUCK = "luck";
    private static final String TYPE_AVERAGE = "normal";
    private static final int TYPE_INDEX_LUCK = 0;

    @BindView(R.id.selector_view_red_packet_type)
    SelectorView mSelectorViewRedPacketType;

    @BindView(R.id.tv_red_packet_type_description)
    TextView mTvRedPacketTypeDescription;

    @BindView(R.id.selector_view_coin_type)
    SelectorView mSelectorViewCoinType;

    @BindView(R.id.tv_available_amount)
    TextView mTvAvailableAmount;

    @BindView(R.id.tv_available_amount_unit)
    TextView mTvAvailableAmountUnit;

    @BindView(R.id.tv_amount_title)
    TextView mTvAmountTitle;

    @BindView(R.id.et_amount)
    EditText mEtAmount;

    @BindView(R.id.tv_amount_unit)
    TextView mTvAmountUnit;

    @BindView(R.id.et_count)
    EditText mEtCount;

    @BindView(R.id.tv_count_unit)
    TextView mTvCountUnit;

    @BindView(R.id.selector_view_greeting)
    SelectorView mSelectorViewGreeting;

    @BindView(R.id.ll_total_amount)
    LinearLayout mLlTotalAmount;

    @BindView(R.id.tv_total_amount)
    TextView mTvTotalAmount;

    @BindView(R.id.tv_total_amount_unit)
    TextView mTvTotalAmountUnit;

    @BindView(R.id.btn_send)
    Button mBtnSend;

    /**
     * Replaced in initViews by the string-array resource; its order must match TYPE_INDEX_LUCK,
     * because the index picked in the dialog is compared against that constant.
     */
    private List<String> redPacketTypes = new ArrayList<>();
    /** Coins that have non-zero balance and appear in the rates map. */
    private final List<String> availableCoins = new ArrayList<>();
    /** Parallel list of CoinAssetsItem for available coins. */
    private final List<CoinAssetsItem> assetItems = new ArrayList<>();
    /**
     * Starts as the bundled default greetings and is replaced by the localized server list when
     * loadGreetings succeeds with a non-null list.
     */
    private List<String> greetings = new ArrayList<>();

    /**
     * Index into redPacketTypes; it drives the labels, the way the total is computed and the type
     * code that is sent.
     */
    private int redPacketTypeIndex;
    /**
     * Selected coin symbol, or "--" while none is chosen; the send check and both watchers treat
     * "--" or an empty value as no selection.
     */
    private String coin;
    /** Minimum amount per packet for the selected coin. */
    private String rate;
    /**
     * Greeting sent with the packet; set at random once a greeting list is known, or by the
     * greeting picker.
     */
    private String greeting;
    /**
     * Map from coin to minimum amount, filled by the config request; until then the coin picker
     * reports no balance and updateDecimals does nothing.
     */
    private HashMap<String, String> rates;
    /**
     * Item from assetItems that matches the chosen coin; it keeps its previous value if no item
     * matches.
     */
    private CoinAssetsItem selectedAsset;

    /**
     * Maximum fraction digits allowed in the amount field; it stays 8 until updateDecimals derives
     * a value from the coin's rate.
     */
    private int amountDecimals = 8;
    /**
     * Body that passed the send checks, held until the verification event adds a captcha and sends
     * it.
     */
    private SendRedPacketBody pendingBody;

    private TextWatcher countWatcher;
    private TextWatcher amountWatcher;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SendRedPacketActivity.java", SendRedPacketActivity.class);
        availableAmountClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onAvailableAmountClick", "com.quarenia.trade.modules.redpacket.SendRedPacketActivity", "", "",
                        "", "void"), 494);
        sendClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onBtnSendClick", "com.quarenia.trade.modules.redpacket.SendRedPacketActivity", "", "", "",
                        "void"), 502);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_red_packet;
    }

    @Override
    protected int getTitleResId() {
        return R.string.create_red_packet_title;
    }

    @Override
    protected int getRightIconResId() {
        return R.drawable.ic_filter_titlebar;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // redPacketTypes must be filled before updateRedPacketTypeUi indexes into it.
        redPacketTypes = Arrays.asList(getResources().getStringArray(R.array.send_red_packet_types));
        greetings = Arrays.asList(getResources().getStringArray(R.array.red_packet_default_greeting));
        mSelectorViewRedPacketType.setSelectorTitleText(getString(R.string.red_packet_type));
        mSelectorViewCoinType.setSelectorTitleText(getString(R.string.red_packet_coin_type));
        mSelectorViewGreeting.setSelectorTitleText(getString(R.string.red_packet_greeting));
        redPacketTypeIndex = TYPE_INDEX_LUCK;
    }

    @Override
    protected void initData() {
        super.initData();
        // Both requests are asynchronous. The resets below take effect at once, while rates and
        // the server greetings arrive later through their callbacks.
        loadRedPacketConfig();
        loadGreetings();
        updateRedPacketTypeUi();
        resetCoinSelection();
        // Picks from the bundled greetings so a greeting is set even if the server list never
        // arrives; loadGreetings picks again when it does.
        pickRandomGreeting();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // Needed for the asset-update and verify events handled further down.
        EventBus.getDefault().register(this);
        mSelectorViewRedPacketType.setOnSelectorClickListener(new RedPacketTypeClickListener(this));
        mSelectorViewCoinType.setOnSelectorClickListener(new CoinTypeClickListener(this));
        mSelectorViewGreeting.setOnSelectorClickListener(new GreetingClickListener(this));

        // Trims the amount to amountDecimals and then refreshes the total: for luck the total is
        // the entered amount, for equal split it is amount times count.
        amountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String amount = editable.toString();
                if (StringUtils.isNullString(amount)) {
                    mLlTotalAmount.setVisibility(View.INVISIBLE);
                    return;
                }
                // With zero decimals every dot is removed. setText re-enters this watcher with the
                // cleaned text, and the outer call carries on with the cleaned local value.
                if (amountDecimals == 0) {
                    if (amount.contains(".")) {
                        amount = amount.replace(".", "");
                        mEtAmount.setText(amount);
                        mEtAmount.setSelection(mEtAmount.length());
                    }
                } else if (amount.contains(".") && amount.substring(amount.indexOf("."))
                        .length() > amountDecimals + 1) {
                    // Keeps the dot plus amountDecimals digits. Example: with amountDecimals 2,
                    // "1.2345" has the fraction part ".2345" of length 5 > 3, so it is cut to
                    // "1.23".
                    amount = amount.substring(0, amount.indexOf(".") + amountDecimals + 1);
                    mEtAmount.setText(amount);
                    mEtAmount.setSelection(mEtAmount.length());
                }

                if (redPacketTypeIndex == TYPE_INDEX_LUCK) {
                    mLlTotalAmount.setVisibility(View.VISIBLE);
                    String totalAmountStr = amount;
                    mTvTotalAmount.setText(DecimalUtils.formatAmountDefault(totalAmountStr));
                } else {
                    String countStr = mEtCount.getText().toString();
                    if (StringUtils.isNullString(countStr)) {
                        mLlTotalAmount.setVisibility(View.INVISIBLE);
                        mTvTotalAmount.setText("0");
                    } else {
                        mLlTotalAmount.setVisibility(View.VISIBLE);
                        // Equal split: the total is the per-packet amount times the count, e.g.
                        // 0.5 and 4 give 2.
                        BigDecimal totalAmount = DecimalUtils.multiply(amount, countStr);
                        String totalAmountStr = totalAmount.toPlainString();
                        mTvTotalAmount.setText(DecimalUtils.formatAmountDefault(totalAmountStr));
                    }
                }

                // Runs after the branches above so that, with no coin chosen, the row stays hidden
                // even though a total was just computed.
                if (StringUtils.isNullString(coin) || "--".equals(coin)) {
                    mLlTotalAmount.setVisibility(View.INVISIBLE);
                }
            }
        };

        countWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // For luck the total does not depend on the count, so count changes leave it
                // alone.
                if (redPacketTypeIndex == 1) {
                    String amount = mEtAmount.getText().toString();
                    String count = editable.toString();
                    if (StringUtils.isNullString(amount) || StringUtils.isNullString(count)) {
                        mLlTotalAmount.setVisibility(View.INVISIBLE);
                        mTvTotalAmount.setText("0");
                    } else {
                        mLlTotalAmount.setVisibility(View.VISIBLE);
                        BigDecimal totalAmount = DecimalUtils.multiply(editable.toString(), amount);
                        String totalAmountStr = totalAmount.toPlainString();
                        mTvTotalAmount.setText(DecimalUtils.formatAmountDefault(totalAmountStr));
                    }

                    if (StringUtils.isNullString(coin) || "--".equals(coin)) {
                        mLlTotalAmount.setVisibility(View.INVISIBLE);
                    }
                }
            }
        };

        mEtAmount.addTextChangedListener(amountWatcher);
        mEtCount.addTextChangedListener(countWatcher);
    }

    /**
     * Setting empty text fires both watchers, which hide the total row; the amount is cleared
     * last, so the row is hidden for either type.
     */
    private void clearInputs() {
        mEtCount.setText("");
        mEtAmount.setText("");
    }

    private void loadRedPacketConfig() {
        showProgressDialog(false);
        HttpClient.getInstance().getApi().fetchRedPacketConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<RedPacketConfig>>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(HttpResult<RedPacketConfig> result) {
                        RedPacketConfig config = result.getData();
                        if (config == null) {
                            return;
                        }
                        // A coin may already be chosen when the rates arrive, so updateDecimals
                        // refreshes rate and amountDecimals for it.
                        rates = config.getRates();
                        updateDecimals();
                    }
                });
    }

    private void loadGreetings() {
        HttpClient.getInstance().getApi().fetchRedPacketGreetLists()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpCallback<HttpResult<Map<String, List<String>>>>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<Map<String, List<String>>> result) {
                        Map<String, List<String>> data = result.getData();
                        if (data == null || data.isEmpty()) {
                            return;
                        }
                        // If getLocalizedValue returns null, the current greeting list and
                        // greeting are kept.
                        List<String> greets = LanguageUtils.getLocalizedValue(result.getData());
                        if (greets != null) {
                            greetings = greets;
                            // Replaces the greeting picked earlier from the bundled list.
                            pickRandomGreeting();
                        }
                    }
                });
    }

    private void resetCoinSelection() {
        // "--" is the value that the send check, the watchers and onAssetUpdate test for to mean
        // no coin.
        coin = "--";
        mTvAvailableAmountUnit.setText("--");
        mTvAmountUnit.setText(coin);
        mTvTotalAmountUnit.setText(coin);
        mTvTotalAmount.setText("0");
        mSelectorViewCoinType.setSelectorValueText(getString(R.string.select_red_packet_coin));
    }

    /**
     * Copies the shown balance into the amount field, cut to amountDecimals by setScaleDown; the
     * amount watcher then updates the total.
     */
    private static final void onAvailableAmountClickBody(SendRedPacketActivity activity, JoinPoint joinPoint) {
        String amount = activity.mTvAvailableAmount.getText().toString();
        amount = DecimalUtils.setScaleDown(amount, activity.amountDecimals);
        activity.mEtAmount.setText(amount);
        activity.mEtAmount.setSelection(activity.mEtAmount.length());
    }

    // Ignores clicks that come within 600 ms of the previous one.
    private static final void onAvailableAmountClickAround(SendRedPacketActivity activity, JoinPoint joinPoint,
            ClickFilter filter, ProceedingJoinPoint proceedingJoinPoint) {
        // Shares ClickFilter's one static last-click time with the selector listeners, so a tap
        // here within 600 ms of any of them is ignored.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onAvailableAmountClickBody(activity, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The checks run in order and stop at the first failure with a toast: a coin is chosen, a
     * verification method exists, the count is non-empty and non-zero, the amount is non-empty,
     * then balance and minimum rules that depend on the type.
     */
    private static final void onBtnSendClickBody(SendRedPacketActivity activity, JoinPoint joinPoint) {
        final String type = (activity.redPacketTypeIndex == TYPE_INDEX_LUCK) ? TYPE_LUCK : TYPE_AVERAGE;
        String amountStr = activity.mEtAmount.getText().toString();
        // The total is read back from the label the watchers set, so it is the formatted text, not
        // a fresh computation.
        String totalAmountStr = activity.mTvTotalAmount.getText().toString();
        String countStr = activity.mEtCount.getText().toString();
        String availableAmountStr = activity.mTvAvailableAmount.getText().toString();

        if (StringUtils.isNullString(activity.coin) || "--".equals(activity.coin)) {
            ToastUtils.show(activity.getString(R.string.select_red_packet_coin));
            return;
        }

        // The packet is only posted after an SMS or TOTP code, so one of the two must be set up.
        if (!UserSession.hasMobile() && !UserSession.isTotpAuthEnabled()) {
            ToastUtils.show(activity.getString(R.string.please_set_verification_manually));
            return;
        }

        // Validate count
        if (StringUtils.isNullString(countStr) || DecimalUtils.signumString(countStr) == 0) {
            ToastUtils.show(activity.getString(R.string.input_red_packet_count));
            return;
        }

        // Validate amount
        if (StringUtils.isNullString(amountStr)) {
            ToastUtils.show(activity.getString(R.string.input_min_red_packet, activity.rate, activity.coin));
            return;
        }

        if (activity.redPacketTypeIndex == TYPE_INDEX_LUCK) {
            // 拼手气: the entered amount is the total; each packet's share (total / count) must be >= rate
            if (DecimalUtils.compareStrings(availableAmountStr, amountStr) < 0) {
                ToastUtils.show(activity.getString(R.string.insufficient_balance));
                return;
            }
            // Per-packet share at 16 decimal places. Example: amount 1, count 3, rate 0.1 gives
            // 0.3333…, which passes; amount 0.2 with count 3 gives 0.0666…, which is below 0.1, so
            // the minimum toast is shown.
            BigDecimal totalAmount = DecimalUtils.divideScale(amountStr, countStr, 16);
            if (DecimalUtils.compareStrings(totalAmount.toPlainString(), activity.rate) < 0) {
                ToastUtils.show(activity.getString(R.string.input_min_red_packet, activity.rate, activity.coin));
                return;
            }
        } else {
            // 等额: the entered amount is per packet and must be >= rate
            if (DecimalUtils.compareStrings(availableAmountStr, totalAmountStr) < 0) {
                ToastUtils.show(activity.getString(R.string.insufficient_balance));
                return;
            }
            // For equal split the balance check above uses the total (amount times count), while
            // the minimum applies to the single amount.
            if (DecimalUtils.compareStrings(amountStr, activity.rate) < 0) {
                ToastUtils.show(activity.getString(R.string.input_min_red_packet, activity.rate, activity.coin));
                return;
            }
        }

        // For both types the body carries the displayed total rather than the per-packet amount;
        // it waits in pendingBody until a verify event arrives.
        activity.pendingBody = new SendRedPacketBody(activity.coin, type, totalAmountStr, countStr, activity.greeting);
        activity.showVerifyDialog(totalAmountStr);
    }

    // Ignores clicks that come within 600 ms of the previous one.
    private static final void onBtnSendClickAround(SendRedPacketActivity activity, JoinPoint joinPoint,
            ClickFilter filter, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onBtnSendClickBody(activity, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.tv_available_amount)
    public void onAvailableAmountClick() {
        // The around method, not this handler, decides whether the body runs.
        JoinPoint joinPoint = Factory.makeJP(availableAmountClickPart, this, this);
        onAvailableAmountClickAround(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @OnClick(R.id.btn_send)
    public void onBtnSendClick() {
        JoinPoint joinPoint = Factory.makeJP(sendClickPart, this, this);
        onBtnSendClickAround(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // -----------------------------------------------------------------------
    // Dialogs / pickers
    // -----------------------------------------------------------------------

    final void showRedPacketTypePicker() {
        SingleChoiceDialog dialog = new SingleChoiceDialog(this);
        dialog.setItems(redPacketTypes);
        // Preselects the current type by its label.
        dialog.setSelectedValue(redPacketTypes.get(redPacketTypeIndex));
        dialog.setOnItemClickListener((index, content) -> {
            // Changing the type clears both fields, because the amount means the total for luck
            // but the per-packet value for equal split.
            redPacketTypeIndex = index;
            updateRedPacketTypeUi();
            clearInputs();
        });
        // Collapses the arrow that the click listener expanded, whether or not an item was picked.
        dialog.setOnDismissListener(dialog1 -> mSelectorViewRedPacketType.collapseArrow());
        dialog.show();
    }

    /**
     * Shows a picker with only the coins that have balance greater than zero.
     */
    final void showCoinPicker() {
        HashMap<String, Asset> assets = TradeDataStore.getInstance().getAssets("0");
        List<String> allCoins = AssetUtils.getAssetTypeNames();

        // Both lists are rebuilt each time the picker opens and stay index-aligned, since every
        // qualifying coin is added to both together.
        availableCoins.clear();
        assetItems.clear();

        if (CollectionUtils.isMapNotEmpty(assets) && CollectionUtils.isCollectionNotEmpty(allCoins)
                && CollectionUtils.isMapNotEmpty(rates)) {
            for (int i = 0; i < allCoins.size(); i++) {
                String temp = allCoins.get(i);
                Asset asset = assets.get(temp);
                // A zeroed item is built for every coin name but kept only when the coin
                // qualifies.
                CoinAssetsItem coinAssetsItem = new CoinAssetsItem(temp,
                        DecimalUtils.setScaleDown("0", 8),
                        DecimalUtils.setScaleDown("0", 8),
                        "0",
                        "0", "0");
                String available = (asset == null) ? "0" : asset.getAvailable();

                // A coin qualifies only with a positive available balance, local-transfer support
                // and an entry in rates, so every coin offered has a minimum amount.
                boolean isSupportedCoin = DecimalUtils.signumString(available) > 0
                        && AssetUtils.isLocalTransferAsset(temp)
                        && rates.get(temp) != null;

                if (isSupportedCoin) {
                    coinAssetsItem.setAvailableAmount(available);
                    assetItems.add(coinAssetsItem);
                    availableCoins.add(temp);
                }
            }
        } else {
            // With no assets, no coin names or no rates nothing can be offered, so the selection
            // falls back to the placeholder.
            ToastUtils.show(getString(R.string.red_packet_no_balance));
            mSelectorViewCoinType.collapseArrow();
            resetCoinSelection();
            return;
        }

        // Same reset when the data exists but no coin qualifies.
        if (availableCoins.size() == 0) {
            ToastUtils.show(getString(R.string.red_packet_no_balance));
            mSelectorViewCoinType.collapseArrow();
            resetCoinSelection();
            return;
        }

        SingleChoiceDialog dialog = new SingleChoiceDialog(this);
        dialog.setItems(availableCoins);
        // coin may still be "--", which matches no item in the list.
        dialog.setSelectedValue(coin);
        dialog.setOnItemClickListener((index, content) -> {
            coin = content;
            // Finds the asset item for the chosen name so its balance can be shown.
            for (int i = 0; i < assetItems.size(); i++) {
                CoinAssetsItem item = assetItems.get(i);
                if (coin.equals(item.getCoin())) {
                    selectedAsset = item;
                    break;
                }
            }
            mTvAvailableAmount.setVisibility(View.VISIBLE);
            mTvAvailableAmountUnit.setText(coin);
            mTvAmountUnit.setText(coin);
            mSelectorViewCoinType.setSelectorValueText(coin);
            mTvTotalAmountUnit.setText(coin);

            // Refreshes rate and amountDecimals before the fields are cleared, so later typing is
            // trimmed to the new coin's limit.
            updateDecimals();
            if (selectedAsset != null) {
                mTvAvailableAmount.setText(DecimalUtils.formatAmountDefault(selectedAsset.getAvailableAmount()));
            }
            // Clears the inputs, since an amount typed for the old coin may break the new coin's
            // decimal limit or balance.
            clearInputs();
        });
        dialog.setOnDismissListener(dialog1 -> mSelectorViewCoinType.collapseArrow());
        dialog.show();
    }

    final void showGreetingPicker() {
        SingleChoiceDialog dialog = new SingleChoiceDialog(this);
        dialog.setItems(greetings);
        // Preselects the current greeting, if any.
        dialog.setSelectedValue(greeting);
        dialog.setOnItemClickListener((index, content) -> {
            greeting = content;
            mSelectorViewGreeting.setSelectorValueText(content);
        });
        dialog.setOnDismissListener(dialog1 -> mSelectorViewGreeting.collapseArrow());
        dialog.show();
    }

    private void showVerifyDialog(String totalAmount) {
        RedPacketVerifyDialog dialog = new RedPacketVerifyDialog(this, coin, totalAmount);
        dialog.show();
    }

    /** Derives the allowed number of decimals from the minimum amount of the selected coin. */
    private void updateDecimals() {
        if (!CollectionUtils.isMapNotEmpty(rates)) {
            return;
        }
        rate = rates.get(coin);
        // rate has already been overwritten at this point even when empty; only amountDecimals
        // keeps its old value.
        if (StringUtils.isNullString(rate)) {
            return;
        }
        int decimals = 0;
        // Rates of 1 or more allow whole numbers only; smaller rates allow as many decimals as the
        // rate has. Example: rate "0.001" gives "001", so 3 decimals, and 0.0015 is trimmed to
        // 0.001; rate "5" gives 0.
        if (DecimalUtils.compareStrings(rate, "1") < 0) {
            decimals = rate.substring(rate.indexOf(".") + 1).length();
        }
        amountDecimals = decimals;
    }

    private void pickRandomGreeting() {
        int size = greetings.size();
        if (size == 0) {
            return;
        }
        // Math.random() is below 1, so the index lies in 0..size-1. Example: size 5 and a random
        // value of 0.73 give index 3.
        int index = (int) (Math.random() * size);
        String content = greetings.get(index);
        greeting = content;
        mSelectorViewGreeting.setSelectorValueText(content);
    }

    private void updateRedPacketTypeUi() {
        // redPacketTypeIndex must be a valid position in redPacketTypes.
        mSelectorViewRedPacketType.setSelectorValueText(redPacketTypes.get(redPacketTypeIndex));
        if (redPacketTypeIndex == TYPE_INDEX_LUCK) {
            mTvRedPacketTypeDescription.setText(getString(R.string.red_packet_type_random_tip));
            mTvAmountTitle.setText(getString(R.string.red_packet_total_amount));
        } else {
            mTvRedPacketTypeDescription.setText(getString(R.string.red_packet_type_average_tip));
            mTvAmountTitle.setText(getString(R.string.red_packet_single_amount));
        }
    }

    @Override
    protected void onIvRightOneClick() {
        super.onIvRightOneClick();
        // The title-bar icon opens the red packet record screen.
        Router.open(this, RouteBuilder.build("red_packet_record", true));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetUpdate(AssetUpdateEvent event) {
        // Refreshes only the balance label for the chosen coin; with coin "--" or no assets
        // nothing changes.
        HashMap<String, Asset> assets = TradeDataStore.getInstance().getAssets("0");
        if (assets == null || "--".equals(coin)) {
            return;
        }
        Asset asset = assets.get(coin);
        mTvAvailableAmount.setText(DecimalUtils.formatAmountDefault(asset.getAvailable()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendRedPacketVerifyEvent(SendRedPacketVerifyEvent event) {
        // Auth method 0 attaches an SMS code and 1 a TOTP code; any other value sends the body
        // without a captcha.
        if (event.getAuthMethod() == 0) {
            pendingBody.setSmsCaptcha(new SmsCaptchaBody(event.getCaptcha()));
        } else if (event.getAuthMethod() == 1) {
            pendingBody.setTotpCaptcha(new TotpCaptchaBody(event.getCaptcha()));
        }
        sendRedPacket(pendingBody);
    }

    public void sendRedPacket(SendRedPacketBody body) {
        // The loading indicator is hidden in onComplete.
        showLoading();
        HttpClient.getInstance().getApi().sendRedPacket(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<SendRedPacketResult>>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(HttpResult<SendRedPacketResult> result) {
                        SendRedPacketResult data = result.getData();
                        // On success with data, opens the status screen for the new packet id and
                        // clears the inputs; pendingBody is left as it was.
                        if (data != null) {
                            String packetId = data.getPacketId();
                            SendRedPacketStatusActivity.start(SendRedPacketActivity.this, packetId);
                            clearInputs();
                        }
                    }
                });
    }
}
