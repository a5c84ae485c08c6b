package app.dispatch2;

import android.text.TextUtils;

import app.cloudpage.AudioPlayProgressListener;
import app.dispatch.FileExistUtils;
import app.download2.MediaUtil;
import app.listeners.DispatchTask;
import app.listeners.EditPostCallback;
import app.listeners.ExtractLinkCallback;
import app.listeners.MediaSelectListener;
import app.thread.MainThreadPoster;

import com.cyneria.aivoice.EditActivity;
import com.cyneria.aivoice.TextToAudioActivity;
import com.cyneria.aivoice.bean.SpeechEditItem;
import com.cyneria.aivoice.manager.AITaskManager;

import com.cyneria.aivoice.VipActivity;
import com.cyneria.aivoice.bean.AudioFile;
import com.cyneria.aivoice.MusicActivity;
import com.cyneria.aivoice.api.data.music.MusicTemplate;
import com.cyneria.aivoice.view.media.MusicSelectPage;
import com.cyneria.aivoice.api.data.vip.VipItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one main-thread job picked by code; target and argument must be the types that case casts
 * to, or run() throws ClassCastException. Case 8 is the VIP package list; case 2 (a sentence edit
 * posted to the server) is run in the background.
 */
public final class MainThreadRunnable implements Runnable {
    public final int code;
    public final Object target;
    public final Object argument;

    public MainThreadRunnable(int code, Object target, Object argument) {
        this.code = code;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (code) {
            case 8: {
                // The packages are grouped by pay type, then the current pay type is shown.
                VipActivity activity = (VipActivity) target;
                List<VipItemData> list = (List<VipItemData>) argument;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    break;
                }
                activity.packageLists.clear();
                if (list != null) {
                    for (VipItemData item : list) {
                        List<VipItemData> group = activity.packageLists.get(item.getPay_type());
                        if (group == null) {
                            group = new ArrayList<>();
                            activity.packageLists.put(item.getPay_type(), group);
                        }
                        group.add(item);
                    }
                }
                activity.selectPayType(activity.payType);
                break;
            }
            case 6: {
                // The templates of the first music class fill the music tab of MusicActivity.
                MusicActivity activity = (MusicActivity) target;
                List<MusicTemplate> templates = (List<MusicTemplate>) argument;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    break;
                }
                MusicSelectPage page = activity.pageAdapter.getMusicSelectPage();
                if (page != null) {
                    page.setMusicData(templates);
                }
                break;
            }
            case 2: {
                // A sentence edit passed the free-use check (SpeechEditUpdateTask), background: the
                // sentence is cut from the source audio into the edit's folder, then the server
                // speaks the new text in the sentence's voice (task 54). A failed cut is reported
                // by listeners.DispatchTask case 0.
                EditActivity.ItemEditListener.FreeTimesCallback callback = (EditActivity.ItemEditListener.FreeTimesCallback) target;
                SpeechEditItem item = (SpeechEditItem) argument;
                EditActivity activity = callback.listener.activity;
                if (TextUtils.isEmpty(item.path) || !FileExistUtils.exists(item.path)) {
                    String segmentPath = activity.editData.getFileSaveDir() + "seg_" + item.startTime + ".wav";
                    item.path = MediaUtil.trimVideo(activity.editData.audioFile.path, segmentPath, item.startTime, item.endTime);
                }
                if (TextUtils.isEmpty(item.path)) {
                    MainThreadPoster.post(new DispatchTask(0, activity, item));
                    break;
                }
                // The whole clip is the part to say again, in seconds.
                float[][] editParts = {{0f, (item.endTime - item.startTime) / 1000f}};
                AITaskManager.getInstance().postSpeechEditTask(item.path, callback.text, editParts,
                        new EditPostCallback(activity, item, callback.text));
                break;
            }
            case 7: {
                // A link for a custom voice sample passed the free-use check (MediaSelectListener):
                // a media file is downloaded as it is, any other link goes to the server.
                TextToAudioActivity activity = ((MediaSelectListener) target).activity;
                String link = (String) argument;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    break;
                }
                activity.showProgress("提取中...");
                if (link.endsWith(".mp4")) {
                    activity.downloadVideo(link);
                } else if (link.endsWith(".mp3") || link.endsWith(".m4a") || link.endsWith(".aac") || link.endsWith(".wav")) {
                    activity.downloadAudio(link);
                } else {
                    AITaskManager.getInstance().postLinkExtractTask(link, new ExtractLinkCallback(activity));
                }
                break;
            }
            case 10: {
                // Playback of a link-extracted audio started: its row shows the playing icon.
                AudioPlayProgressListener listener = (AudioPlayProgressListener) target;
                listener.audioPage.adapter.notifyPlayPosChange((AudioFile) argument);
                break;
            }
            default:
                break;
        }
    }
}
