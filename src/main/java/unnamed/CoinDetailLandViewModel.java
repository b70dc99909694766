/*
 * Plain fields that the landscape activity fills and its views read back, on top of
 * BaseViewModel's shared coin state. None of them is LiveData, so a change is not pushed to any
 * observer.
 */
package unnamed;

/**
 * What the landscape coin screen shows besides the trend panel: the coin's name, logo and USD
 * price, as CoinDetailLandActivity receives them. The selected period (the time mode handed back
 * on exit) is BaseViewModel's period index.
 */
public class CoinDetailLandViewModel extends BaseViewModel {
    private String coinName;
    private String priceUsd;
    private String logoUrl;

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public String getPriceUsd() {
        return priceUsd;
    }

    public void setPriceUsd(String priceUsd) {
        this.priceUsd = priceUsd;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
}
