/*
 * Carries four strings, currency, dest, total and thirdParty, which the constructor sets together
 * and setters can change afterwards. There is no no-argument constructor, so every instance built
 * in code must supply all four values up front.
 */
package com.quarenia.trade.model.assets.buycrypto;

public class BuyCryptoJumpBean {

    private String currency;
    private String dest;
    private String total;
    private String thirdParty;

    /**
     * Arguments are stored exactly as given, with no null or format checks, so total keeps
     * whatever text the caller passes.
     */
    public BuyCryptoJumpBean(String currency, String dest, String total,
            String thirdParty) {
        this.currency = currency;
        this.dest = dest;
        this.total = total;
        this.thirdParty = thirdParty;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDest() {
        return dest;
    }

    public String getThirdParty() {
        return thirdParty;
    }

    public String getTotal() {
        return total;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDest(String dest) {
        this.dest = dest;
    }

    public void setThirdParty(String thirdParty) {
        this.thirdParty = thirdParty;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
