/*
 * Runs one of several UI or file follow-up steps chosen by type, and each step expects its own
 * target and data classes. Type 1 updates an edit item, 2 fills the media task list, 3 reports a
 * failed task and 4 starts audio extraction from a video. Type 5 mixes background music into an
 * audio file, 6 shows cloud-download progress and 7 moves the cloud play marker. Any other value
 * adds albums to a panel, and a target or data of the wrong class fails with ClassCastException.
 */
package app.audio.events;

import app.dispatch.DispatchRunnable;

import android.text.TextUtils;

import app.listeners.MediaSelectListener;
import app.listeners.EditPostCallback;
import app.listeners.EditQueryTask;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.ReturnCode;
import com.cyneria.aivoice.EditActivity;
import com.cyneria.aivoice.MediaActivity;
import com.cyneria.aivoice.MusicActivity;
import com.cyneria.aivoice.TextToAudioActivity;
import com.cyneria.aivoice.bean.CloudFile;
import com.cyneria.aivoice.bean.MyFile;
import com.cyneria.aivoice.bean.SpeechEditItem;
import com.cyneria.aivoice.bean.event.NewFileEvent;
import com.cyneria.aivoice.bean.media.AlbumData;
import com.cyneria.aivoice.bean.media.VideoInfo;
import com.cyneria.aivoice.manager.MyFileManager;
import com.cyneria.aivoice.manager.SavePathManager;

import app.dispatch.FileExistUtils;
import app.download2.FileUtils;
import app.download2.MediaUtil;
import app.download2.ToastUtils2;
import app.dispatch2.AsyncResultRunnable;
import app.selection.TaskRunnable;
import app.cloudpage.CloudPlayProgressListener;
import app.cloudpage.AlbumPanel;
import app.thread.MainThreadPoster;
import paths.PathJoiner;
import ui.dialog.NetworkProgressDialog;

import java.io.File;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

public final class MultiEventRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object data;

    public MultiEventRunnable(int type, Object target, Object data) {
        this.type = type;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void run() {
        int type = this.type;
        // Only case 2 uses visibility; 0 is View.VISIBLE and 8 is View.GONE.
        int visibility = 0;
        switch (type) {
            case 1:
                EditQueryTask editQueryTask = (EditQueryTask) this.target;
                SpeechEditItem speechEditItem = (SpeechEditItem) this.data;
                EditPostCallback editPostCallback = editQueryTask.post;
                // The item update is skipped if the edit screen is finishing or destroyed, so the
                // adapter of a dead activity is never changed.
                if (!editPostCallback.activity.isFinishing()) {
                    EditActivity editActivity = editPostCallback.activity;
                    if (!editActivity.isDestroyed()) {
                        editActivity.itemAdapter.updateData(speechEditItem);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                MediaActivity mediaActivity = (MediaActivity) this.target;
                List list = (List) this.data;
                int marker = MediaActivity.initMarker;
                mediaActivity.getClass();
                // the empty view is shown only when there is nothing to list
                if (!list.isEmpty()) {
                    visibility = 8;
                }
                mediaActivity.binding.emptyView.setVisibility(visibility);
                mediaActivity.taskAdapter.setData(list);
                return;
            case 3:
                MediaActivity.CreateTaskCallback taskCallback = (MediaActivity.CreateTaskCallback) this.target;
                String error = (String) this.data;
                MediaActivity callbackActivity = taskCallback.outer;
                // The toast and hideLoading are skipped once the screen is going away, so no UI
                // call reaches a dead activity.
                if (!callbackActivity.isFinishing() && !callbackActivity.isDestroyed()) {
                    ToastUtils2.show2("创建任务失败：" + error);
                    int failMarker = MediaActivity.initMarker;
                    callbackActivity.hideLoading();
                    return;
                }
                return;
            case 4:
                MediaActivity.ExtractCallback queryCallback = (MediaActivity.ExtractCallback) this.target;
                VideoInfo videoInfo = (VideoInfo) this.data;
                MediaActivity queryActivity = queryCallback.outer;
                if (!queryActivity.isFinishing() && !queryActivity.isDestroyed()) {
                    // The output name is the video's display name up to its first dot, plus .m4a,
                    // under the extract directory. For example, "clip.v2.mp4" gives the stem
                    // "clip", and a name that starts with a dot gives an empty stem.
                    String extractPath = PathJoiner.join(new StringBuilder().append(SavePathManager.EXTRACT_FROM_VIDEO_DIR), videoInfo.displayName.split("\\.")[0], ".m4a");
                    int extractMarker = MediaActivity.initMarker;
                    // Progress is shown first, and then the extraction is handed to an
                    // AsyncResultRunnable of type 3 with the callback, the target path and the
                    // video info.
                    queryActivity.showProgress("提取中...", 0.04f);
                    MainThreadPoster.execute(new AsyncResultRunnable(queryCallback, extractPath, videoInfo, 3));
                    return;
                }
                return;
            case 5:
                MusicActivity musicActivity = (MusicActivity) this.target;
                String musicPath = (String) this.data;
                String fileName = FileUtils.getFileName(musicActivity.audioPath);
                String saveDir = SavePathManager.MIX_SAVE_DIR;
                // The mixed output gets a name not already taken in the mix directory, made from
                // the source file's name before its first dot with an .mp3 extension.
                File uniqueFile = FileUtils.getUniqueFile(new File(saveDir), fileName.split("\\.")[0], ".mp3");
                if (!FileExistUtils.exists(saveDir)) {
                    new File(saveDir).mkdirs();
                }
                String sourcePath = musicActivity.audioPath;
                String outputPath = null;
                String absolutePath = uniqueFile.getAbsolutePath();
                // FFmpeg runs only when both the source audio and the chosen music file exist;
                // otherwise outputPath stays null and the failure branch below runs.
                if (FileExistUtils.exists(sourcePath) && FileExistUtils.exists(musicPath)) {
                    // loop the music track over the whole length of the source audio and mix both;
                    // atrim takes its end in seconds, e.g. 90500 ms gives 90.5.
                    if (ReturnCode.isSuccess(FFmpegKit.execute(String.format("-i \"%s\" -i \"%s\" -filter_complex \"[1]aloop=loop=-1:size=2e9,atrim=0:%s[b];\n[0][b]amix=inputs=2:duration=first\" \"%s\"", sourcePath, musicPath, String.valueOf(MediaUtil.getDurationMs(sourcePath) / 1000.0), absolutePath)).getReturnCode())) {
                        outputPath = absolutePath;
                    } else {
                        // A failed run deletes any output already written at the unique path.
                        FileUtils.deleteByPath(absolutePath);
                    }
                }
                // A null or empty outputPath means a missing input or a failed mix; it is reported
                // through a TaskRunnable of type 7 and nothing is recorded.
                if (TextUtils.isEmpty(outputPath)) {
                    MainThreadPoster.post(new TaskRunnable(7, musicActivity));
                    return;
                }
                // On success the file is recorded with its creation time, size in MB and measured
                // duration, then added to the list and saved before anyone is notified.
                MyFile myFile = new MyFile();
                myFile.audioPath = outputPath;
                myFile.createTime = System.currentTimeMillis();
                myFile.size = FileUtils.getFileSizeMb(myFile.audioPath);
                myFile.durationMs = MediaUtil.getDurationMs(myFile.audioPath);
                MyFileManager.getInstance().addNewFile(myFile);
                MyFileManager.getInstance().saveFiles();
                // Because the event is sticky, subscribers that register later still receive it; a
                // DispatchRunnable of type 4 then passes the record to the music screen.
                EventBus.getDefault().postSticky(new NewFileEvent());
                MainThreadPoster.post(new DispatchRunnable(4, musicActivity, myFile));
                return;
            case 6:
                MediaSelectListener listener = (MediaSelectListener) this.target;
                CloudFile cloudFile = (CloudFile) this.data;
                TextToAudioActivity textToAudioActivity = listener.activity;
                if (!textToAudioActivity.isFinishing() && !textToAudioActivity.isDestroyed()) {
                    // One dialog is created on first use and reused on later calls, and its speed
                    // and text are reset each time.
                    if (textToAudioActivity.progressDialog == null) {
                        textToAudioActivity.progressDialog = NetworkProgressDialog.show(textToAudioActivity.binding.rootLayout, "正在获取云文件...");
                    }
                    // Speed shrinks as the file grows: volume is divided by 1048576 and 1 is
                    // added. A volume of 0 gives 0.04, and 3145728 gives 0.04 / 4 = 0.01.
                    textToAudioActivity.progressDialog.setSpeed(0.04f / ((cloudFile.volume / 1048576.0f) + 1.0f));
                    textToAudioActivity.progressDialog.setContent("正在获取云文件...");
                    textToAudioActivity.progressDialog.startProgress();
                    return;
                }
                return;
            case 7:
                CloudPlayProgressListener cloudPlayProgressListener = (CloudPlayProgressListener) this.target;
                CloudFile playingFile = (CloudFile) this.data;
                // Passes the playing file to the cloud list adapter so it can move its
                // play-position marker.
                cloudPlayProgressListener.cloudSelectView.adapter.notifyPlayPosChange(playingFile);
                return;
            default:
                // Every type other than 1 to 7, including 0, lands here, so the target must be an
                // AlbumPanel and the data a List of AlbumData.
                AlbumPanel albumPanel = (AlbumPanel) this.target;
                List albums = (List) this.data;
                albumPanel.adapter.addData(albums);
                // The first album is shown in the album view after all albums are added to the
                // adapter; an empty list throws IndexOutOfBoundsException at this step.
                AlbumData albumData = (AlbumData) albums.get(0);
                albumPanel.albumView.setData(albumData);
                return;
        }
    }
}
