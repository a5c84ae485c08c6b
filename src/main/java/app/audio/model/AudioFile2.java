/*
 * Holds one audio item's naming, location, audio properties, clip settings and status flags as
 * public fields, and moves them across Android Parcels. writeToParcel and the Parcel constructor
 * visit every field except lastMatch in one fixed order, so that order must stay identical on both
 * sides whenever a field is added or moved. getDisplayName picks one label from several naming
 * fields and relies on isLocalAvailable. equals decides matches loosely and records the last
 * matched object in lastMatch.
 */
package app.audio.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 音频文件实体类（实现 Parcelable）
 */
public final class AudioFile2 implements Parcelable {

    // ================= 基础信息 =================

    public long fileId;

    public String title;
    public String artist;
    public String album;

    public String localPath;
    public String filePath;
    public String customName;
    public String remoteUrl;
    public String label;

    public long fileSize;

    /**
     * hasFilePath must be true together with a non-empty filePath before filePath counts as
     * locally available.
     */
    public boolean isLocal;
    public boolean hasFilePath;

    // ================= 音频属性 =================

    public int bitDepth;
    public int channelCount;
    public String format;

    // ================= UI / 状态 =================

    public int sortOrder;

    public boolean isSelected;

    // ================= 剪辑参数 =================

    public boolean useAlias; // 是否启用别名

    public int startMs;
    public int endMs;
    public int fadeInMs;
    public int fadeOutMs;
    public int volume;
    public int speed;
    public float gain;

    // ================= 时间字段 =================

    public long lastModified;

    /**
     * Defaults to -1 for objects built with the no-arg constructor; the Parcel round trip copies
     * whatever value is set, -1 included.
     */
    public long position = -1;
    public long createdAt;

    public String mimeType;

    // ================= 扩展 =================

    public boolean useOverride; // 是否启用替换名

    public String previewPath;
    public boolean isHidden;
    public boolean isTrashed;

    public String thumbPath;

    /**
     * isCoverReady needs this flag plus a non-empty filePath; thumbPath plays no part in that
     * check.
     */
    public boolean hasCover;

    // ================= 比较缓存 =================

    // 不参与 Parcelable
    public AudioFile2 lastMatch;

    // =================================================
    // equals
    // =================================================

    @Override
    public boolean equals(Object o) {
        // The same instance returns true at once and leaves lastMatch untouched.
        if (this == o) return true;
        if (!(o instanceof AudioFile2)) return false;

        AudioFile2 other = (AudioFile2) o;

        // Any one of three tests decides a match: equal titles, equal artists or equal fileId.
        // TextUtils.equals treats two nulls as equal, so two items that both have null titles
        // match regardless of their other fields.
        boolean match =
                TextUtils.equals(title, other.title) ||
                        TextUtils.equals(artist, other.artist) ||
                        fileId == other.fileId;

        // Every call that gets past the type check overwrites lastMatch, with the other object on
        // a match and null otherwise, so equals changes this object's state and each call replaces
        // the previous result.
        this.lastMatch = match ? other : null;
        return match;
    }

    // =================================================
    // 显示名称（统一出口）
    // =================================================

    public String getDisplayName() {

        // Starts from title and lets each later non-empty candidate overwrite it, so the last step
        // that applies wins. Priority from highest down is customName, album under useOverride,
        // label, localPath under useAlias, filePath when locally available, then title. Example:
        // title Song, label Live and an empty customName give Live, because the empty customName
        // is skipped. If no step applies and title is null, the result is null.
        String name = title;

        // 有本地路径时优先显示
        if (isLocalAvailable()) {
            name = filePath;
        }

        // 别名
        if (useAlias && !TextUtils.isEmpty(localPath)) {
            name = localPath;
        }

        // 标签
        if (!TextUtils.isEmpty(label)) {
            name = label;
        }

        // 替换名
        if (useOverride && !TextUtils.isEmpty(album)) {
            name = album;
        }

        // 自定义名称（最高优先级）
        if (!TextUtils.isEmpty(customName)) {
            name = customName;
        }

        return name;
    }

    // =================================================
    // 本地可用性判断
    // =================================================

    public boolean isLocalAvailable() {
        // Both conditions are required: a set flag with an empty or null filePath is false, and so
        // is a filePath without the flag.
        return hasFilePath && !TextUtils.isEmpty(filePath);
    }

    // =================================================
    // 封面是否可用
    // =================================================

    public boolean isCoverReady() {
        return hasCover && !TextUtils.isEmpty(filePath);
    }

    // =================================================
    // Parcelable
    // =================================================

    public AudioFile2() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, and a mismatch shifts every
     * later read. Each boolean comes back from one byte, where any non-zero value means true.
     * lastMatch is not read, so it stays null on the rebuilt object.
     */
    public AudioFile2(Parcel in) {

        fileId = in.readLong();

        title = in.readString();
        artist = in.readString();
        album = in.readString();

        localPath = in.readString();
        filePath = in.readString();
        customName = in.readString();
        remoteUrl = in.readString();
        label = in.readString();

        fileSize = in.readLong();

        isLocal = in.readByte() != 0;
        hasFilePath = in.readByte() != 0;

        bitDepth = in.readInt();
        channelCount = in.readInt();
        format = in.readString();

        sortOrder = in.readInt();

        isSelected = in.readByte() != 0;

        useAlias = in.readByte() != 0;

        startMs = in.readInt();
        endMs = in.readInt();
        fadeInMs = in.readInt();
        fadeOutMs = in.readInt();
        volume = in.readInt();
        speed = in.readInt();
        gain = in.readFloat();

        lastModified = in.readLong();

        useOverride = in.readByte() != 0;

        previewPath = in.readString();
        thumbPath = in.readString();

        position = in.readLong();

        createdAt = in.readLong();
        mimeType = in.readString();

        isHidden = in.readByte() != 0;
        isTrashed = in.readByte() != 0;
        hasCover = in.readByte() != 0;
    }

    public static final Creator<AudioFile2> CREATOR = new Creator<AudioFile2>() {
        @Override
        public AudioFile2 createFromParcel(Parcel in) {
            return new AudioFile2(in);
        }

        @Override
        public AudioFile2[] newArray(int size) {
            return new AudioFile2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // This sequence defines the layout the Parcel constructor expects; each boolean is written
        // as a single byte, 1 or 0.
        dest.writeLong(fileId);

        dest.writeString(title);
        dest.writeString(artist);
        dest.writeString(album);

        dest.writeString(localPath);
        dest.writeString(filePath);
        dest.writeString(customName);
        dest.writeString(remoteUrl);
        dest.writeString(label);

        dest.writeLong(fileSize);

        dest.writeByte((byte) (isLocal ? 1 : 0));
        dest.writeByte((byte) (hasFilePath ? 1 : 0));

        dest.writeInt(bitDepth);
        dest.writeInt(channelCount);
        dest.writeString(format);

        dest.writeInt(sortOrder);

        dest.writeByte((byte) (isSelected ? 1 : 0));

        dest.writeByte((byte) (useAlias ? 1 : 0));

        dest.writeInt(startMs);
        dest.writeInt(endMs);
        dest.writeInt(fadeInMs);
        dest.writeInt(fadeOutMs);
        dest.writeInt(volume);
        dest.writeInt(speed);
        dest.writeFloat(gain);

        dest.writeLong(lastModified);

        dest.writeByte((byte) (useOverride ? 1 : 0));

        dest.writeString(previewPath);
        dest.writeString(thumbPath);

        dest.writeLong(position);

        dest.writeLong(createdAt);
        dest.writeString(mimeType);

        dest.writeByte((byte) (isHidden ? 1 : 0));
        dest.writeByte((byte) (isTrashed ? 1 : 0));
        dest.writeByte((byte) (hasCover ? 1 : 0));
    }

}
