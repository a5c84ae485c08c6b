/*
 * Drives push-to-talk translation on TranslateActivity. Pressing starts speech recognition into a
 * new chat bubble, and releasing stops it and sends the recognized text for translation. Use is
 * gated on VIP status or a nonzero audit flag in the common config; otherwise VipActivity opens.
 * The activity's recorder is created on the first press and reused afterwards, and currentItem
 * carries the bubble from press to release.
 */
package app.listeners;

import android.Manifest;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import recorder.PcmAudioRecorder;
import com.cyneria.aivoice.App;
import com.cyneria.aivoice.TranslateActivity;
import com.cyneria.aivoice.VipActivity;
import com.cyneria.aivoice.bean.adapter.ChatAdapter;
import com.cyneria.aivoice.bean.chat.ChatItem;
import com.cyneria.aivoice.manager.AITaskManager;
import com.cyneria.aivoice.manager.ConfigManager;
import com.cyneria.aivoice.manager.UserManager;
import com.cyneria.aivoice.view.TouchBtn;

public final class RecordTouchListener implements TouchBtn.PressListener {
    public final TranslateActivity activity;

    public RecordTouchListener(TranslateActivity act) {
        this.activity = act;
    }

    @Override
    public final void onPress() {
        boolean flag = false;
        // Access is granted when the user is VIP, or when the common config exists and its audit
        // flag is nonzero; a null config alone does not grant access.
        if (UserManager.getInstance().isVip() || (ConfigManager.getInstance().getCommon() != null
                && ConfigManager.getInstance().getCommon().getIs_audit() != 0)) {
            flag = true;
        }
        String feature = "对话翻译";
        if (!flag) {
            VipActivity.launch(activity, feature);
        } else {
            TranslateActivity act = activity;
            boolean vis = act.binding.hintView.getVisibility() == View.VISIBLE;
            if (vis) {
                act.binding.hintView.setVisibility(View.GONE);
            }
            // The switch stays disabled until onRelease enables it, even when the checks below
            // return early.
            act.binding.languageSwitchButton.setEnabled(false);
            if (App.context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                // Without the record-audio permission the press does nothing further; no
                // permission request is made here.
                return;
            } else {
                PcmAudioRecorder r = activity.recorder;
                if (r != null && r.isRecording) {
                    // A press while already recording is ignored, so a second session is never
                    // started on top of the first.
                    return;
                } else {
                    if (r == null) {
                        // Created once and stored on the activity; later presses reuse it together
                        // with its TranslateTextListener callback.
                        r = new PcmAudioRecorder(1, 16000, 16, null, true);
                        r.callback = new TranslateTextListener(activity);
                        activity.recorder = r;
                    }
                    // The model name is built from the current source language, for example
                    // "16k_en" for en, so a change of language takes effect on the next press.
                    r.switchModelType("16k_" + activity.sourceLanguage);
                    // Cleared under the recorder's lock so that sentences from the previous press
                    // are not mixed into this one.
                    synchronized (r.lock) {
                        if (r.sentences != null) {
                            r.sentences.clear();
                        }
                    }
                    activity.binding.listeningLayout.setVisibility(View.VISIBLE);
                    TextView f = activity.binding.listeningText;
                    String hint = "请说" + activity.binding.sourceLanguageView.getText();
                    f.setText(hint);
                    // An empty placeholder item of type 2 is added at the end of the chat list and
                    // scrolled into view to receive the incoming text.
                    activity.currentItem = new ChatItem("", 2);
                    activity.chatAdapter.addChatItem(activity.currentItem);
                    activity.binding.chatList.scrollToPosition(activity.chatAdapter.getChatItemList().size() - 1);
                    activity.recorder.start();
                    activity.binding.recordButton.setSelected(true);
                    return;
                }
            }
        }
    }

    @Override
    public final void onRelease() {
        TranslateActivity a1 = activity;
        PcmAudioRecorder r = a1.recorder;
        if (r != null && r.isRecording) {
            r.pause();
        }
        a1.binding.recordButton.setSelected(false);
        a1.binding.listeningLayout.setVisibility(View.INVISIBLE);
        ChatAdapter adapter = a1.chatAdapter;
        // Taken as the last index, which is where the placeholder was added on press; for example,
        // 5 items give an offset of 4, which is passed so the translation can be tied to that row.
        int offset = adapter.getChatItemList().size() - 1;
        ChatItem v = a1.currentItem;
        if (v != null) {
            // A release with no recognized text removes the empty placeholder instead of
            // requesting a translation.
            if (TextUtils.isEmpty(v.srcText)) {
                adapter.removeChatItem(a1.currentItem);
            } else {
                String text = a1.currentItem.srcText;
                String src = a1.sourceLanguage;
                String dest = a1.targetLanguage;
                AITaskManager.getInstance().postTencentTranslate(text, src, dest, new TranslateResultCallback(a1, offset, text));
            }
        }
        // Cleared so that a later release without a new press finds nothing to remove or
        // translate.
        a1.currentItem = null;
        a1.binding.languageSwitchButton.setEnabled(true);
    }
}
