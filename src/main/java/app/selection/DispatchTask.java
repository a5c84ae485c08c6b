/*
 * Runs one deferred action chosen by an integer kind against a target whose type depends on that
 * kind; a mismatched pairing fails with ClassCastException. Some cases update saved data (file
 * lists, recognition JSON, a PDF, music lists) and hand the results on through MainThreadPoster or
 * EventBus. Failure cases first check that the owning activity is neither finishing nor destroyed,
 * then show a toast and hide its progress dialog. Any kind not matched by a case, including 0 and
 * 1, falls to the default, which treats the target as a FilePage.
 */
package app.selection;

import app.dispatch.DispatchRunnable;
import app.dispatch.MultiSelectTask;
import app.dispatch2.MainThreadRunnable;
import app.download2.ToastUtils2;
import app.listeners.AliTextSaveListener;
import app.listeners.BackgroundTaskRunnable;
import app.listeners.LinkExtractCallback2;
import app.listeners.RenameClickListener;
import app.listeners.ReplaceAllClickListener;
import app.listeners.VideoRenameListener;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;

import androidx.core.content.FileProvider;

import paths.PathJoiner;

import com.cyneria.aivoice.AliAudioTextActivity;
import com.cyneria.aivoice.App;
import com.cyneria.aivoice.AudioTrimFormatActivity;
import com.cyneria.aivoice.AudioTrimFormatActivity.DownloadCallback;
import com.cyneria.aivoice.BaseActivity;
import com.cyneria.aivoice.EditActivity;
import com.cyneria.aivoice.MediaActivity;
import com.cyneria.aivoice.MultiMediaSelectActivity;
import com.cyneria.aivoice.MusicActivity;
import com.cyneria.aivoice.SpeechEditHistoryActivity;
import com.cyneria.aivoice.SpeechEditHistoryActivity.ClearTask;
import com.cyneria.aivoice.SpeechEditHistoryActivity.RefreshTask;
import com.cyneria.aivoice.TextToAudioActivity;
import com.cyneria.aivoice.TextToAudioActivity.SynthFailedTask;
import com.cyneria.aivoice.api.data.music.MusicClass;
import com.cyneria.aivoice.bean.AudioFile;
import com.cyneria.aivoice.bean.CloudFile;
import com.cyneria.aivoice.bean.MyFile;
import com.cyneria.aivoice.bean.event.RenameFileEvent;
import com.cyneria.aivoice.bean.media.VideoInfo;
import com.cyneria.aivoice.manager.MusicDataManager;
import com.cyneria.aivoice.manager.MyFileManager;
import com.cyneria.aivoice.manager.SavePathManager;
import com.cyneria.aivoice.view.page.FilePage;
import com.cyneria.aivoice.view.page.MediaSelectedPage;

import app.thread.MainThreadPoster;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ui.dialog.ExportFormatDialog;
import ui.dialog.ExportPdfClickListener;
import ui.dialog.LanguageDialog;
import ui.dialog.NetworkProgressDialog;
import ui.dialog.VoiceTipDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Kind and target are fixed at construction, so the task can be posted now and run later with the
 * same pairing.
 */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() { int kind = this.kind; Object target = this.target; switch(kind) { case 2:
            AliTextSaveListener aliTextSaveListener = (AliTextSaveListener)target;
            // getClass throws NullPointerException on a null target, so a missing listener fails
            // here before the file list is touched.
            aliTextSaveListener.getClass();

            // Only updates the manager's in-memory entry for this file; unlike kinds 4 and 14, it
            // does not save the list or post an event.
            MyFileManager.getInstance().updateMyFiles(aliTextSaveListener.activity.myFile);
            return;
        case 3:
            AliAudioTextActivity aliAudioTextActivity = ((ReplaceAllClickListener)target).activity;
            // Writes the recognition data as JSON at a path derived from the audio name, then
            // saves the activity's second data set.
            aliAudioTextActivity.asrData.saveToJson(SavePathManager.getParaformerJsonPath(aliAudioTextActivity.getAudioName()));
            aliAudioTextActivity.saveTingWuData();
            return;
        case 4:
            RenameClickListener renameClickListener = (RenameClickListener)target;
            renameClickListener.getClass();

            // The list is saved and the sticky events cleared before the event is posted; case 14
            // repeats this sequence.
            int renameIndex = MyFileManager.getInstance().updateMyFiles(renameClickListener.activity.myFile);

            MyFileManager.getInstance().saveFiles();
            EventBus.getDefault().removeAllStickyEvents();
            // The post is not sticky, so only subscribers registered at this moment receive the
            // index returned by updateMyFiles.
            EventBus.getDefault().post(new RenameFileEvent(renameIndex));
            return;
        case 5:
            AudioTrimFormatActivity audioTrimFormatActivity = ((DownloadCallback)target).activity;
            // The finishing and destroyed checks keep the toast and dialog call away from an
            // activity that is closing.
            if (!audioTrimFormatActivity.isFinishing() && !audioTrimFormatActivity.isDestroyed()) {
                ToastUtils2.show2("下载失败");
                audioTrimFormatActivity.progressDialog.hide();
            }

            return;

        case 6:
            EditActivity editActivity = (EditActivity)target;
            int i = EditActivity.exportMode;

            if (!editActivity.isFinishing() && !editActivity.isDestroyed()) {
                NetworkProgressDialog progressDialog = editActivity.progressDialog;
                // The dialog may never have been created for this activity, so hide is skipped
                // when it is null.
                if (progressDialog != null) {
                    progressDialog.hide();
                }
                ToastUtils2.show2("导出失败");
            }

            return;
        case 7:
            MediaActivity mediaActivity = ((LinkExtractCallback2)target).activity;
            if (!mediaActivity.isFinishing() && !mediaActivity.isDestroyed()) {
                ToastUtils2.show2("提取失败");
                mediaActivity.progressDialog.hide();
            }

            return;
        case 8:
            MultiMediaSelectActivity multiMediaSelectActivity = (MultiMediaSelectActivity)target;
            i = MultiMediaSelectActivity.maxSelectCount;
            multiMediaSelectActivity.getClass();

            // Builds the result list in selection order: video and cloud items go through their
            // converters and are skipped when the converter returns null, AudioFile items are
            // added unchanged, and other types are dropped.
            ArrayList audioFiles = new ArrayList();

            for (Object obj :multiMediaSelectActivity.selectedItems){

                if (obj instanceof VideoInfo) {
                    VideoInfo videoInfo = (VideoInfo)obj;
                    AudioFile audioFile = MultiMediaSelectActivity.videoToAudioFile(videoInfo);
                    if (audioFile == null){
                        continue;
                    }
                    audioFiles.add(audioFile);

                } else if (obj instanceof CloudFile) {
                    CloudFile cloudFile = (CloudFile)obj;
                    AudioFile audioFile = MultiMediaSelectActivity.cloudToAudioFile(cloudFile);
                    if (audioFile == null){
                        continue;
                    }
                    audioFiles.add(audioFile);

                }else if (obj instanceof AudioFile) {
                    AudioFile aduioFile = (AudioFile)obj;
                    audioFiles.add(aduioFile);

                } else {
                    continue;
                }


            }



            // The converted list reaches the activity only through this posted task.
            MainThreadPoster.post(new MultiSelectTask(4,multiMediaSelectActivity,audioFiles));
            return;
        case 9:
            multiMediaSelectActivity = ((MultiMediaSelectActivity.DownloadCallback)target).activity;
            if (!multiMediaSelectActivity.isFinishing() && !multiMediaSelectActivity.isDestroyed()) {
                ToastUtils2.show2("下载失败");
                int j = MultiMediaSelectActivity.maxSelectCount;
                multiMediaSelectActivity.dismissLoading();
            }

            return;
        case 10:
            MusicActivity musicActivity = (MusicActivity)target;
            String[] permissions = MusicActivity.PERMISSIONS;
            musicActivity.getClass();

            // The type list is stored on the activity before BackgroundTaskRunnable 7 is posted,
            // so that runnable can read it.
            musicActivity.musicClassList = MusicDataManager.getInstance().loadMusicTypeList();

            MainThreadPoster.post(new BackgroundTaskRunnable(7, musicActivity));
            List<MusicClass> musicClasses = musicActivity.musicClassList; if (musicClasses != null && !musicClasses.isEmpty()) {
                HashMap templateCache = MusicActivity.templateCache;

                // Templates for the first class are cached in the static templateCache by class
                // id. A null result from the loader is stored as well, but get still returns null
                // for it, so the next call loads again.
                List templates = (List)templateCache.get(musicActivity.musicClassList.get(0).id);
                if (templates == null) {
                    templates = MusicDataManager.getInstance().loadMusicTemplateList(musicActivity.musicClassList.get(0).id);

                    templateCache.put(musicActivity.musicClassList.get(0).id, templates);
                }
                MainThreadPoster.post(new MainThreadRunnable(6, musicActivity, templates));
            }
            return;
        case 11:
            SpeechEditHistoryActivity speechEditHistoryActivity = ((ClearTask)target).activity;
            if (!speechEditHistoryActivity.isFinishing() && !speechEditHistoryActivity.isDestroyed()) {
                speechEditHistoryActivity.binding.selectedPage.refreshExtractPage();
                speechEditHistoryActivity.progressDialog.hide();
            }

            return;
        case 12:
            ((RefreshTask)target).activity.progressDialog.hide();

            return;
        case 13:
            TextToAudioActivity textToAudioActivity = ((SynthFailedTask)target).activity;
            if (!textToAudioActivity.isFinishing() && !textToAudioActivity.isDestroyed()) {
                // mediaSelectedPage may be null, in which case only the dialog is hidden.
                MediaSelectedPage selectedPage = textToAudioActivity.mediaSelectedPage; if (selectedPage != null) {
                    selectedPage.refreshExtractPage();
                }
                textToAudioActivity.progressDialog.hide();
            }

            return;
        case 14:
            VideoRenameListener videoRenameListener = (VideoRenameListener)target;
            videoRenameListener.getClass();

            // Same save, clear and post sequence as kind 4, driven by the video rename listener's
            // activity.
            int videoRenameIndex = MyFileManager.getInstance().updateMyFiles(videoRenameListener.activity.myFile);

            MyFileManager.getInstance().saveFiles();
            EventBus.getDefault().removeAllStickyEvents();
            EventBus.getDefault().post(new RenameFileEvent(videoRenameIndex));
            return;
        case 15:
            ((VoiceTipDialog)target).animator.start();

            return;
        case 16:
            ((LanguageDialog)target).animator.start();

            return;
        case 17:
            ExportFormatDialog dialog = ((ExportPdfClickListener)target).dialog;
            String title = dialog.fileName;
            String content = dialog.content;

            // The PDF is written to TMP_FILE_DIR under the dialog's file name, and its parent
            // directories are created first so the output stream can open.
            String pdfPath = PathJoiner.concat(new StringBuilder().append(SavePathManager.TMP_FILE_DIR), dialog.fileName, ".pdf");
            File parent = new File(pdfPath).getParentFile();
            if (parent != null) parent.mkdirs();

            PdfDocument document = new PdfDocument();
            // The page is 595 wide and 842 high; text starts 10 from the left edge and at y 25.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);
            int y = 25;
            Paint paint = new Paint();
            paint.setTextSize(20);

            float titleWidth = paint.measureText(title);

            int maxWidth = 575;
            // Characters per line are estimated from the average character width. Example: a
            // 30-character title measuring 300 at size 20 gives 30/300 × 575 = 57, so a
            // 120-character title is drawn as ceil(120/57) = 3 lines, each 40 lower. An empty
            // title measures 0, the estimate becomes 0, and the else branch draws it directly.
            int maxCharInLine = (int)(((float)title.length() / titleWidth) * maxWidth);
            if (title.length() > maxCharInLine) {
                for (i = 0; (double)i < Math.ceil((float)(title.length() * 1f / maxCharInLine)); ++i) {
                    Canvas canvas = page.getCanvas();
                    String lineStr = title.substring(i * maxCharInLine, Math.min((i + 1) * maxCharInLine, title.length()));
                    canvas.drawText(lineStr, 10, y, paint);
                    y += 40;
                }
            } else {
                Canvas canvas = page.getCanvas();
                canvas.drawText(title, 10, y, paint);
                y += 40;
            }
            y += 10;
            paint.setTextSize(12);
            String[] arrpdfContent = content.split("\n");
            int pageNumber=1;
            for (String key : arrpdfContent) {
                float lineWidth = paint.measureText(key);
                // Body text uses size 12 and the same width estimate per source line, advancing
                // (int)(1.1 × 20) = 22 per drawn line. An empty line takes the else branch and
                // still advances y.
                maxCharInLine = (int)((float)key.length() / lineWidth * maxWidth);

                if (key.length() > maxCharInLine) {
                    for (i = 0; (double)i < Math.ceil((float)(key.length() * 1f / maxCharInLine)); ++i) {
                        Canvas canvas = page.getCanvas();
                        String lineStr = key.substring(i * maxCharInLine, Math.min((i + 1) * maxCharInLine, key.length()));
                        canvas.drawText(lineStr, 10, y, paint);
                        y += (int)(1.1f * 20f);
                    }
                } else {
                    Canvas canvas = page.getCanvas();
                    canvas.drawText(key, 10, y, paint);
                    y += (int)(1.1f * 20f);
                }
                // 处理换页
                if (y + 20 > 842) {
                    pageNumber++; // 增加页码
                    document.finishPage(page);
                    page = document.startPage(new PdfDocument.PageInfo.Builder(595,842,pageNumber).create());
                    y = 20;
                }
            }
            document.finishPage(page);
            File pdfFile = new File(pdfPath);
            // The document is closed in finally whether or not writing succeeded; ok is set only
            // after writeTo returns, so the share step runs only when the file was written.
            boolean ok = false;
            // 关闭文档流
            try (FileOutputStream fos = new FileOutputStream(pdfFile)) {
                document.writeTo(fos);
                ok =  true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                document.close();
            }
            if (ok){
                // The dialog's context is cast to BaseActivity, so this dialog must be shown from
                // such an activity or the cast throws.
                BaseActivity activity = (BaseActivity)dialog.getContext();
                String finalPdfPath= PathJoiner.concat(new StringBuilder().append(SavePathManager.TMP_FILE_DIR), dialog.fileName, ".pdf");
                File finalPdfFile = new File(finalPdfPath);

                // The authority is the package name plus ".fileprovider", which must match a
                // provider the app declares for getUriForFile to resolve this path.
                Uri contentUri = FileProvider.getUriForFile(
                        App.context,
                        App.context.getPackageName() + ".fileprovider",
                        finalPdfFile
                );
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("application/pdf");
                intent.putExtra("android.intent.extra.STREAM", contentUri);
                // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the app picked in
                // the chooser read the content URI.
                intent.addFlags(1);
                activity.startActivity(Intent.createChooser(intent, "分享PDF文件"));
            }


            return;
        default:
            FilePage filePage = (FilePage)target;
            i = FilePage.defaultMode;
            filePage.getClass();

            // The current file list is handed to the FilePage through DispatchRunnable kind 7 on
            // the main thread.
            List<MyFile> myFileList = MyFileManager.getInstance().getMyFileList();
            MainThreadPoster.post(new DispatchRunnable(7, filePage, myFileList));
            return;
        }
    }
}
