package com.quarenia.trade.base.model;

import java.util.List;

/**
 * A page of a list reply that carries only its items.
 */
public class Page1<T> {
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
