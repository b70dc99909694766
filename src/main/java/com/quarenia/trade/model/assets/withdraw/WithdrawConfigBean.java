/*
 * Bundles withdraw amount and limit beans with a code that starts at -1.
 */
package com.quarenia.trade.model.assets.withdraw;

public class WithdrawConfigBean {

    public int code = -1;
    public WithdrawAmountBean withdrawAmountBean;
    public WithdrawLimitBean withdrawLimitBean;

}
