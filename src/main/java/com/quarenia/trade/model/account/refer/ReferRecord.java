/*
 * Maps one JSON record with an account, status, has_deals flag, a long time and a list of Reward
 * entries. Its getItemType lets the shared adapter place it among other IRecyclerItem rows.
 */
package com.quarenia.trade.model.account.refer;

import com.quarenia.trade.base.component.recyclerView.MultiHolderAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Implements IRecyclerItem, so an adapter can place it in a list next to CommissionRecord rows.
 */
public class ReferRecord implements MultiHolderAdapter.IRecyclerItem {

    private String account;
    private String status;
    /**
     * Binds to has_deals; the isHasDeals() getter name is not used by Gson.
     */
    @SerializedName("has_deals")
    private boolean hasDeals;
    private long time;
    /**
     * referral rewards-主账户
     */
    private List<Reward> rewards;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isHasDeals() {
        return hasDeals;
    }

    public void setHasDeals(boolean hasDeals) {
        this.hasDeals = hasDeals;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public List<Reward> getRewards() {
        return rewards;
    }

    public void setRewards(List<Reward> rewards) {
        this.rewards = rewards;
    }

    /**
     * Returns the constant 0, which differs from CommissionRecord's 1; changing either value can
     * make an adapter draw the wrong row type.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Static so that Gson can build each element of rewards without a ReferRecord instance; its
     * amounts stay as strings.
     */
    public static class Reward {
        private String asset;
        @SerializedName("spot_amount")
        private String spotAmount;
        @SerializedName("perpetual_amount")
        private String perpetualAmount;

        public String getAsset() {
            return asset;
        }

        public void setAsset(String asset) {
            this.asset = asset;
        }

        public String getSpotAmount() {
            return spotAmount;
        }

        public void setSpotAmount(String spotAmount) {
            this.spotAmount = spotAmount;
        }

        public String getPerpetualAmount() {
            return perpetualAmount;
        }

        public void setPerpetualAmount(String perpetualAmount) {
            this.perpetualAmount = perpetualAmount;
        }
    }
}
