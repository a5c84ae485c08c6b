/*
 * Describes a named group of audio items with display and sort settings, and carries it, items
 * included, through an Android Parcel. The Parcel constructor and writeToParcel use the same field
 * order, with the item list passed through AudioFile2's own parcelling. The two accessors give
 * callers a fallback name and a non-null list.
 */
package app.audio.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 音频列表实体（Parcelable 实现）
 */
public final class AudioPlaylist implements Parcelable {

    // ---------------- 基础信息 ----------------

    public long groupId = -1;
    public String name;
    public String cover;
    public String description;
    // ---------------- 列表结构 ----------------
    public int count;

    public boolean expanded;
    public ArrayList<AudioFile2> items = new ArrayList<>();
    public int sortType = 1;
    public boolean pinned;

    // ---------------- 构造器 ----------------
    public AudioPlaylist() {
    }

    public AudioPlaylist(Parcel in) {
        groupId = in.readLong();
        name = in.readString();
        cover = in.readString();
        description = in.readString();
        count = in.readInt();
        expanded = in.readByte() != 0;
        // createTypedArrayList rebuilds each entry through AudioFile2.CREATOR, and it yields null
        // when a null list was written, a case getItems covers.
        items = in.createTypedArrayList(AudioFile2.CREATOR);
        sortType = in.readInt();
        pinned = in.readByte() != 0;
    }

    public static final Creator<AudioPlaylist> CREATOR = new Creator<AudioPlaylist>() {
        @Override
        public AudioPlaylist createFromParcel(Parcel in) {
            return new AudioPlaylist(in);
        }

        @Override
        public AudioPlaylist[] newArray(int size) {
            return new AudioPlaylist[size];
        }
    };

    // ---------------- Parcelable ----------------
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(groupId);
        dest.writeString(name);
        dest.writeString(cover);
        dest.writeString(description);
        // count is parcelled on its own; nothing here keeps it equal to items.size().
        dest.writeInt(count);
        dest.writeByte((byte) (expanded ? 1 : 0));
        dest.writeTypedList(items);
        dest.writeInt(sortType);
        dest.writeByte((byte) (pinned ? 1 : 0));
    }


    // ---------------- 功能方法 ----------------

    /**
     * 返回可展示的列表名称
     */
    public String getName() {
        // A null name and an empty name both come back as unknown.
        return TextUtils.isEmpty(name) ? "unknown" : name;
    }

    /**
     * 获取子项列表（空安全）
     */
    public ArrayList<AudioFile2> getItems() {
        // When items is null a fresh empty list is returned, so anything added to that list is not
        // kept on the playlist.
        return items == null ? new ArrayList<>() : items;
    }
}
