/*
 * Holds typed references to twelve views found by ID inside a given root. bind looks each one up
 * in a fixed order and either returns a binding holding all of them or throws, naming the first
 * missing ID. There is no inflate method: the header is reached through a root that already
 * contains it, and getRoot returns exactly the view passed to bind, not necessarily the header
 * itself. The fields are final, so the binding records the lookups as they were at bind time.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quarenia.trade.R;

/**
 * Binding for the account_header layout, the top block of the account centre: the user info
 * (signed in) or the login prompt (signed out), the VIP and KYC badges and the shortcuts. The
 * header is included in activity_account_center, so bind takes any view that contains it.
 */
public final class AccountHeaderBinding {
    /**
     * The view handed to bind; lookups search its whole subtree, so it may be an ancestor of the
     * header.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final LinearLayout llUserInfo;

    @NonNull
    public final ConstraintLayout clLoginInfo;

    @NonNull
    public final FrameLayout flVipInfo;

    @NonNull
    public final FrameLayout flRefer;

    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final ImageView ivAccountExchange;

    @NonNull
    public final TextView tvUserName;

    @NonNull
    public final TextView tvKycStatus;

    @NonNull
    public final TextView tvVipLevel;

    @NonNull
    public final TextView tvOrderRecord;

    @NonNull
    public final TextView tvCouponCenter;

    @NonNull
    public final TextView tvProfitAnalysis;

    /**
     * Private, so bind is the only way to obtain a binding and every field is non-null.
     */
    private AccountHeaderBinding(@NonNull View rootView, @NonNull LinearLayout llUserInfo,
                                 @NonNull ConstraintLayout clLoginInfo, @NonNull FrameLayout flVipInfo,
                                 @NonNull FrameLayout flRefer, @NonNull ImageView ivAvatar,
                                 @NonNull ImageView ivAccountExchange, @NonNull TextView tvUserName,
                                 @NonNull TextView tvKycStatus, @NonNull TextView tvVipLevel,
                                 @NonNull TextView tvOrderRecord, @NonNull TextView tvCouponCenter,
                                 @NonNull TextView tvProfitAnalysis) {
        this.rootView = rootView;
        this.llUserInfo = llUserInfo;
        this.clLoginInfo = clLoginInfo;
        this.flVipInfo = flVipInfo;
        this.flRefer = flRefer;
        this.ivAvatar = ivAvatar;
        this.ivAccountExchange = ivAccountExchange;
        this.tvUserName = tvUserName;
        this.tvKycStatus = tvKycStatus;
        this.tvVipLevel = tvVipLevel;
        this.tvOrderRecord = tvOrderRecord;
        this.tvCouponCenter = tvCouponCenter;
        this.tvProfitAnalysis = tvProfitAnalysis;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static AccountHeaderBinding bind(@NonNull View rootView) {
        // Declared outside the labelled block so it can still be read after a break.
        int id;
        // Each lookup assigns id first, so after a break id names the first missing view.
        missingId: {
            // The order of lookups decides which ID is reported when several views are missing.
            id = R.id.ll_user_info;
            // findViewById also searches descendants; if the same ID occurs more than once in the
            // tree, the first one found is bound.
            LinearLayout llUserInfo = rootView.findViewById(id);
            if (llUserInfo == null) {
                break missingId;
            }

            id = R.id.cl_login_info;
            ConstraintLayout clLoginInfo = rootView.findViewById(id);
            if (clLoginInfo == null) {
                break missingId;
            }

            id = R.id.fl_vip_info;
            FrameLayout flVipInfo = rootView.findViewById(id);
            if (flVipInfo == null) {
                break missingId;
            }

            id = R.id.fl_refer;
            FrameLayout flRefer = rootView.findViewById(id);
            if (flRefer == null) {
                break missingId;
            }

            id = R.id.iv_avatar;
            ImageView ivAvatar = rootView.findViewById(id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.iv_account_exchange;
            ImageView ivAccountExchange = rootView.findViewById(id);
            if (ivAccountExchange == null) {
                break missingId;
            }

            id = R.id.tv_user_name;
            TextView tvUserName = rootView.findViewById(id);
            if (tvUserName == null) {
                break missingId;
            }

            id = R.id.tv_kyc_status;
            TextView tvKycStatus = rootView.findViewById(id);
            if (tvKycStatus == null) {
                break missingId;
            }

            id = R.id.tv_vip_level;
            TextView tvVipLevel = rootView.findViewById(id);
            if (tvVipLevel == null) {
                break missingId;
            }

            id = R.id.tv_order_record;
            TextView tvOrderRecord = rootView.findViewById(id);
            if (tvOrderRecord == null) {
                break missingId;
            }

            id = R.id.tv_coupon_center;
            TextView tvCouponCenter = rootView.findViewById(id);
            if (tvCouponCenter == null) {
                break missingId;
            }

            id = R.id.tv_profit_analysis;
            TextView tvProfitAnalysis = rootView.findViewById(id);
            if (tvProfitAnalysis == null) {
                break missingId;
            }

            // All twelve lookups succeeded here, so the @NonNull promises on the fields hold.
            return new AccountHeaderBinding(rootView, llUserInfo, clLoginInfo, flVipInfo, flRefer, ivAvatar,
                    ivAccountExchange, tvUserName, tvKycStatus, tvVipLevel, tvOrderRecord, tvCouponCenter,
                    tvProfitAnalysis);
        }

        // Reached only through a break, never after a successful return.
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the full resource name, for example package:id/tv_vip_level, rather
        // than the numeric ID.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
