package com.cyneria.aivoice;

import com.cyneria.aivoice.bean.AudioFile;
import com.cyneria.aivoice.manager.UserManager;

import app.download2.ToastUtils2;
import app.media.source.ActionRunnable;
import app.thread.MainThreadPoster;

/**
 * Transcription time left, checked for a local audio before its speech to text task is created.
 */
public final class MediaActivityQueryCallback implements UserManager.QueryA2VCb {
    public final MediaActivity activity;
    public final AudioFile audioFile;

    public MediaActivityQueryCallback(MediaActivity activity, AudioFile audioFile) {
        this.activity = activity;
        this.audioFile = audioFile;
    }

    /**
     * d and max are seconds of transcription used and allowed; the audio length is in ms.
     */
    @Override
    public void onQueryFinish(long d, long max) {
        if ((max - d) * 1000L >= audioFile.duration) {
            MainThreadPoster.post(new ActionRunnable(6, this, audioFile));
        } else {
            MainThreadPoster.post(new MediaActivity.DurationTipTask(activity, audioFile.duration, max, d));
        }
    }

    @Override
    public void onNetworkError() {
        ToastUtils2.show2("网络错误，请检查网络是否正常");
    }
}
