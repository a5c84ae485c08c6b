/*
 * Runs one of several small jobs chosen by an integer code, casting its two arguments to the types
 * that job needs. Cases 1 and 3 act only while their activity is neither finishing nor destroyed:
 * case 1 hides the progress dialog and opens AudioResultActivity, and case 3 refreshes the task
 * list. Case 2 marks an edit item and refreshes its adapter. Cases 4 and 6 resolve a cloud file
 * under App.rootDir through isInStorageDir, download it if it is missing, and post a success or
 * failure runnable through MainThreadPoster. Case 5 turns a picked image into a JPEG thumbnail.
 * SwitchRunnable posts code 1 after a concatenation and code 7 with a date-range query, and code 7
 * falls to the default, which fills the page adapter.
 */
package app.dispatch2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import app.delay.DelayedAction;

import app.listeners.CloudFileRunnable;
import app.listeners.ConcatStartListener;
import app.listeners.EditQueryTask;
import app.listeners.MediaQueryTask;
import app.listeners.MediaSelectListener;
import app.listeners.ThumbUpdater;

import com.cyneria.aivoice.App;
import com.cyneria.aivoice.AudioResultActivity;
import com.cyneria.aivoice.ConcatActivity;
import com.cyneria.aivoice.MediaActivity;
import com.cyneria.aivoice.TextToAudioActivity;
import com.cyneria.aivoice.bean.CloudFile;
import com.cyneria.aivoice.bean.MyFile;
import com.cyneria.aivoice.bean.SpeechEditItem;
import com.cyneria.aivoice.bean.task.AudioAITask;
import com.cyneria.aivoice.manager.SavePathManager;
import com.cyneria.aivoice.view.media.CloudFilePage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import app.audio.events.MultiEventRunnable;
import app.cloud.CloudDateHelper;
import app.dispatch.FileExistUtils;
import app.download2.DownloadManager;
import app.download2.FileUtils;
import app.download2.ToastUtils2;
import app.selection.TaskRunnable;
import app.thread.MainThreadPoster;
import app.util.CommonUtils;

import ui.dialog.NetworkProgressDialog;

/**
 * Runs one of several small tasks, selected by {@code code}, on a payload and an extra argument.
 */
public final class ArgRunnable implements Runnable {

    /**
     * Codes 1 to 6 have their own case. Any other value loads a cloud file list into the page
     * adapter.
     */
    public final int code;
    /**
     * First argument. Each case casts it to the listener, callback or activity it works on, so a
     * wrong type throws ClassCastException in run().
     */
    public final Object payload;
    /**
     * Second argument, the data the case applies: a MyFile, SpeechEditItem, AudioAITask,
     * CloudFile, Uri or List of CloudFile, depending on code.
     */
    public final Object extra;

    public ArgRunnable(int code, Object payload, Object extra) {
        this.code = code;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * Paths are compared in canonical form with a separator appended to the base. A path that
     * leaves rootDir, for example through "..", returns false. A sibling like base + "2" also
     * returns false. An IOException counts as outside.
     */
    private static boolean isInStorageDir(String path) {
        try {
            String base = new File(String.valueOf(App.rootDir)).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The separator is appended only when base lacks one. A base that already ends in it,
            // such as the filesystem root "/", would otherwise become "//" and match nothing.
            return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
    @Override
    public final void run() {
        switch (code) {
            case 1: {
                ConcatStartListener concatStartListener;
                concatStartListener = (ConcatStartListener) payload;
                MyFile myFile;
                myFile = (MyFile) extra;
                ConcatActivity concatActivity;
                concatActivity = concatStartListener.activity;
                // If the activity is finishing or destroyed, nothing is shown and the case simply
                // returns.
                if (!concatActivity.isFinishing() && !concatActivity.isDestroyed()) {
                    NetworkProgressDialog networkProgressDialog;
                    networkProgressDialog = concatActivity.progressDialog;
                    if (networkProgressDialog != null) {
                        networkProgressDialog.hide();
                    }
                    int incrementUseTime;
                    incrementUseTime = CommonUtils.fetchUseTimes();
                    boolean askRating;
                    // A rating is asked for only when fetchUseTimes() gives an odd value of at
                    // most 5 and the app is not yet rated. For example, 1, 3 and 5 give true,
                    // while 2, 4 and 7 give false.
                    if (incrementUseTime % 2 == 1 && incrementUseTime <= 5 && !CommonUtils.isRated()) {
                        askRating = true;
                    } else {
                        askRating = false;
                    }
                    AudioResultActivity.start(concatActivity, myFile, askRating);
                    return;
                }
                return;
            }
            case 2: {
                EditQueryTask editQueryTask = (EditQueryTask) payload;
                SpeechEditItem speechEditItem = (SpeechEditItem) extra;
                // getClass() has no effect other than throwing NullPointerException when the
                // listener is null.
                editQueryTask.getClass();
                // The status is set first, so updateData receives the item already carrying status
                // 3.
                speechEditItem.status = 3;
                editQueryTask.post.activity.itemAdapter.updateData(speechEditItem);
                return;
            }
            case 3: {
                MediaQueryTask updateCallback;
                updateCallback = (MediaQueryTask) payload;
                AudioAITask audioAITask = (AudioAITask) extra;
                // The task adapter is updated only while the activity is neither finishing nor
                // destroyed. Otherwise the update is dropped.
                if (!updateCallback.activity.isFinishing()) {
                    MediaActivity mediaActivity;
                    mediaActivity = updateCallback.activity;
                    if (!mediaActivity.isDestroyed()) {
                        mediaActivity.taskAdapter.updateData(audioAITask);
                        return;
                    }
                    return;
                }
                return;
            }
            case 4: {
                MediaActivity.CloudFileCallback queryCallback;
                queryCallback = (MediaActivity.CloudFileCallback) payload;
                CloudFile cloudFile;
                cloudFile = (CloudFile) extra;
                queryCallback.getClass();
                String localPath;
                // app_local_path is joined to rootDir by plain string concatenation with no
                // separator added. The result is checked below before any file access.
                localPath = App.rootDir + cloudFile.app_local_path;
                boolean inStorage;
                // A path outside rootDir is neither downloaded nor deleted, and counts as a
                // failure.
                inStorage = isInStorageDir(localPath);
                boolean downloaded;
                downloaded = inStorage;
                // A file that already exists is used as it is, and only a missing one is
                // downloaded. MultiTaskRunnable(5, ...) is posted before downloadToFile, which
                // reports success as its boolean result.
                if (inStorage && !FileExistUtils.exists(localPath)) {
                    MainThreadPoster.post(new MultiTaskRunnable(5, queryCallback, cloudFile));
                    downloaded = DownloadManager.InstanceHolder.INSTANCE.downloadToFile(cloudFile.url, localPath);
                }
                // On success, AsyncResultRunnable receives the local path. On failure, a toast is
                // shown and DelayedAction(1, queryCallback) is posted.
                if (downloaded) {
                    MainThreadPoster.post(new AsyncResultRunnable(queryCallback, localPath, cloudFile, 2));
                    return;
                } else {
                    if (inStorage) {
                        // A partial download is removed, but only inside rootDir.
                        FileUtils.deleteByPath(localPath);
                    }
                    ToastUtils2.show2("获取云文件失败，请检查网络设置");
                    MainThreadPoster.post(new DelayedAction(1, queryCallback));
                    return;
                }
            }
            case 5: {
                TextToAudioActivity textToAudioActivity;
                textToAudioActivity = (TextToAudioActivity) payload;
                Uri uri;
                uri = (Uri) extra;
                String tag;
                tag = TextToAudioActivity.TAG;
                textToAudioActivity.getClass();
                File uniqueFile;
                // The thumbnail gets a unique name from "custom_profit" and ".jpg" in
                // AI_VOICE_THUMB_DIR. Its parent directories are created before the write.
                uniqueFile = FileUtils.getUniqueFile(new File(SavePathManager.AI_VOICE_THUMB_DIR), "custom_profit", ".jpg");
                uniqueFile.getParentFile().mkdirs();
                boolean saved;
                saved = false;
                try {
                    Bitmap bitmap;
                    // saved stays false when the stream cannot be decoded and the bitmap is null.
                    // It also stays false on an IOException from opening or writing, including
                    // FileNotFoundException for a missing uri.
                    bitmap = BitmapFactory.decodeStream(App.context.getContentResolver().openInputStream(uri));
                    if (bitmap != null) {
                        Bitmap bitmap2;
                        // The shorter side becomes 240 and the other side keeps the aspect ratio
                        // through integer division. For example, 1920x1080 gives 426x240 and
                        // 1080x1920 gives 240x426, while a square takes the else branch and
                        // becomes 240x240.
                        if (bitmap.getWidth() > bitmap.getHeight()) {
                            bitmap2 = Bitmap.createScaledBitmap(bitmap, (bitmap.getWidth() * 240) / bitmap.getHeight(), 240, false);
                        } else {
                            bitmap2 = Bitmap.createScaledBitmap(bitmap, 240, (bitmap.getHeight() * 240) / bitmap.getWidth(), false);
                        }
                        ByteArrayOutputStream byteArrayOutputStream;
                        byteArrayOutputStream = new ByteArrayOutputStream();
                        // The image is compressed to JPEG at quality 80 into memory first, then
                        // written to the file in one call.
                        bitmap2.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
                        FileOutputStream fileOutputStream;
                        fileOutputStream = new FileOutputStream(uniqueFile);
                        fileOutputStream.write(byteArrayOutputStream.toByteArray());
                        fileOutputStream.close();
                        saved = true;
                    }
                } catch (IOException e) {}
                // ThumbUpdater is posted in every outcome, and saved tells it whether uniqueFile
                // holds a thumbnail.
                MainThreadPoster.post(new ThumbUpdater(textToAudioActivity, saved, uniqueFile));
                return;
            }
            case 6:
                MediaSelectListener selectListener = (MediaSelectListener)this.payload;
                CloudFile file = (CloudFile)this.extra;
                selectListener.getClass();
                String filePath = App.rootDir + file.app_local_path;
                boolean fileInStorage = isInStorageDir(filePath);
                boolean ready = fileInStorage;
                // Follows the same rules as code 4: the file is downloaded only if it is missing
                // and inside rootDir.
                if (fileInStorage && !FileExistUtils.exists(filePath)) {
                    // MultiEventRunnable(6, ...) is posted before the download. On success,
                    // CloudFileRunnable receives the local path; on failure, TaskRunnable(9, ...)
                    // is posted after the toast.
                    MainThreadPoster.post(new MultiEventRunnable(6, selectListener, file));
                    ready = DownloadManager.InstanceHolder.INSTANCE.downloadToFile(file.url, filePath);
                }

                if (ready) {
                    MainThreadPoster.post(new CloudFileRunnable(selectListener, filePath, file));
                } else {
                    if (fileInStorage) {
                        FileUtils.deleteByPath(filePath);
                    }
                    ToastUtils2.show2("获取云文件失败，请检查网络设置");
                    MainThreadPoster.post(new TaskRunnable(9, selectListener));
                }
                break;
            // This is reached with code 7 from SwitchRunnable's default case, which passes the
            // queried cloud file list as extra.
            default:
                CloudDateHelper.DateClickListener listener;
                listener = (CloudDateHelper.DateClickListener) payload;
                List<CloudFile> list;
                list = (List) extra;
                CloudDateHelper helper;
                helper = listener.owner;
                int pageSize;
                pageSize = CloudFilePage.PAGE_SIZE;
                CloudFilePage cloudFilePage;
                cloudFilePage = helper.page;
                // The list goes to the adapter only while the page is not destroyed. Otherwise the
                // result is discarded.
                if (!cloudFilePage.isPageDestroyed()) {
                    helper.page.adapter.setData(list);
                }
        }
    }
}
