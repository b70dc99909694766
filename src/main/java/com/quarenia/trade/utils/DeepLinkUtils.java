/*
 * Routes a URL inside the app. Links starting with "http" open in the in-app hybrid page. Links
 * starting with "quarenia" go to the native Router, with "loginFlag=1" appended for a fixed set of
 * target paths. Anything else is ignored.
 */
package com.quarenia.trade.utils;

import android.content.Context;
import android.net.Uri;

import com.quarenia.trade.base.hybrid.CommonHybridActivity;

import unnamed.Router;

public class DeepLinkUtils {

    private static String buildUrlWithLoginFlag(Uri uri, String target) {
        if (("asset".equals(target))
                || ("asset_transfer".equals(target))
                || ("red_packet_record".equals(target))
                || ("refer".equals(target))
                || ("refer/record".equals(target))
                || ("send_red_packet".equals(target))
                || ("vip".equals(target))
                || ("add_liquidity".equals(target))
                || ("remove_liquidity".equals(target))
                || ("message_center".equals(target))
                || ("kyc".equals(target))
                || ("margin_borrowing_record".equals(target))
                || ("perpetual_order_list".equals(target))
                || ("fiat_currency_record".equals(target))) {
            Uri.Builder builder = uri.buildUpon();
            builder.appendQueryParameter("loginFlag", "1");
            return builder.build().toString();
        } else {
            return uri.toString();
        }
    }

    public static void openUrl(Context context, String url) {
        if (StringUtils.isNullString(url)) {
            return;
        }
        if (url.startsWith("http") || url.startsWith("https")) {
            // 内部H5页面
            CommonHybridActivity.startHybridPage(context, url);
            return;
        }
        if (url.startsWith("quarenia")) {
            // 应用内部URL
            Uri uri = Uri.parse(url);
            if (uri == null || uri.getPath() == null) {
                return;
            }
            // An empty path gives the target "", which is not in the list, so the URL is routed
            // unchanged.
            String pathWithoutLeadingSlash = uri.getPath().isEmpty() ? "" : uri.getPath().substring(1);
            // 原生页面
            Router.open(context, buildUrlWithLoginFlag(uri, pathWithoutLeadingSlash));
        }
    }
}
