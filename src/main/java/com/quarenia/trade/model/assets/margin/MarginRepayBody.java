/*
 * Request body for a margin repayment holding account id, coin type and amount, plus a loan id
 * that is set only when one is given. All fields are strings.
 */
package com.quarenia.trade.model.assets.margin;

import com.quarenia.trade.utils.StringUtils;
import com.google.gson.annotations.SerializedName;

public class MarginRepayBody {
    private String amount;
    @SerializedName("account_id")
    private String accountId;
    @SerializedName("coin_type")
    private String coinType;
    @SerializedName("loan_id")
    private String loanId;

    public MarginRepayBody(String accountId, String coinType, String amount, String loanId) {
        this.accountId = accountId;
        this.coinType = coinType;
        this.amount = amount;
        // When StringUtils.isNullString rejects loanId the field stays null. Gson's default output
        // skips null fields, so the loan_id key is then left out of the request.
        if (!StringUtils.isNullString(loanId)) {
            this.loanId = loanId;
        }
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAmount() {
        return amount;
    }

    public String getCoinType() {
        return coinType;
    }

    public String getLoanId() {
        return loanId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }
}
