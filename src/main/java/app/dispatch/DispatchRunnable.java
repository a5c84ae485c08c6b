/*
 * Runs one of several UI updates chosen by caseIndex, casting target and payload to the types that
 * case expects. Cases 3 and 4 act only while their activity is neither finishing nor destroyed;
 * cases 5, 6 and the default push a list or an audio item into an adapter. Any caseIndex other
 * than 3 to 6 falls to the default, which expects a FilePage and a List.
 */
package app.dispatch;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.cloudpage.AudioPlayProgressListener;
import ui.dialog.NetworkProgressDialog;

import com.cyneria.aivoice.AudioResultActivity;
import com.cyneria.aivoice.AudioTrimFormatActivity;
import com.cyneria.aivoice.MusicActivity;
import com.cyneria.aivoice.TextToAudioActivity;
import com.cyneria.aivoice.bean.AudioFile;
import com.cyneria.aivoice.bean.CloudFile;
import com.cyneria.aivoice.bean.MyFile;
import com.cyneria.aivoice.view.page.FilePage;

import java.util.List;

public final class DispatchRunnable implements Runnable {
    /**
     * Picks the switch branch; target and payload have to be of the types that branch casts to, or
     * the cast throws ClassCastException.
     */
    public final int caseIndex;
    public final Object target;
    public final Object payload;

    public DispatchRunnable(int caseIndex, Object target, Object payload) {
        this.caseIndex = caseIndex;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (caseIndex) {
            case 3: {
                AudioTrimFormatActivity activity = (AudioTrimFormatActivity) target;
                CloudFile file = (CloudFile) payload;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // Creates the progress dialog once and reuses it on later runs.
                    if (activity.progressDialog == null) {
                        activity.progressDialog = NetworkProgressDialog.show((ConstraintLayout) activity.binding.rootLayout, "正在获取云文件...");
                    }
                    // Divides 0.04 by volume / 1048576 + 1, so a volume of 0 gives a speed of 0.04
                    // and a volume of 1048576 gives 0.02.
                    activity.progressDialog.setSpeed(0.04F / (file.volume / 1048576.0F + 1.0F));
                    activity.progressDialog.setContent("正在获取云文件...");
                    activity.progressDialog.startProgress();
                }
                return;
            }
            case 4: {
                MusicActivity x = (MusicActivity) target;
                MyFile e1 = (MyFile) payload;
                if (!x.isFinishing() && !x.isDestroyed()) {
                    // Hides the progress dialog if one exists, marks the activity finished, then
                    // opens AudioResultActivity with the file and false.
                    NetworkProgressDialog dialog = x.progressDialog;
                    if (dialog != null) {
                        dialog.hide();
                    }

                    x.setFinished(true);
                    AudioResultActivity.start(x, e1, false);
                }
                return;
            }
            case 5: {
                TextToAudioActivity activity0 = (TextToAudioActivity) target;
                List audioFiles = (List) payload;
                activity0.adapter.setData(audioFiles);
                return;
            }
            case 6: {
                AudioPlayProgressListener listener = (AudioPlayProgressListener) target;
                AudioFile audio = (AudioFile) payload;
                listener.audioPage.adapter.notifyPlayPosChange(audio);
                return;
            }
            default: {
                FilePage page = (FilePage) target;
                List myFiles = (List) payload;
                page.fileAdapter.setData(myFiles);
                // Reattaches the adapter after the new data is set; llNone becomes visible only
                // when the adapter's file list is empty.
                page.binding.rvFiles.setAdapter(page.fileAdapter);
                int noData = page.fileAdapter.getFileList().isEmpty() ? View.VISIBLE : View.GONE;
                page.binding.llNone.setVisibility(noData);
                return;
            }
        }
    }
}
