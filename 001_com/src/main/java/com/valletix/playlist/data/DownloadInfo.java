/*
 * Parcelable holder of one item's key, state and progress. writeToParcel and the protected
 * constructor serialize the three fields in the same order, and CREATOR rebuilds instances from a
 * Parcel.
 */
package com.valletix.playlist.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Download state of one item, keyed by its id; sent in the cache download broadcasts.
 */
public class DownloadInfo implements Parcelable {
    public String key;
    public int state;
    public int progress;

    public DownloadInfo() {
    }

    /**
     * Fields are read in the order writeToParcel writes them: key, state, progress. Changing one
     * order without the other shifts values into the wrong fields.
     */
    protected DownloadInfo(Parcel in) {
        key = in.readString();
        state = in.readInt();
        progress = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeInt(state);
        dest.writeInt(progress);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable mechanism finds this static CREATOR field to rebuild instances and arrays.
     */
    public static final Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel in) {
            return new DownloadInfo(in);
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };
}
