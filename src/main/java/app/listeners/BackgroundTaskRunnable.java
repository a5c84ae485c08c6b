/*
 * Runs one of many unrelated jobs, chosen by `type`, each reading its inputs from `data` cast to
 * the class that type expects. Some cases do file, media or store work: saving recognition
 * results, deleting or merging files, or writing a video into the shared Movies collection. They
 * then pass UI follow-up to `MainThreadPoster`. Others only touch views, and most of those first
 * check that the activity is neither finishing nor destroyed. `type` and `data` must match,
 * because a mismatched pair fails with a `ClassCastException` at the first cast.
 */
package app.listeners;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.delay.DelayedAction;
import app.audio.AudioInfo;
import app.audio.AudioInfoUtils;
import app.callback.UiCallbackRunnable;
import ui.dialog.NetworkProgressDialog;
import app.dispatch.VolumeQueryCallback;
import app.download2.FileUtils;
import app.download2.MediaUtil;
import app.download2.ToastUtils2;
import app.download2.UriUtils;
import app.misc.ResultRunnable;
import recorder.PcmAudioRecorder;
import app.thread.MainThreadPoster;

import com.cyneria.aivoice.AliAudioTextActivity;
import com.cyneria.aivoice.App;
import com.cyneria.aivoice.AudioResultActivity;
import com.cyneria.aivoice.AudioTrimFormatActivity;
import com.cyneria.aivoice.CloudActivity;
import com.cyneria.aivoice.MediaActivity;
import com.cyneria.aivoice.MultiMediaSelectActivity;
import com.cyneria.aivoice.MusicActivity;
import com.cyneria.aivoice.SpeechEditHistoryActivity;
import com.cyneria.aivoice.TextToAudioActivity;
import com.cyneria.aivoice.bean.AudioFile;
import com.cyneria.aivoice.bean.CloudFile;
import com.cyneria.aivoice.bean.MyFile;
import com.cyneria.aivoice.bean.adapter.MusicClassAdapter;
import com.cyneria.aivoice.bean.event.NewFileEvent;
import com.cyneria.aivoice.bean.event.RemoveFileEvent;
import com.cyneria.aivoice.bean.media.VideoInfo;
import com.cyneria.aivoice.manager.CloudManager;
import com.cyneria.aivoice.manager.MyFileManager;
import com.cyneria.aivoice.manager.SavePathManager;
import com.cyneria.aivoice.view.dialog.EditItemDialog;
import com.cyneria.aivoice.view.page.MediaSelectedPage;
import com.cyneria.aivoice.view.seekbar.AudioPlayerSeekBar;
import com.cyneria.aivoice.view.seekbar.AudioPlayerSeekBar.SeekBarListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

public final class BackgroundTaskRunnable implements Runnable {
    /**
     * Payload for the chosen case; its runtime class depends entirely on `type`.
     */
    public final Object data;

    /**
     * Selects the switch branch; any value without its own case falls to the seek-bar branch.
     */
    public final int type;

    /**
     * Stores both values unchecked, so a wrong pairing only shows up when `run()` executes.
     */
    public BackgroundTaskRunnable(final int type, final Object data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (type) {
        case 0: {
            // Writes the recognition data as JSON to a path derived from the audio name, then
            // saves the second result set for the same activity.
            AliAudioTextActivity activity = ((AliTextSaveListener) data).activity;
            activity.asrData.saveToJson(SavePathManager.getParaformerJsonPath(activity.getAudioName()));
            activity.saveTingWuData();
            break;
        }
        case 1: {
            AudioResultDeleteTask task = (AudioResultDeleteTask) data;
            AudioResultActivity activity = task.activity;
            MyFile myFile = activity.myFile;
            // With no file or an empty audio path nothing is removed and no follow-up is posted;
            // only the `processing` flag is cleared.
            if (myFile != null && !TextUtils.isEmpty(myFile.audioPath)) {
                // Video entries are looked up by their video path, all others by their audio path;
                // the returned count travels in the `RemoveFileEvent`.
                int removed = MyFileManager.getInstance()
                        .removeMyFile(activity.myFile.isVideo() ? activity.myFile.videoPath : activity.myFile.audioPath);
                // The list is persisted before the sticky event goes out, so subscribers,
                // including ones that register later, see a saved state.
                MyFileManager.getInstance().saveFiles();
                EventBus.getDefault().postSticky(new RemoveFileEvent(removed));
                // Continues the deletion on the main thread with the same task object.
                MainThreadPoster.post(new UiCallbackRunnable(2, task));
            } else {
                activity.processing = false;
            }
            break;
        }
        case 2: {
            AudioTrimFormatActivity activity = ((AudioTrimFormatActivity.DownloadCallback) data).activity;
            // The liveness check keeps the refresh and dialog call away from a finishing or
            // destroyed activity.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                ((MediaSelectedPage) activity.binding.selectedPage).refreshExtractPage();
                activity.progressDialog.hide();
            }
            break;
        }
        case 3: {
            CloudActivity activity = (CloudActivity) data;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                // Starts a volume query only for a live activity; the result comes back through a
                // callback holding that activity.
                CloudManager.getInstance().queryVolume(new VolumeQueryCallback(activity));
            }
            break;
        }
        case 4: {
            LinkExtractCallback2 callback = (LinkExtractCallback2) data;
            if (!callback.activity.isFinishing()) {
                MediaActivity activity = callback.activity;
                if (!activity.isDestroyed()) {
                    // Failure toast and dialog dismissal, both skipped once the activity is
                    // finishing or destroyed.
                    ToastUtils2.show2("\u63d0\u53d6\u5931\u8d25\uff0c\u65e0\u6cd5\u5b9a\u4f4d\u8d44\u6e90");
                    activity.progressDialog.hide();
                }
            }
            break;
        }
        case 5: {
            MultiMediaConcatListener listener = (MultiMediaConcatListener) data;
            // Collects the selection as `AudioFile`s. Video and cloud items are converted and
            // dropped when conversion yields null, and unknown item types are ignored. For
            // example, a video that fails to convert plus one `AudioFile` `a` gives just `[a]`.
            ArrayList<AudioFile> audioFiles = new ArrayList<>();
            MultiMediaSelectActivity activity = listener.activity;
            for (Object item : activity.selectedItems) {
                AudioFile audioFile;
                if (item instanceof VideoInfo) {
                    audioFile = MultiMediaSelectActivity.videoToAudioFile((VideoInfo) item);
                    if (audioFile == null) {
                        continue;
                    }
                } else if (item instanceof CloudFile) {
                    audioFile = MultiMediaSelectActivity.cloudToAudioFile((CloudFile) item);
                    if (audioFile == null) {
                        continue;
                    }
                } else if (item instanceof AudioFile) {
                    audioFile = (AudioFile) item;
                } else {
                    continue;
                }
                audioFiles.add(audioFile);
            }
            // 先统一转为44100采样率的mp3，写入拼接列表
            ArrayList<String> tmpFiles = new ArrayList<>();
            // Accumulates one line per input of the form `file '<path>'`; this text becomes the
            // list file read by the concatenation step.
            String concatList = "";
            // Turns false on the first failed transcode, which ends the loop and skips
            // concatenation altogether.
            boolean converted = true;
            for (AudioFile audioFile : audioFiles) {
                AudioInfo info = AudioInfoUtils.fromPath(audioFile.path);
                // The extension test lowercases first, so `A.MP3` counts as mp3. An mp3 already at
                // 44100 Hz is listed under its own path, with no temporary copy.
                if (TextUtils.equals(FileUtils.getFileExtension(info.path).toLowerCase(), "mp3")) {
                    String listedPath;
                    if (info.sampleRate != 44100) {
                        // The base name is the text before the first dot, so `song.v2.mp3` gives
                        // `resample_song`.
                        String resamplePath = FileUtils.getUniqueFile(new File(SavePathManager.TMP_FILE_DIR), "resample_"
                                + FileUtils.getFileName(info.path).split("\\.")[0], ".mp3").getAbsolutePath();
                        tmpFiles.add(resamplePath);
                        // The path returned by `resampleAudio` is what gets listed, not
                        // necessarily `resamplePath`.
                        listedPath = MediaUtil.resampleAudio(44100, info.path, resamplePath);
                    } else {
                        listedPath = info.path;
                    }
                    concatList = concatList + String.format("file '%s'\n", listedPath);
                    continue;
                }
                String tmpDir = SavePathManager.TMP_FILE_DIR;
                // Non-mp3 inputs are transcoded into the temp directory first. They are also
                // resampled when the source's sample rate, read before transcoding, is not 44100.
                String mp3Path = FileUtils.getUniqueFile(new File(tmpDir), FileUtils.getFileName(info.path).split("\\.")[0], ".mp3").getAbsolutePath();
                // Every temporary output is recorded so it can be deleted once the merge has run.
                tmpFiles.add(mp3Path);
                boolean convertedOk = MediaUtil.transcodeMedia(info.path, mp3Path);
                if (info.sampleRate != 44100) {
                    String resamplePath = FileUtils.getUniqueFile(new File(tmpDir), "resample_" + FileUtils.getFileName(info.path).split("\\.")[0],
                            ".mp3").getAbsolutePath();
                    tmpFiles.add(resamplePath);
                    mp3Path = MediaUtil.resampleAudio(44100, mp3Path, resamplePath);
                }
                // The transcode result is checked only after the optional resample, and one
                // failure aborts the whole merge.
                if (!convertedOk) {
                    converted = false;
                    break;
                }
                concatList = concatList + String.format("file '%s'\n", mp3Path);
            }
            MyFile file = null;
            if (converted) {
                String tmpDir = SavePathManager.TMP_FILE_DIR;
                // Any earlier list file is removed before the new list is written under the same
                // name.
                if (new File(tmpDir + "tmp.txt").exists()) {
                    FileUtils.deleteRecursively(new File(tmpDir + "tmp.txt"));
                }
                FileUtils.writeTextFile(concatList, tmpDir + "tmp.txt");
                String absolutePath = FileUtils.getUniqueFile(new File(tmpDir), "tmp_audio", ".mp3").getAbsolutePath();
                boolean concatenated = MediaUtil.concatSegments(tmpDir + "tmp.txt", absolutePath);
                // Temporary conversions are deleted whether or not concatenation succeeded.
                for (String tmpFile : tmpFiles) {
                    FileUtils.deleteByPath(tmpFile);
                }
                if (concatenated) {
                    MyFile newFile = new MyFile();
                    // The result is copied into `TRIM_DIR` under a fixed base name, keeping the
                    // extension of the merged file.
                    newFile.audioPath = FileUtils.getUniqueFile(new File(SavePathManager.TRIM_DIR),
                            "\u97f3\u9891\u62fc\u63a5", "." + FileUtils.getFileExtension(absolutePath)).getAbsolutePath();
                    FileUtils.copyFileByPath(absolutePath, newFile.audioPath);
                    FileUtils.deleteByPath(absolutePath);
                    // Metadata is filled and `file` set only if the copy exists; otherwise the
                    // failure branch below runs.
                    if (new File(newFile.audioPath).exists()) {
                        newFile.createTime = System.currentTimeMillis();
                        newFile.durationMs = MediaUtil.getDurationMs(newFile.audioPath);
                        newFile.size = FileUtils.getFileSizeMb(newFile.audioPath);
                        file = newFile;
                    }
                } else {
                    FileUtils.deleteByPath(absolutePath);
                }
            }
            // The flag is cleared before either outcome is posted, so the activity is no longer
            // marked busy by the time its UI reacts.
            activity.processing = false;
            if (file != null) {
                MyFileManager.getInstance().addNewFile(file);
                MyFileManager.getInstance().saveFiles();
                // Removing every sticky event, not just file events, leaves the new `NewFileEvent`
                // as the only sticky one.
                EventBus.getDefault().removeAllStickyEvents();
                EventBus.getDefault().postSticky(new NewFileEvent());
                MainThreadPoster.post(new ResultRunnable(5, listener, file));
            } else {
                // The failure path posts its own main-thread action and shows a toast; nothing is
                // added to the file list.
                MainThreadPoster.post(new DelayedAction(9, listener));
                ToastUtils2.show2("\u62fc\u63a5\u5931\u8d25");
            }
            break;
        }
        case 6: {
            // Unlike the neighbouring failure cases, this one dismisses loading without checking
            // whether the activity is still alive.
            LinkExtractCallback callback = (LinkExtractCallback) data;
            ToastUtils2.show2("\u63d0\u53d6\u5931\u8d25");
            callback.activity.dismissLoading();
            break;
        }
        case 7: {
            MusicActivity activity = (MusicActivity) data;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                // The class list is pushed only when the adapter already exists; with a null
                // adapter the update is skipped.
                MusicClassAdapter adapter = activity.classAdapter;
                if (adapter != null) {
                    adapter.setData(activity.musicClassList);
                }
            }
            break;
        }
        case 8: {
            SpeechEditHistoryActivity activity = ((SpeechHistoryLinkCallback) data).activity;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                ToastUtils2.show2("\u63d0\u53d6\u5931\u8d25");
                activity.progressDialog.hide();
            }
            break;
        }
        case 10: {
            TextToAudioActivity activity = ((ExtractLinkCallback) data).activity;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                ToastUtils2.show2("\u63d0\u53d6\u5931\u8d25");
                activity.progressDialog.hide();
            }
            break;
        }
        case 11: {
            VideoSaveClickListener.PermissionCallback callback = (VideoSaveClickListener.PermissionCallback) data;
            Context context = App.context;
            // The keys are MediaStore column names for display name, time taken, MIME type and
            // relative path. The display name puts a fixed folder-like prefix before the current
            // time in milliseconds.
            ContentValues values = new ContentValues();
            values.put("_display_name", "\u91d1\u724c\u5f55\u97f3/" + System.currentTimeMillis() + ".mp4");
            values.put("datetaken", Long.valueOf(System.currentTimeMillis()));
            values.put("mime_type", "video/mp4");
            // Placing the entry under the Movies directory through `relative_path` relies on the
            // Android 10 MediaStore columns.
            values.put("relative_path", Environment.DIRECTORY_MOVIES);
            Uri uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            // The video at the result activity's `videoPath` is copied into the new entry; the
            // boolean outcome is reported without retry.
            boolean copied = MediaUtil.copyToUri(uri, callback.owner.activity.myFile.videoPath);
            // The copy result and the file path resolved from the new URI go to the main thread
            // together.
            String path = UriUtils.getDataPath(App.context, uri);
            MainThreadPoster.post(new SaveResultNotifier(callback, copied, path));
            break;
        }
        case 12:
            PcmAudioRecorder.openTmpFile((PcmAudioRecorder) data);
            break;
        case 13: {
            EditItemDialog dialog = (EditItemDialog) data;
            View content = dialog.binding.editPanel;
            // Shifts the panel down by its full measured height before the animator starts. Before
            // layout `getHeight()` is 0, so no offset is applied.
            content.setTranslationY(content.getHeight());
            dialog.animator.start();
            break;
        }
        case 14: {
            NetworkProgressDialog dialog = (NetworkProgressDialog) data;
            ((TextView) dialog.binding.content).setText(dialog.content + " " + (int) (dialog.curProgress * 100.0F) + "%");
            break;
        }
        case 15:
            // 删除文件
            MyFileManager.getInstance().removeMyFiles((List) data);
            MyFileManager.getInstance().saveFiles();
            break;
        default: {
            AudioPlayerSeekBar bar = ((SeekBarListener) data).owner;
            AudioPlayerSeekBar.PlayCallback playCallback = bar.playCallback;
            if (playCallback != null) {
                // The callback is optional; the button is marked as playing either way. A host
                // with two bars pauses the other one here.
                playCallback.onSeekFinished();
            }
            ((ImageView) bar.binding.playButton).setSelected(true);
            break;
        }
        }
    }
}
