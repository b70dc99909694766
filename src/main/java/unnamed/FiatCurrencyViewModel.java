/*
 * Holds the state of a fiat currency buy/sell screen as LiveData: the selected buy type, the
 * partner lists for buying and selling, and the selected tab index for each side. Each mutable
 * holder is exposed through a LiveData field that refers to the same object. Observers see every
 * setValue, while only this class can write. Setting a partner list also resets that side's tab
 * index to 0.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.quarenia.trade.model.fiatcurrency.FiatCurrencyPartners;
import kotlin.jvm.internal.Intrinsics;

public final class FiatCurrencyViewModel extends ViewModel {
    /**
     * Starts as "BUY", so observers of getBuyType receive a value at once. The other holders start
     * empty and deliver nothing until they are set.
     */
    private final MutableLiveData<String> buyTypeData = new MutableLiveData<String>("BUY");
    @NonNull
    private final LiveData<String> buyType = buyTypeData;
    private final MutableLiveData<FiatCurrencyPartners> buyPartnersData = new MutableLiveData<FiatCurrencyPartners>();
    @NonNull
    private final LiveData<FiatCurrencyPartners> buyPartners = buyPartnersData;
    private final MutableLiveData<FiatCurrencyPartners> sellPartnersData = new MutableLiveData<FiatCurrencyPartners>();
    @NonNull
    private final LiveData<FiatCurrencyPartners> sellPartners = sellPartnersData;
    /**
     * Has no initial value, so observers get nothing until setBuyTabIndex or setBuyPartners runs.
     */
    private final MutableLiveData<Integer> buyTabIndexData = new MutableLiveData<Integer>();
    @NonNull
    private final LiveData<Integer> buyTabIndex = buyTabIndexData;
    private final MutableLiveData<Integer> sellTabIndexData = new MutableLiveData<Integer>();
    @NonNull
    private final LiveData<Integer> sellTabIndex = sellTabIndexData;

    @NonNull
    public final LiveData<Integer> getBuyTabIndex() {
        return buyTabIndex;
    }

    @NonNull
    public final LiveData<FiatCurrencyPartners> getBuyPartners() {
        return buyPartners;
    }

    @NonNull
    public final LiveData<Integer> getSellTabIndex() {
        return sellTabIndex;
    }

    @NonNull
    public final LiveData<FiatCurrencyPartners> getSellPartners() {
        return sellPartners;
    }

    @NonNull
    public final LiveData<String> getBuyType() {
        return buyType;
    }

    /**
     * Uses setValue, so like every setter here it must be called on the main thread.
     */
    public final void setBuyTabIndex(int i) {
        buyTabIndexData.setValue(i);
    }

    public final void setBuyPartners(@NonNull FiatCurrencyPartners fiatCurrencyPartners) {
        Intrinsics.checkNotNullParameter(fiatCurrencyPartners, "buyPartners");
        buyPartnersData.setValue(fiatCurrencyPartners);
        // Runs after the new list is published, so a tab chosen for the old list is not kept.
        // Observers of the list are notified before the index drops to 0.
        setBuyTabIndex(0);
    }

    public final void setSellTabIndex(int i) {
        sellTabIndexData.setValue(i);
    }

    public final void setSellPartners(@NonNull FiatCurrencyPartners fiatCurrencyPartners) {
        Intrinsics.checkNotNullParameter(fiatCurrencyPartners, "sellPartners");
        sellPartnersData.setValue(fiatCurrencyPartners);
        // Same reset as on the buy side: the sell tab returns to 0 whenever a new sell list
        // arrives.
        setSellTabIndex(0);
    }

    public final void setBuyType(@NonNull String str) {
        // checkNotNullParameter throws if str is null, naming the parameter "type".
        Intrinsics.checkNotNullParameter(str, "type");
        buyTypeData.setValue(str);
    }
}
