/*
 * Orders texts by the sort value only; content plays no part in the order.
 */
package com.quarenia.trade.model.account.refer;

/**
 * A text that the refer page offers to share. The page lists them in their natural order: by sort,
 * the position that the server gives each text, lowest first.
 */
public class ReferCopyWriting implements Comparable<ReferCopyWriting> {
    private String content;
    private int sort;

    public String getContent() {
        return content;
    }

    @Override
    public int compareTo(ReferCopyWriting other) {
        // Integer.compare, unlike subtraction, cannot overflow, for example when one sort is near
        // Integer.MIN_VALUE and the other near MAX_VALUE.
        return Integer.compare(sort, other.sort);
    }
}
