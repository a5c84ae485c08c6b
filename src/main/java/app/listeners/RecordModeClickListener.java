/*
 * Applies a record mode picked from the list. It remembers the mode's scene, shows its settings,
 * and switches between the write and normal panels. The scene name is stored under
 * LAST_RECORD_MODE only when the mode has a scene and the key-value store is available.
 */
package app.listeners;

import android.media.AudioFormat;
import android.view.View;
import android.widget.TextView;

import com.cyneria.aivoice.RecordActivity;
import com.cyneria.aivoice.bean.RecordModeBean;
import com.cyneria.aivoice.bean.adapter.RecordModeAdapter;
import com.cyneria.aivoice.manager.UserManager;
import recorder.RecordScene;
import app.download2.KvStore;
import app.util.CommonUtils;

public final class RecordModeClickListener implements RecordModeAdapter.OnRecordModeClickListener {
    public final RecordActivity activity;

    public RecordModeClickListener(RecordActivity act) {
        this.activity = act;
    }

    @Override
    public final void onModeClick(RecordModeBean modeBean, int pos) {
        RecordScene m = modeBean.recordMode;
        if (m != null) {
            KvStore kv = KvStore.getInstance();
            String name = m.name();
            if (kv.isAvailable()) {
                kv.store.putString("LAST_RECORD_MODE", name);
            }
        }
        RecordActivity a = activity;
        a.modeBean = modeBean;
        // Fills the info labels, adding a "khz" suffix to the sample rate and "Kb/s" to the bit
        // rate; for example, a sample rate of 44 shows as "44khz".
        a.binding.tvModeInfo.setText(modeBean.modeInfo);
        a.binding.tvSampleRate.setText(modeBean.sampleRate + "khz");
        TextView ch = a.binding.tvChannel;
        String cText;
        // CHANNEL_IN_MONO gets the mono label, and any other channel value gets the stereo label.
        if (modeBean.channel == AudioFormat.CHANNEL_IN_MONO) {
            cText = "单声道";
        } else {
            cText = "双声道";
        }
        ch.setText(cText);
        String br = modeBean.bitRate + "Kb/s";
        a.binding.tvBitRate.setText(br);
        a.binding.tvModeName.setText(modeBean.name);
        RecordModeBean cur = a.modeBean;
        // Only the WRITE scene shows the write panel, label and action. The normal views become
        // INVISIBLE, so they keep their space in the layout.
        if (cur != null && m == RecordScene.WRITE) {
            // The VIP tip appears only when the store is not ready and the user is not VIP; this
            // branch never hides it.
            if (!CommonUtils.isStoreReady() && !UserManager.getInstance().isVip()) {
                a.binding.layoutVipTip.setVisibility(View.VISIBLE);
            }
            a.binding.writePanel.setVisibility(View.VISIBLE);
            a.binding.writeLabel.setVisibility(View.VISIBLE);
            a.binding.writeAction.setVisibility(View.VISIBLE);
            a.binding.normalPanel.setVisibility(View.INVISIBLE);
            a.binding.normalLabel.setVisibility(View.INVISIBLE);
        } else {
            // Every other scene, including a mode with no scene, hides the VIP tip with GONE and
            // restores the normal panel and label.
            a.binding.layoutVipTip.setVisibility(View.GONE);
            a.binding.writePanel.setVisibility(View.INVISIBLE);
            a.binding.writeLabel.setVisibility(View.INVISIBLE);
            a.binding.writeAction.setVisibility(View.INVISIBLE);
            a.binding.normalPanel.setVisibility(View.VISIBLE);
            a.binding.normalLabel.setVisibility(View.VISIBLE);
        }
    }
}
