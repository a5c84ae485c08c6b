/*
 * Parcelable holder for an album's name, path and list of VideoInfo entries, plus a static merge
 * that combines several albums into one. The Parcel constructor and writeToParcel must keep the
 * same order (name, path, list), because CREATOR rebuilds each instance by reading fields back in
 * exactly that order.
 */
package com.cyneria.aivoice.bean.media;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AlbumData implements Parcelable {
    /** 相册名称 */
    public String name;

    /** 相册路径 */
    public String path;

    /** 相册数据 */
    public List<VideoInfo> videoInfoList;

    /**
     * Builds a new album with the given name and no path, appending every source's videos in
     * iteration order; a null source gives an empty list, but a null entry or a null videoInfoList
     * inside it throws NullPointerException.
     */
    public static AlbumData merged(String name, List<AlbumData> source) {
        AlbumData albumData = new AlbumData();
        albumData.name = name;
        albumData.videoInfoList = new ArrayList<>();
        if (source != null) {
            for (AlbumData data : source) {
                albumData.videoInfoList.addAll(data.videoInfoList);
            }
        }
        return albumData;
    }

    /**
     * Compares by path, ignoring case; a non-AlbumData argument is caught as ClassCastException
     * and falls back to identity comparison.
     */
    @Override
    public boolean equals(Object obj) {
        try {
            AlbumData list = (AlbumData) obj;
            return this.path.equalsIgnoreCase(list.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(obj);
    }

    /**
     * Reads fields in writeToParcel's order.
     */
    public AlbumData(Parcel in) {
        name = in.readString();
        path = in.readString();
        videoInfoList = in.createTypedArrayList(VideoInfo.CREATOR);
    }

    public AlbumData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeTypedList(videoInfoList);
    }

    public static final Creator<AlbumData> CREATOR = new Creator<AlbumData>() {
        @Override
        public AlbumData createFromParcel(Parcel in) {
            return new AlbumData(in);
        }

        @Override
        public AlbumData[] newArray(int size) {
            return new AlbumData[size];
        }
    };

}
