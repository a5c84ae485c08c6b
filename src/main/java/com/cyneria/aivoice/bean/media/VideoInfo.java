/*
 * Holds one album video's path, file name and length in milliseconds, and passes it between
 * Android components as a Parcelable.
 */
package com.cyneria.aivoice.bean.media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video of the phone's albums.
 */
public class VideoInfo implements Parcelable {
    /** 视频路径 */
    public String path;

    /** 文件名 */
    public String displayName;

    /** 时长 毫秒 */
    public long duration;

    public VideoInfo() {
    }

    /**
     * Must read the fields in the same order as writeToParcel writes them; if only one order
     * changes, values land in the wrong fields.
     */
    public VideoInfo(Parcel in) {
        path = in.readString();
        displayName = in.readString();
        duration = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(displayName);
        dest.writeLong(duration);
    }

    /**
     * Used by Android to rebuild VideoInfo objects and arrays from a Parcel.
     */
    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel in) {
            return new VideoInfo(in);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };
}
