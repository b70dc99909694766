/*
 * Keeps the state that one activity's coin screens share through a single view model: the coin
 * code, the selected trend period and the server's period quote changes as observable LiveData,
 * and a plain per-period cache of k-line rows. Setting a different coin code empties both caches,
 * so the coin should be set before the caches are read or filled. The market name and the listing
 * check are worked out from the coin code on every call, not stored.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.quarenia.trade.model.coin.CoinPeriodQuoteChangeData;
import com.quarenia.trade.utils.MarketInfoUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The base of the app's view models: a lifecycle ViewModel, so that ViewModelProvider keeps a
 * subclass such as ProjectInfoViewModel across the screens of one activity. It also holds what the
 * coin trend panel (CoinQuotationTrendController) shares between a coin's screens: the coin, the
 * selected period, the period quote changes and the k-lines loaded per period.
 */
public class BaseViewModel extends ViewModel {
    /**
     * The asset code of the coin the screen shows, e.g. "BTC" (the collection and trend calls
     * send it).
     */
    private String coinCode;

    /**
     * Index of the selected trend period: 0 one day, 1 seven days, 2 one month, 3 three months,
     * 4 six months, 5 one year, 6 all. Starts at 0, so a new observer loads the one-day chart.
     */
    private final MutableLiveData<Integer> periodIndex = new MutableLiveData<>(0);

    /**
     * Quote change per period key ("one_day", ..., "all"), null until the server answered.
     */
    public final MutableLiveData<Map<String, CoinPeriodQuoteChangeData>> periodQuoteChangesData =
            new MutableLiveData<>();

    /**
     * K-line items ([timestamp seconds, price]) per period key, filled as each period is loaded.
     */
    private final Map<String, List<List<String>>> kLineData = new HashMap<>();

    public String getCoinCode() {
        return coinCode;
    }

    /**
     * A new coin drops the quote changes and k-lines cached for the previous one.
     */
    public void setCoinCode(String coinCode) {
        // A null code is stored without clearing anything, and setting the same code again keeps
        // the caches. For example, switching from "BTC" to "ETH" empties kLineData and pushes null
        // to everyone observing the quote changes.
        if (coinCode != null && !coinCode.equals(this.coinCode)) {
            kLineData.clear();
            // LiveData.setValue notifies observers synchronously and must run on the main thread,
            // so setCoinCode has the same requirement.
            periodQuoteChangesData.setValue(null);
        }
        this.coinCode = coinCode;
    }

    /**
     * The coin's spot market against USDT, e.g. "BTCUSDT": the market whose state gives its price.
     */
    public String getMarket() {
        // With no coin code set this gives "nullUSDT", because string concatenation writes null as
        // text.
        return coinCode + "USDT";
    }

    /**
     * A coin without that market is not traded here; its price comes from the project info.
     */
    public boolean isUnlisted() {
        return !MarketInfoUtils.hasMarketInfo(getMarket());
    }

    public MutableLiveData<Integer> getPeriodIndexLiveData() {
        return periodIndex;
    }

    public int getPeriodIndex() {
        // The LiveData can hold null after a setValue(null), so null reads as period 0.
        Integer index = periodIndex.getValue();
        return index == null ? 0 : index;
    }

    public void setPeriodIndex(int index) {
        // Observers of getPeriodIndexLiveData are notified at once, on the main thread, even when
        // the index is unchanged.
        periodIndex.setValue(index);
    }

    public Map<String, CoinPeriodQuoteChangeData> getQuoteChangeDataMap() {
        return periodQuoteChangesData.getValue();
    }

    public void setQuoteChangeDataMap(Map<String, CoinPeriodQuoteChangeData> quoteChangeDataMap) {
        periodQuoteChangesData.setValue(quoteChangeDataMap);
    }

    /**
     * This uses containsKey rather than a null check, so a period stored with a null list still
     * counts as loaded.
     */
    public boolean hasKLineData(String periodKey) {
        return kLineData.containsKey(periodKey);
    }

    /**
     * Returns null for a period that was never stored or that was dropped by a coin change.
     */
    public List<List<String>> getKLineData(String periodKey) {
        return kLineData.get(periodKey);
    }

    /**
     * Replaces any earlier list for the key and stores the given list object itself.
     */
    public void putKLineData(String periodKey, List<List<String>> items) {
        kLineData.put(periodKey, items);
    }
}
