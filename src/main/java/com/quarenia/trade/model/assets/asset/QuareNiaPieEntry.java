/*
 * MPAndroidChart PieEntry that also carries a nullable colour resource id; the value and label go
 * straight to PieEntry.
 */
package com.quarenia.trade.model.assets.asset;

import com.github.mikephil.charting.data.PieEntry;

public class QuareNiaPieEntry extends PieEntry {

    private Integer colorResId;

    public QuareNiaPieEntry(float value, String label, Integer colorResId) {
        super(value, label);
        this.colorResId = colorResId;
    }

    public Integer getColorResId() {
        return colorResId;
    }

    public void setColorResId(Integer colorResId) {
        this.colorResId = colorResId;
    }
}
