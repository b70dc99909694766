package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quarenia.trade.model.fiatcurrency.FiatCurrencyDetailRecord
import com.quarenia.trade.model.fiatcurrency.FiatCurrencyPartners
import com.quarenia.trade.model.fiatcurrency.FiatCurrencyRecord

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

    /**
     * The detail screen's record: the list row's figures with its partner's logo and help page,
     * looked up by name among the partners of the record's side (empty when the partner is not
     * listed there).
     */
    fun toDetailParams(record: FiatCurrencyRecord): FiatCurrencyDetailRecord {
        val type = record.getUppercaseType()
        val partners = if (type == "BUY") buyPartners else sellPartners
        val partner = partners.partners.firstOrNull { it.name == record.partnerName }
        return FiatCurrencyDetailRecord(
            record.status, type, record.asset, record.assetAmount, record.fiat, record.price,
            record.fiatTotalAmount, record.createAt, record.partnerName, partner?.logo ?: "",
            partner?.helpUrl ?: ""
        )
    }
}
