/*
 * Wraps a list of RecentDepositWithdrawInfo records; the constructor and setter store the given
 * reference as is, so the list is shared with its creator and later changes there show through the
 * getter.
 */
package com.quarenia.trade.event.assets;

import com.quarenia.trade.model.assets.RecentDepositWithdrawInfo;

import java.util.List;

public class UpdateRecentDepositWithdrawInfoEvent {
    /**
     * Null is accepted without a check, so the getter can return null.
     */
    private List<RecentDepositWithdrawInfo> mRecentDepositWithdrawInfoList;

    public UpdateRecentDepositWithdrawInfoEvent(List<RecentDepositWithdrawInfo> recentDepositWithdrawInfoList) {
        this.mRecentDepositWithdrawInfoList = recentDepositWithdrawInfoList;
    }

    public List<RecentDepositWithdrawInfo> getRecentDepositWithdrawInfoList() {
        return mRecentDepositWithdrawInfoList;
    }

    public void setRecentDepositWithdrawInfoList(List<RecentDepositWithdrawInfo> recentDepositWithdrawInfoList) {
        this.mRecentDepositWithdrawInfoList = recentDepositWithdrawInfoList;
    }
}
