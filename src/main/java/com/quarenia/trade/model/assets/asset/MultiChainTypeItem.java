/*
 * Gson-mapped entry in AssetSetting's multi_chain_asset_type lists. It holds a display name, a
 * smart contract name and separate deposit and withdraw description texts, all plain strings with
 * getters and setters.
 */
package com.quarenia.trade.model.assets.asset;

import com.google.gson.annotations.SerializedName;

public class MultiChainTypeItem {

    @SerializedName("deposit_description")
    private String depositDescription;

    @SerializedName("display_name")
    private String displayName;

    /**
     * Uses the same JSON key smart_contract_name as WithdrawAddressItem; nothing in these classes
     * links the two automatically.
     */
    @SerializedName("smart_contract_name")
    private String smartContractName;

    @SerializedName("withdraw_description")
    private String withdrawDescription;

    public String getDepositDescription() {
        return depositDescription;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getSmartContractName() {
        return smartContractName;
    }

    public String getWithdrawDescription() {
        return withdrawDescription;
    }

    public void setDepositDescription(String depositDescription) {
        this.depositDescription = depositDescription;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setSmartContractName(String smartContractName) {
        this.smartContractName = smartContractName;
    }

    public void setWithdrawDescription(String withdrawDescription) {
        this.withdrawDescription = withdrawDescription;
    }
}
