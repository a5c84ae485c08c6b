/*
 * Main-thread work item whose behavior is chosen by type. Type 0 validates input on
 * TextToAudioActivity and starts speech synthesis. Every other type passes arg1 and arg2 to a
 * download notification on a MusicSelectCallback's template adapter. The target object must match
 * the type, because each branch casts it.
 */
package app.listeners;

import com.cyneria.aivoice.TextToAudioActivity;
import com.cyneria.aivoice.VipActivity;
import com.cyneria.aivoice.api.data.task.TTSCondition;
import com.cyneria.aivoice.bean.voice.VoiceType;
import com.cyneria.aivoice.manager.AITaskManager;

import android.text.TextUtils;

import app.cloudpage.MusicSelectCallback;
import app.download2.ToastUtils2;
import common.util.MediaUtils;
import ui.dialog.NetworkProgressDialog;

public final class DispatchRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final int arg1;
    public final int arg2;

    /**
     * Note the argument order: target, arg1, arg2, and then type.
     */
    public DispatchRunnable(Object target, int arg1, int arg2, int type) {
        this.type = type;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public void run() {
        int type = this.type;
        int arg2 = this.arg2;
        int arg1 = this.arg1;
        Object obj = this.target;
        switch (type) {
            case 0:
                TextToAudioClickListener listener = (TextToAudioClickListener) obj;
                // Does nothing once the activity is finishing or destroyed.
                if (!listener.activity.isFinishing() && !listener.activity.isDestroyed()) {
                    TextToAudioActivity activity = listener.activity;
                    // When arg1 is not greater than arg2, the VIP page opens and no synthesis
                    // starts.
                    if (arg1 <= arg2) {
                        VipActivity.launch(activity, "VIP页面_AI配音");
                        return;
                    }
                    String str;
                    // The checks run in order and the first failure becomes the toast: empty text
                    // first, then no voice selected, then a custom voice without its condition.
                    if (TextUtils.isEmpty(activity.binding.inputText.getText().toString())) {
                        str = "请先输入文字";
                    } else if (activity.selectedVoice == null) {
                        str = "请选择一个音色";
                    } else if (activity.selectedVoice.voiceType == VoiceType.CUSTOM && activity.selectedVoice.condition == null) {
                        str = "请定制完成后再使用";
                    } else {
                        MediaUtils.logFunctionUse("任务发起_AI配音");
                        MediaUtils.logFunctionUse(activity.selectedVoice.voiceType == VoiceType.CUSTOM ? "AI配音_自定义音色" : "AI配音_" + activity.selectedVoice.name);
                        // The progress dialog is created once and then reused; each run resets its
                        // speed and label and restarts it.
                        if (activity.progressDialog == null) {
                            activity.progressDialog = NetworkProgressDialog.show(activity.binding.rootLayout, "合成中...");
                        }
                        activity.progressDialog.setSpeed(0.04f);
                        activity.progressDialog.setContent("合成中...");
                        activity.progressDialog.startProgress();
                        if (activity.selectedVoice.voiceType == VoiceType.DEFAULT) {
                            // speedRatio is multiplied by 4 and then shifted by -2, so 0.5 gives 0
                            // and 1.0 gives 2.
                            AITaskManager.getInstance().postTencentTTS(activity.binding.inputText.getText().toString(), activity.selectedVoice, null, activity.speedRatio * 4.0f + -2.0f, new TtsResultCallback(activity));
                            return;
                        }
                        TTSCondition condition = activity.selectedVoice.condition;
                        // Custom voices send the condition's reference URL and text. The speed
                        // becomes speedRatio*0.8+0.6, so 0.5 gives 1.0 and 0 gives 0.6.
                        AITaskManager.getInstance().postTTSTask(condition.url, condition.ref_text, activity.binding.inputText.getText().toString(), (float) (activity.speedRatio * 0.8 + 0.6), new TtsTaskCallback(activity));
                        return;
                    }
                    ToastUtils2.show2(str);
                }
                return;
            default:
                ((MusicSelectCallback) obj).page.templateAdapter.notifyItemDownloading(arg1, arg2);
                return;
        }
    }
}
