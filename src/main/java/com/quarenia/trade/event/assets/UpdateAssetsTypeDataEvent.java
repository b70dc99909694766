/*
 * Pairs a position index with an AssetsTypeData payload, both replaceable through setters. The
 * androidx @Keep annotation stops code shrinking from removing or renaming the class.
 */
package com.quarenia.trade.event.assets;

import androidx.annotation.Keep;

import com.quarenia.trade.model.assets.typedata.AssetsTypeData;

/**
 * 用于更新AssetsFragment中不同类型的Fragment的界面数据，position为哪个类型Fragment，assetsTypeData为更新后的数据
 */
@Keep
public class UpdateAssetsTypeDataEvent {
    /**
     * -1 means no position was given; the one-argument constructor leaves it so, so check for -1
     * before using it as an index.
     */
    private int position = -1;
    private AssetsTypeData assetsTypeData;

    public UpdateAssetsTypeDataEvent(int position, AssetsTypeData assetsTypeData) {
        this.position = position;
        this.assetsTypeData = assetsTypeData;
    }

    /**
     * Leaves position at its default of -1.
     */
    public UpdateAssetsTypeDataEvent(AssetsTypeData assetsTypeData) {
        this.assetsTypeData = assetsTypeData;
    }

    public AssetsTypeData getAssetsTypeData() {
        return assetsTypeData;
    }

    public int getPosition() {
        return this.position;
    }

    public void setAssetsTypeData(AssetsTypeData assetsTypeData) {
        this.assetsTypeData = assetsTypeData;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
