/*
 * Request body carrying an account id, coin type, amount and renew value, which Gson writes under
 * the snake_case keys given by the annotations.
 */
package com.quarenia.trade.model.assets.margin;

import com.google.gson.annotations.SerializedName;

public class MarginLoanBody {
	@SerializedName("account_id")
	private int accountId;
	private String amount;
	@SerializedName("coin_type")
	private String coinType;
	private int renew;

	/**
	 * Leaves both ints at 0 and both strings null until the setters run.
	 */
	public MarginLoanBody() {

	}

	/**
	 * The parameter order is renew, account id, coin type, amount, which differs from the field
	 * order.
	 */
	public MarginLoanBody(int renew, int accountId, String coinType, String amount) {
		this.renew = renew;
		this.accountId = accountId;
		this.coinType = coinType;
		this.amount = amount;
	}

	public int getAccountId() {
		return accountId;
	}

	public String getAmount() {
		return amount;
	}

	public String getCoinType() {
		return coinType;
	}

	public int getRenew() {
		return renew;
	}

	public void setAccountId(int account_id) {
		this.accountId = account_id;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setCoinType(String coin_type) {
		this.coinType = coin_type;
	}

	public void setRenew(int renew) {
		this.renew = renew;
	}
}
