/*
 * Keeps K-line chart display choices as int positions that default to zero, an interval value that
 * starts at 60, and a list with one selected position per tab. Every getter returns the stored
 * value, and every setter overwrites it without range checks, so callers must keep each position
 * inside the option list it indexes. The class is Serializable, so a whole settings object can be
 * written out and read back as one unit.
 */
package com.quarenia.trade.model.marketinfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KLineSettingBean implements Serializable {

    /**
     * K线interval checked item
     */
    private int intervalCheckedPosition = 0;
    /**
     * K线数据搜集的间隔
     */
    private int interval = 60;

    /**
     * 主图类型
     */
    private int mainDrawSelectedPosition = 0;

    /**
     * 子图类型
     */
    private int subDrawSelectedPosition = 0;

    /**
     * 坐标显示类型
     */
    private int coordinateSelectedPosition = 0;

    /**
     * 五个TabLayout内布局item选择位置
     */
    private List<Integer> tabSubPositionList;

    /**
     * Seeds five zeros so tab positions 0 through 4 can be read with get(i) right away. Without
     * them a fresh bean's list would be empty, and get(0) would throw IndexOutOfBoundsException.
     */
    public KLineSettingBean() {
        tabSubPositionList = new ArrayList<>();
        tabSubPositionList.add(0);
        tabSubPositionList.add(0);
        tabSubPositionList.add(0);
        tabSubPositionList.add(0);
        tabSubPositionList.add(0);
    }

    public int getCoordinateSelectedPosition() {
        return coordinateSelectedPosition;
    }

    public int getInterval() {
        return interval;
    }

    public int getIntervalCheckedPosition() {
        return intervalCheckedPosition;
    }

    public int getMainDrawSelectedPosition() {
        return mainDrawSelectedPosition;
    }

    public int getSubDrawSelectedPosition() {
        return subDrawSelectedPosition;
    }

    /**
     * Returns the list itself, not a copy, so calling set(i, value) on the result changes this
     * bean's stored positions.
     */
    public List<Integer> getTabSubPositionList() {
        return tabSubPositionList;
    }

    public void setCoordinateSelectedPosition(int coordinateSelectedPosition) {
        this.coordinateSelectedPosition = coordinateSelectedPosition;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setIntervalCheckedPosition(int intervalCheckedPosition) {
        this.intervalCheckedPosition = intervalCheckedPosition;
    }

    public void setMainDrawSelectedPosition(int mainDrawSelectedPosition) {
        this.mainDrawSelectedPosition = mainDrawSelectedPosition;
    }

    public void setSubDrawSelectedPosition(int subDrawSelectedPosition) {
        this.subDrawSelectedPosition = subDrawSelectedPosition;
    }

    /**
     * Stores the given list reference as it is. From then on, that list's size, not the five
     * entries made by the constructor, decides which indexes later reads may use.
     */
    public void setTabSubPositionList(List<Integer> tabSubPositionList) {
        this.tabSubPositionList = tabSubPositionList;
    }
}
