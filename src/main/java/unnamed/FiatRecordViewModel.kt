package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quarenia.trade.model.fiatcurrency.FiatCurrencyPartners

/**
 * Shared by the fiat record list and its filter dialog (the dialog gets it from the activity):
 * the buy and sell partners the list was opened with, and the current filter. The filter starts
 * empty, so the list loads unfiltered once it observes; writing filterModel reloads it.
 */
class FiatRecordViewModel : ViewModel() {

    var buyPartners = FiatCurrencyPartners(emptyList(), emptyList(), mutableListOf())
    var sellPartners = FiatCurrencyPartners(emptyList(), emptyList(), mutableListOf())

    val filterModelLiveData = MutableLiveData(FiatRecordFilterModel("", "", ""))

    var filterModel: FiatRecordFilterModel
        get() = filterModelLiveData.value!!
        set(value) {
            filterModelLiveData.value = value
        }

    /**
     * Every asset either side trades, each once, buy side first.
     */
    val allAssets: List<String>
        get() = (buyPartners.assets + sellPartners.assets).distinct()
}
