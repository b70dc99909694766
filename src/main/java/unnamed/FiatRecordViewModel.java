/*
 * Shared state for the fiat record screens. The filter flows out as LiveData and changes only
 * through setFilterModel. The buy and sell partner lists are plain fields that must be set before
 * any lookup. toDetailRecord copies a record's fields and adds the logo and help link found by
 * partner name, and getAllAssets merges both lists' assets.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.quarenia.trade.model.fiatcurrency.FiatCurrencyDetailRecord;
import com.quarenia.trade.model.fiatcurrency.FiatCurrencyPartner;
import com.quarenia.trade.model.fiatcurrency.FiatCurrencyPartners;
import com.quarenia.trade.model.fiatcurrency.FiatCurrencyRecord;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Keeps the current filter and the buy and sell partner lists that records are matched against.
 */
public final class FiatRecordViewModel extends ViewModel {
    /**
     * Starts with the default filter, so observers get a value even before setFilterModel is
     * called.
     */
    private final MutableLiveData<FiatRecordFilterModel> mutableFilter = new MutableLiveData<>(FiatRecordFilterModel.Companion.getDefault());
    /**
     * Read-only view of mutableFilter handed to observers, so setFilterModel is the only writer.
     */
    private final LiveData<FiatRecordFilterModel> filter;
    public FiatCurrencyPartners buyPartners;
    public FiatCurrencyPartners sellPartners;

    public FiatRecordViewModel() {
        filter = mutableFilter;
    }

    /**
     * A LinkedHashSet drops assets that appear on both sides while keeping buy assets first and
     * then sell-only assets in their first-seen order.
     */
    public final List<String> getAllAssets() {
        Set<String> assets = new LinkedHashSet<>();
        // Needs both partner lists set, as each getter throws otherwise. Example: buy [BTC, ETH]
        // and sell [ETH, USDT] give [BTC, ETH, USDT].
        assets.addAll(getBuyPartners().getAssets());
        assets.addAll(getSellPartners().getAssets());
        return CollectionsKt.toList(assets);
    }

    /**
     * Throws if read before setBuyPartners; there is no empty fallback.
     */
    public final FiatCurrencyPartners getBuyPartners() {
        FiatCurrencyPartners partners = buyPartners;
        if (partners == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buyPartners");
            throw null;
        }
        return partners;
    }

    /**
     * The logo and help link are looked up by partner name, so a record whose partner is in
     * neither list gets empty strings for both.
     */
    public final FiatCurrencyDetailRecord toDetailRecord(FiatCurrencyRecord record) {
        Intrinsics.checkNotNullParameter(record, "record");
        // Each lookup scans both partner lists by name, so both must be set before a record is
        // converted; every other field is copied as the record holds it.
        return new FiatCurrencyDetailRecord(
                record.getStatus(),
                record.getUppercaseType(),
                record.getAsset(),
                record.getAssetAmount(),
                record.getFiat(),
                record.getPrice(),
                record.getFiatTotalAmount(),
                record.getCreateAt(),
                record.getPartnerName(),
                findLogo(record.getPartnerName()),
                findHelpUrl(record.getPartnerName()));
    }

    public final LiveData<FiatRecordFilterModel> getFilter() {
        return filter;
    }

    public final FiatCurrencyPartners getSellPartners() {
        FiatCurrencyPartners partners = sellPartners;
        if (partners == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sellPartners");
            throw null;
        }
        return partners;
    }

    /**
     * Buy partners are searched before sell partners, so when a name appears in both lists the buy
     * entry wins.
     */
    private final String findHelpUrl(String name) {
        // areEqual tolerates null, so a null name matches a partner whose name is null instead of
        // throwing.
        for (FiatCurrencyPartner partner : getBuyPartners().getPartners()) {
            if (Intrinsics.areEqual(partner.getName(), name))
                return partner.getHelpUrl();
        }
        for (FiatCurrencyPartner partner : getSellPartners().getPartners()) {
            if (Intrinsics.areEqual(partner.getName(), name))
                return partner.getHelpUrl();
        }
        return "";
    }

    /**
     * Same search order as findHelpUrl: the first buy match, then the first sell match, otherwise
     * an empty string.
     */
    private String findLogo(String name) {
        // The first match ends the scan, so a later duplicate name in the same list is never
        // reached.
        for (FiatCurrencyPartner partner : getBuyPartners().getPartners()) {
            if (Intrinsics.areEqual(partner.getName(), name))
                return partner.getLogo();
        }
        for (FiatCurrencyPartner partner : getSellPartners().getPartners()) {
            if (Intrinsics.areEqual(partner.getName(), name))
                return partner.getLogo();
        }
        return "";
    }

    public final void setBuyPartners(FiatCurrencyPartners partners) {
        // Rejects null, so once this has run getBuyPartners cannot throw.
        Intrinsics.checkNotNullParameter(partners, "<set-?>");
        buyPartners = partners;
    }

    public final void setFilterModel(FiatRecordFilterModel filterModel) {
        Intrinsics.checkNotNullParameter(filterModel, "filterModel");
        // setValue must run on the main thread; active observers then receive the new filter, even
        // if it equals the old one.
        mutableFilter.setValue(filterModel);
    }

    public final void setSellPartners(FiatCurrencyPartners partners) {
        // Same null check as setBuyPartners, guarding getSellPartners.
        Intrinsics.checkNotNullParameter(partners, "<set-?>");
        sellPartners = partners;
    }
}
