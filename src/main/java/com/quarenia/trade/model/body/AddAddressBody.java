/*
 * JSON request body for adding a coin address, with all fields set through setters. Unset fields
 * stay null, and Gson leaves null fields out of the output by default. The nested CaptchaBean
 * carries a verification code that the subclasses attach under their own keys.
 */
package com.quarenia.trade.model.body;

import com.google.gson.annotations.SerializedName;

public class AddAddressBody {

    @SerializedName("coin_address")
    private String coinAddress;
    @SerializedName("coin_type")
    private String coinType;
    private String remark;
    @SerializedName("smart_contract_name")
    private String smartContractName;

    public String getCoinAddress() {
        return coinAddress;
    }

    public String getCoinType() {
        return coinType;
    }

    public String getRemark() {
        return remark;
    }

    public String getSmartContractName() {
        return smartContractName;
    }

    public void setCoinAddress(String coinAddress) {
        this.coinAddress = coinAddress;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSmartContractName(String smartContractName) {
        this.smartContractName = smartContractName;
    }

    /**
     * Holds one verification code, written as validate_code. The SMS and TOTP address bodies both
     * wrap it under different JSON keys.
     */
    public static class CaptchaBean {

        @SerializedName("validate_code")
        private String validateCode;

        /**
         * The code is fixed at construction. The setter below can still replace it.
         */
        public CaptchaBean(String validateCode) {
            this.validateCode = validateCode;
        }

        public String getValidateCode() {
            return validateCode;
        }

        public void setValidateCode(String validateCode) {
            this.validateCode = validateCode;
        }
    }
}
