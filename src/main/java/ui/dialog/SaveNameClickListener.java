/*
 * Save handler of a VoiceEditDialog. An empty name shows a toast and keeps the dialog open.
 * Otherwise the dialog hides, and if it holds a voice, the new name is written to it,
 * AIVoiceManager stores it and an UpdateVoiceEvent carries that voice's position.
 */
package ui.dialog;

import android.text.TextUtils;
import android.view.View;

import app.download2.ToastUtils2;

import com.cyneria.aivoice.bean.event.UpdateVoiceEvent;
import com.cyneria.aivoice.bean.voice.AIVoice;
import com.cyneria.aivoice.manager.AIVoiceManager;
import org.greenrobot.eventbus.EventBus;

public final class SaveNameClickListener implements View.OnClickListener {
    public final VoiceEditDialog dialog;
    @Override
    public final void onClick(View v) {
        VoiceEditDialog dia = this.dialog;
        if (TextUtils.isEmpty((CharSequence) dia.binding.editText.getText().toString()))
        {
            ToastUtils2.show2("\u540d\u5b57\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        AIVoice voice = dia.voice;
        // The dialog is hidden before the null check, so a missing voice still closes it without
        // saving anything.
        dia.setVisibility(8 /*Visibility Constant*/);
        if (voice == null)
        {
            return;
        }
        dia.voice.name = dia.binding.editText.getText().toString();
        AIVoiceManager.getInstance().updateVoice(dia.voice);
        EventBus.getDefault().post(new UpdateVoiceEvent(AIVoiceManager.getInstance().getVoicePos(dia.voice)));
    }

    public SaveNameClickListener(VoiceEditDialog dialog) {
        this.dialog = dialog;
    }
}
