/*
 * Holds five non-null strings in public final fields set once by the constructor, so an instance
 * cannot change after creation. Nothing here carries a Gson annotation; instances are assembled in
 * code.
 */
package com.quarenia.trade.model.account.refer;

import androidx.annotation.NonNull;

public final class ReferDefaultInfo {

    @NonNull
    public final String code;
    @NonNull
    public final String remark;
    /**
     * referral base rate-主账户
     */
    @NonNull
    public final String baseProportion;
    /**
     * referral trade base rate-子账户
     */
    @NonNull
    public final String shareRate;
    @NonNull
    public final String referralUrl;

    public ReferDefaultInfo(@NonNull String code, @NonNull String remark, @NonNull String baseProportion, @NonNull String shareRate, @NonNull String referralUrl) {
        this.code = code;
        this.remark = remark;
        this.baseProportion = baseProportion;
        this.shareRate = shareRate;
        this.referralUrl = referralUrl;
    }
}
