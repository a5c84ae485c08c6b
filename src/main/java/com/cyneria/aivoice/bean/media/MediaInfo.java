/*
 * Parcelable record of one media item: store id, display name, path, MIME type, time added, size
 * and an optional URI string. Equality rests on id alone, so two entries with the same id but
 * different paths are equal. The uri field is neither written nor read in the parcel, so a copy
 * rebuilt through CREATOR has uri null and useUri() false.
 */
package com.cyneria.aivoice.bean.media;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaInfo implements Parcelable {
    // MediaStore id 数据库ID
    public int id;
    // Media表显示名称
    public String displayName;
    // 文件路径
    public String path;
    // 文件类型
    public String mimeType;
    // 添加时间
    public long dateAdded;
    // 分辨率
    public int width;
    public int height;
    // uri
    public String uri;

    /**
     * True for any non-null uri, including an empty string.
     */
    public boolean useUri() {
        return uri != null;
    }

    /**
     * Starts the string fields at empty rather than null; uri stays null.
     */
    public MediaInfo() {
        this.displayName = "";
        this.path = "";
        this.mimeType = "";
    }

    /**
     * Leaves uri unset, so useUri() is false until it is assigned.
     */
    public MediaInfo(int id, String displayName, String path, String mimeType, long dateAdded, int width, int height) {
        this.id = id;
        this.displayName = displayName;
        this.path = path;
        this.mimeType = mimeType;
        this.dateAdded = dateAdded;
        this.width = width;
        this.height = height;
    }

    /**
     * Objects of the same class compare by id only; because getClass is compared, a subclass
     * instance never equals a MediaInfo.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;

        MediaInfo mediaInfo = (MediaInfo) obj;

        return id == mediaInfo.id;
    }

    /**
     * Reads in writeToParcel's order: id, displayName, mimeType, dateAdded, width, height, then
     * path last rather than in field order.
     */
    public MediaInfo(Parcel in) {
        id = in.readInt();
        displayName = in.readString();
        mimeType = in.readString();
        dateAdded = in.readLong();
        width = in.readInt();
        height = in.readInt();
        path = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(displayName);
        dest.writeString(mimeType);
        dest.writeLong(dateAdded);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(path);
    }

    public static final Creator<MediaInfo> CREATOR = new Creator<MediaInfo>() {
        @Override
        public MediaInfo createFromParcel(Parcel in) {
            return new MediaInfo(in);
        }

        @Override
        public MediaInfo[] newArray(int size) {
            return new MediaInfo[size];
        }
    };
}
