/*
 * Loads the stored k-line index settings into a screen of check boxes and number fields, one group
 * per index, and writes them back through KLineIndexSettingManager from finish. initData fills the
 * fields from a config snapshot and builds the header titles. The click handlers only open or
 * close sections or refill fields with defaults, so nothing is stored until the screen closes. On
 * save each field is parsed by readPeriod with the snapshot value as its fallback. For the
 * three-slot indexes (MA, RSI, WR), each slot's check box also goes through isOn.
 */
package com.quarenia.trade.modules.quotation;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.klinechart.KLineIndexSettingConfig;
import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.utils.KLineIndexSettingManager;

import java.util.List;

/**
 * Settings of the k-line chart's indexes (MA, BOLL, MACD, KDJ, RSI, WR). Each header row opens or
 * closes its section; the periods typed are saved through KLineIndexSettingManager when the screen
 * is left, which tells the market screens (KLineIndexSettingUpdateEvent) to redraw.
 */
public class KLineIndexSettingActivity extends BaseActivity {

    /**
     * The largest period that can be typed; a longer one would need more candles than a page
     * loads.
     */
    private static final int MAX_PERIOD = 999;

    @BindView(R.id.rl_ma)
    RelativeLayout mRlMa;
    @BindView(R.id.ll_ma)
    LinearLayout mLlMa;
    @BindView(R.id.tv_ma_index)
    TextView mTvMaIndex;
    @BindView(R.id.cb_ma_first_index)
    CheckBox mCbMaFirstIndex;
    @BindView(R.id.fl_ma_first_index)
    FrameLayout mFlMaFirstIndex;
    @BindView(R.id.et_ma_first_index)
    EditText mEtMaFirstIndex;
    @BindView(R.id.cb_ma_second_index)
    CheckBox mCbMaSecondIndex;
    @BindView(R.id.fl_ma_second_index)
    FrameLayout mFlMaSecondIndex;
    @BindView(R.id.et_ma_second_index)
    EditText mEtMaSecondIndex;
    @BindView(R.id.cb_ma_third_index)
    CheckBox mCbMaThirdIndex;
    @BindView(R.id.fl_ma_third_index)
    FrameLayout mFlMaThirdIndex;
    @BindView(R.id.et_ma_third_index)
    EditText mEtMaThirdIndex;
    @BindView(R.id.tv_ma_reset)
    TextView mTvMaReset;
    @BindView(R.id.rl_boll)
    RelativeLayout mRlBoll;
    @BindView(R.id.ll_boll)
    LinearLayout mLlBoll;
    @BindView(R.id.tv_boll_index)
    TextView mTvBollIndex;
    @BindView(R.id.fl_boll_n_index)
    FrameLayout mFlBollNIndex;
    @BindView(R.id.et_boll_n_index)
    EditText mEtBollNIndex;
    @BindView(R.id.fl_boll_p_index)
    FrameLayout mFlBollPIndex;
    @BindView(R.id.et_boll_p_index)
    EditText mEtBollPIndex;
    @BindView(R.id.tv_boll_reset)
    TextView mTvBollReset;
    @BindView(R.id.ll_macd)
    LinearLayout mLlMacd;
    @BindView(R.id.tv_macd_index)
    TextView mTvMacdIndex;
    @BindView(R.id.fl_macd_s_index)
    FrameLayout mFlMacdSIndex;
    @BindView(R.id.et_macd_s_index)
    EditText mEtMacdSIndex;
    @BindView(R.id.fl_macd_l_index)
    FrameLayout mFlMacdLIndex;
    @BindView(R.id.et_macd_l_index)
    EditText mEtMacdLIndex;
    @BindView(R.id.fl_macd_m_index)
    FrameLayout mFlMacdMIndex;
    @BindView(R.id.et_macd_m_index)
    EditText mEtMacdMIndex;
    @BindView(R.id.tv_macd_reset)
    TextView mTvMacdReset;
    @BindView(R.id.ll_kdj)
    LinearLayout mLlKdj;
    @BindView(R.id.tv_kdj_index)
    TextView mTvKdjIndex;
    @BindView(R.id.fl_kdj_n_index)
    FrameLayout mFlKdjNIndex;
    @BindView(R.id.et_kdj_n_index)
    EditText mEtKdjNIndex;
    @BindView(R.id.fl_kdj_m1_index)
    FrameLayout mFlKdjM1Index;
    @BindView(R.id.et_kdj_m1_index)
    EditText mEtKdjM1Index;
    @BindView(R.id.fl_kdj_m2_index)
    FrameLayout mFlKdjM2Index;
    @BindView(R.id.et_kdj_m2_index)
    EditText mEtKdjM2Index;
    @BindView(R.id.tv_kdj_reset)
    TextView mTvKdjReset;
    @BindView(R.id.ll_rsi)
    LinearLayout mLlRsi;
    @BindView(R.id.tv_rsi_index)
    TextView mTvRsiIndex;
    @BindView(R.id.cb_rsi_first_index)
    CheckBox mCbRsiFirstIndex;
    @BindView(R.id.fl_rsi_first_index)
    FrameLayout mFlRsiFirstIndex;
    @BindView(R.id.et_rsi_first_index)
    EditText mEtRsiFirstIndex;
    @BindView(R.id.cb_rsi_second_index)
    CheckBox mCbRsiSecondIndex;
    @BindView(R.id.fl_rsi_second_index)
    FrameLayout mFlRsiSecondIndex;
    @BindView(R.id.et_rsi_second_index)
    EditText mEtRsiSecondIndex;
    @BindView(R.id.cb_rsi_third_index)
    CheckBox mCbRsiThirdIndex;
    @BindView(R.id.fl_rsi_third_index)
    FrameLayout mFlRsiThirdIndex;
    @BindView(R.id.et_rsi_third_index)
    EditText mEtRsiThirdIndex;
    @BindView(R.id.tv_rsi_reset)
    TextView mTvRsiReset;
    @BindView(R.id.ll_wr)
    LinearLayout mLlWr;
    @BindView(R.id.tv_wr_index)
    TextView mTvWrIndex;
    @BindView(R.id.cb_wr_first_index)
    CheckBox mCbWrFirstIndex;
    @BindView(R.id.fl_wr_first_index)
    FrameLayout mFlWrFirstIndex;
    @BindView(R.id.et_wr_first_index)
    EditText mEtWrFirstIndex;
    @BindView(R.id.cb_wr_second_index)
    CheckBox mCbWrSecondIndex;
    @BindView(R.id.fl_wr_second_index)
    FrameLayout mFlWrSecondIndex;
    @BindView(R.id.et_wr_second_index)
    EditText mEtWrSecondIndex;
    @BindView(R.id.cb_wr_third_index)
    CheckBox mCbWrThirdIndex;
    @BindView(R.id.fl_wr_third_index)
    FrameLayout mFlWrThirdIndex;
    @BindView(R.id.et_wr_third_index)
    EditText mEtWrThirdIndex;
    @BindView(R.id.tv_wr_reset)
    TextView mTvWrReset;

    /**
     * Snapshot read once in initData. It supplies the fallback for every field on save and the
     * values in the header titles, and it stays null if initData has not run, which finish checks.
     */
    private KLineIndexSettingConfig config;

    /**
     * No extras are passed; everything shown is read from KLineIndexSettingManager in initData.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, KLineIndexSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_kline_index_setting;
    }

    @Override
    protected int getTitleResId() {
        return R.string.kline_index_setting;
    }

    @Override
    protected void initData() {
        super.initData();
        // In each call below the fields are listed in list order, so position 0 of a list fills
        // the first field; saveSettings reads them back in the same order.
        config = KLineIndexSettingManager.getKLineIndexSetting();
        showSettingItems(config.getMaIndexSettingList(), mCbMaFirstIndex, mEtMaFirstIndex,
                mCbMaSecondIndex, mEtMaSecondIndex, mCbMaThirdIndex, mEtMaThirdIndex);
        showValues(config.getBollIndexSettingList(), mEtBollNIndex, mEtBollPIndex);
        showValues(config.getMacdIndexSettingList(), mEtMacdSIndex, mEtMacdLIndex, mEtMacdMIndex);
        showValues(config.getKdjIndexSettingList(), mEtKdjNIndex, mEtKdjM1Index, mEtKdjM2Index);
        showSettingItems(config.getRsiIndexSettingList(), mCbRsiFirstIndex, mEtRsiFirstIndex,
                mCbRsiSecondIndex, mEtRsiSecondIndex, mCbRsiThirdIndex, mEtRsiThirdIndex);
        showSettingItems(config.getWrIndexSettingList(), mCbWrFirstIndex, mEtWrFirstIndex,
                mCbWrSecondIndex, mEtWrSecondIndex, mCbWrThirdIndex, mEtWrThirdIndex);
        // Titles are built from the stored config, not from the fields, so they show the values
        // loaded when the screen opened.
        refreshIndexTitles();
    }

    /**
     * The settings are saved once, when the screen is left; a typed value that is not a period
     * (empty, 0 or above MAX_PERIOD) keeps the stored one.
     */
    @Override
    public void finish() {
        // config is null when finish runs before initData, so there would be no fallbacks to read
        // and nothing is saved.
        if (config != null) {
            saveSettings();
        }
        super.finish();
    }

    /**
     * Writes one manager call per index in the order MA, BOLL, MACD, KDJ, RSI, WR. The BOLL, MACD
     * and KDJ lists are read by position, so they must hold at least two, three and three values.
     * A shorter list throws IndexOutOfBoundsException before the later indexes are written.
     */
    private void saveSettings() {
        // Example: MA is stored as 7, 30, 0 with the first two slots checked, and the fields hold
        // "5", "" and "". The periods are 5, 30, 0, and with the third box unchecked the call gets
        // (true, 5, true, 30, false, 0).
        int[] ma = readItems(config.getMaIndexSettingList(), mEtMaFirstIndex, mEtMaSecondIndex, mEtMaThirdIndex);
        KLineIndexSettingManager.updateMaSetting(isOn(mCbMaFirstIndex, ma[0]), ma[0],
                isOn(mCbMaSecondIndex, ma[1]), ma[1], isOn(mCbMaThirdIndex, ma[2]), ma[2]);
        List<Integer> boll = config.getBollIndexSettingList();
        KLineIndexSettingManager.updateBollSetting(readPeriod(mEtBollNIndex, boll.get(0)),
                readPeriod(mEtBollPIndex, boll.get(1)));
        List<Integer> macd = config.getMacdIndexSettingList();
        KLineIndexSettingManager.updateMacdSetting(readPeriod(mEtMacdSIndex, macd.get(0)),
                readPeriod(mEtMacdLIndex, macd.get(1)), readPeriod(mEtMacdMIndex, macd.get(2)));
        List<Integer> kdj = config.getKdjIndexSettingList();
        KLineIndexSettingManager.updateKdjSetting(readPeriod(mEtKdjNIndex, kdj.get(0)),
                readPeriod(mEtKdjM1Index, kdj.get(1)), readPeriod(mEtKdjM2Index, kdj.get(2)));
        int[] rsi = readItems(config.getRsiIndexSettingList(), mEtRsiFirstIndex, mEtRsiSecondIndex, mEtRsiThirdIndex);
        KLineIndexSettingManager.updateRsiSetting(isOn(mCbRsiFirstIndex, rsi[0]), rsi[0],
                isOn(mCbRsiSecondIndex, rsi[1]), rsi[1], isOn(mCbRsiThirdIndex, rsi[2]), rsi[2]);
        int[] wr = readItems(config.getWrIndexSettingList(), mEtWrFirstIndex, mEtWrSecondIndex, mEtWrThirdIndex);
        KLineIndexSettingManager.updateWrSetting(isOn(mCbWrFirstIndex, wr[0]), wr[0],
                isOn(mCbWrSecondIndex, wr[1]), wr[1], isOn(mCbWrThirdIndex, wr[2]), wr[2]);
    }

    /**
     * Reads one period per field, using the item at the same position as its fallback. items needs
     * at least fields.length entries, since items.get(i) throws otherwise.
     */
    private static int[] readItems(List<KLineIndexSettingConfig.SettingItem> items, EditText... fields) {
        int[] periods = new int[fields.length];
        for (int i = 0; i < fields.length; i++) {
            periods[i] = readPeriod(fields[i], items.get(i).getValue());
        }
        return periods;
    }

    /**
     * A slot is drawn only when checked and given a period; a checked slot left empty stays off.
     */
    private static boolean isOn(CheckBox checkBox, int period) {
        // period is 0 only when the fallback was 0, that is, an empty or invalid field over an
        // unused stored slot. Typed text alone never yields 0, because readPeriod rejects it.
        return checkBox.isChecked() && period > 0;
    }

    /**
     * The period typed in the field, or fallback when the field holds no period of 1 to MAX_PERIOD.
     */
    static int readPeriod(EditText editText, int fallback) {
        // Example with fallback 20: " 25 " trims to 25 and is kept. "0" and "1000" are out of
        // range and give 20. "", "2.5" and "99999999999" make parseInt throw, which also gives 20.
        String text = editText.getText().toString().trim();
        try {
            int value = Integer.parseInt(text);
            return value >= 1 && value <= MAX_PERIOD ? value : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private void showSettingItems(List<KLineIndexSettingConfig.SettingItem> items, CheckBox cb1, EditText et1,
                                  CheckBox cb2, EditText et2, CheckBox cb3, EditText et3) {
        CheckBox[] boxes = {cb1, cb2, cb3};
        EditText[] fields = {et1, et2, et3};
        // Stops at the shorter of the three slots and the stored list, so slots without an item
        // keep whatever the layout gave them.
        for (int i = 0; i < boxes.length && i < items.size(); i++) {
            boxes[i].setChecked(items.get(i).isEnabled());
            // An unused slot is stored as 0 and shown empty.
            int value = items.get(i).getValue();
            fields[i].setText(value > 0 ? String.valueOf(value) : "");
        }
    }

    private void showValues(List<Integer> values, EditText... fields) {
        // Uses the same bound as showSettingItems, so extra fields or extra values are ignored.
        // Unlike slot items, a 0 here is shown as "0".
        for (int i = 0; i < fields.length && i < values.size(); i++) {
            fields[i].setText(String.valueOf(values.get(i)));
        }
    }

    /**
     * Each header shows its index with the periods in use, e.g. "MA(7,30)".
     */
    private void refreshIndexTitles() {
        mTvMaIndex.setText(itemsTitle("MA", config.getMaIndexSettingList()));
        mTvBollIndex.setText(valuesTitle("BOLL", config.getBollIndexSettingList()));
        mTvMacdIndex.setText(valuesTitle("MACD", config.getMacdIndexSettingList()));
        mTvKdjIndex.setText(valuesTitle("KDJ", config.getKdjIndexSettingList()));
        mTvRsiIndex.setText(itemsTitle("RSI", config.getRsiIndexSettingList()));
        mTvWrIndex.setText(itemsTitle("WR", config.getWrIndexSettingList()));
    }

    /**
     * Joins the values of the checked slots in list order and skips unchecked ones. For example,
     * RSI items 14 on, 0 off, 0 off give "RSI(14)", and with none checked the title is "RSI()".
     */
    private static String itemsTitle(String name, List<KLineIndexSettingConfig.SettingItem> items) {
        StringBuilder sb = new StringBuilder();
        for (KLineIndexSettingConfig.SettingItem item : items) {
            if (item.isEnabled()) {
                // A comma is added only once the builder holds a value, so the text never starts
                // with one.
                sb.append(sb.length() == 0 ? "" : ",").append(item.getValue());
            }
        }
        return name + "(" + sb + ")";
    }

    /**
     * Joins every value with no filter: BOLL [20, 2] gives "BOLL(20,2)", and an empty list gives
     * "BOLL()".
     */
    private static String valuesTitle(String name, List<Integer> values) {
        StringBuilder sb = new StringBuilder();
        for (Integer value : values) {
            sb.append(sb.length() == 0 ? "" : ",").append(value);
        }
        return name + "(" + sb + ")";
    }

    private static void toggle(View section) {
        // VISIBLE becomes GONE; anything else, INVISIBLE included, becomes VISIBLE.
        section.setVisibility(section.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Header taps only change visibility, so values typed in a hidden section are kept and still
     * saved.
     */
    @OnClick(R.id.rl_ma)
    void onRlMaClick() {
        toggle(mLlMa);
    }

    @OnClick(R.id.rl_boll)
    void onRlBollClick() {
        toggle(mLlBoll);
    }

    @OnClick(R.id.rl_macd)
    void onRlMacdClick() {
        toggle(mLlMacd);
    }

    @OnClick(R.id.rl_kdj)
    void onRlKdjClick() {
        toggle(mLlKdj);
    }

    @OnClick(R.id.rl_rsi)
    void onRlRsiClick() {
        toggle(mLlRsi);
    }

    @OnClick(R.id.rl_wr)
    void onRlWrClick() {
        toggle(mLlWr);
    }

    // The reset buttons put back the defaults of KLineIndexSettingManager in the fields; they are
    // saved with the rest when the screen is left.

    @OnClick(R.id.tv_ma_reset)
    void onMaResetClick() {
        // The third MA slot gets 10 but stays unchecked, so on save isOn gives false for it and it
        // is written as off with period 10.
        resetItems(mCbMaFirstIndex, mEtMaFirstIndex, true, 7, mCbMaSecondIndex, mEtMaSecondIndex, true, 30,
                mCbMaThirdIndex, mEtMaThirdIndex, false, 10);
    }

    @OnClick(R.id.tv_boll_reset)
    void onBollResetClick() {
        // BOLL P also goes through readPeriod, so only whole numbers from 1 to MAX_PERIOD are kept
        // for it.
        mEtBollNIndex.setText("20");
        mEtBollPIndex.setText("2");
    }

    @OnClick(R.id.tv_macd_reset)
    void onMacdResetClick() {
        mEtMacdSIndex.setText("12");
        mEtMacdLIndex.setText("26");
        mEtMacdMIndex.setText("9");
    }

    @OnClick(R.id.tv_kdj_reset)
    void onKdjResetClick() {
        mEtKdjNIndex.setText("9");
        mEtKdjM1Index.setText("3");
        mEtKdjM2Index.setText("3");
    }

    @OnClick(R.id.tv_rsi_reset)
    void onRsiResetClick() {
        // Slots given 0 are shown empty and unchecked. On save, readPeriod falls back to the
        // stored period for them, so that period is kept but written as off.
        resetItems(mCbRsiFirstIndex, mEtRsiFirstIndex, true, 14, mCbRsiSecondIndex, mEtRsiSecondIndex, false, 0,
                mCbRsiThirdIndex, mEtRsiThirdIndex, false, 0);
    }

    @OnClick(R.id.tv_wr_reset)
    void onWrResetClick() {
        resetItems(mCbWrFirstIndex, mEtWrFirstIndex, true, 14, mCbWrSecondIndex, mEtWrSecondIndex, false, 0,
                mCbWrThirdIndex, mEtWrThirdIndex, false, 0);
    }

    /**
     * Only changes the views. A period of 0 or below empties its field, the same way
     * showSettingItems shows an unused slot.
     */
    private static void resetItems(CheckBox cb1, EditText et1, boolean on1, int period1,
                                   CheckBox cb2, EditText et2, boolean on2, int period2,
                                   CheckBox cb3, EditText et3, boolean on3, int period3) {
        cb1.setChecked(on1);
        et1.setText(period1 > 0 ? String.valueOf(period1) : "");
        cb2.setChecked(on2);
        et2.setText(period2 > 0 ? String.valueOf(period2) : "");
        cb3.setChecked(on3);
        et3.setText(period3 > 0 ? String.valueOf(period3) : "");
    }
}
