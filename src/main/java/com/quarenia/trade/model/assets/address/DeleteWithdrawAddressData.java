/*
 * Declares no fields or methods; instances carry no data.
 */
package com.quarenia.trade.model.assets.address;

public class DeleteWithdrawAddressData {
}
