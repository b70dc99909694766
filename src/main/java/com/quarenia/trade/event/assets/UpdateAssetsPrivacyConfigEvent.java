/*
 * Wraps one mutable boolean for hiding asset data; the constructor sets it and the setter may
 * later change it on the same instance.
 */
package com.quarenia.trade.event.assets;

public class UpdateAssetsPrivacyConfigEvent {
    private boolean hideAssetsData;

    public UpdateAssetsPrivacyConfigEvent(boolean hideAssetsData) {
        this.hideAssetsData = hideAssetsData;
    }


    public boolean isHideAssetsData() {
        return hideAssetsData;
    }

    public void setHideAssetsData(boolean hideAssetsData) {
        this.hideAssetsData = hideAssetsData;
    }
}
