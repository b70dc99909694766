/*
 * Read-only holder for a list reply's data array; data stays null when the reply lacks that key.
 */
package com.quarenia.trade.base.model;

import java.util.List;

/**
 * A page of a list reply that carries only its items.
 */
public class ItemsOnlyPage<T> {
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
