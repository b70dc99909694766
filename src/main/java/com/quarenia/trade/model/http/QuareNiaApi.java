/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. Retrofit builds each request
 * from the method's verb and path plus its @Query, @Path, @Header, @Body and @Part arguments, then
 * decodes the reply into an HttpResult wrapper delivered through an RxJava Observable. Many paths
 * are shared by several methods, and the HTTP verb or the body class is then all that tells the
 * calls apart. Changing one annotation can therefore move a call onto a different server action.
 * Listing replies use four wrapper shapes (Page, OffsetPage, NumberedPage, ItemsOnlyPage), and
 * each method's declared wrapper must match the shape its endpoint returns. The interface holds no
 * state, so calls carry nothing between them.
 */
package com.quarenia.trade.model.http;

import com.quarenia.trade.base.model.Page;
import com.quarenia.trade.base.model.ItemsOnlyPage;
import com.quarenia.trade.base.model.NumberedPage;
import com.quarenia.trade.base.model.OffsetPage;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.model.AppSetting;
import com.quarenia.trade.model.account.CoinAutoLoan;
import com.quarenia.trade.model.account.CoinAutoRepayment;
import com.quarenia.trade.model.account.CountryCodeItem;
import com.quarenia.trade.model.account.FeeDiscountBean;
import com.quarenia.trade.model.account.LoginBody;
import com.quarenia.trade.model.account.LoginVerifyBody;
import com.quarenia.trade.model.account.PerpetualOrderConfirmation;
import com.quarenia.trade.model.account.PerpetualPricingBasis;
import com.quarenia.trade.model.account.RegisterLimitConfig;
import com.quarenia.trade.model.account.SpotOrderConfirmation;
import com.quarenia.trade.model.account.UpdateNickNameData;
import com.quarenia.trade.model.account.UserInfo;
import com.quarenia.trade.model.account.UserProfile;
import com.quarenia.trade.model.account.VerifyCaptchaData;
import com.quarenia.trade.model.account.VerifySmsCodeBody;
import com.quarenia.trade.model.account.VerifyTotpCodeBody;
import com.quarenia.trade.model.account.announcement.QuareNiaAnnouncementItem;
import com.quarenia.trade.model.account.email.RegisterByEmailBody;
import com.quarenia.trade.model.account.email.UpdateEmailBody;
import com.quarenia.trade.model.account.email.UpdateEmailData;
import com.quarenia.trade.model.account.email.VerifyEmailCaptchaBody;
import com.quarenia.trade.model.account.email.VerifyEmailCaptchaData;
import com.quarenia.trade.model.account.geetest.GeetestData;
import com.quarenia.trade.model.account.google.GetGoogleKeyData;
import com.quarenia.trade.model.account.google.UpdateGoogleAuthBody;
import com.quarenia.trade.model.account.kyc.CountryWithIdTypes;
import com.quarenia.trade.model.account.kyc.KycBasicInfoRequest;
import com.quarenia.trade.model.account.kyc.KycBody;
import com.quarenia.trade.model.account.kyc.KycBodyIDCard;
import com.quarenia.trade.model.account.kyc.KycOpportunity;
import com.quarenia.trade.model.account.kyc.KycStatus;
import com.quarenia.trade.model.account.kyc.KycUploadResp;
import com.quarenia.trade.model.account.kyc.KycVerificationBody;
import com.quarenia.trade.model.account.message.MessageCountData;
import com.quarenia.trade.model.account.message.MessageData;
import com.quarenia.trade.model.account.pwd.ResetLoginPasswordBody;
import com.quarenia.trade.model.account.refer.CommissionRecord;
import com.quarenia.trade.model.account.refer.ReferCodes;
import com.quarenia.trade.model.account.refer.ReferCopyWriting;
import com.quarenia.trade.model.account.refer.ReferGenerateCodeBean;
import com.quarenia.trade.model.account.refer.ReferInfo;
import com.quarenia.trade.model.account.refer.ReferRank;
import com.quarenia.trade.model.account.refer.ReferRecord;
import com.quarenia.trade.model.account.refer.ReferShareImageInfo;
import com.quarenia.trade.model.account.refer.ReferUpdateCodeBean;
import com.quarenia.trade.model.account.safety.AccountSafetyData;
import com.quarenia.trade.model.account.safety.EditMobileBody;
import com.quarenia.trade.model.account.safety.UpdateTradeFrequencyBody;
import com.quarenia.trade.model.account.safety.UpdateTradePwdFrequencyData;
import com.quarenia.trade.model.account.safety.VerifyLoginPwdBody;
import com.quarenia.trade.model.account.vip.CetTotal;
import com.quarenia.trade.model.account.vip.VipInfo;
import com.quarenia.trade.model.account.vip.VipLevel;
import com.quarenia.trade.model.activity.ActivityBean;
import com.quarenia.trade.model.activity.ActivityRankingBean;
import com.quarenia.trade.model.assets.AssetExtraInfo;
import com.quarenia.trade.model.assets.RecentDepositWithdrawInfo;
import com.quarenia.trade.model.assets.SmallExchangeBody;
import com.quarenia.trade.model.assets.address.DeleteWithdrawAddressData;
import com.quarenia.trade.model.assets.address.EditAddressData;
import com.quarenia.trade.model.assets.address.WithdrawAddressItem;
import com.quarenia.trade.model.assets.asset.AccountProfitAndLossBean;
import com.quarenia.trade.model.assets.asset.AssetSetting;
import com.quarenia.trade.model.assets.buycrypto.BuyCryptoAmountBean;
import com.quarenia.trade.model.assets.buycrypto.BuyCryptoConfigBean;
import com.quarenia.trade.model.assets.buycrypto.BuyCryptoPriceBean;
import com.quarenia.trade.model.assets.contact.AddContactResponse;
import com.quarenia.trade.model.assets.contact.WithdrawContactItem;
import com.quarenia.trade.model.assets.deposit.ChangeBCHAddressBody;
import com.quarenia.trade.model.assets.deposit.DepositAddressBean;
import com.quarenia.trade.model.assets.depositwithdrawdetail.DepositWithdrawDetailBean;
import com.quarenia.trade.model.assets.invest.InvestAccountData;
import com.quarenia.trade.model.assets.invest.InvestRecordData;
import com.quarenia.trade.model.assets.invest.InvestTransferBody;
import com.quarenia.trade.model.assets.invest.InvestTransferData;
import com.quarenia.trade.model.assets.margin.IndexPriceConfigBean;
import com.quarenia.trade.model.assets.margin.MarginLoanBody;
import com.quarenia.trade.model.assets.margin.MarginRepayBody;
import com.quarenia.trade.model.assets.margin.MarginTransferBody;
import com.quarenia.trade.model.assets.margin.ReNew;
import com.quarenia.trade.model.assets.perpetual.PerpetualAssetHistoryBean;
import com.quarenia.trade.model.assets.perpetual.PerpetualTransferAmountBean;
import com.quarenia.trade.model.assets.record.DepositWithdrawRecord;
import com.quarenia.trade.model.assets.withdraw.WithdrawAmountBean;
import com.quarenia.trade.model.assets.withdraw.WithdrawBody;
import com.quarenia.trade.model.assets.withdraw.WithdrawLimitBean;
import com.quarenia.trade.model.assets.withdraw.WithdrawResponseData;
import com.quarenia.trade.model.bean.AssetHistoryBean;
import com.quarenia.trade.model.body.AddAddressBody;
import com.quarenia.trade.model.body.EditAddressMarkBody;
import com.quarenia.trade.model.body.SMSAddAddressBody;
import com.quarenia.trade.model.body.TotpAddAddressBody;
import com.quarenia.trade.model.coin.CoinPeriodKLineData;
import com.quarenia.trade.model.coin.CoinPeriodQuoteChangeData;
import com.quarenia.trade.model.coin.CoinQuotationInfo;
import com.quarenia.trade.model.coin.CoinTagInfo;
import com.quarenia.trade.model.common.ActivityMessageBean;
import com.quarenia.trade.model.common.QuareNiaThemeBean;
import com.quarenia.trade.model.common.CountryCodeBean;
import com.quarenia.trade.model.common.LaunchAdvertisement;
import com.quarenia.trade.model.common.QuickEntranceItem;
import com.quarenia.trade.model.common.ServerTime;
import com.quarenia.trade.model.coupon.RecommendCoupon;
import com.quarenia.trade.model.fiatcurrency.FiatCurrencyPartners;
import com.quarenia.trade.model.fiatcurrency.FiatCurrencyPrice;
import com.quarenia.trade.model.fiatcurrency.FiatCurrencyRecords;
import com.quarenia.trade.model.insurancefund.InsuranceFundChart;
import com.quarenia.trade.model.insurancefund.InsuranceFundResponse;
import com.quarenia.trade.model.margin.MarginActivityBean;
import com.quarenia.trade.model.margin.MarginMarket;
import com.quarenia.trade.model.marketinfo.BatchCollectMarketInfoBody;
import com.quarenia.trade.model.marketinfo.CollectMarketInfoBody;
import com.quarenia.trade.model.marketinfo.CollectMarketInfoItem;
import com.quarenia.trade.model.marketinfo.EditCollectionBody;
import com.quarenia.trade.model.marketinfo.MarketConfig;
import com.quarenia.trade.model.marketinfo.PriceRemindBean;
import com.quarenia.trade.model.marketinfo.PriceRemindBody;
import com.quarenia.trade.model.marketinfo.PriceRemindSettingBean;
import com.quarenia.trade.model.marketinfo.ProjectInfoItem;
import com.quarenia.trade.model.marketinfo.ProjectItem;
import com.quarenia.trade.model.marketinfo.RankingConfigBean;
import com.quarenia.trade.model.marketinfo.SimpleMarketConfig;
import com.quarenia.trade.model.marketmaking.AMMMarketInfoBean;
import com.quarenia.trade.model.marketmaking.MarketMakingAccountItem;
import com.quarenia.trade.model.marketmaking.MarketMakingAddLiquidityBody;
import com.quarenia.trade.model.marketmaking.MarketMakingLiquidityBean;
import com.quarenia.trade.model.marketmaking.MarketMakingLiquidityPoolBean;
import com.quarenia.trade.model.marketmaking.MarketMakingRankingBean;
import com.quarenia.trade.model.marketmaking.MarketMakingRecord;
import com.quarenia.trade.model.marketmaking.SingleMarketMakingProfitRecord;
import com.quarenia.trade.model.marketmaking.TotalMarketMakingProfitRecord;
import com.quarenia.trade.model.notification.AdminNotification;
import com.quarenia.trade.model.perpetual.PerpetualAdjustLeverage;
import com.quarenia.trade.model.perpetual.PerpetualAdjustMarginBody;
import com.quarenia.trade.model.perpetual.PerpetualAssetsConfig;
import com.quarenia.trade.model.perpetual.PerpetualBurstOrder;
import com.quarenia.trade.model.perpetual.PerpetualBusinessType;
import com.quarenia.trade.model.perpetual.PerpetualFeeRate;
import com.quarenia.trade.model.perpetual.PerpetualFundingFee;
import com.quarenia.trade.model.perpetual.PerpetualFundingFeeDetail;
import com.quarenia.trade.model.perpetual.PerpetualFundingRate;
import com.quarenia.trade.model.perpetual.PerpetualHistoryOrder;
import com.quarenia.trade.model.perpetual.PerpetualHistoryPlanOrder;
import com.quarenia.trade.model.perpetual.PerpetualHistoryPosition;
import com.quarenia.trade.model.perpetual.PerpetualIndexBean;
import com.quarenia.trade.model.perpetual.PerpetualInsuranceFund;
import com.quarenia.trade.model.perpetual.PerpetualLimitOrderBody;
import com.quarenia.trade.model.perpetual.PerpetualMarketConfig;
import com.quarenia.trade.model.perpetual.PerpetualMarketOrderBody;
import com.quarenia.trade.model.perpetual.PerpetualOrder;
import com.quarenia.trade.model.perpetual.PerpetualOrderDealItem;
import com.quarenia.trade.model.perpetual.PerpetualOrderDetailItem;
import com.quarenia.trade.model.perpetual.PerpetualPlanLimitOrderBody;
import com.quarenia.trade.model.perpetual.PerpetualPlanMarketOrderBody;
import com.quarenia.trade.model.perpetual.PerpetualPlanOrder;
import com.quarenia.trade.model.perpetual.PerpetualPositionAmount;
import com.quarenia.trade.model.perpetual.PerpetualPositionDetail;
import com.quarenia.trade.model.perpetual.PerpetualPremium;
import com.quarenia.trade.model.perpetual.PerpetualTransferBody;
import com.quarenia.trade.model.perpetual.StopLossSetBody;
import com.quarenia.trade.model.perpetual.StopLossUndoBody;
import com.quarenia.trade.model.perpetual.TakeProfitSetBody;
import com.quarenia.trade.model.perpetual.TakeProfitUndoBody;
import com.quarenia.trade.model.quotation.CoinCollectionBody;
import com.quarenia.trade.model.quotation.CoinCollectionInfo;
import com.quarenia.trade.model.quotation.HotSearchCoinItem;
import com.quarenia.trade.model.quotation.HotSearchReportBody;
import com.quarenia.trade.model.redpacket.RedPacketConfig;
import com.quarenia.trade.model.redpacket.RedPacketInfo;
import com.quarenia.trade.model.redpacket.RedPacketReceiveRecord;
import com.quarenia.trade.model.redpacket.RedPacketSendRecord;
import com.quarenia.trade.model.redpacket.ResendEmailBody;
import com.quarenia.trade.model.redpacket.SendRedPacketBody;
import com.quarenia.trade.model.redpacket.SendRedPacketResult;
import com.quarenia.trade.model.report.ReportBody;
import com.quarenia.trade.model.trade.CancelOrderData;
import com.quarenia.trade.model.trade.CoinAutoLoanPending;
import com.quarenia.trade.model.trade.DealRecordItem;
import com.quarenia.trade.model.trade.OrderDetailData;
import com.quarenia.trade.model.trade.PlaceLimitOrderBody;
import com.quarenia.trade.model.trade.PlaceMarketOrderBody;
import com.quarenia.trade.model.trade.PlaceStopLimitOrderBody;
import com.quarenia.trade.model.trade.PlaceStopMarketOrderBody;
import com.quarenia.trade.model.trade.SystemTradeInfo;
import com.quarenia.trade.model.trade.TradeOrderData;
import com.quarenia.trade.model.update.AppUpdateInfo;
import com.quarenia.trade.model.websocket.trade.MarginAccount;
import com.quarenia.trade.model.websocket.trade.MarginLoanData;
import com.quarenia.trade.modules.assets.spot.smallexchange.model.SmallExHistoryBean;
import com.quarenia.trade.modules.assets.spot.smallexchange.model.SmallExResultBean;
import com.quarenia.trade.modules.assets.spot.smallexchange.model.SmallExchangeBean;
import com.quarenia.trade.modules.home.banner.BannerData;
import com.quarenia.trade.modules.setting.model.FeeSwitchBean;
import com.quarenia.trade.modules.trade.model.LoanRecord;
import com.quarenia.trade.modules.trade.model.RepayBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import io.reactivex.Observable;

/**
 * Retrofit supplies the implementation at runtime through a proxy, so every method needs exactly
 * one HTTP verb annotation. As with Retrofit's RxJava call adapters, nothing is sent until the
 * returned Observable is subscribed, and each subscription sends its own request, so subscribing
 * twice reaches the server twice. Paths that start with "/" replace the base URL's path. The few
 * that lack the slash are resolved against that path instead.
 */
public interface QuareNiaApi {

    /**
     * Takes no arguments, so every call is the same bare GET and only the decoded ServerTime
     * varies.
     */
    @GET("/res/system/time")
    Observable<HttpResult<ServerTime>> serverTime();

    @GET("/res/user/sign/up/ip")
    Observable<HttpResult<RegisterLimitConfig>> fetchRegisterLimitConfig();

    /**
     * The update check carries no parameters, so any version or platform detail must travel in
     * headers added outside this interface.
     */
    @GET("/res/system/app/version")
    Observable<HttpResult<AppUpdateInfo>> fetchUpdateInfo();

    /**
     * Both paging values are primitive ints, so they are always sent: fetchAnnouncementList(1, 20)
     * appends ?page=1&limit=20. The reply is a bare List with no page wrapper, so it carries only
     * the items and no totals.
     */
    @GET("/res/support/zendesk/articles")
    Observable<HttpResult<List<QuareNiaAnnouncementItem>>> fetchAnnouncementList(@Query("page") int page, @Query("limit") int limit);

    @GET("/res/user/sign/geetest")
    Observable<HttpResult<GeetestData>> fetchGeetestData();

    /**
     * The reply decodes straight into a list of strings, with no model class around the entries.
     */
    @GET("/res/system/captcha")
    Observable<HttpResult<List<String>>> fetchCaptchaList();

    @GET("/res/auth/mobile/code")
    Observable<HttpResult> fetchSmsCaptcha(@Header("Operate-Token") String operateToken,
                                    @Header("geetest") String geetest,
                                    @Query("code_type") String codeType,
                                    @Query("mobile") String mobile,
                                    @Query("country_code") String countryCode);

    /**
     * The same null rule holds: with captchaType and geetest both null, only email and code_type
     * are sent. The parameter order differs from fetchSmsCaptcha, with queries first and headers
     * after, so callers must follow this method's own order.
     */
    @GET("/res/auth/email/code")
    Observable<HttpResult> fetchEmailCaptcha(@Query("email") String email,
                                      @Query("code_type") String codeType,
                                      @Header("captcha-type") String captchaType,
                                      @Header("geetest") String geetest);

    /**
     * The sort_type query is filled from the parameter named trendType. tagId and queryType are
     * Strings, so null drops tag_id or query_type, while the int offset and limit are always
     * present. For example, ("x", 0, 50, null, null) yields ?sort_type=x&offset=0&limit=50. The
     * OffsetPage reply matches this offset-based request.
     */
    @GET("/res/quotes/assets")
    Observable<HttpResult<OffsetPage<CoinQuotationInfo>>> fetchCoinQuotationInfoList(@Query("sort_type") String trendType,
                                                                          @Query("offset") int offset,
                                                                          @Query("limit") int limit,
                                                                          @Query("tag_id") String tagId,
                                                                          @Query("query_type") String queryType);

    /**
     * Same parameters and OffsetPage reply as fetchCoinQuotationInfoList, but on the ranking path, so
     * callers can share paging code between the two.
     */
    @GET("/res/quotes/rank/assets")
    Observable<HttpResult<OffsetPage<CoinQuotationInfo>>> fetchHomeCoinQuotationInfoList(@Query("sort_type") String trendType,
                                                                              @Query("offset") int offset,
                                                                              @Query("limit") int limit,
                                                                              @Query("tag_id") String tagId,
                                                                              @Query("query_type") String queryType);

    /**
     * The asset code goes into the path, and Retrofit URL-encodes it by default, so a "/" inside
     * the value becomes %2F rather than an extra path segment. The reply is a string-keyed map of
     * CoinPeriodQuoteChangeData.
     */
    @GET("/res/quotes/asset/volatility/{asset}")
    Observable<HttpResult<Map<String, CoinPeriodQuoteChangeData>>> fetchCoinPeriodQuoteChangeDataMap(@Path("asset") String asset);

    /**
     * start, end and period are primitive longs, so all three are always sent, even when zero. No
     * unit is fixed here, so callers must supply values in whatever unit the endpoint reads.
     */
    @GET("/res/quotes/asset/{asset}")
    Observable<HttpResult<CoinPeriodKLineData>> fetchCoinPeriodKLineData(@Path("asset") String asset,
                                                                   @Query("start") long start,
                                                                   @Query("end") long end,
                                                                   @Query("period") long period);

    /**
     * Returns the tag list whose ids can be passed as tag_id to the two quotation list calls
     * above.
     */
    @GET("/res/quotes/tags")
    Observable<HttpResult<List<CoinTagInfo>>> fetchCoinTagInfoList();

    /**
     * The reply is a flat string-to-string map, so any numbers arrive as text and the caller must
     * parse them.
     */
    @GET("/res/system/asset/circulation")
    Observable<HttpResult<Map<String, String>>> fetchCoinCirculation();

    /**
     * Four methods share this favorites path and differ only by verb. GET reads it, PUT is
     * addCoinCollection, POST is editCoinCollection with the same CoinCollectionBody, and DELETE
     * removes by query value.
     */
    @GET("/res/quotes/favorite/assets")
    Observable<HttpResult<CoinCollectionInfo>> fetchCoinCollection();

    /**
     * PUT and the POST in editCoinCollection take the same CoinCollectionBody type, so swapping
     * the verb annotation is the only change needed to move a call between the two actions.
     */
    @PUT("/res/quotes/favorite/assets")
    Observable<HttpResult<Void>> addCoinCollection(@Body CoinCollectionBody body);

    /**
     * This DELETE carries no body, so the asset travels as ?asset=.... A null asset would drop the
     * query and send a bare DELETE on the collection path.
     */
    @DELETE("/res/quotes/favorite/assets")
    Observable<HttpResult<Void>> deleteCoinCollection(@Query("asset") String asset);

    @POST("/res/quotes/favorite/assets")
    Observable<HttpResult<Void>> editCoinCollection(@Body CoinCollectionBody body);

    @GET("/res/quotes/asset/trending")
    Observable<HttpResult<List<HotSearchCoinItem>>> fetchHotSearchCoin();

    /**
     * tradeType is sent as trade_type, and a null value leaves the filter out.
     */
    @GET("/res/quotes/market/trending")
    Observable<HttpResult<List<String>>> fetchHotSearchMarket(@Query("trade_type") String tradeType);

    /**
     * The body is converted to JSON by the registered converter. The raw HttpResult reply gives no
     * typed payload.
     */
    @POST("/res/quotes/search/click")
    Observable<HttpResult> reportHotSearchInfo(@Body HotSearchReportBody body);

    /**
     * This GET path is the same as fetchBuyCryptoConfig's, but only this method adds the type
     * query, and the two decode into different classes. With type null the two send identical
     * requests, so the method chosen only decides how the reply is read.
     */
    @GET("/res/fiat/partners")
    Observable<HttpResult<FiatCurrencyPartners>> fetchFiatCurrencyPartners(@Query("type") String type);

    /**
     * Shares /res/fiat/prices with fetchBuyCryptoPriceList. That method omits type and decodes
     * into a HashMap of BuyCryptoPriceBean, while here the values decode as FiatCurrencyPrice.
     */
    @GET("/res/fiat/prices")
    Observable<HttpResult<Map<String, FiatCurrencyPrice>>> fetchFiatCurrencyPriceMap(@Query("asset") String asset,
                                                                               @Query("fiat") String fiat,
                                                                               @Query("type") String type);

    /**
     * order_type is filled from the parameter named type. page is an int and always sent, while a
     * null status or asset drops that filter.
     */
    @GET("/res/fiat/order-list")
    Observable<HttpResult<FiatCurrencyRecords>> fetchFiatCurrencyRecords(@Query("order_type") String type,
                                                                   @Query("status") String status,
                                                                   @Query("asset") String asset,
                                                                   @Query("page") int page);

    /**
     * Takes no type argument, so it always requests the partners path with no query.
     */
    @GET("/res/fiat/partners")
    Observable<HttpResult<BuyCryptoConfigBean>> fetchBuyCryptoConfig();

    /**
     * Declared as HashMap rather than Map, so callers receive the concrete map type directly.
     */
    @GET("/res/fiat/prices")
    Observable<HttpResult<HashMap<String, BuyCryptoPriceBean>>> fetchBuyCryptoPriceList(@Query("asset") String asset,
                                                                                  @Query("fiat") String fiat);

    /**
     * fiat_amount is a String, so the decimal text reaches the server exactly as given, with no
     * floating-point rounding on the way out.
     */
    @GET("/res/fiat/amounts")
    Observable<HttpResult<HashMap<String, BuyCryptoAmountBean>>> fetchBuyCryptoAmountList(@Query("asset") String asset,
                                                                                    @Query("fiat") String fiat,
                                                                                    @Query("fiat_amount") String fiatAmount);

    @GET("/res/activity/popup-windows")
    Observable<HttpResult<List<ActivityMessageBean>>> fetchActivityMessageList();

    /**
     * The notification list decodes straight into AdminNotification items with no wrapper page.
     */
    @GET("/res/operation/notification-bars")
    Observable<HttpResult<List<AdminNotification>>> fetchAdminNotifications();

    /**
     * The trailing slash is part of the path and is sent as written.
     */
    @GET("/res/app/setting/")
    Observable<HttpResult<AppSetting>> fetchAppSetting();

    @GET("/res/app/setting/start-page")
    Observable<HttpResult<LaunchAdvertisement>> fetchLaunchAdvertisement();

    /**
     * Takes no arguments, so the request carries nothing that identifies the caller's location.
     * Any lookup rests on request details outside this interface.
     */
    @GET("/res/system/ip/country")
    Observable<HttpResult<CountryCodeBean>> fetchCountryCode();

    @GET("/res/user/sign/country")
    Observable<HttpResult<List<CountryCodeItem>>> fetchCountryCodeList();

    /**
     * The platform=app query is fixed inside the path string, so every call carries it and no
     * argument can change it.
     */
    @GET("/res/kyc/accepted_id_types?platform=app")
    Observable<HttpResult<List<CountryWithIdTypes>>> fetchCountryWithIdTypesList();

    /**
     * This path has no leading "/", so it resolves against the base URL's own path rather than the
     * host root. When the base URL has a path prefix, the final URL differs in form from the
     * slash-led paths around it.
     */
    @GET("res/operation/theme")
    Observable<HttpResult<QuareNiaThemeBean>> fetchQuareNiaTheme();

    @GET("/res/market/currency")
    Observable<HttpResult<List<String>>> fetchCurrencyList();

    /**
     * page and limit are ints and always sent. The trailing slash stays in the URL as written.
     */
    @GET("/res/message/")
    Observable<HttpResult<MessageData>> fetchMessageData(@Query("page") int page,
                                                   @Query("limit") int limit);

    /**
     * POST and getUnreadMessageCount's GET hit the same /res/message/count URL, and only the verb
     * separates them. No body is declared, so Retrofit sends an empty body with this POST.
     */
    @POST("/res/message/count")
    Observable<HttpResult> readAllMessage();

    /**
     * The message id is URL-encoded into the path. As with readAllMessage, this POST goes out with
     * an empty body.
     */
    @POST("/res/message/{message_id}")
    Observable<HttpResult> readMessage(@Path("message_id") String messageId);

    @GET("/res/message/count")
    Observable<HttpResult<MessageCountData>> getUnreadMessageCount();

    /**
     * reportInfo and reportLogout post the same ReportBody type to sibling paths, so only the path
     * separates them.
     */
    @POST("/res/app/push/report")
    Observable<HttpResult> reportInfo(@Body ReportBody body);

    @POST("/res/app/push/report/logout")
    Observable<HttpResult> reportLogout(@Body ReportBody body);

    /**
     * Four methods PUT to /res/user/ with an okhttp3 RequestBody built by the caller. Retrofit
     * sends that body unchanged, without any converter, so the caller decides both the content
     * type and the fields.
     */
    @PUT("/res/user/")
    Observable<HttpResult> modifyCurrency(@Body RequestBody body);

    @PUT("/res/user/")
    Observable<HttpResult> modifyLanguage(@Body RequestBody body);

    /**
     * Goes out exactly like modifyCurrency and modifyLanguage. The method name changes nothing on
     * the wire, only which caller uses it.
     */
    @PUT("/res/user/")
    Observable<HttpResult> modifyOrderConfirm(@Body RequestBody body);

    /**
     * The only /res/user/ PUT whose reply is typed. Its payload decodes as UpdateNickNameData,
     * while the other three get a raw HttpResult.
     */
    @PUT("/res/user/")
    Observable<HttpResult<UpdateNickNameData>> updateNickName(@Body RequestBody body);

    /**
     * Returns the full MarketConfig, while fetchSimpleMarketConfig below reads a separate list
     * path into a lighter model.
     */
    @GET("/res/market/")
    Observable<HttpResult<MarketConfig>> fetchMarketData();

    @GET("/res/market/list")
    Observable<HttpResult<SimpleMarketConfig>> fetchSimpleMarketConfig();

    /**
     * The reply stays a raw Gson JsonArray, so the layout of each entry is decoded by the caller,
     * not by a model class. The two long times and the int interval are primitives and always
     * sent.
     */
    @GET("/res/market/kline")
    Observable<HttpResult<JsonArray>> fetchExchangeKLineData(@Query("market") String market,
                                                       @Query("start_time") long startTime,
                                                       @Query("end_time") long endTime,
                                                       @Query("interval") int interval);

    /**
     * Keys and values are both plain strings, so rates come back as text.
     */
    @GET("/res/market/change-rate")
    Observable<HttpResult<Map<String, String>>> fetchExchangeMarketMonthlyChange();

    /**
     * This and fetchFiatExchangeRate return maps of the same shape from sibling paths, so only the
     * path decides which rates arrive.
     */
    @GET("/res/market/asset/prices")
    Observable<HttpResult<HashMap<String, String>>> fetchAssetExchangeRate();

    @GET("/res/market/fiat/prices")
    Observable<HttpResult<HashMap<String, String>>> fetchFiatExchangeRate();

    /**
     * GET on the same /res/user/ path that the PUT methods above write to. The reply decodes as
     * the same UserInfo that the sign-in calls return.
     */
    @GET("/res/user/")
    Observable<HttpResult<UserInfo>> fetchUserInfo();

    @GET("/res/user/profile")
    Observable<HttpResult<UserProfile>> fetchUserProfile();

    /**
     * POST here and PUT in updateEmail use the same path, body type and reply type, so the verb is
     * the only difference between them.
     */
    @POST("/res/user/email")
    Observable<HttpResult<UpdateEmailData>> addBindEmail(@Body UpdateEmailBody body);

    @PUT("/res/user/email")
    Observable<HttpResult<UpdateEmailData>> updateEmail(@Body UpdateEmailBody body);

    /**
     * POST on the path that fetchEmailCaptcha reads with GET. Here the values travel in the body,
     * and the reply is typed as VerifyEmailCaptchaData.
     */
    @POST("/res/auth/email/code")
    Observable<HttpResult<VerifyEmailCaptchaData>> verifyEmailCaptcha(@Body VerifyEmailCaptchaBody body);

    @GET("/res/vip/cet-position")
    Observable<HttpResult<CetTotal>> fetchCetTotal();

    @GET("/res/vip/info")
    Observable<HttpResult<VipInfo>> fetchVipInfo();

    @GET("/res/vip/level")
    Observable<HttpResult<List<VipLevel>>> fetchVipLevel();

    /**
     * Same /res/system/market path that fetchPerpetualRecommendMarket uses with fixed and
     * caller-given queries. This call sends none.
     */
    @GET("/res/system/market")
    Observable<HttpResult<List<String>>> fetchRecommendMarket();

    /**
     * No leading "/", so this relative path is resolved against the base URL's path. getSafetyData
     * reads the same resource through the slash-led form.
     */
    @PUT("res/user/safety/user")
    Observable<HttpResult<UpdateTradePwdFrequencyData>> updateTradePwdFrequency(@Body UpdateTradeFrequencyBody body);

    @GET("/res/account/fee")
    Observable<HttpResult<FeeDiscountBean>> fetchFeeDiscount();

    /**
     * The payload type is Void, so callers learn the outcome only from the HttpResult wrapper. The
     * same pattern holds for every Void method here.
     */
    @PUT("/res/account/user/fee")
    Observable<HttpResult<Void>> setCetAsFee(@Body FeeSwitchBean body);

    /**
     * Here the start and end times are Strings, not longs, so a null drops them. limit and page
     * are ints and always present, and the parameter named coinType is sent as asset. Retrofit
     * appends queries in parameter order, giving start_time, end_time, asset, business, limit,
     * page, account_id.
     */
    @GET("/res/account/balance/history")
    Observable<HttpResult<AssetHistoryBean>> getAssetHistory(@Query("start_time") String startTime,
                                                       @Query("end_time") String endTime,
                                                       @Query("asset") String coinType,
                                                       @Query("business") String business,
                                                       @Query("limit") int limit,
                                                       @Query("page") int page,
                                                       @Query("account_id") String accountId);

    @GET("/res/account/asset/setting")
    Observable<HttpResult<AssetSetting>> fetchAssetsSetting();

    @GET("/res/user/safety/user")
    Observable<HttpResult<AccountSafetyData>> getSafetyData();

    /**
     * Posts the VerifyLoginPwdBody and returns a raw HttpResult, so success or refusal is read
     * from the wrapper alone.
     */
    @POST("/res/user/safety/login")
    Observable<HttpResult> verifyLoginPwd(@Body VerifyLoginPwdBody body);

    /**
     * POST and editMobile's PUT both take EditMobileBody on /res/user/mobile, so only the verb
     * separates adding from changing.
     */
    @POST("/res/user/mobile")
    Observable<HttpResult> addMobile(@Body EditMobileBody body);

    @PUT("/res/user/mobile")
    Observable<HttpResult> editMobile(@Body EditMobileBody body);

    /**
     * GET, POST and PUT share /res/user/totp. GET returns GetGoogleKeyData, while bindGoogle and
     * updateGoogle send the same UpdateGoogleAuthBody and differ only by verb.
     */
    @GET("/res/user/totp")
    Observable<HttpResult<GetGoogleKeyData>> getGoogleKey();

    @POST("/res/user/totp")
    Observable<HttpResult> bindGoogle(@Body UpdateGoogleAuthBody body);

    @PUT("/res/user/totp")
    Observable<HttpResult> updateGoogle(@Body UpdateGoogleAuthBody body);

    /**
     * The body carries the login fields, while three separate headers carry verification values,
     * and any null header is left out. The reply decodes to UserInfo, the same type that
     * loginVerify and registerByEmail return.
     */
    @POST("/res/user/sign/in")
    Observable<HttpResult<UserInfo>> login(@Body LoginBody body, @Header("captcha") String captcha, @Header("captcha-type") String captchaType, @Header("geetest") String geetest);

    /**
     * The second sign-in step reuses the UserInfo reply type, so callers can handle both steps'
     * results alike.
     */
    @POST("/res/user/sign/in/verify")
    Observable<HttpResult<UserInfo>> loginVerify(@Body LoginVerifyBody body);

    /**
     * No body is declared, so this POST goes out empty.
     */
    @POST("/res/user/sign/out")
    Observable<HttpResult> logout();

    /**
     * Reuses the UserInfo reply type of the sign-in calls.
     */
    @POST("/res/user/sign/up/email")
    Observable<HttpResult<UserInfo>> registerByEmail(@Body RegisterByEmailBody registerBody);

    /**
     * Sent as a PUT with the reset body. The raw reply gives no typed payload.
     */
    @PUT("/res/user/sign/reset/by/email")
    Observable<HttpResult> resetLoginPassword(@Body ResetLoginPasswordBody resetLoginPasswordBody);

    /**
     * POST counterpart of fetchSmsCaptcha's GET on /res/auth/mobile/code. Here the values travel
     * in VerifySmsCodeBody, and the reply is VerifyCaptchaData.
     */
    @POST("/res/auth/mobile/code")
    Observable<HttpResult<VerifyCaptchaData>> verifySmsCode(@Body VerifySmsCodeBody body);

    /**
     * Returns the same VerifyCaptchaData type as verifySmsCode, so both checks can feed the same
     * handling.
     */
    @POST("/res/user/validate/totp")
    Observable<HttpResult<VerifyCaptchaData>> verifyTotpCode(@Body VerifyTotpCodeBody body);

    /**
     * status=online is fixed in the path string, so every call filters by it.
     */
    @GET("/res/vote2/project?status=online")
    Observable<HttpResult<List<ProjectItem>>> fetchProjectList();

    /**
     * Overloaded with the method below on the same template. The int form fills project_id, so
     * passing 7 gives /res/vote2/project/7.
     */
    @GET("/res/vote2/project/{project_id}")
    Observable<HttpResult<ProjectInfoItem>> fetchProjectInfo(@Path("project_id") int projectId);

    /**
     * The String overload fills the same path position under the coin_type name. Java picks the
     * overload from the argument's static type at compile time.
     */
    @GET("/res/vote2/project/{coin_type}")
    Observable<HttpResult<ProjectInfoItem>> fetchProjectInfo(@Path("coin_type") String coinType);

    @GET("/res/account/deposit/withdrawal/broadcast")
    Observable<HttpResult<List<RecentDepositWithdrawInfo>>> fetchRecentDepositWithdrawInfoList();

    /**
     * The type filter is a String, so null leaves it out of the URL.
     */
    @GET("/res/quotes/deposit/withdrawal/trending")
    Observable<HttpResult<List<String>>> fetchDepositWithdrawPopularCoin(@Query("type") String type);

    /**
     * Deposit and withdraw records take the same parameters and the same DepositWithdrawRecord
     * reply, and differ only in path. page and limit are always sent, while a null coinType or
     * transferMethod is dropped.
     */
    @GET("/res/account/coin/deposit")
    Observable<HttpResult<DepositWithdrawRecord>> fetchDepositRecord(@Query("coin_type") String coinType,
                                                               @Query("transfer_method") String transferMethod,
                                                               @Query("page") int page,
                                                               @Query("limit") int limit);

    /**
     * The detail calls for deposits and withdrawals share DepositWithdrawDetailBean, so one screen
     * model can show either.
     */
    @GET("/res/account/coin/deposit/{id}")
    Observable<HttpResult<DepositWithdrawDetailBean>> getDepositOrderDetail(@Path("id") String id);

    @GET("/res/account/coin/withdraw/{id}")
    Observable<HttpResult<DepositWithdrawDetailBean>> getWithdrawOrderDetail(@Path("id") String id);

    @GET("/res/account/coin/withdraw")
    Observable<HttpResult<DepositWithdrawRecord>> fetchWithdrawRecord(@Query("coin_type") String coinType,
                                                                @Query("transfer_method") String transferMethod,
                                                                @Query("page") int page,
                                                                @Query("limit") int limit);

    /**
     * coin is URL-encoded into the path. smart_contract_name is omitted when null.
     */
    @GET("/res/bank/deposit/address/{coin}")
    Observable<HttpResult<DepositAddressBean>> fetchDepositAddress(@Path("coin") String coinType,
                                                             @Query("smart_contract_name") String smartContractName);

    /**
     * Returns DepositAddressBean, the same type fetchDepositAddress reads, so the new address can
     * replace the shown one directly.
     */
    @POST("/res/bank/bitcoin/cash/address")
    Observable<HttpResult<DepositAddressBean>> changeRechargeAddress(@Body ChangeBCHAddressBody changeBCHAddressBody);

    /**
     * PATCH with no body. Retrofit sends an empty request body for it.
     */
    @PATCH("/res/account/coin/withdraw/{coin_withdraw_id}")
    Observable<HttpResult> resendWithdrawEmail(@Path("coin_withdraw_id") String coinWithdrawId);

    /**
     * This GET shares /res/bank/withdraw/address with the two POST methods further down, which add
     * entries under it.
     */
    @GET("/res/bank/withdraw/address")
    Observable<HttpResult<List<WithdrawAddressItem>>> fetchWithdrawAddressList(@Query("coin_type") String coinType,
                                                                         @Query("smart_contract_name") String smartContractName);

    /**
     * coin_type is the only filter, and null leaves it out.
     */
    @GET("/res/account/coin/withdraw/amount")
    Observable<HttpResult<WithdrawAmountBean>> fetchWithdrawAmount(@Query("coin_type") String coinType);

    /**
     * This path has no leading "/" and is resolved against the base URL's path.
     * getWithdrawOrderDetail reads the same resource through the slash-led form.
     */
    @DELETE("res/account/coin/withdraw/{id}")
    Observable<HttpResult> cancelWithdrawOrder(@Path("id") String id);

    /**
     * account_id is an int and always sent. side is filled from the parameter named dealType, and
     * price is sent as String text.
     */
    @GET("/res/margin/unflat")
    Observable<HttpResult<CoinAutoLoanPending>> fetchCoinAutoLoanPending(@Query("account_id") int accountId,
                                                                   @Query("market_type") String marketType,
                                                                   @Query("side") String dealType,
                                                                   @Query("price") String price);

    /**
     * Returns SystemTradeInfo and takes no filters, so each call asks for the same data.
     */
    @GET("/res/system/trade/info")
    Observable<HttpResult<SystemTradeInfo>> fetchSystemTradeInfo();

    /**
     * All four order list calls reply with TradeOrderData. This pending list takes no time range,
     * while the other three add String start_time and end_time, which drop when null.
     */
    @GET("/res/order/pending")
    Observable<HttpResult<TradeOrderData>> fetchCurrentNormalOrderList(@Query("market") String market,
                                                                 @Query("type") String type,
                                                                 @Query("account_id") int accountId,
                                                                 @Query("page") int page,
                                                                 @Query("limit") int limit);

    /**
     * account_id, page and limit are ints and always sent. market and type, as Strings, can be
     * left out with null.
     */
    @GET("/res/order/stop/pending")
    Observable<HttpResult<TradeOrderData>> fetchCurrentPlanOrderList(@Query("start_time") String startTime,
                                                               @Query("end_time") String endTime,
                                                               @Query("market") String market,
                                                               @Query("type") String type,
                                                               @Query("account_id") int accountId,
                                                               @Query("page") int page,
                                                               @Query("limit") int limit);

    /**
     * Same parameters in the same order as the plan order list above, so calls can switch between
     * the two by path alone.
     */
    @GET("/res/order/finished")
    Observable<HttpResult<TradeOrderData>> fetchHistoryNormalOrderList(@Query("start_time") String startTime,
                                                                 @Query("end_time") String endTime,
                                                                 @Query("market") String market,
                                                                 @Query("type") String type,
                                                                 @Query("account_id") int accountId,
                                                                 @Query("page") int page,
                                                                 @Query("limit") int limit);

    /**
     * Finished plan orders use the same TradeOrderData reply, so one adapter can render any of the
     * four lists.
     */
    @GET("/res/order/stop/finished")
    Observable<HttpResult<TradeOrderData>> fetchHistoryPlanOrderList(@Query("start_time") String startTime,
                                                               @Query("end_time") String endTime,
                                                               @Query("market") String market,
                                                               @Query("type") String type,
                                                               @Query("account_id") int accountId,
                                                               @Query("page") int page,
                                                               @Query("limit") int limit);

    /**
     * No leading slash, so this path resolves relative to the base URL's path. The reply is paged
     * as NumberedPage.
     */
    @GET("res/order/deals")
    Observable<HttpResult<NumberedPage<DealRecordItem>>> fetchDealRecordList( @Query("market") String market,
                                                                @Query("type") String type,
                                                                @Query("account_id") int accountId,
                                                                @Query("page") int page,
                                                                @Query("limit") int limit);

    /**
     * Here account_id is a String, so unlike the int account ids elsewhere it is dropped when
     * null. page and limit are still always sent.
     */
    @GET("/res/order/finished/{order_id}")
    Observable<HttpResult<OrderDetailData>> fetchOrderDetailData(@Path("order_id") String orderId,
                                                           @Query("account_id") String accountId,
                                                           @Query("page") int page,
                                                           @Query("limit") int limit);

    /**
     * The order id is URL-encoded into the path and market is sent as a query. The reply is typed
     * as CancelOrderData.
     */
    @DELETE("/res/order/pending/{order_id}")
    Observable<HttpResult<CancelOrderData>> cancelPendingOrder(@Path("order_id") String orderId,
                                                         @Query("market") String market);

    /**
     * The parameter named stopId fills the {order_id} placeholder.
     */
    @DELETE("/res/order/stop/pending/{order_id}")
    Observable<HttpResult> cancelStopLimitOrder(@Path("order_id") String stopId,
                                          @Query("market") String market);

    /**
     * DELETE on the pending collection path with no id segment. The three String filters are each
     * dropped when null.
     */
    @DELETE("/res/order/pending")
    Observable<HttpResult<CancelOrderData>> cancelAllNormalOrder(@Query("market") String market,
                                                           @Query("account_id") String accountId,
                                                           @Query("type") String type);

    /**
     * Mirrors cancelAllNormalOrder on the stop path but returns a raw HttpResult instead of
     * CancelOrderData.
     */
    @DELETE("/res/order/stop/pending")
    Observable<HttpResult> cancelAllPlanOrder(@Query("market") String market,
                                        @Query("account_id") String accountId,
                                        @Query("type") String type);

    /**
     * The four placement calls POST their own body classes to sibling paths and all have a Void
     * payload, so an order's result is read only from the wrapper.
     */
    @POST("/res/order/limit")
    Observable<HttpResult<Void>> placeLimitOrder(@Body PlaceLimitOrderBody placeLimitOrderBody);

    @POST("/res/order/market")
    Observable<HttpResult<Void>> placeMarketOrder(@Body PlaceMarketOrderBody placeMarketOrderBody);

    @POST("/res/order/stop/limit")
    Observable<HttpResult<Void>> placeStopLimitOrder(@Body PlaceStopLimitOrderBody placeStopLimitOrderBody);

    @POST("/res/order/stop/market")
    Observable<HttpResult<Void>> placeStopMarketOrder(@Body PlaceStopMarketOrderBody placeStopMarketOrderBody);

    /**
     * postSMSAddAddress and postTotpAddAddress POST to the same path with different body classes.
     * The converter serializes whatever fields each class declares, so the body type decides what
     * is sent.
     */
    @POST("/res/bank/withdraw/address")
    Observable<HttpResult> postSMSAddAddress(@Body SMSAddAddressBody smsAddAddressBody);

    @POST("/res/bank/withdraw/address")
    Observable<HttpResult> postTotpAddAddress(@Body TotpAddAddressBody totpAddAddressBody);

    @GET("/res/amm/markets")
    Observable<HttpResult<AMMMarketInfoBean>> fetchAMMMarketInfo();

    @GET("/res/amm/accounts")
    Observable<HttpResult<List<MarketMakingAccountItem>>> fetchMarketMakingAccountList();

    /**
     * GET, POST and DELETE on /res/amm/liquidity all reply with MarketMakingLiquidityBean. The
     * DELETE identifies the market by query, since it has no body.
     */
    @GET("/res/amm/liquidity")
    Observable<HttpResult<MarketMakingLiquidityBean>> fetchMyLiquidity(@Query("market") String market);

    @POST("/res/amm/liquidity")
    Observable<HttpResult<MarketMakingLiquidityBean>> addLiquidity(@Body MarketMakingAddLiquidityBody body);

    @DELETE("/res/amm/liquidity")
    Observable<HttpResult<MarketMakingLiquidityBean>> removeLiquidity(@Query("market") String market);

    /**
     * Replies with ItemsOnlyPage. page and limit are always sent, and a null scope or business
     * drops that filter.
     */
    @GET("/res/amm/liquidity/history")
    Observable<HttpResult<ItemsOnlyPage<MarketMakingRecord>>> fetchMarketMakingRecordList(@Query("market") String market,
                                                                            @Query("scope") String scope,
                                                                            @Query("business") String business,
                                                                            @Query("page") int page,
                                                                            @Query("limit") int limit);

    /**
     * Takes only the market filter and returns a plain list rather than a page.
     */
    @GET("/res/amm/liquidity/rank")
    Observable<HttpResult<List<MarketMakingRankingBean>>> fetchMarketMakingRankingList(@Query("market") String market);

    /**
     * Same ItemsOnlyPage wrapper as the record list, with scope and market both optional.
     */
    @GET("/res/amm/liquidity/slice")
    Observable<HttpResult<ItemsOnlyPage<SingleMarketMakingProfitRecord>>> fetchSingleMarketMakingProfitRecordList(@Query("market") String market,
                                                                                                   @Query("scope") String scope,
                                                                                                   @Query("page") int page,
                                                                                                   @Query("limit") int limit);

    /**
     * No leading "/", so it resolves against the base URL's path. It takes only paging and no
     * market filter.
     */
    @GET("res/amm/liquidity/slice/total")
    Observable<HttpResult<ItemsOnlyPage<TotalMarketMakingProfitRecord>>> fetchTotalMarketMakingProfitRecordList(@Query("page") int page,
                                                                                                 @Query("limit") int limit);

    @GET("/res/amm/liquidity/pool")
    Observable<HttpResult<MarketMakingLiquidityPoolBean>> fetchLiquidityPoolInfo(@Query("market") String market);

    /**
     * The pool price call reuses MarketMakingLiquidityBean as its reply type.
     */
    @GET("/res/amm/liquidity/pool/price")
    Observable<HttpResult<MarketMakingLiquidityBean>> fetchLiquidityPoolPrice(@Query("market") String market);

    /**
     * GET here and smallExchange's POST share /res/account/asset/conversion. GET returns a string
     * map, and POST takes SmallExchangeBody.
     */
    @GET("/res/account/asset/conversion")
    Observable<HttpResult<HashMap<String, String>>> fetchSmallAssetConfig();

    @GET("/res/account/asset/conversion_list")
    Observable<HttpResult<SmallExchangeBean>> getSmallExchange();

    @POST("/res/account/asset/conversion")
    Observable<HttpResult<SmallExResultBean>> smallExchange(@Body SmallExchangeBody body);

    /**
     * page and limit are ints and always sent.
     */
    @GET("/res/account/asset/conversion_history")
    Observable<HttpResult<SmallExHistoryBean>> getSmallExchangeHistory(@Query("page") int page, @Query("limit") int limit);

    /**
     * Reply is a HashMap from string keys to MarginAccount.
     */
    @GET("/res/margin/account/list")
    Observable<HttpResult<HashMap<String, MarginAccount>>> fetchMarginAccountMap();

    /**
     * account_id is an int and always sent.
     */
    @GET("/res/margin/loan")
    Observable<HttpResult<MarginLoanData>> fetchMarginLoanInfo(@Query("account_id") int accountId);

    @GET("/res/margin/activity")
    Observable<HttpResult<MarginActivityBean>> fetchMarginActivityInfo();

    /**
     * loan_id is URL-encoded into the path. The reply is a plain list of RepayBean.
     */
    @GET("/res/margin/flat/history/{loan_id}")
    Observable<HttpResult<List<RepayBean>>> fetchMarginRepayInfo(@Path("loan_id") String loanId);

    @GET("/res/margin/index")
    Observable<HttpResult<IndexPriceConfigBean>> fetchIndexPriceConfig(@Query("market_type") String marketType);

    @GET("/res/margin/market/leverage")
    Observable<HttpResult<List<MarginMarket>>> fetchMarginMarketList();

    /**
     * account_id, page and limit are ints. status is a String and is dropped when null.
     */
    @GET("/res/margin/loan/history")
    Observable<HttpResult<ItemsOnlyPage<LoanRecord>>> loanRecord(@Query("account_id") int accountId, @Query("status") String status, @Query("page") int page, @Query("limit") int limit);

    /**
     * GET here and signMargin's POST share one path, both with a Void payload, so the verb alone
     * decides which happens.
     */
    @GET("/res/margin/enable/status")
    Observable<HttpResult<Void>> isSignMargin();

    @POST("/res/margin/enable/status")
    Observable<HttpResult<Void>> signMargin();

    /**
     * The four margin POSTs each send their own body class and return a raw HttpResult.
     */
    @POST("/res/margin/transfer")
    Observable<HttpResult> marginTransfer(@Body MarginTransferBody body);

    @POST("/res/margin/loan")
    Observable<HttpResult> marginLoan(@Body MarginLoanBody body);

    @POST("/res/margin/flat")
    Observable<HttpResult> marginRepay(@Body MarginRepayBody body);

    @POST("/res/margin/loan/renew")
    Observable<HttpResult> marginReNew(@Body ReNew body);

    /**
     * Five methods PUT to /res/safety/setting, each with its own body class. The converter
     * serializes only the fields that class declares, so the body's class decides which settings
     * appear in the request.
     */
    @PUT("/res/safety/setting")
    Observable<HttpResult<Void>> setCoinAutoLoan(@Body CoinAutoLoan body);

    @PUT("/res/safety/setting")
    Observable<HttpResult<Void>> setPerpetualPricingBasis(@Body PerpetualPricingBasis body);

    @PUT("/res/safety/setting")
    Observable<HttpResult<Void>> setPerpetualOrderConfirmation(@Body PerpetualOrderConfirmation body);

    @PUT("/res/safety/setting")
    Observable<HttpResult<Void>> setSpotOrderConfirmation(@Body SpotOrderConfirmation body);

    @PUT("/res/safety/setting")
    Observable<HttpResult<Void>> setCoinAutoRepayment(@Body CoinAutoRepayment body);

    @GET("/res/kyc/status")
    Observable<HttpResult<KycStatus>> fetchKycStatus();

    /**
     * Posts to /res/kyc/verification with a Void payload, while the two kycVerify overloads below
     * use a separate path.
     */
    @POST("/res/kyc/verification")
    Observable<HttpResult<Void>> kycVerification(@Body KycVerificationBody kycVerificationBody);

    /**
     * Overloaded with the next method on the same POST path. Java picks the overload from the
     * body's static type, and that type decides which fields are serialized.
     */
    @POST("/res/kyc/netverify")
    Observable<HttpResult> kycVerify(@Body KycBody kycBody);

    @POST("/res/kyc/netverify")
    Observable<HttpResult> kycVerify(@Body KycBodyIDCard idCardKycBody);

    @Multipart
    @POST("/res/kyc/image/upload")
    Observable<HttpResult<KycUploadResp>> uploadKycFile(@Part MultipartBody.Part file);

    @GET("/res/kyc/opportunity")
    Observable<HttpResult<KycOpportunity>> fetchKycOpportunity();

    /**
     * Void payload, so callers see only the wrapper's outcome.
     */
    @POST("/res/kyc/basic-info")
    Observable<HttpResult<Void>> requestKycBasicInfo(@Body KycBasicInfoRequest kycBasicInfoRequest);

    @GET("/res/account/withdraw/limit")
    Observable<HttpResult<WithdrawLimitBean>> fetchWithdrawLimit();

    /**
     * Returns WithdrawResponseData, while the withdraw record and detail calls above use other
     * types.
     */
    @POST("/res/account/coin/withdraw")
    Observable<HttpResult<WithdrawResponseData>> withdraw(@Body WithdrawBody withdrawBody);

    /**
     * The address id goes into the path and the new mark goes in the JSON body.
     */
    @PUT("/res/bank/withdraw/address/{withdraw_address_id}")
    Observable<HttpResult<EditAddressData>> editWithdrawAddress(@Path("withdraw_address_id") String withdrawAddressId,
                                                          @Body EditAddressMarkBody body);

    @DELETE("/res/bank/withdraw/address/{withdraw_address_id}")
    Observable<HttpResult<DeleteWithdrawAddressData>> deleteWithDrawAddress(@Path("withdraw_address_id") String withdrawAddressId);

    /**
     * The body is declared before the path argument. Retrofit binds by annotation, not position,
     * so the order only matters to callers.
     */
    @POST("/res/bank/coin/withdraw/address/{coin_withdraw_id}")
    Observable<HttpResult> addWithdrawAddress(@Body AddAddressBody addAddressBody,
                                        @Path("coin_withdraw_id") String coinWithDrawId);

    @POST("/res/red_packet/send")
    Observable<HttpResult<SendRedPacketResult>> sendRedPacket(@Body SendRedPacketBody body);

    @GET("/res/red_packet/rate")
    Observable<HttpResult<RedPacketConfig>> fetchRedPacketConfig();

    /**
     * The packet id is URL-encoded into the path. email is dropped when null.
     */
    @GET("/res/red_packet/packet/info/{red_packet_id}")
    Observable<HttpResult<RedPacketInfo>> fetchRedPacketInfo(@Path("red_packet_id") String packetId,
                                                       @Query("email") String email);

    @POST("/res/red_packet/user/resend")
    Observable<HttpResult> resendEmail(@Body ResendEmailBody resendEmailBody);

    /**
     * The packet is identified by the red_packet_id query, since this DELETE has no body.
     */
    @DELETE("/res/red_packet/confirm")
    Observable<HttpResult> cancelSendRedPacket(@Query("red_packet_id") String packetId);

    /**
     * No leading "/", so it resolves against the base URL's path. The reply maps each string key
     * to a list of strings.
     */
    @GET("res/red_packet/greet/list")
    Observable<HttpResult<Map<String, List<String>>>> fetchRedPacketGreetLists();

    /**
     * Both packet record calls take the same four arguments and reply with Page. year and
     * coin_type are dropped when null, while page and limit are always sent.
     */
    @GET("/res/red_packet/user/send")
    Observable<HttpResult<Page<RedPacketSendRecord>>> fetchRedPacketSendRecord(@Query("year") String year,
                                                                         @Query("coin_type") String coinType,
                                                                         @Query("page") int page,
                                                                         @Query("limit") int limit);

    @GET("/res/red_packet/user/grab")
    Observable<HttpResult<Page<RedPacketReceiveRecord>>> fetchRedPacketReceiveRecord(@Query("year") String year,
                                                                            @Query("coin_type") String coinType,
                                                                            @Query("page") int page,
                                                                            @Query("limit") int limit);

    /**
     * GET and POST on /res/bank/local/withdraw/address. The same WithdrawContactItem is both the
     * listed type and the posted body.
     */
    @GET("/res/bank/local/withdraw/address")
    Observable<HttpResult<List<WithdrawContactItem>>> fetchContactList();

    @POST("/res/bank/local/withdraw/address")
    Observable<HttpResult<AddContactResponse>> postContact(@Body WithdrawContactItem item);

    /**
     * The edit and delete replies stay raw Gson JsonObject trees, so any fields are read by the
     * caller.
     */
    @PUT("/res/bank/local/withdraw/address/{local_withdraw_address_id}")
    Observable<HttpResult<JsonObject>> editContact(@Path("local_withdraw_address_id") String localWithdrawAddressId, @Body WithdrawContactItem item);

    @DELETE("/res/bank/local/withdraw/address/{local_withdraw_address_id}")
    Observable<HttpResult<JsonObject>> deleteContact(@Path("local_withdraw_address_id") String localWithdrawAddressId);

    /**
     * The item comes in the body and the id in the path, as in addWithdrawAddress, but on the
     * local address path.
     */
    @POST("/res/bank/coin/local/withdraw/address/{coin_withdraw_id}")
    Observable<HttpResult> addWithdrawContact(@Body WithdrawContactItem item, @Path("coin_withdraw_id") String coinWithDrawId);

    /**
     * coupon_type is dropped when null.
     */
    @GET("/res/activity/user/coupon")
    Observable<HttpResult<RecommendCoupon>> fetchRecommendCoupon(@Query("coupon_type") String couponType);

    /**
     * No body is declared, so this POST sends an empty body.
     */
    @POST("/res/activity/coupons/{coupon_id}")
    Observable<HttpResult> receiveCoupon(@Path("coupon_id") String couponId);

    @GET("/res/referral/rank")
    Observable<HttpResult<List<ReferRank>>> fetchReferRank();

    @GET("/res/referral/pictures")
    Observable<HttpResult<ReferShareImageInfo>> fetchReferShareImageInfo();

    /**
     * Commission and referral records take the same code, page and limit arguments and both reply
     * with Page, on different paths.
     */
    @GET("/res/referral/asset/history")
    Observable<HttpResult<Page<CommissionRecord>>> fetchCommissionRecord(@Query("code") String code, @Query("page") int page, @Query("limit") int limit);

    @GET("/res/referral/history")
    Observable<HttpResult<Page<ReferRecord>>> fetchReferRecords(@Query("code") String code, @Query("page") int page, @Query("limit") int limit);

    /**
     * GET, POST and PUT share /res/referral/codes. generateCode and updateCode send their own body
     * classes and return Void.
     */
    @GET("/res/referral/codes")
    Observable<HttpResult<ReferCodes>> fetchReferCodes();

    @GET("/res/referral/info")
    Observable<HttpResult<ReferInfo>> fetchReferInfo();

    @GET("/res/referral/copywritings")
    Observable<HttpResult<List<ReferCopyWriting>>> fetchReferCopyWritings();

    @POST("/res/referral/codes")
    Observable<HttpResult<Void>> generateCode(@Body ReferGenerateCodeBean body);

    @PUT("/res/referral/codes")
    Observable<HttpResult<Void>> updateCode(@Body ReferUpdateCodeBean body);

    @GET("/res/activity/list")
    Observable<HttpResult<ActivityBean>> fetchOperatingActivityConfig();

    /**
     * Trade and deposit rankings share ActivityRankingBean, and only the path segment differs.
     */
    @GET("/res/activity/trade/rank/{id}")
    Observable<HttpResult<ActivityRankingBean>> fetchTradeRankingInfo(@Path("id") String id);

    @GET("/res/activity/deposit/rank/{id}")
    Observable<HttpResult<ActivityRankingBean>> fetchDepositRankingInfo(@Path("id") String id);

    @GET("/res/contract/market/assets")
    Observable<HttpResult<PerpetualAssetsConfig>> fetchPerpetualAssetsConfig();

    @GET("/res/contract/market/list")
    Observable<HttpResult<PerpetualMarketConfig>> fetchPerpetualMarketConfig();

    /**
     * Reply is a HashMap from string keys to PerpetualIndexBean.
     */
    @GET("/res/contract/market/index")
    Observable<HttpResult<HashMap<String, PerpetualIndexBean>>> fetchPerpetualMarketIndexMap();

    /**
     * Same string-to-string shape as the spot change-rate call, read from the contract path.
     */
    @GET("/res/contract/market/change-rate")
    Observable<HttpResult<Map<String, String>>> fetchPerpetualMarketMonthlyChange();

    @GET("/res/contract/market/fee/rate")
    Observable<HttpResult<PerpetualFeeRate>> perpetualFeeRate(@Query("market") String market);

    /**
     * Same parameters and JsonArray reply as fetchExchangeKLineData, so the same caller-side
     * parsing can serve both.
     */
    @GET("/res/contract/market/kline")
    Observable<HttpResult<JsonArray>> fetchPerpetualKLineData(@Query("market") String market,
                                                        @Query("start_time") long startTime,
                                                        @Query("end_time") long endTime,
                                                        @Query("interval") int interval);

    /**
     * Funding rate, insurance fund and premium calls all use NumberedPage. page and limit are
     * always sent.
     */
    @GET("/res/contract/market/funding/history")
    Observable<HttpResult<NumberedPage<PerpetualFundingRate>>> fetchPerpetualFundingRate(@Query("market") String market, @Query("page") int page, @Query("limit") int limit);

    @GET("/res/contract/market/insurance/history")
    Observable<HttpResult<NumberedPage<PerpetualInsuranceFund>>> fetchPerpetualInsuranceFund(@Query("asset") String asset, @Query("page") int page, @Query("limit") int limit);

    @GET("/res/contract/market/position/history")
    Observable<HttpResult<List<PerpetualPositionAmount>>> fetchPerpetualPositionAmount(@Query("market") String market);

    /**
     * Queries go out in declaration order: market, page, limit, start_time, end_time. Both longs
     * are sent even when zero.
     */
    @GET("/res/contract/market/premium")
    Observable<HttpResult<NumberedPage<PerpetualPremium>>> fetchPerpetualPremiumIndex(@Query("market") String market, @Query("page") int page, @Query("limit") int limit, @Query("start_time") long startTime, @Query("end_time") long endTime);

    /**
     * Here page and limit come first. start_time and end_time are primitive longs and always
     * present.
     */
    @GET("/res/contract/market/user/deals")
    Observable<HttpResult<NumberedPage<PerpetualOrderDealItem>>> fetchPerpetualTradeList(@Query("page") int page,
                                                                            @Query("limit") int limit,
                                                                            @Query("market") String market,
                                                                            @Query("side") String side,
                                                                            @Query("start_time") long startTime,
                                                                            @Query("end_time") long endTime);

    /**
     * As in getAssetHistory, the times are Strings that drop when null, while limit and page come
     * before any filters in the query order.
     */
    @GET("/res/contract/balance/history")
    Observable<HttpResult<PerpetualAssetHistoryBean>> fetchPerpetualAssetHistory(@Query("start_time") String startTime,
                                                                           @Query("end_time") String endTime,
                                                                           @Query("coin_type") String coinType,
                                                                           @Query("business") String business,
                                                                           @Query("limit") int limit,
                                                                           @Query("page") int page);

    /**
     * Normal and plan history calls share one parameter list and differ only in path and item
     * type.
     */
    @GET("/res/contract/order/finished")
    Observable<HttpResult<NumberedPage<PerpetualHistoryOrder>>> fetchPerpetualHistoryNormalOrderList(@Query("market") String market,
                                                                                        @Query("side") String side,
                                                                                        @Query("page") int page,
                                                                                        @Query("limit") int limit,
                                                                                        @Query("start_time") long startTime,
                                                                                        @Query("end_time") long endTime);

    @GET("/res/contract/order/finished/stop")
    Observable<HttpResult<NumberedPage<PerpetualHistoryPlanOrder>>> fetchPerpetualHistoryPlanOrderList(@Query("market") String market,
                                                                                          @Query("side") String side,
                                                                                          @Query("page") int page,
                                                                                          @Query("limit") int limit,
                                                                                          @Query("start_time") long startTime,
                                                                                          @Query("end_time") long endTime);

    /**
     * Shares PerpetualBurstOrder items with fetchPerpetualBurstingOrder, which takes no time
     * range.
     */
    @GET("/res/contract/order/finished/liquidation")
    Observable<HttpResult<NumberedPage<PerpetualBurstOrder>>> fetchPerpetualFinishedBurstOrder(@Query("market") String market,
                                                                                  @Query("page") int page,
                                                                                  @Query("limit") int limit,
                                                                                  @Query("start_time") long startTime,
                                                                                  @Query("end_time") long endTime);

    /**
     * side comes last in the parameter list, so its query is appended after start_time and
     * end_time.
     */
    @GET("/res/contract/position/finished")
    Observable<HttpResult<NumberedPage<PerpetualHistoryPosition>>> fetchPerpetualHistoryPositionList(@Query("market") String market,
                                                                                        @Query("market_type") String marketType,
                                                                                        @Query("page") int page,
                                                                                        @Query("limit") int limit,
                                                                                        @Query("start_time") long startTime,
                                                                                        @Query("end_time") long endTime,
                                                                                        @Query("side") String side);

    /**
     * Position deal detail and margin detail share PerpetualPositionDetail items. position_id is
     * the only filter.
     */
    @GET("/res/contract/position/deal/detail")
    Observable<HttpResult<NumberedPage<PerpetualPositionDetail>>> fetchPerpetualAddSubPosition(@Query("position_id") String positionId,
                                                                                   @Query("page") int page,
                                                                                   @Query("limit") int limit);

    @GET("/res/contract/position/margin/detail")
    Observable<HttpResult<NumberedPage<PerpetualPositionDetail>>> fetchPerpetualAddSubMargin(@Query("position_id") String positionId,
                                                                                @Query("page") int page,
                                                                                @Query("limit") int limit);

    @GET("/res/contract/order/deals")
    Observable<HttpResult<NumberedPage<PerpetualOrderDetailItem>>> fetchPerpetualOrderDetail(@Query("order_id") String orderId,
                                                                                @Query("page") int page,
                                                                                @Query("limit") int limit);

    @GET("/res/contract/position/funding/detail")
    Observable<HttpResult<NumberedPage<PerpetualFundingFee>>> fetchPerpetualFundingFee(@Query("position_id") String positionId,
                                                                          @Query("page") int page,
                                                                          @Query("limit") int limit);

    /**
     * All seven values are sent except null Strings. The int paging and the long times are always
     * present.
     */
    @GET("/res/contract/position/funding")
    Observable<HttpResult<NumberedPage<PerpetualFundingFeeDetail>>> fetchPerpetualFundingFeeList(@Query("page") int page,
                                                                                    @Query("limit") int limit,
                                                                                    @Query("market") String market,
                                                                                    @Query("market_type") String marketType,
                                                                                    @Query("side") String side,
                                                                                    @Query("start_time") long startTime,
                                                                                    @Query("end_time") long endTime);

    /**
     * Each string key maps to a list of rows, and each row is a list of strings. Every value is
     * text that the caller must parse.
     */
    @GET("/res/contract/position/limit/config")
    Observable<HttpResult<Map<String, List<List<String>>>>> fetchPerpetualPositionLevel();

    /**
     * The parameter named asset is sent as coin_type.
     */
    @GET("/res/contract/balance/transfer/balance")
    Observable<HttpResult<PerpetualTransferAmountBean>> fetchPerpetualTransferAmount(@Query("coin_type") String asset);

    /**
     * Takes no time range, unlike fetchPerpetualFinishedBurstOrder.
     */
    @GET("/res/contract/order/liqing")
    Observable<HttpResult<NumberedPage<PerpetualBurstOrder>>> fetchPerpetualBurstingOrder(@Query("market") String market, @Query("page") int page, @Query("limit") int limit);

    @GET("/res/contract/balance/history/type")
    Observable<HttpResult<List<PerpetualBusinessType>>> fetchPerpetualBusinessTypeList();

    /**
     * business_type=PERPETUAL is fixed in the path, and market_type is appended after it. For
     * example, "X" gives ?business_type=PERPETUAL&market_type=X, while null sends only the fixed
     * query.
     */
    @GET("/res/system/market?business_type=PERPETUAL")
    Observable<HttpResult<List<String>>> fetchPerpetualRecommendMarket(@Query("market_type") String marketType);

    @GET("/res/market/index/list")
    Observable<HttpResult<List<String>>> fetchIndexMarketList();

    /**
     * No body is declared, so this POST goes out empty and returns Void.
     */
    @POST("/res/contract/market/sign")
    Observable<HttpResult<Void>> signPerpetual();

    /**
     * side is URL-encoded into the path, so its value picks the endpoint that receives the
     * transfer body.
     */
    @POST("/res/contract/balance/transfer/{side}")
    Observable<HttpResult> perpetualTransfer(@Path("side") String side, @Body PerpetualTransferBody body);

    @GET("/res/activity/banners")
    Observable<HttpResult<List<BannerData>>> getHomeBannerData();

    @GET("/res/app/setting/new-entrances")
    Observable<HttpResult<List<QuickEntranceItem>>> fetchEntranceList();

    @GET("/res/margin/fund/chart")
    Observable<HttpResult<InsuranceFundChart>> fetchInsuranceFundChart(@Query("coin_type") String coinType);

    @GET("/res/margin/fund/history")
    Observable<HttpResult<InsuranceFundResponse>> fetchInsuranceFundList(@Query("coin_type") String coinType, @Query("page") int page, @Query("limit") int limit);

    @GET("/res/system/market/rank")
    Observable<HttpResult<RankingConfigBean>> fetchRankingConfig();

    /**
     * Limit and market orders are PUT to their own paths. On /res/contract/order/stop, the plan
     * market order uses POST and the plan limit order uses PUT, so the verb alone separates them.
     */
    @PUT("/res/contract/order/limit")
    Observable<HttpResult> placePerpetualLimitOrder(@Body PerpetualLimitOrderBody placeOrderBody);

    @POST("/res/contract/order/stop")
    Observable<HttpResult> placePerpetualPlanMarketOrder(@Body PerpetualPlanMarketOrderBody placeOrderBody);

    @PUT("/res/contract/order/stop")
    Observable<HttpResult> placePerpetualPlanLimitOrder(@Body PerpetualPlanLimitOrderBody placeOrderBody);

    @PUT("/res/contract/order/market")
    Observable<HttpResult> placePerpetualMarketOrder(@Body PerpetualMarketOrderBody placeOrderBody);

    /**
     * All values are sent as String queries, so amount and price keep their exact decimal text.
     * Any null is dropped from the URL.
     */
    @DELETE("/res/contract/position/limit")
    Observable<HttpResult<Void>> flatPerpetualPositionByLimit(@Query("market") String market, @Query("position_id") String positionId, @Query("amount") String amount, @Query("price") String price, @Query("effect_type") String effectType);

    @DELETE("/res/contract/position/market")
    Observable<HttpResult<Void>> flatPerpetualPositionByMarket(@Query("market") String market, @Query("position_id") String positionId, @Query("amount") String amount, @Query("type") String type);

    /**
     * Closes by market and position_id only, with no amount or price.
     */
    @DELETE("/res/contract/position")
    Observable<HttpResult<Void>> flatPerpetualPositionAll(@Query("market") String market, @Query("position_id") String positionId);

    /**
     * GET here and the DELETE below share /res/contract/order/limit. Cancelling names the order by
     * the order_id query rather than a path segment.
     */
    @GET("/res/contract/order/limit")
    Observable<HttpResult<Page<PerpetualOrder>>> fetchPerpetualCurrentNormalOrderList(@Query("market") String market, @Query("side") String side, @Query("page") int page, @Query("limit") int limit);

    @DELETE("/res/contract/order/limit")
    Observable<HttpResult> cancelPerpetualNormalOrder(@Query("order_id") String orderId, @Query("market") String market, @Query("side") String side);

    /**
     * The same GET and DELETE pairing on the stop path, with the Page reply typed as
     * PerpetualPlanOrder.
     */
    @GET("/res/contract/order/stop")
    Observable<HttpResult<Page<PerpetualPlanOrder>>> fetchPerpetualCurrentPlanOrderList(@Query("market") String market, @Query("side") String side, @Query("page") int page, @Query("limit") int limit);

    @DELETE("/res/contract/order/stop")
    Observable<HttpResult> cancelPerpetualPlanOrder(@Query("order_id") String orderId, @Query("market") String market, @Query("side") String side);

    @POST("/res/contract/position/margin/adjust")
    Observable<HttpResult<Void>> adjustPerpetualMargin(@Body PerpetualAdjustMarginBody body);

    /**
     * POST sets and PUT undoes on the same stop-loss path, and take-profit follows the same
     * pattern. Each direction has its own body class.
     */
    @POST("/res/contract/position/stop-loss")
    Observable<HttpResult<Void>> setStopLoss(@Body StopLossSetBody body);

    @PUT("/res/contract/position/stop-loss")
    Observable<HttpResult<Void>> undoStopLoss(@Body StopLossUndoBody body);

    @POST("/res/contract/position/take-profit")
    Observable<HttpResult<Void>> setTakeProfit(@Body TakeProfitSetBody body);

    @PUT("/res/contract/position/take-profit")
    Observable<HttpResult<Void>> undoTakeProfit(@Body TakeProfitUndoBody body);

    @POST("/res/contract/market/leverage/adjust")
    Observable<HttpResult<Void>> adjustPerpetualLeverage(@Body PerpetualAdjustLeverage body);

    /**
     * POST and fetchCollection's GET share /res/market/follow. The add reply returns one
     * CollectMarketInfoItem.
     */
    @POST("/res/market/follow")
    Observable<HttpResult<CollectMarketInfoItem>> addCollection(@Body CollectMarketInfoBody body);

    @POST("/res/market/follow/reorder")
    Observable<HttpResult> editCollection(@Body EditCollectionBody body);

    /**
     * The parameter named marketId fills {follow_market_id}, and trade_type is dropped when null.
     */
    @DELETE("/res/market/follow/{follow_market_id}")
    Observable<HttpResult> removeCollection(@Path("follow_market_id") String marketId, @Query("trade_type") String tradeType);

    @GET("/res/market/follow")
    Observable<HttpResult<List<CollectMarketInfoItem>>> fetchCollection(@Query("trade_type") String tradeType);

    /**
     * POST, GET and the all-markets DELETE share /res/market/price/alerts, while removing one
     * alert uses the id path below.
     */
    @POST("/res/market/price/alerts")
    Observable<HttpResult<PriceRemindBean>> addPriceRemind(@Body PriceRemindBody body);

    @GET("/res/market/price/alerts")
    Observable<HttpResult<PriceRemindSettingBean>> fetchPriceRemindSetting(@Query("market") String market);

    @DELETE("/res/market/price/alerts/{id}")
    Observable<HttpResult> removePriceRemind(@Path("id") String id);

    /**
     * The parameter named asset is sent as market.
     */
    @DELETE("/res/market/price/alerts")
    Observable<HttpResult> removeAllPriceRemind(@Query("market") String asset);

    /**
     * The parameter named dealType is sent as account_type.
     */
    @GET("/res/profit-loss/account/realtime")
    Observable<HttpResult<AccountProfitAndLossBean>> fetchAccountProfitAndLoss(@Query("account_type") String dealType);

    /**
     * project and name are fixed queries in the path string, so the call always asks for the same
     * file.
     */
    @GET("/res/file_config/json?project=quarenia_mobile&name=tag_asset")
    Observable<HttpResult<AssetExtraInfo>> fetchAssetExtraInfo();

    @GET("/res/invest/accounts")
    Observable<HttpResult<List<InvestAccountData>>> fetchInvestAccountList();

    /**
     * POST here and fetchInvestTransferData's GET share /res/invest/transfer.
     */
    @POST("/res/invest/transfer")
    Observable<HttpResult> investTransfer(@Body InvestTransferBody body);

    @GET("/res/invest/transfer")
    Observable<HttpResult<InvestTransferData>> fetchInvestTransferData(@Query("coin_type") String coinType);

    /**
     * The parameter named transferType is sent as opt. page and limit are always sent, and a null
     * String filter is dropped.
     */
    @GET("/res/invest/accounts/history")
    Observable<HttpResult<ItemsOnlyPage<InvestRecordData>>> fetchInvestRecord(@Query("coin_type") String coinType,
                                                                @Query("opt") String transferType,
                                                                @Query("status") String status,
                                                                @Query("page") int page,
                                                                @Query("limit") int limit);

    /**
     * Adds several follows in one POST and returns them as a list, unlike addCollection's single
     * item.
     */
    @POST("/res/market/batch-follow")
    Observable<HttpResult<List<CollectMarketInfoItem>>> batchAddCollection(@Body BatchCollectMarketInfoBody body);

}
