package unnamed;

/**
 * The addresses of the web pages that the app opens in its hybrid screens, all on the web host in
 * use ({@link CurrentHosts#webHost}, read when this class is first used). A "%s" is filled by the
 * caller with String.format; a constant ending in "=" or "/" gets its id appended.
 */
public class UrlConstants {

    private static final String WEB_HOST = CurrentHosts.webHost;

    /** Profit and loss of one account: %s is ALL, SPOT, MARGIN or AMM. */
    public static final String PROFIT_AND_LOSS_URL = WEB_HOST + "/h5/profit-loss?account=%s";

    /** A market-making mining activity; the activity id is appended. */
    public static final String MINING_ACTIVITY_URL = WEB_HOST + "/h5/mining-activity/";

    /** A pledge mining activity; the activity id is appended. */
    public static final String PLEDGE_MINING_URL = WEB_HOST + "/h5/pledge-mining/";

    /** The page that claims a red packet; the red packet id is appended, then "&lang=...". */
    public static final String RED_PACKET_URL = WEB_HOST + "/h5/red-packet?id=";

    public static final String URL_COUPON_CENTER = WEB_HOST + "/h5/coupon-center";

    /** The help centre: %s is its language (zh-cn, zh-tw or en-us). */
    public static final String URL_HELP_CENTER = WEB_HOST + "/hc/%s";

    /** The customer service's request form. */
    public static final String URL_CUSTOMER_SERVICE = WEB_HOST + "/hc/requests/new";

    /** A help centre article: the article id is appended. */
    public static final String URL_HELP_ARTICLE = WEB_HOST + "/hc/articles/";

    /** A help centre article in a language: %s is the web language; the article id is appended. */
    public static final String URL_HELP_ARTICLE_IN = WEB_HOST + "/hc/%s/articles/";

    /** The application for a coin's listing. */
    public static final String URL_APPLY_LISTING = WEB_HOST + "/apply/create";

    /** The blog: %s is the app's locale key (en_US, zh_Hans_CN, ...). */
    public static final String URL_BLOG = WEB_HOST + "/blog?lang=%s";

    public static final String REGISTER_PROTOCOL = WEB_HOST + "/h5/agreement/register";

    public static final String URL_PERPETUAL_PROTOCOL = WEB_HOST + "/h5/agreement/perpetual";

    public static final String RESET_EMAIL_URL = WEB_HOST + "/h5/security/reset-email";

    public static final String RESET_MOBILE_URL = WEB_HOST + "/h5/security/reset-mobile";

    public static final String RESET_TOTP_URL = WEB_HOST + "/h5/security/reset-totp";

    /** Trade records of a spot market: the sell coin, then the buy coin, both lower case. */
    public static final String MARKET_RECORD = WEB_HOST + "/h5/market-record?coin=%s&money=%s";

    /** The perpetual calculator; the market name is appended. */
    public static final String PERPETUAL_CALCULATOR_URL = WEB_HOST + "/h5/perpetual/calculator?market=";

    /** The user's trade statistics of a market: the market, then "spot" or "margin". */
    public static final String TRADE_URL_FORMAT = WEB_HOST + "/h5/trade-statistics?market=%s&type=%s";

    /** The transaction statistics of a market: the market. */
    public static final String MARKET_URL_FORMAT = WEB_HOST + "/h5/market-statistics?market=%s";

    /** A fiat partner's order page: side (BUY or SELL), coin, fiat, partner name. */
    public static final String URL_FIAT_CURRENCY = WEB_HOST + "/h5/fiat?side=%s&coin=%s&fiat=%s&partner=%s";
}
