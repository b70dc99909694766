/*
 * Holds one flag, backSide, carried by each IdType as its acquisitionConfig.
 */
package com.quarenia.trade.model.account.kyc

data class AcquisitionConfig(var backSide: Boolean)
