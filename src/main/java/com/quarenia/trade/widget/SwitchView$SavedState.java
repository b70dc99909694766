/*
 * Saved view state that adds one open flag to the superclass state. The parcel constructor must
 * read in the order writeToParcel writes: superclass state first, then the flag as an int.
 */
package com.quarenia.trade.widget;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.Keep;

@SuppressLint("ParcelCreator")
@Keep
public final class SwitchView$SavedState extends View.BaseSavedState {
    public static final Creator<SwitchView$SavedState> CREATOR = new Creator<SwitchView$SavedState>() {
        @Override
        public SwitchView$SavedState createFromParcel(Parcel parcel) {
            return new SwitchView$SavedState(parcel);
        }

        @Override
        public SwitchView$SavedState[] newArray(int i) {
            return new SwitchView$SavedState[i];
        }
    };
    // Package-private, like the constructor it is saved with, so that the switch can set and read it.
    boolean isOpened;

    private SwitchView$SavedState(Parcel parcel) {
        super(parcel);
        isOpened = parcel.readInt() == 1;
    }

    /**
     * Built from the superclass state when saving; isOpened stays false until it is set.
     */
    SwitchView$SavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // Writes true as 1 and false as 0; reading treats only 1 as true.
        parcel.writeInt(isOpened ? 1 : 0);
    }
}
