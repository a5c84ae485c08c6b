/*
 * Represents a recorded or imported media file with its paths, recognition results, duration, size
 * and cloud sync flag, and can be passed between Android components as a Parcelable. The parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, with tingWuResult
 * carried as a Gson JSON string. delete removes the media file and any result files whose paths
 * are stored on the object.
 */
package com.cyneria.aivoice.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.cyneria.aivoice.bean.task.TingWuResult;
import com.cyneria.aivoice.bean.task.child.AudioTextSeg;
import com.google.gson.Gson;

import app.download2.FileUtils;

import java.io.File;
import java.util.List;

public class MyFile implements Parcelable {


    public String displayName;   //文件名字

    public String audioPath;       //音频文件绝对路径

    public String videoPath;     //视频文件绝对路径

    /**
     * Paraformer识别结果路径
     */
    public String paraformerResult;
    /**
     * 听悟识别结果
     */
    public TingWuResult tingWuResult;
    @Deprecated
    public String audioContent;       //文件内容

    public long durationMs;      //语音时长 毫秒

    public double size;              //文件容量

    public long createTime;

    @Deprecated
    public List<AudioTextSeg> labelList;  //识别后的文本列表

    public boolean synCloud;


    @Keep
    public boolean isVideo() {
        // A non-empty videoPath marks the entry as video; delete then removes the video instead of
        // the audio.
        return !TextUtils.isEmpty(videoPath);
    }


    /**
     * 删除音频文件
     */
    @Keep
    public void delete() {
        // Only one media file is removed: the video when present, otherwise the audio.
        File file = isVideo() ? new File(videoPath) : new File(audioPath);
        FileUtils.deleteRecursively(file);//删除音频或者视频文件
        if (!TextUtils.isEmpty(paraformerResult)) {
            FileUtils.deleteByPath(paraformerResult);//删除转写结果文件
        }
        // The TingWu data fields hold file paths; each is deleted only when non-empty.
        if (tingWuResult != null && tingWuResult.data != null) {
            //删除听悟识别结果
            if (!TextUtils.isEmpty(tingWuResult.data.AutoChapters)) {
                FileUtils.deleteByPath(tingWuResult.data.AutoChapters);
            }
            if (!TextUtils.isEmpty(tingWuResult.data.TextPolish)) {
                FileUtils.deleteByPath(tingWuResult.data.TextPolish);
            }
            if (!TextUtils.isEmpty(tingWuResult.data.Summarization)) {
                FileUtils.deleteByPath(tingWuResult.data.Summarization);
            }
        }
    }

    /**
     * Reads must match writeToParcel field for field and in the same order; a new field has to be
     * added at the same position in both methods.
     */
    public MyFile(Parcel in) {
        displayName = in.readString();
        audioPath = in.readString();
        videoPath = in.readString();
        audioContent = in.readString();
        durationMs = in.readLong();
        size = in.readDouble();
        createTime = in.readLong();
        labelList = in.createTypedArrayList(AudioTextSeg.CREATOR);
        // The boolean travels as an int: 1 means true, any other value false.
        synCloud = in.readInt() == 1;
        paraformerResult = in.readString();
        // Gson writes a null result as "null", which reads back as null, so an absent result
        // survives the round trip.
        tingWuResult = new Gson().fromJson(in.readString(), TingWuResult.class);
    }


    public MyFile() {

    }

    public static final Creator<MyFile> CREATOR = new Creator<MyFile>() {
        @Override
        public MyFile createFromParcel(Parcel in) {
            return new MyFile(in);
        }

        @Override
        public MyFile[] newArray(int size) {
            return new MyFile[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayName);
        dest.writeString(audioPath);
        dest.writeString(videoPath);
        dest.writeString(audioContent);
        dest.writeLong(durationMs);
        dest.writeDouble(size);
        dest.writeLong(createTime);
        // Written with writeTypedList and read back with createTypedArrayList using
        // AudioTextSeg.CREATOR.
        dest.writeTypedList(labelList);
        dest.writeInt(synCloud ? 1 : 0);
        dest.writeString(paraformerResult);
        // TingWuResult is not written as a Parcelable; it travels as a JSON string and is rebuilt
        // by Gson on the other side.
        dest.writeString(new Gson().toJson(tingWuResult));
    }
}
