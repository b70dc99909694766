/*
 * Holds a loan id and a renew value, set only through the constructor, in fields named like their
 * wire keys.
 */
package com.quarenia.trade.model.assets.margin;

public class ReNew {
	private String loan_id;
	private int    renew;

	public ReNew(String loan_id, int renew) {
		this.loan_id = loan_id;
		this.renew = renew;
	}
}
