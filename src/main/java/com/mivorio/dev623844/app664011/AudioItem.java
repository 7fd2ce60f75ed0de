/*
 * Parcelable with no state: writeToParcel writes nothing and createFromParcel returns a new
 * instance without reading, so every round trip yields an empty object.
 */
package com.mivorio.dev623844.app664011;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {

        public AudioItem createFromParcel(Parcel source) {
            return new AudioItem();
        }

        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    /**
     * Private, so within this code only CREATOR creates instances.
     */
    private AudioItem() {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
    }
}
