/*
 * Save handler for AudioTrimView: each click hands a Runnable to MainThreadPoster.runInBackground,
 * which checks that audio is loaded and that the selected span lies within minDuration and
 * maxDuration, trims the source into a file under SavePathManager.TRIM_DIR named after the source,
 * records the result when autoSave is set, and finally calls trimCallback.
 */
package ui.dialog;

import android.text.TextUtils;
import android.view.View;

import app.download2.FileUtils;
import app.download2.MediaUtil;
import app.audio.AudioInfo;

import com.cyneria.aivoice.bean.MyFile;
import com.cyneria.aivoice.bean.event.NewFileEvent;
import com.cyneria.aivoice.manager.MyFileManager;
import com.cyneria.aivoice.view.AudioEditView;
import org.greenrobot.eventbus.EventBus;

public final class TrimClickListener implements View.OnClickListener {
    public final AudioTrimView owner;

    public TrimClickListener(AudioTrimView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        app.thread.MainThreadPoster.runInBackground( 
        new Runnable() {
            @Override
            public void run() {
                // 检查是否已设置音频数据
                {
                    AudioEditView audioEditView = (AudioEditView) owner.binding.drafts;
                    // With no audio loaded nothing is trimmed and the callback is not called.
                    if (audioEditView.getAudioData() == null) return;
                }
                // 裁剪实际操作
                String tempPath;
                {
                    // tmp[0] is the selection start and tmp[1] its end; both bounds are inclusive,
                    // e.g. with minDuration 1000 a span of 1000 passes and 999 is rejected.
                    long[] tmp = ((AudioEditView) owner.binding.drafts).getSelectTimestamp();
                    if (tmp[1] - tmp[0] < owner.minDuration || tmp[1] - tmp[0] > owner.maxDuration) {
                        String s;
                        // Values are divided by 1000 with integer division, so a minimum of 1500
                        // appears as 1.
                        if (owner.maxDuration == Long.MAX_VALUE) {
                            s = "请保证裁剪时长大于" + (owner.minDuration / 1000) + "s";
                        } else {
                            s = "请保证裁剪时长在" + (owner.minDuration / 1000) + "~" + (owner.maxDuration / 1000) + "s之间";
                        }
                        app.download2.ToastUtils2.show2(s);
                        // A rejected span also skips the callback.
                        return;
                    }
                    // The base name is the part before the first dot, e.g. a.b.mp3 gives a, while
                    // the suffix is taken separately from the source path.
                    String destFileName = app.download2.FileUtils.getFileName(((AudioEditView) owner.binding.drafts).getAudioData().path).split("\\.")[0];
                    AudioInfo editInfo = ((AudioEditView) owner.binding.drafts).getAudioData();
                    String fileExtension = app.download2.FileUtils.getFileExtension(editInfo.path);
                    String suffixName = "." + fileExtension;
                    java.io.File uniqueFile = app.download2.FileUtils.getUniqueFile(new java.io.File(com.cyneria.aivoice.manager.SavePathManager.TRIM_DIR), destFileName, suffixName);
                    String filePathAbs = uniqueFile.getAbsolutePath();
                    android.util.Log.e("TAG", "run: " + filePathAbs);

                    tempPath = MediaUtil.trimVideo(((AudioEditView) owner.binding.drafts).getAudioData().path, filePathAbs, tmp[0], tmp[1]);
                    // An empty result is never recorded, even with autoSave on, though the
                    // callback below still receives it.
                    if (!TextUtils.isEmpty(tempPath) && owner.autoSave) {
                        MyFile myFile = new MyFile();
                        myFile.audioPath = tempPath;
                        myFile.createTime = System.currentTimeMillis();
                        myFile.size = FileUtils.getFileSizeMb(myFile.audioPath);
                        // The stored duration is the selected span, not a value read from the
                        // output file.
                        myFile.durationMs = tmp[1] - tmp[0];
                        MyFileManager.getInstance().addNewFile(myFile);
                        MyFileManager.getInstance().saveFiles();
                        // Sticky, so subscribers that register later still receive the latest
                        // NewFileEvent.
                        EventBus.getDefault().postSticky(new NewFileEvent());
                    }
                }
                // Reached only after a trim attempt, with tempPath as returned, possibly empty.
                if (owner.trimCallback != null) {
                    owner.trimCallback.onTrimmed(tempPath);
                }
            }
        }
        );
    }
}
