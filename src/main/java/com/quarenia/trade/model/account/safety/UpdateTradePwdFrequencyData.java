/*
 * Empty type with no fields, so parsing into it keeps nothing.
 */
package com.quarenia.trade.model.account.safety;

public class UpdateTradePwdFrequencyData {

}
