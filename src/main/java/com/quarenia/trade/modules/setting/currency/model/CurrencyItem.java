/*
 * Holds one selectable currency unit with a checked flag and a group label, ordered by unit.
 */
package com.quarenia.trade.modules.setting.currency.model;

import androidx.annotation.Keep;

@Keep
public class CurrencyItem implements Comparable<CurrencyItem> {
    public String unit;
    public boolean checked;
    public String group;

    public CurrencyItem(String unit, String group, boolean checked) {
        this.unit = unit;
        this.checked = checked;
        this.group = group;
    }

    public CurrencyItem(String unit, boolean checked) {
        this.unit = unit;
        this.checked = checked;
        // Group is the first character of unit, e.g. "USD" gives "U"; an empty unit throws.
        this.group = unit.substring(0, 1);
    }

    @Override
    public int compareTo(CurrencyItem o) {
        return unit.compareTo(o.unit);
    }
}
