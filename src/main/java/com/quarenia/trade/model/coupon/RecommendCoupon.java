package com.quarenia.trade.model.coupon;

/**
 * The coupon that the server recommends for a coupon type. No file reads its fields yet, so it
 * holds none.
 */
public class RecommendCoupon {
}
