/*
 * Builds the localized strings for red-packet screens from string resources and the data in a
 * RedPacketInfo. getGrabDescription picks one of six templates. When the grabbed amount equals the
 * total, it reports how long it took to grab everything. Otherwise it reports progress as either
 * expired or still running, checked against the server clock. getStatusText and getPacketTypeName
 * map fixed server codes to labels and return an empty string for any code they do not recognise.
 * All methods are static and keep no state.
 */
package com.quarenia.trade.modules.redpacket;

import android.content.res.Resources;

import com.quarenia.trade.R;
import com.quarenia.trade.model.redpacket.RedPacketInfo;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.DecimalUtils;

public class RedPacketTexts {
    /**
     * The packet counts as fully grabbed only when compareStrings returns exactly 0 for the
     * grabbed amount against the total; any other result goes to the expiry check. Every template
     * gets the packet count, total amount and coin type, and the finished templates add one scaled
     * time value.
     */
    public static String getGrabDescription(Resources resources, RedPacketInfo info) {
        String str = "";
        if (DecimalUtils.compareStrings(
                info.getGrabbedAmount(), info.getPacketInfo().getTotal_amount()) == 0) {
            long time = info.getPacketInfo().getGrab_finish_time();
            // grab_finish_time chooses the template. A value of 0 uses the template with no time
            // argument, and values up to 60 are passed unchanged. Values up to 3600 pass time / 60
            // and larger ones pass time / 3600. Integer division truncates, so 150 gives 2 and
            // 5399 gives 1. A negative value takes the first non-zero branch.
            if (time == 0) {
                str = resources.getString(
                        R.string.red_packet_status_text_grab_all_0,
                        String.valueOf(info.getPacketInfo().getCount()),
                        info.getPacketInfo().getTotal_amount(),
                        info.getPacketInfo().getCoin_type());
            } else if (time <= 60) {
                str = resources.getString(
                        R.string.red_packet_status_text_grab_all_s,
                        String.valueOf(info.getPacketInfo().getCount()),
                        info.getPacketInfo().getTotal_amount(),
                        info.getPacketInfo().getCoin_type(),
                        String.valueOf(time));
            } else if (time <= 3600) {
                str = resources.getString(
                        R.string.red_packet_status_text_grab_all_m,
                        String.valueOf(info.getPacketInfo().getCount()),
                        info.getPacketInfo().getTotal_amount(),
                        info.getPacketInfo().getCoin_type(),
                        String.valueOf(time / 60));
            } else {
                str = resources.getString(
                        R.string.red_packet_status_text_grab_all_h,
                        String.valueOf(info.getPacketInfo().getCount()),
                        info.getPacketInfo().getTotal_amount(),
                        info.getPacketInfo().getCoin_type(),
                        String.valueOf(time / 3600));
            }
        } else {
            long expiredTime = info.getPacketInfo().getExpired_time();
            // The packet counts as expired at the exact expiry instant too, because the test is
            // >=. This assumes DateUtils.currentServerTime() and the expiry time use the same unit.
            if (DateUtils.currentServerTime() >= expiredTime) {
                // The expired and processing templates take the same five arguments in the same
                // order: grabbed count, packet count, grabbed amount, total amount and coin type.
                str = resources.getString(
                        R.string.red_packet_status_text_grab_expire,
                        String.valueOf(info.getHasGrabbed()),
                        String.valueOf(info.getPacketInfo().getCount()),
                        info.getGrabbedAmount(),
                        info.getPacketInfo().getTotal_amount(),
                        info.getPacketInfo().getCoin_type());
            } else {
                str = resources.getString(
                        R.string.red_packet_status_text_grab_processing,
                        String.valueOf(info.getHasGrabbed()),
                        String.valueOf(info.getPacketInfo().getCount()),
                        info.getGrabbedAmount(),
                        info.getPacketInfo().getTotal_amount(),
                        info.getPacketInfo().getCoin_type());
            }
        }

        return str;
    }

    /**
     * A switch on a String throws NullPointerException when status is null. "cancel" and "fail"
     * share one label. Only "expired" builds a longer text, as label + " " + coinType + " " +
     * expiredTime, and any unknown status yields an empty string.
     */
    public static String getStatusText(Resources resources, String status, String coinType, String expiredTime) {
        switch (status) {
            case "create":
                return resources.getString(R.string.red_packet_status_create);
            case "cancel":
            case "fail":
                return resources.getString(R.string.red_packet_status_fail_cancel);
            case "expired": {
                return resources.getString(R.string.red_packet_status_expired) + " " + coinType + " " + expiredTime;
            }
            case "finish":
                return resources.getString(R.string.red_packet_status_finished);
            case "pass":
                return resources.getString(R.string.red_packet_status_pass);
            case "risk":
                return resources.getString(R.string.red_packet_status_risk);
            case "risk_cancel":
                return resources.getString(R.string.red_packet_status_risk_cancel);
            default:
                return "";
        }
    }

    /**
     * Any type other than "luck" or "normal" yields an empty string, and a null type throws
     * NullPointerException from the switch.
     */
    public static String getPacketTypeName(Resources resources, String type) {
        switch (type) {
            case "luck":
                return resources.getString(R.string.red_packet_type_luck);
            case "normal":
                return resources.getString(R.string.red_packet_type_general);
            default:
                return "";
        }
    }
}
