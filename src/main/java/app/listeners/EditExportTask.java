/*
 * Exports the EditActivity session as a new file and reports the outcome on the main thread.
 * Without speech edits it only calls exportAudio. With them, it copies the source video unchanged
 * when no clip has an editPath. Otherwise it first uses FFmpeg to fit each edited clip to its
 * original time span, by tempo change or silence padding, then exports audio and muxes it onto the
 * source video. Labeled blocks steer the flow: tooLong and failed end with a null file, prepared
 * leads to the merge, and export jumps to publishing.
 */
package app.listeners;

import android.text.TextUtils;

import app.audio.AudioInfo;
import app.audio.AudioInfoUtils;
import app.dispatch.FileExistUtils;
import app.download2.FileUtils;
import app.download2.MediaUtil;
import app.download2.ToastUtils2;
import app.selection.DispatchTask;
import app.thread.MainThreadPoster;
import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.ReturnCode;
import com.cyneria.aivoice.EditActivity;
import com.cyneria.aivoice.bean.MyFile;
import com.cyneria.aivoice.bean.SpeechEditItem;
import com.cyneria.aivoice.bean.event.NewFileEvent;
import com.cyneria.aivoice.manager.EditHistoryManager;
import com.cyneria.aivoice.manager.MyFileManager;
import com.cyneria.aivoice.manager.SavePathManager;

import java.io.File;
import java.util.ArrayList;
import org.greenrobot.eventbus.EventBus;

public final class EditExportTask implements Runnable {

    public final EditActivity activity;
    public final boolean useSpeechEdits;
    /**
     * Mode 1 retimes clips in both directions. Any other value only speeds up long clips and pads
     * short ones with silence.
     */
    public final int mode;

    public EditExportTask(EditActivity activity, boolean useSpeechEdits, int mode) {
        super();
        this.activity = activity;
        this.useSpeechEdits = useSpeechEdits;
        this.mode = mode;
    }

    @Override
    public void run() {
        MyFile myFile;
        EditActivity activity = this.activity;
        // The edit history is saved before the export starts, whatever the export's result.
        EditHistoryManager.getInstance().saveEditHistory();
        export:
        if (this.useSpeechEdits) {
            ArrayList<SpeechEditItem> arrayList = new ArrayList<>();
            // Only clips with a non-empty editPath are collected. An empty list means no clip was
            // changed.
            for (SpeechEditItem speechEditItem : activity.editData.speechEditItemList) {
                if (!TextUtils.isEmpty(speechEditItem.editPath)) {
                    arrayList.add(speechEditItem);
                }
            }
            if (arrayList.isEmpty()) {
                myFile = new MyFile();
                // With no edited clips, the source video is copied to a unique name in the edit
                // folder and described directly, with no FFmpeg step.
                File file = FileUtils.getUniqueFile(new File(SavePathManager.EDIT_DIR), "语音修改-视频", ".mp4");
                myFile.videoPath = file.getAbsolutePath();
                FileUtils.copyFileByPath(activity.editData.videoPath, myFile.videoPath);
                myFile.createTime = System.currentTimeMillis();
                myFile.durationMs = MediaUtil.getDurationMs(myFile.videoPath);
                myFile.size = FileUtils.getFileSizeMb(myFile.videoPath);
                myFile.audioContent = "";
            } else {
                failed:
                {
                    prepared:
                    {
                        tooLong:
                        {
                            // Mode 1 rescales every clip whose audio length differs from its span.
                            // For example, 3000 ms of audio in a 2000 ms span gives rate 1.5. 1005
                            // ms in a 1000 ms span gives 1.005, which is within 0.01 of 1, so that
                            // clip is left as it is.
                            if (this.mode == 1) {
                                // Change the tempo of each edited clip so it fills its original time span
                                for (SpeechEditItem speechEditItem2 : arrayList) {
                                    long audioDuration = MediaUtil.getDurationMs(speechEditItem2.editPath);
                                    long editDuration = speechEditItem2.endTime - speechEditItem2.startTime;
                                    if (audioDuration != editDuration) {
                                        float speedRate = audioDuration * 1.0f / editDuration;
                                        // Rates outside 0.5 to 2 leave the loop through tooLong;
                                        // for example, 5000 ms in a 2000 ms span gives 2.5.
                                        if (speedRate < 0.5 || speedRate > 2.0f) {
                                            break tooLong;
                                        }
                                        if (Math.abs(speedRate - 1.0f) < 0.01) {
                                            continue;
                                        }
                                        String spdPath = speechEditItem2.getSpChangedPath();
                                        // A tempo file left from an earlier export is reused
                                        // rather than rebuilt.
                                        if (!TextUtils.isEmpty(speechEditItem2.getSpChangedPath()) && FileExistUtils.exists(spdPath)) {
                                            continue;
                                        }
                                        String spdPath2 = MediaUtil.changeTempo(speechEditItem2.editPath, speedRate, spdPath);
                                        // An empty or missing output from changeTempo aborts the
                                        // whole export through failed, and no toast is shown.
                                        if (TextUtils.isEmpty(spdPath2) || !FileExistUtils.exists(spdPath2)) {
                                            break failed;
                                        }
                                        speechEditItem2.spdChangePath = spdPath2;
                                    }
                                }
                            } else {
                                for (SpeechEditItem speechEditItem3 : arrayList) {
                                    long audioDuration2 = MediaUtil.getDurationMs(speechEditItem3.editPath);
                                    long editDuration2 = speechEditItem3.endTime - speechEditItem3.startTime;
                                    // In this mode only clips longer than their span are sped up.
                                    // Shorter and equal-length clips go to the padding path below.
                                    if (audioDuration2 > editDuration2) {
                                        // Longer clips are sped up to fit
                                        float speedRate2 = audioDuration2 * 1.0f / editDuration2;
                                        if (speedRate2 < 0.5 || speedRate2 > 2.0f) {
                                            break tooLong;
                                        }
                                        String spdPath1 = speechEditItem3.getSpChangedPath();
                                        if (!TextUtils.isEmpty(speechEditItem3.getSpChangedPath()) && FileExistUtils.exists(spdPath1)) {
                                            continue;
                                        }
                                        String spdPath3 = MediaUtil.changeTempo(speechEditItem3.editPath, speedRate2, spdPath1);
                                        if (TextUtils.isEmpty(spdPath3) || !FileExistUtils.exists(spdPath3)) {
                                            break failed;
                                        }
                                        speechEditItem3.spdChangePath = spdPath3;
                                        continue;
                                    }
                                    // Shorter clips are padded with silence up to their original span
                                    String silentPath = speechEditItem3.getSilentPath();
                                    if (!TextUtils.isEmpty(silentPath) && FileExistUtils.exists(silentPath)) {
                                        continue;
                                    }
                                    AudioInfo audioInfo = AudioInfoUtils.fromPath(speechEditItem3.editPath);
                                    String editPath = speechEditItem3.editPath;
                                    int sampleRate = audioInfo.sampleRate;
                                    int channels = audioInfo.channels;
                                    // The silence length is the span minus the audio length, so a
                                    // 2000 ms span with 1500 ms of audio appends 0.5 s of silence.
                                    long silenceMs = speechEditItem3.endTime - speechEditItem3.startTime - audioDuration2;
                                    if (FileExistUtils.exists(editPath)) {
                                        // The clip is concatenated with an anullsrc silence input
                                        // that has the same sample rate and a matching channel
                                        // layout: mono for one channel, stereo otherwise.
                                        String silenceCmd = String.format("-i \"%s\" -f lavfi -t %s -i anullsrc=channel_layout=%s:sample_rate=%s -filter_complex \"[0:a][1:a]concat=n=2:v=0:a=1[out]\" -map \"[out]\" \"%s\"",
                                                editPath, silenceMs / 1000.0f, channels == 1 ? "mono" : "stereo", sampleRate, silentPath);
                                        // A failed FFmpeg run deletes any partial output and
                                        // clears the path, which the check below turns into
                                        // failed.
                                        if (!ReturnCode.isSuccess(FFmpegKit.execute(silenceCmd).getReturnCode())) {
                                            FileUtils.deleteByPath(silentPath);
                                            silentPath = null;
                                        }
                                    } else {
                                        silentPath = null;
                                    }
                                    if (TextUtils.isEmpty(silentPath) || !FileExistUtils.exists(silentPath)) {
                                        break failed;
                                    }
                                    speechEditItem3.addSilentPath = silentPath;
                                }
                            }
                            // Reached only when every clip was prepared; it skips the too-long
                            // toast.
                            break prepared;
                        }
                        // This toast is shown only when a rate is out of range. Other failures end
                        // silently with a null file.
                        ToastUtils2.show2("修改后音频与原音频时长相差过大，无法导出为视频");
                        break failed;
                    }
                    // Merge the original video track with the exported audio
                    MyFile myFile2 = activity.exportAudio(this.mode);
                    // exportAudio runs only after every clip is prepared, and a null result ends
                    // in failed.
                    if (myFile2 != null) {
                        myFile = new MyFile();
                        String path = FileUtils.getUniqueFile(new File(SavePathManager.EDIT_DIR), "语音修改-视频", ".mp4").getAbsolutePath();
                        myFile.videoPath = path;
                        String videoPath = activity.editData.videoPath;
                        String audioPath = myFile2.audioPath;
                        File file3 = new File(path);
                        if (file3.getParentFile() != null) {
                            // The parent folders are created first so that FFmpeg can write the
                            // output file.
                            file3.getParentFile().mkdirs();
                        }
                        // The video stream is copied without re-encoding, and the audio from the
                        // second input is encoded to AAC.
                        String cmd = String.format("-i \"%s\" -i \"%s\" -map 0:v -map 1:a -c:v copy -c:a aac \"%s\"", videoPath, audioPath, path);
                        myFile.videoPath = ReturnCode.isSuccess(FFmpegKit.execute(cmd).getReturnCode()) ? path : null;
                        // The intermediate audio file is deleted whether or not the mux succeeded.
                        FileUtils.deleteByPath(myFile2.audioPath);
                        if (!TextUtils.isEmpty(myFile.videoPath)) {
                            myFile.createTime = System.currentTimeMillis();
                            myFile.durationMs = MediaUtil.getDurationMs(myFile.videoPath);
                            myFile.size = FileUtils.getFileSizeMb(myFile.videoPath);
                            myFile.audioContent = "";
                            break export;
                        }
                    }
                }
                // Every exit through failed lands here, with no file.
                myFile = null;
            }
        } else {
            myFile = activity.exportAudio(this.mode);
        }
        Runnable runnable;
        if (myFile != null) {
            MyFileManager.getInstance().addNewFile(myFile);
            MyFileManager.getInstance().saveFiles();
            // All sticky events are cleared before the new one is posted, so a later subscriber
            // finds only this NewFileEvent among sticky events.
            EventBus.getDefault().removeAllStickyEvents();
            EventBus.getDefault().postSticky(new NewFileEvent());
            runnable = new EditResultOpener(activity, this.useSpeechEdits, myFile);
        } else {
            // A null file, from any failure path, posts DispatchTask type 6 instead of opening a
            // result.
            runnable = new DispatchTask(6, activity);
        }
        MainThreadPoster.post(runnable);
    }
}
