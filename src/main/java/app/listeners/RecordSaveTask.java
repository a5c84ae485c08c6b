/*
 * Runs off the main thread to turn a finished PCM recording into a saved file. With no file to
 * continue, the PCM is saved as a new file directly. Otherwise the PCM becomes a temporary WAV, is
 * brought to the existing recording's extension and sample rate, and is joined after it into a new
 * file registered with MyFileManager. Recognized sentences are then written to a fresh JSON
 * result, shifted past the existing audio when merged into an older result. A MultiTaskRunnable of
 * kind 6 is posted with the file whatever the outcome, and the file is null when the continuation
 * path fails.
 */
package app.listeners;

import android.media.AudioFormat;
import android.text.TextUtils;

import app.audio.AudioInfoUtils;
import app.dispatch.FileExistUtils;
import app.dispatch2.MultiTaskRunnable;
import app.download2.FileUtils;
import app.download2.JsonUtils;
import app.download2.MediaUtil;
import app.thread.MainThreadPoster;
import com.cyneria.aivoice.RecordActivity;
import com.cyneria.aivoice.bean.MyFile;
import com.cyneria.aivoice.bean.paraformer.ParaformerASRData;
import com.cyneria.aivoice.bean.paraformer.Sentence;
import com.cyneria.aivoice.manager.MyFileManager;
import com.cyneria.aivoice.manager.SavePathManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class RecordSaveTask implements Runnable {
    public final RecordClickListener listener;
    public final String sourcePath;
    public final int sampleRate;
    public final int channelConfig;
    /**
     * Holds the AudioFormat encoding constant, not a bit count; run maps ENCODING_PCM_16BIT to 16
     * and any other value to 8.
     */
    public final int bitDepth;
    public final List sentences;

    public RecordSaveTask(RecordClickListener l, String path, int sample, int channel, int depth, ArrayList s) {
        this.listener = l;
        this.sourcePath = path;
        this.sampleRate = sample;
        this.channelConfig = channel;
        this.bitDepth = depth;
        this.sentences = s;
    }

    @Override
    public final void run() {
        RecordActivity act = listener.activity;
        MyFile f = null;
        if (act.continueFile == null) {
            // A channel config of CHANNEL_IN_MONO maps to 1 channel, and any other value maps to
            // 2.
            f = RecordActivity.savePcmAsFile(act, sourcePath, sampleRate, channelConfig == AudioFormat.CHANNEL_IN_MONO ? 1 : 2,
                    bitDepth == AudioFormat.ENCODING_PCM_16BIT ? 16 : 8);
        } else {
            int c = channelConfig == AudioFormat.CHANNEL_IN_MONO ? 1 : 2;
            int b = bitDepth == AudioFormat.ENCODING_PCM_16BIT ? 16 : 8;
            String d = SavePathManager.TMP_FILE_DIR;
            // If the temporary directory cannot be found or created, nothing is converted and f
            // stays null.
            if (new File(d).exists() || new File(d).mkdirs()) {
                File t = new File(d);
                File tmp = FileUtils.getUniqueFile(t, "续录", ".wav");
                String p = tmp.getAbsolutePath();
                // Deletes anything at the temporary WAV path, at its transcoded counterpart and at
                // the list file, so none of them holds earlier output when the steps below write
                // to them.
                FileUtils.deleteByPath(p);
                FileUtils.deleteByPath(FileExistUtils.builderOf(p, ".").append(FileUtils.getFileExtension(act.continueFile.audioPath)).toString());
                FileUtils.deleteByPath(d + "tmp.txt");
                boolean ok = false;
                try {
                    MediaUtil.pcmToWav(sourcePath, p, sampleRate, c, b);
                    ok = true;
                } catch (IOException e) {
                }

                // A failed WAV conversion is swallowed above and leaves f null, which is then
                // reported as no file.
                if (ok) {
                    f = new MyFile();
                    String saveD = SavePathManager.RECORDING_DIR;
                    if (FileExistUtils.exists(saveD) || new File(saveD).mkdirs()) {
                        String ext1 = FileUtils.getFileExtension(p);
                        String ext2 = FileUtils.getFileExtension(act.continueFile.audioPath);
                        // The new segment must share the existing recording's extension before
                        // joining; for example, a .wav segment that continues an .m4a file is
                        // transcoded to that extension and the WAV is deleted.
                        if (!TextUtils.equals(ext1, ext2)) {
                            String out2 = FileExistUtils.builderOf(p, ".").append(FileUtils.getFileExtension(act.continueFile.audioPath)).toString();
                            MediaUtil.transcodeMedia(p, out2);
                            String reencoded = p + "." + FileUtils.getFileExtension(act.continueFile.audioPath);
                            FileUtils.deleteByPath(p);
                            p = reencoded; // 继续使用转码后的文件
                        }
                        int audioInfo = AudioInfoUtils.fromPath(act.continueFile.audioPath).sampleRate;
                        // Both parts must share one sample rate; for example, a 16000 segment
                        // continuing a 44100 file is resampled to 44100, and an empty returned
                        // path abandons the save.
                        if (audioInfo != sampleRate) {
                            // resample the new segment to the existing recording's sample rate
                            p = MediaUtil.resampleAudio(audioInfo, p, p);
                            if (TextUtils.isEmpty(p)) {
                                f = null;
                            }
                        }

                        if (f != null) {
                            String fileName = act.binding.etFileName.getText().toString();
                            // An empty name field falls back to a fixed default name, and
                            // getUniqueFile then picks the final path in the recordings directory.
                            if (TextUtils.isEmpty(fileName)) {
                                fileName = "续录文件";
                            }
                            f.audioPath = FileUtils.getUniqueFile(new File(saveD), fileName, "." + FileUtils.getFileExtension(act.continueFile.audioPath)).getAbsolutePath();
                            f.createTime = System.currentTimeMillis();
                            // The list names the existing recording first and the new segment
                            // second, so the new audio follows the old in the joined file.
                            String comb = String.format("file '%s' \nfile '%s'", act.continueFile.audioPath, p);
                            FileUtils.writeTextFile(comb, d + "tmp.txt");
                            boolean ret = MediaUtil.concatSegments(d + "tmp.txt", f.audioPath);
                            // If the first join fails, it is retried once into the edit directory,
                            // using the extension read by readMajorBrand from the existing file.
                            if (!ret) {
                                f.audioPath = FileUtils.getUniqueFile(new File(SavePathManager.EDIT_DIR), "语音编辑", "." + MediaUtil.readMajorBrand(act.continueFile.audioPath)).getAbsolutePath();
                                ret = MediaUtil.concatSegments(FileExistUtils.concat(d, "tmp.txt"), f.audioPath);
                            }
                            if (ret) {
                                f.durationMs = MediaUtil.getDurationMs(f.audioPath);
                                // A zero or negative measured duration counts as a failed join;
                                // only a positive duration registers and saves the file and sets
                                // hasNewFile.
                                if (f.durationMs > 0) {
                                    f.size = FileUtils.getFileSizeMb(f.audioPath);
                                    MyFileManager.getInstance().addNewFile(f);
                                    MyFileManager.getInstance().saveFiles();
                                    act.hasNewFile = true;
                                } else {
                                    f = null;
                                }
                            } else {
                                f = null;
                            }
                        }
                    } else {
                        f = null;
                    }
                }
            }
        }
        // Transcript data is stored only when a file was produced and at least one sentence was
        // recognized.
        if (f != null && !sentences.isEmpty()) {
            String pPath = SavePathManager.PARAFORMER_JSON_DIR + UUID.randomUUID().toString() + ".json";
            ParaformerASRData data = null;
            // With no prior result to merge into, the sentences are saved as they are, starting at
            // 0.
            if (act.continueFile == null || TextUtils.isEmpty(act.continueFile.paraformerResult)) {
                data = ParaformerASRData.create(sentences);
                data.saveToJson(pPath);
            } else {
                String j = FileUtils.readStringFromFile(act.continueFile.paraformerResult);
                if (!TextUtils.isEmpty(j)) {
                    data = JsonUtils.fromJson(j, ParaformerASRData.class);
                    if (data != null && data.transcripts != null && !data.transcripts.isEmpty()
                            && data.transcripts.get(0).sentences != null) {
                        // Shifts each new sentence past the existing audio; for example, with
                        // 60000 ms already recorded, a sentence at 0 to 4000 ms becomes 60000 to
                        // 64000 ms.
                        for (Sentence s : (List<Sentence>) sentences) {
                            s.begin_time = s.begin_time + act.continueFile.durationMs;
                            s.end_time = s.end_time + act.continueFile.durationMs;
                        }
                        // The sentences are added to the first transcript only; any other
                        // transcripts are left unchanged.
                        data.transcripts.get(0).sentences.addAll(sentences);
                        data.saveToJson(pPath);
                    }
                }
            }
            f.paraformerResult = pPath;
            MyFileManager.getInstance().saveFiles();
        }
        // This post happens in every case, so the main thread receives a result even when f is
        // null.
        MainThreadPoster.post(new MultiTaskRunnable(6, listener, f));
    }
}
