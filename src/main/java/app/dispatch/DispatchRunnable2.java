/*
 * Carries out follow-up work for many screens, and caseId picks which one. Most cases first check
 * that the owning activity is neither finishing nor destroyed, and only then hide a progress
 * dialog, dismiss loading or show a toast. Case 3 loads a recognition result into
 * AliAudioTextActivity and posts the outcome through MainThreadPoster. Case 17 transcodes an audio
 * file to m4a, records it in MyFileManager and reports the result to the dialog's callback. Most
 * cases reach the screen through an outer or activity field of the listener passed as target.
 */
package app.dispatch;

import android.animation.Animator;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.cyneria.aivoice.AliAudioTextActivity;
import com.cyneria.aivoice.AudioResultActivity;
import com.cyneria.aivoice.AudioTrimFormatActivity;
import com.cyneria.aivoice.LoginActivity;
import com.cyneria.aivoice.MediaActivity;
import com.cyneria.aivoice.MultiMediaSelectActivity;
import com.cyneria.aivoice.SettingActivity;
import com.cyneria.aivoice.SpeechEditHistoryActivity;
import com.cyneria.aivoice.TextToAudioActivity;
import com.cyneria.aivoice.bean.MyFile;
import com.cyneria.aivoice.bean.event.NewFileEvent;
import com.cyneria.aivoice.bean.paraformer.ParaformerASRData;
import com.cyneria.aivoice.bean.task.AudioAITask;
import com.cyneria.aivoice.manager.AITaskManager;
import com.cyneria.aivoice.manager.MyFileManager;
import com.cyneria.aivoice.manager.SavePathManager;
import com.cyneria.aivoice.view.concat.ConcatView;
import com.cyneria.aivoice.view.concat.SegmentItemView;
import com.cyneria.aivoice.view.dialog.RecordingModeDialog;
import com.cyneria.aivoice.view.media.CloudFilePage;
import com.cyneria.aivoice.view.page.MediaSelectedPage;

import ui.dialog.FormatDialog;
import ui.dialog.M4aClickListener;
import org.greenrobot.eventbus.EventBus;
import app.listeners.AudioResultProgressListener;
import app.listeners.AudioTrimLinkCallback;
import app.listeners.ClearCacheListener;
import app.listeners.LinkExtractCallback;
import app.listeners.LoginAgreementListener;
import app.listeners.ReplaceAllClickListener;
import app.ui.binding.AudioTaskQueue;
import share.ShareAuthListener;
import share.SharePlatform;
import app.task.ParaformerResultLoader;
import app.thread.MainThreadPoster;
import app.download2.FileUtils;
import app.download2.JsonUtils;
import app.download2.MediaUtil;
import app.download2.ToastUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * One Runnable whose work is picked by caseId. target must be the exact type that case casts to,
 * or run() throws ClassCastException. Any caseId outside 3 to 18 falls to default, which expects a
 * CloudFilePage.PlayStateListener.
 */
public final class DispatchRunnable2 implements Runnable {
    public final Object target;
    public final int caseId;

    public DispatchRunnable2(int caseId, Object target) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final void run() {
        // Each case returns as soon as its work is done; case 7 uses break instead, which reaches
        // the same end of run().
        switch (caseId) {
            case 3: {
                AliAudioTextActivity activity = (AliAudioTextActivity) target;
                boolean isParaformerSuccess = false;
                // popTask's value is stored on the activity even when it is null, so later cases
                // and screens see whatever this pass found.
                activity.audioTask = AudioTaskQueue.getInstance().popTask();
                // The || short-circuits, so popFile runs only when the task has no non-empty
                // result URL. When the task qualifies, myFile keeps its earlier value and no file
                // is popped.
                if ((activity.audioTask != null && activity.audioTask.result != null &&
                        !TextUtils.isEmpty(activity.audioTask.result.getParaformerResultUrl())) ||
                        (activity.myFile = AudioTaskQueue.getInstance().popFile()) != null) {

                    // A non-null myFile wins: its paraformerResult path is read even if the task
                    // also has a URL. Otherwise the JSON path is derived from the task's URL, the
                    // same path case 4 writes.
                    String readStringFromFile = FileUtils.readStringFromFile(activity.myFile != null ? activity.myFile.paraformerResult : SavePathManager.getParaformerJsonPath(activity.audioTask.result.getParaformerResultUrl()));

                    if (!TextUtils.isEmpty(readStringFromFile)) {
                        activity.asrData = JsonUtils.fromJson(readStringFromFile, ParaformerASRData.class);
                        // Success needs both non-empty file text and a non-null parse; an empty
                        // file or a failed parse leaves the flag false.
                        if (activity.asrData != null) {
                            isParaformerSuccess = true;
                        }
                    }
                }
                // The chapter, Q&A and written-form tabs of a task read the TingWu result given here.
                if (activity.audioTask != null) {
                    AITaskManager.getInstance().loadTingWuResult(activity.audioTask);
                }
                // ParaformerResultLoader case 1 receives the flag even when it is false, so the
                // screen is told of failures too.
                MainThreadPoster.post(new ParaformerResultLoader(1, activity, isParaformerSuccess));
                return;
            }

            case 4: {
                ReplaceAllClickListener listener = (ReplaceAllClickListener) target;
                AliAudioTextActivity activity = listener.activity;
                // Writes the edited asrData back to the path case 3 reads, so the edit is loaded
                // next time. audioTask, its result and asrData must all be non-null here.
                activity.asrData.saveToJson(SavePathManager.getParaformerJsonPath(activity.audioTask.result.getParaformerResultUrl()));
                return;
            }
            case 5: {
                AudioResultProgressListener listener = (AudioResultProgressListener) target;
                AudioResultActivity activity = listener.activity;
                activity.binding.btnPlay.setSelected(false);
                // Animator.pause keeps the current rotation, so a later resume continues from the
                // same angle. With no animator, only the button state changes.
                Animator currentAnimator = activity.binding.coverView.rotationAnimator;
                if (currentAnimator != null) {
                    currentAnimator.pause();
                    return;
                }
                return;
            }

            case 6: {
                AudioTrimLinkCallback callback = (AudioTrimLinkCallback) target;
                AudioTrimFormatActivity activity = callback.activity;
                // The activity may have closed while the work ran, so its views and dialog are
                // used only while it is still alive.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ToastUtils2.show2("提取失败");
                    activity.progressDialog.hide();
                }
                return;
            }


            case 7: {
                LoginAgreementListener listener = (LoginAgreementListener) target;
                LoginActivity activity = listener.activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    boolean x = false;
                    SharePlatform y = SharePlatform.WECHAT;
                    String packageName = y.packageName;
                    try {
                        // getApplicationInfo throws NameNotFoundException when the package is
                        // absent, so x stays false and the catch only logs it.
                        activity.getPackageManager().getApplicationInfo(packageName, 0);
                        x = true;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    SHARE_MEDIA simpleName = y.media;
                    if (!x) {
                        // The exception is built only to take its message text for the toast; it
                        // is never thrown.
                        String localizedMessage = new PackageManager.NameNotFoundException("没有安装第三方应用哦").getLocalizedMessage();
                        ToastUtils.showShort(localizedMessage);
                    } else {
                        try {
                            // The existing authorisation is deleted first, then the thread sleeps
                            // 200 ms before the new platform-info request, whose outcome goes to
                            // ShareAuthListener.
                            UMShareAPI.get(activity).deleteOauth(activity, simpleName, null);
                            Thread.sleep(200);
                            UMShareAPI.get(activity).getPlatformInfo(activity, simpleName, new ShareAuthListener(simpleName, activity));
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }




            case 8: {
                MediaActivity.DownloadCallback listener = (MediaActivity.DownloadCallback) target;
                MediaActivity activity = listener.outer;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ToastUtils2.show2("下载失败");
                    // The download failed: after the toast, the progress dialog is hidden so the
                    // screen stops waiting.
                    activity.progressDialog.hide();
                }
                return;
            }




            case 9: {
                AudioAITask aiTask = (AudioAITask) target;
                AITaskManager aiTaskManager = AITaskManager.getInstance();
                // Removal comes before saveDnTaskHistory, so the saved history no longer holds
                // this task.
                aiTaskManager.removeDenoiseTask(aiTask);
                AITaskManager.getInstance().saveDnTaskHistory();
                return;
            }


            case 10: {
                MultiMediaSelectActivity.DownloadCallback listener = (MultiMediaSelectActivity.DownloadCallback) target;
                MultiMediaSelectActivity activity = listener.activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ToastUtils2.show2("下载失败");
                    // Same failure handling as case 8, except that this screen uses dismissLoading
                    // instead of a progress dialog.
                    activity.dismissLoading();
                }
                return;
            }



            case 11: {
                LinkExtractCallback callback = ((LinkExtractCallback.MultiSelectLocateTask) target).outer;
                // The liveness check is split into two ifs; the toast and dismissal happen only
                // when the activity is neither finishing nor destroyed.
                if (!callback.activity.isFinishing()) {
                    MultiMediaSelectActivity activity = callback.activity;
                    if (!activity.isDestroyed()) {
                        ToastUtils2.show2("提取失败，无法定位资源");
                        activity.dismissLoading();
                    }
                    return;
                }
                return;
            }

            case 12: {
                ClearCacheListener user = ((ClearCacheListener.CacheSizeTask) target).outer;
                SettingActivity activity = user.activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // getCacheSize is in bytes; / 1048576 gives MB as in MainDispatchRunnable case 7.
                    // %.2f rounds to two decimals, so 3.14159 gives "3.14MB". String.format uses
                    // the default locale, so the separator may be a comma.
                    double _v = SettingActivity.getCacheSize() / 1048576.0;
                    activity.binding.tvCacheSize.setText(String.format("%.2fMB", new Object[]{_v}));
                }
                return;
            }

            case 13: {
                SpeechEditHistoryActivity.LoadCallback listener = (SpeechEditHistoryActivity.LoadCallback) target;
                SpeechEditHistoryActivity activity = listener.outer;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // Ends the refresh state of refreshLayout and hides the dialog together, so
                    // neither is left showing once loading ends.
                    activity.binding.refreshLayout.finishRefresh();
                    activity.progressDialog.hide();
                }
                return;
            }

            case 14: {
                // Two steps of outer lead from the posted task to its callback and then to the
                // activity.
                SpeechEditHistoryActivity.HistoryCallback data = ((SpeechEditHistoryActivity.HistoryCallback.ResultTask) target).outer;
                SpeechEditHistoryActivity editHistoryActivity = data.outer;
                if (!editHistoryActivity.isFinishing()) {
                    SpeechEditHistoryActivity activity = data.outer;
                    if (!activity.isDestroyed()) {
                        activity.progressDialog.hide();
                    }
                }
                return;
            }


            case 15: {
                TextToAudioActivity.ExtractCallback back = (TextToAudioActivity.ExtractCallback) target;
                TextToAudioActivity activity = back.outer;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    MediaSelectedPage selectedPage = activity.mediaSelectedPage;
                    // mediaSelectedPage may be null; the refresh is then skipped, but the progress
                    // dialog is still hidden.
                    if (selectedPage != null) {
                        selectedPage.refreshExtractPage();
                    }
                    activity.progressDialog.hide();
                }
                return;
            }
            case 16: {
                ConcatView.ProgressListener play = (ConcatView.ProgressListener) target;
                ConcatView view = play.outer;
                // The selection is cleared and every segment is marked not playing. The cast needs
                // segmentViews to really be an ArrayList, or it throws ClassCastException.
                view.selectedView = null;
                ArrayList<SegmentItemView> segmentViews = (ArrayList<SegmentItemView>) view.segmentViews;
                Iterator<SegmentItemView> it = segmentViews.iterator();
                while (it.hasNext()) {
                    it.next().setPlaying(false);
                }
                return;
            }

            case 17: {
                M4aClickListener handleT = (M4aClickListener) target;
                FormatDialog formatDialog = handleT.formatDialog;
                FormatDialog.FormatCallback handleCallback = formatDialog.formatCallback;
                if (handleCallback != null) {
                    // onStart runs before transcoding begins, and only when a callback is set.
                    handleCallback.onStart();
                }

                // The base name is the text before the first dot: "talk.v2.mp3" gives "talk", a
                // name with no dot is kept whole, and ".mp3" gives an empty base. The output goes
                // in FORMAT_DIR with the ".m4a" extension.
                String outPath = FileUtils.getUniqueFile(new File(SavePathManager.FORMAT_DIR), FileUtils.getFileName(formatDialog.audio.path).split("\\.")[0], ".m4a").getAbsolutePath();
                // The boolean from transcodeMedia decides whether a file record is created and is
                // passed on to onResult.
                boolean needShare = MediaUtil.transcodeMedia(formatDialog.audio.path, outPath);
                if (needShare) {
                    // The new record takes its duration from the source audio and its size in MB
                    // from the written file. It is saved right after being added, and NewFileEvent
                    // then tells subscribers about it.
                    MyFile myFile = new MyFile();
                    myFile.audioPath = outPath;
                    myFile.createTime = System.currentTimeMillis();
                    myFile.size = FileUtils.getFileSizeMb(myFile.audioPath);
                    myFile.durationMs = formatDialog.audio.duration;
                    MyFileManager.getInstance().addNewFile(myFile);
                    MyFileManager.getInstance().saveFiles();
                    EventBus.getDefault().post(new NewFileEvent());
                }

                // formatCallback is read again here, so whichever callback is set after
                // transcoding is the one that receives onResult.
                FormatDialog.FormatCallback callback2 = formatDialog.formatCallback;
                if (callback2 != null) {
                    callback2.onResult(needShare);
                }
                return;
            }

            case 18: {
                RecordingModeDialog taskT = (RecordingModeDialog) target;
                // Only starts the dialog's animator; the animation itself is set up elsewhere.
                taskT.animator.start();
                return;
            }

            default: {
                CloudFilePage.PlayStateListener listener = (CloudFilePage.PlayStateListener) target;
                CloudFilePage page = listener.outer;
                // A destroyed page is skipped, so no adapter update reaches a page that has
                // already been torn down.
                if (!page.isPageDestroyed()) {
                    page.adapter.updatePlayItem(page.playingFile);
                }
                return;
            }
        }
    }
}
