/*
 * Carries one price level as primitive doubles fixed at construction, with no setters; unlike the
 * string-based models, price and amount here are already numbers.
 */
package com.quarenia.trade.model.depth;

/**
 * One level of the depth chart: price, amount and side (1 ask, 0 bid).
 */
public class DepthItem {
    private double price;
    private double amount;
    private int type;

    public DepthItem(double price, double amount, int type) {
        this.price = price;
        this.amount = amount;
        this.type = type;
    }

    public double getPrice() {
        return price;
    }

    public double getAmount() {
        return amount;
    }

    public int getType() {
        return type;
    }
}
