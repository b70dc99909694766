/*
 * Groups the lists of asset codes, fiat codes and BuyCryptoPartnerBean entries. Nothing is
 * initialized here, so each list is null until it is set or filled.
 */
package com.quarenia.trade.model.assets.buycrypto;

import java.util.List;

public class BuyCryptoConfigBean {

    private List<String> assets;
    private List<String> fiats;
    private List<BuyCryptoPartnerBean> partners;

    public List<String> getAssets() {
        return assets;
    }

    public List<String> getFiats() {
        return fiats;
    }

    public List<BuyCryptoPartnerBean> getPartners() {
        return partners;
    }

    public void setAssets(List<String> assets) {
        this.assets = assets;
    }

    public void setFiats(List<String> fiats) {
        this.fiats = fiats;
    }

    /**
     * Stores the given list itself rather than a copy, so later changes the caller makes to it
     * show through getPartners.
     */
    public void setPartners(List<BuyCryptoPartnerBean> partners) {
        this.partners = partners;
    }
}
