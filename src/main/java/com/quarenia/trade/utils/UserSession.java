/*
 * Holds the signed-in user's info, profile and token in public static fields backed by MMKV. Info
 * and profile are stored as Gson JSON, and the token is stored encrypted by TokenCipher. Readers
 * go through loadUserInfo and loadUserProfile, which fill a null field from storage and then reuse
 * it. Savers and setters update the field, rewrite storage and post EventBus events for currency
 * and profile changes. clearUserSession removes the account entry, the fields and the stored keys.
 * A missing profile counts as on for the confirmation and CET checks but off for the margin-loan
 * options.
 */
package com.quarenia.trade.utils;

import android.content.Context;

import com.quarenia.trade.datamanager.ServerDataSync;
import com.quarenia.trade.event.UpdateUserProfileEvent;
import com.quarenia.trade.event.account.UpdateCurrencyEvent;
import com.quarenia.trade.model.account.UserInfo;
import com.quarenia.trade.model.account.UserProfile;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

public class UserSession {
    /**
     * Loaders only read storage while this is null, so an object assigned here is what every
     * reader sees.
     */
    public static UserInfo userInfo;
    public static UserProfile userProfile;
    /**
     * Holds the decrypted token; storage keeps only the encrypted form.
     */
    public static String token;

    public static boolean isOpeningAccountProfitLoss() {
        userInfo = loadUserInfo();
        return userInfo != null && userInfo.isOpeningAccountProfitLoss();
    }

    // 判断合约开关
    public static boolean isContractOpen() {
        userInfo = loadUserInfo();
        return userInfo != null && "open".equals(userInfo.getContract());
    }

    // 获取 PerpetualOrderConfirmation 设置
    public static boolean isPerpetualOrderConfirmationEnabled() {
        userProfile = loadUserProfile();
        // With no profile or preferences, confirmation counts as enabled.
        return userProfile == null || userProfile.getPreferences() == null
                || userProfile.getPreferences().isPerpetualOrderConfirmation();
    }

    public static void saveUserInfoAndToken(final Context context, final String loginName,
                                            final UserInfo userInfo) {
        UserSession.userInfo = userInfo;

        // 保存到账户列表
        final String token = userInfo.getToken();
        if (!StringUtils.isNullString(token)) {
            // encryptToken returns an empty string when the cipher throws, and that value is what
            // gets stored.
            final String encryptedToken = encryptToken(context, token);
            UserSession.token = token;
            MmkvUtils.putString("token", encryptedToken);

            // 更新账号列表
            UserAccountStore.updateUserAccount(userInfo.getUserId(), loginName, userInfo.getName(), encryptedToken);
        }

        // Clearing the token before serializing keeps it out of user_info; the caller's object and
        // the cached field are the same instance, so both lose it, and readers take the token from
        // the token field instead.
        userInfo.setToken(null);

        MmkvUtils.putString("user_info", new Gson().toJson(userInfo));

        // 保存用户的法币偏好
        if (!StringUtils.isNullString(userInfo.getDisplayAsset())) {
            MmkvUtils.putString("currency_unit", userInfo.getDisplayAsset());
            // The currency is stored before the event is posted, so a subscriber reading
            // currency_unit sees the new value.
            EventBus.getDefault().post(new UpdateCurrencyEvent(userInfo.getDisplayAsset()));
        }
    }

    public static void saveUserInfo(final UserInfo userInfo) {
        UserSession.userInfo = userInfo;
        MmkvUtils.putString("user_info", new Gson().toJson(userInfo));

        // 保存用户的法币偏好
        if (userInfo != null && !StringUtils.isNullString(userInfo.getDisplayAsset())) {
            MmkvUtils.putString("currency_unit", userInfo.getDisplayAsset());
            EventBus.getDefault().post(new UpdateCurrencyEvent(userInfo.getDisplayAsset()));
        }
    }

    public static void saveUserProfile(final UserProfile userProfile) {
        UserSession.userProfile = userProfile;
        MmkvUtils.putString("user_profile", new Gson().toJson(userProfile));
        // Posted on every save, including a null profile.
        EventBus.getDefault().post(new UpdateUserProfileEvent());
    }

    // 设置 CET 抵扣设置
    public static void setCetDiscount(boolean isCetDiscount) {
        userProfile = loadUserProfile();
        // When neither memory nor storage has a profile, nothing is saved; the load has already
        // asked the server for one.
        if (userProfile != null) {
            userProfile.getPreferences().setCetDiscount(isCetDiscount);
            UserSession.saveUserProfile(userProfile);
        }
    }

    // 设置 Order Confirmation
    public static void setOrderConfirmation(boolean isOrderConfirmation) {
        userProfile = loadUserProfile();
        if (userProfile != null) {
            userProfile.getPreferences().setOrderConfirmation(isOrderConfirmation);
            UserSession.saveUserProfile(userProfile);
        }
    }

    // 设置杠杠开关
    public static void setMargin(String margin) {
        userInfo = loadUserInfo();
        if (userInfo != null) {
            userInfo.setMargin(margin);
            // updateUserInfo ends in saveUserInfo, which also rewrites currency_unit and posts
            // UpdateCurrencyEvent whenever a display asset is set.
            updateUserInfo(userInfo);
        }
    }

    // 自动计入借款
    public static void setAutoPutMarginLoanOrder(boolean isAutoPutMarginLoanOrder) {
        userProfile = loadUserProfile();
        if (userProfile != null) {
            userProfile.getPreferences().setAutoPutMarginLoanOrder(isAutoPutMarginLoanOrder);
            UserSession.saveUserProfile(userProfile);
        }
    }

    // 自动平仓归还借款
    public static void setAutoFlatMarginLoanOrder(boolean isAutoFlatMarginLoanOrder) {
        userProfile = loadUserProfile();
        if (userProfile != null) {
            userProfile.getPreferences().setAutoFlatMarginLoanOrder(isAutoFlatMarginLoanOrder);
            UserSession.saveUserProfile(userProfile);
        }
    }

    public static void setContract(String contract) {
        userInfo = loadUserInfo();
        if (userInfo != null) {
            userInfo.setContract(contract);
            // Goes through the same save path as setMargin.
            updateUserInfo(userInfo);
        }
    }

    // 设置 PerpetualOrderConfirmation
    public static void setPerpetualOrderConfirmation(boolean isPerpetualOrderConfirmation) {
        userProfile = loadUserProfile();
        if (userProfile != null) {
            userProfile.getPreferences().setPerpetualOrderConfirmation(isPerpetualOrderConfirmation);
            UserSession.saveUserProfile(userProfile);
        }
    }

    // 设置 PerpetualPricingBasis
    public static void setPerpetualPricingBasis(String perpetualPricingBasis) {
        userProfile = loadUserProfile();
        if (userProfile != null) {
            userProfile.getPreferences().setPerpetualPricingBasis(perpetualPricingBasis);
            UserSession.saveUserProfile(userProfile);
        }
    }

    // 设置用户的法币偏好
    public static void setDisplayAsset(final String displayAsset) {
        userInfo = loadUserInfo();
        if (userInfo != null) {
            userInfo.setDisplayAsset(displayAsset);
            UserSession.saveUserInfo(userInfo);
        }

        // Written even without user info, so the display currency follows the choice while logged
        // out too.
        MmkvUtils.putString("currency_unit", displayAsset);
    }

    // 保存用户token信息
    public static void saveToken(final Context context, final String token) {
        MmkvUtils.putString("token", token);
        // The stored value is the encrypted token as passed in; a decrypt failure leaves an empty
        // string in memory.
        UserSession.token = decryptToken(context, token);
    }

    public static void updateUserInfo(UserInfo userInfo) {
        UserSession.userInfo = userInfo;
        // saveUserInfo assigns the field again, so the assignment above is repeated.
        saveUserInfo(userInfo);
    }

    public static void clearUserSession() {
        // 清除账号列表
        UserAccountStore.removeUserAccount(getUserId());

        userInfo = null;
        userProfile = null;
        token = null;
        MmkvUtils.remove("token");
        MmkvUtils.remove("user_info");
        MmkvUtils.remove("user_profile");
    }

    public static void clearUserProfile() {
        userProfile = null;
        // The next loadUserProfile finds nothing stored and triggers a server refresh.
        MmkvUtils.remove("user_profile");
    }

    public static boolean isMarginOpen() {
        userInfo = loadUserInfo();
        return userInfo != null && "open".equals(userInfo.getMargin());
    }

    // 解密 token
    public static String decryptToken(final Context context, final String encryptedToken) {
        try {
            TokenCipher tokenCipher = new TokenCipher(context);
            // A new cipher is created and initialised on every call; any exception becomes an
            // empty string instead of propagating.
            tokenCipher.init();
            return tokenCipher.decrypt(encryptedToken);
        } catch (Exception e) {
            //ignore
            return "";
        }
    }

    // 加密 token
    public static String encryptToken(final Context context, final String token) {
        try {
            TokenCipher tokenCipher = new TokenCipher(context);
            tokenCipher.init();
            return tokenCipher.encrypt(token);
        } catch (Exception e) {
            //ignore
            return "";
        }
    }

    public static String getCountryCode() {
        userInfo = loadUserInfo();
        return userInfo != null ? userInfo.getCountryCode() : null;
    }

    public static String getDisplayCurrency() {
        userInfo = loadUserInfo();
        final String defaultCurrency = LanguageUtils.isSimplifiedChinese() ? "CNY" : "USD";
        // Precedence: the user's display asset, then the stored currency_unit, then CNY for
        // Simplified Chinese or USD otherwise.
        return userInfo != null && !StringUtils.isNullString(userInfo.getDisplayAsset())
                ? userInfo.getDisplayAsset()
                : MmkvUtils.getString("currency_unit", defaultCurrency);
    }

    public static String getOriginEmail() {
        userInfo = loadUserInfo();
        return userInfo != null ? userInfo.getOriginEmail() : null;
    }

    public static String getEmail() {
        userInfo = loadUserInfo();
        return userInfo != null ? userInfo.getEmail() : null;
    }

    public static String getOriginMobile() {
        userInfo = loadUserInfo();
        return userInfo != null ? userInfo.getOriginMobile() : null;
    }

    public static String getUserName() {
        userInfo = loadUserInfo();
        return userInfo != null ? userInfo.getName() : null;
    }

    public static String getOperateToken() {
        userInfo = loadUserInfo();
        return userInfo != null ? userInfo.getOperateToken() : null;
    }

    // 获取 PerpetualPricingBasis
    public static String getPerpetualPricingBasis() {
        userProfile = loadUserProfile();
        // "SIGN_PRICE" applies only when the profile or preferences are missing; a stored null
        // basis is returned as null.
        return userProfile == null || userProfile.getPreferences() == null
                ? "SIGN_PRICE" : userProfile.getPreferences().getPerpetualPricingBasis();
    }

    public static String getToken(final Context context) {
        // Decryption runs once; a failure caches an empty string, which is not null, so it is not
        // retried until saveToken or clearUserSession.
        if (token == null) {
            token = decryptToken(context, MmkvUtils.getString("token", null));
        }
        return token;
    }

    public static String getUserId() {
        userInfo = loadUserInfo();
        // Returns an empty string rather than null when there is no user.
        return userInfo != null ? userInfo.getUserId() : "";
    }

    public static UserInfo loadUserInfo() {
        if (userInfo == null) {
            final String cacheUserInfo = MmkvUtils.getString("user_info", "");
            if (StringUtils.isNullString(cacheUserInfo)) {
                // The field stays null, so the next call checks storage again.
                return null;
            }
            userInfo = new Gson().fromJson(cacheUserInfo, UserInfo.class);
        }
        return userInfo;
    }

    public static UserProfile loadUserProfile() {
        if (userProfile == null) {
            final String cacheUserProfile = MmkvUtils.getString("user_profile", "");
            if (StringUtils.isNullString(cacheUserProfile)) {
                // Only requests a refresh; this call still returns null.
                ServerDataSync.refreshUserProfile();
                return null;
            }
            userProfile = new Gson().fromJson(cacheUserProfile, UserProfile.class);
        }
        return userProfile;
    }

    // 判断是否打开过 CET 抵扣设置
    public static boolean isCetDiscount() {
        userProfile = loadUserProfile();
        // A missing profile counts as CET discount enabled.
        return userProfile == null || userProfile.getPreferences() == null
                || userProfile.getPreferences().isCetDiscount();
    }

    // 判断是否打开过 Order Confirmation
    public static boolean isOrderConfirmation() {
        userProfile = loadUserProfile();
        // A missing profile counts as order confirmation enabled.
        return userProfile == null || userProfile.getPreferences() == null
                || userProfile.getPreferences().isOrderConfirmation();
    }

    public static boolean hasEmail() {
        return !StringUtils.isNullString(getOriginEmail());
    }

    public static boolean hasMobile() {
        return !StringUtils.isNullString(getOriginMobile());
    }

    public static boolean isTotpAuthEnabled() {
        userInfo = loadUserInfo();
        return userInfo != null && userInfo.isHasTotpAuth();
    }

    public static boolean hasAnyVerification() {
        // An email alone does not count as a verification method.
        return hasMobile() || isTotpAuthEnabled();
    }

    public static boolean hasToken(final Context context) {
        return !StringUtils.isNullString(getToken(context));
    }

    // 判断是否打开过自动计入借款
    public static boolean isAutoPutMarginLoanOrder() {
        userProfile = loadUserProfile();
        // Unlike the confirmation checks, a missing profile counts as off here.
        return userProfile != null && userProfile.getPreferences() != null
                && userProfile.getPreferences().isAutoPutMarginLoanOrder();
    }

    // 判断是否打开过自动平仓归还借款
    public static boolean isAutoFlatMarginLoanOrder() {
        userProfile = loadUserProfile();
        // A missing profile also counts as off for auto-flat.
        return userProfile != null && userProfile.getPreferences() != null
                && userProfile.getPreferences().isAutoFlatMarginLoanOrder();
    }
}
