/*
 * Drives push-to-talk recording on the translation screen. A press checks VIP status and audio
 * permission, builds a PcmAudioRecorder on the activity if none exists yet, switches its model to
 * the source language, appends an empty chat item and starts recording. A release pauses the
 * recorder, then either removes that item when its source text is empty or posts the text for
 * translation. currentItem is shared between the two calls and is null after every release.
 */
package app.listeners;

import android.Manifest;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import com.cyneria.aivoice.App;
import com.cyneria.aivoice.TranslateActivity;
import com.cyneria.aivoice.VipActivity;
import com.cyneria.aivoice.bean.chat.ChatItem;
import com.cyneria.aivoice.manager.AITaskManager;
import com.cyneria.aivoice.manager.ConfigManager;
import com.cyneria.aivoice.manager.UserManager;
import com.cyneria.aivoice.view.TouchBtn;
import recorder.PcmAudioRecorder;

import java.util.ArrayList;

public final class TranslateTouchListener implements TouchBtn.PressListener {
    public final TranslateActivity activity;

    public TranslateTouchListener(TranslateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPress() {
        // Non-VIP users go to the VIP page when the common config is missing or its is_audit value
        // is 0; a VIP user or a nonzero is_audit continues.
        if (!UserManager.getInstance().isVip() && (ConfigManager.getInstance().getCommon() == null || ConfigManager.getInstance().getCommon().getIs_audit() == 0)) {
            VipActivity.launch(activity, "对话翻译");
            return;
        }
        if (activity.binding.hintView.getVisibility() == 0) activity.binding.hintView.setVisibility(View.GONE);
        // The switch is disabled before the permission check, so after an early return it stays
        // off until onRelease enables it again.
        activity.binding.languageSwitchButton.setEnabled(false);
        boolean hasPermission = App.context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        if (!hasPermission) return;
        var tempRecorder = activity.recorder;
        // A press while a recording is running changes nothing further.
        if (tempRecorder != null && tempRecorder.isRecording) return;
        if (tempRecorder == null) {
            tempRecorder = new PcmAudioRecorder(1, 16000, 16, null, true);
            tempRecorder.callback = new TranslateTextListener(activity);
            activity.recorder = tempRecorder;
        }
        // The model type is 16k_ followed by the source language value; for example, zh gives
        // 16k_zh.
        tempRecorder.switchModelType("16k_" + activity.sourceLanguage);
        // drop the sentences recognised during the previous recording
        synchronized (tempRecorder.lock) {
            // Clearing inside the recorder's lock keeps it from interleaving with other code that
            // synchronizes on the same lock.
            ArrayList<?> sentences = tempRecorder.sentences;
            if (sentences != null) {
                sentences.clear();
            }
        }
        activity.binding.listeningLayout.setVisibility(View.VISIBLE);
        activity.binding.listeningText.setText("请说" + activity.binding.sourceLanguageView.getText());
        activity.currentItem = new ChatItem("", 1);
        activity.chatAdapter.addChatItem(activity.currentItem);
        // The scroll target is the last index, where the new item was just appended.
        activity.binding.chatList.scrollToPosition(activity.chatAdapter.getChatItemList().size() - 1);
        tempRecorder.start();
        activity.binding.recordButton.setSelected(true);
    }

    @Override
    public void onRelease() {
        var tempRecorder = activity.recorder;
        if (tempRecorder != null && tempRecorder.isRecording) tempRecorder.pause();
        activity.binding.recordButton.setSelected(false);
        activity.binding.listeningLayout.setVisibility(View.INVISIBLE);
        // Captured before any removal; it is currentItem's index as long as the item appended in
        // onPress is still last in the list.
        int position = activity.chatAdapter.getChatItemList().size() - 1;
        if (activity.currentItem != null) {
            // An empty or null srcText removes the placeholder row instead of sending it for
            // translation.
            if (TextUtils.isEmpty(activity.currentItem.srcText)) activity.chatAdapter.removeChatItem(activity.currentItem);
            else {
                String str = activity.currentItem.srcText;
                // The callback is given the activity, the row index and the source text that was
                // sent.
                AITaskManager.getInstance().postTencentTranslate(str, activity.sourceLanguage, activity.targetLanguage, new TranslateResultCallback(activity, position, str));
            }
        }
        // Cleared on every release, including after presses that returned early, so the next press
        // starts with a new item.
        activity.currentItem = null;
        activity.binding.languageSwitchButton.setEnabled(true);
    }

}
