/*
 * Parcels one text segment with its start, end and a two-dimensional timestamp table. The writer
 * and the Parcel constructor must handle the fields in the same order.
 */
package com.cyneria.aivoice.bean.task.child;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Array;

public class AudioTextSeg implements Parcelable {
    public String text;
    public long start; // 开始
    public long end; // 结束
    public long[][] timestamp;

    public AudioTextSeg(Parcel in) {
        text = in.readString();
        start = in.readLong();
        end = in.readLong();
        // Reads the row count, then the row width, and preallocates the table; readLongArray then
        // fills each row and throws if a stored length differs. For example, 3 and 2 give a 3 by 2
        // table, and 0 and 0 give an empty table, not null.
        int arr = in.readInt();
        int line = in.readInt();
        timestamp = (long[][]) Array.newInstance(long.class, arr, line);
        for (int i = 0; i < arr; i++) {
            long[] lines = timestamp[i];
            in.readLongArray(lines);
        }
    }

    public AudioTextSeg() {

    }

    public static final Creator<AudioTextSeg> CREATOR = new Creator<AudioTextSeg>() {
        @Override
        public AudioTextSeg createFromParcel(Parcel in) {
            return new AudioTextSeg(in);
        }

        @Override
        public AudioTextSeg[] newArray(int size) {
            return new AudioTextSeg[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeLong(start);
        dest.writeLong(end);
        // a missing or empty timestamp table is written as 0 x 0
        int arr = timestamp == null ? 0 : timestamp.length;
        // The width comes from the first row only, so every row must be non-null and exactly that
        // long for the reader to accept it.
        int lines = arr == 0 ? 0 : timestamp[0].length;
        dest.writeInt(arr);
        dest.writeInt(lines);
        for (int i = 0; i < arr; i++) {
            long[] part = timestamp[i];
            dest.writeLongArray(part);
        }
    }

}
