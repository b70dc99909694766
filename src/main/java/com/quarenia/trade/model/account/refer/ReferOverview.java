/*
 * Holds, in immutable form, a count, a base proportion and a ReferReward list, all non-null and
 * assigned once by the constructor.
 */
package com.quarenia.trade.model.account.refer;

import androidx.annotation.NonNull;

import java.util.List;

public final class ReferOverview {

    @NonNull
    public final String count;
    /**
     * referral base rate-主账户
     */
    @NonNull
    public final String baseProportion;
    /**
     * referral rewards-主账户
     */
    @NonNull
    public final List<ReferReward> rewards;

    /**
     * Stores the rewards list reference as given, so later changes to that list show through this
     * object.
     */
    public ReferOverview(@NonNull String count, @NonNull String baseProportion, @NonNull List<ReferReward> rewards) {
        this.count = count;
        this.baseProportion = baseProportion;
        this.rewards = rewards;
    }
}
