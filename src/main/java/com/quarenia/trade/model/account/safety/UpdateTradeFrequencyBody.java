/*
 * Request body that Gson writes out to set the trade password frequency, pairing the new frequency
 * string with an operate token under snake_case keys. Both values come in through the constructor,
 * and the setters can replace them before serialisation.
 */
package com.quarenia.trade.model.account.safety;

import com.google.gson.annotations.SerializedName;

public class UpdateTradeFrequencyBody {
    /**
     * 交易密码类型
     */
    @SerializedName("trade_password_frequency")
    private String tradePasswordFrequency;
    @SerializedName("operate_token")
    private String operateToken;

    public UpdateTradeFrequencyBody(String tradePasswordFrequency, String operateToken) {
        this.tradePasswordFrequency = tradePasswordFrequency;
        this.operateToken = operateToken;
    }

    public String getOperateToken() {
        return operateToken;
    }

    public String getTradePasswordFrequency() {
        return tradePasswordFrequency;
    }

    public void setOperateToken(String operateToken) {
        this.operateToken = operateToken;
    }

    public void setTradePasswordFrequency(String tradePasswordFrequency) {
        this.tradePasswordFrequency = tradePasswordFrequency;
    }
}
