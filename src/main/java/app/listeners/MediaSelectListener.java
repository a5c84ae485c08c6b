/*
 * Handles item clicks from the media picker on the text-to-audio screen. Audio and video clicks
 * hide the picker page. A video click also starts an async audio extraction behind a progress
 * dialog. Cloud files and link extraction require a logged-in user and otherwise open the login
 * screen. Cloud files are processed on a background task. Link extraction first queries the free
 * counts and then posts one of two main-thread actions.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;

import com.cyneria.aivoice.LoginActivity;
import com.cyneria.aivoice.TextToAudioActivity;
import com.cyneria.aivoice.bean.AudioFile;
import com.cyneria.aivoice.bean.CloudFile;
import com.cyneria.aivoice.bean.adapter.MediaPageAdapter;
import com.cyneria.aivoice.bean.media.VideoInfo;
import com.cyneria.aivoice.manager.SavePathManager;
import com.cyneria.aivoice.manager.UserManager;
import com.cyneria.aivoice.view.page.MediaSelectedPage;

import app.dispatch2.ArgRunnable;
import app.dispatch2.MainThreadRunnable;
import app.download2.ToastUtils2;
import app.delay.DelayedAction;
import paths.PathJoiner;
import app.jobs.MediaJobRunnable;
import app.thread.MainThreadPoster;
import ui.dialog.NetworkProgressDialog;

public final class MediaSelectListener implements MediaPageAdapter.MediaClickListener {
    public final TextToAudioActivity activity;

    public MediaSelectListener(TextToAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAudioCLick(AudioFile audioFile) {
        TextToAudioActivity textToAudioActivity = this.activity;
        MediaSelectedPage mediaSelectedPage = textToAudioActivity.mediaSelectedPage;
        // The picker page may not exist yet, so it is hidden only when present before the selected
        // audio is applied.
        if (mediaSelectedPage != null) {
            mediaSelectedPage.hide(true);
        }
        TextToAudioActivity.selectAudio(textToAudioActivity, audioFile);
    }

    @Override
    public final void onCloudFileClick(CloudFile cloudFile) {
        UserManager userManager = UserManager.getInstance();
        TextToAudioActivity textToAudioActivity = this.activity;
        // A logged-out user only gets the login screen; the picker stays open and the cloud file
        // is not handled.
        if (!userManager.isLogged()) {
            textToAudioActivity.startActivity(new Intent(textToAudioActivity, LoginActivity.class));
            return;
        }
        MediaSelectedPage mediaSelectedPage = textToAudioActivity.mediaSelectedPage;
        if (mediaSelectedPage != null) {
            mediaSelectedPage.hide(true);
        }
        // ArgRunnable 6 takes this listener and the cloud file and runs off the caller through
        // MainThreadPoster.runAsync.
        MainThreadPoster.runAsync(new ArgRunnable(6, this, cloudFile));
    }

    @Override
    public final void onLinkExtract(final String link) {
        if (UserManager.getInstance().isLogged()) {
            UserManager.getInstance().queryFreeTimes(new UserManager.QueryFreeTimesCb() {
                @Override
                public final void onNetworkError() {
                    ToastUtils2.show2("网络错误");
                }

                @Override
                public final void onQueryFinish(int i, int i2) {
                    // When the second count exceeds the first, MainThreadRunnable 7 is posted with
                    // the link. Otherwise, including equal counts, DelayedAction 14 is posted. A
                    // network error only shows a toast.
                    MainThreadPoster.runOnMain(i2 > i ? new MainThreadRunnable(7, MediaSelectListener.this, link) : new DelayedAction(14, MediaSelectListener.this));
                }
            });
        } else {
            Context context = this.activity;
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }

    @Override
    public final void onVideoClick(VideoInfo videoInfo) {
        TextToAudioActivity textToAudioActivity = this.activity;
        MediaSelectedPage mediaSelectedPage = textToAudioActivity.mediaSelectedPage;
        if (mediaSelectedPage != null) {
            mediaSelectedPage.hide(true);
        }
        // The output path is the extract directory plus the display name up to its first dot plus
        // .m4a; for example, clip.v2.mp4 gives clip.m4a.
        String videoExtractAudioPath = PathJoiner.concat(new StringBuilder().append(SavePathManager.EXTRACT_FROM_VIDEO_DIR),
                videoInfo.displayName.split("\\.")[0], ".m4a");
        // The dialog is created once and reused; speed, text and progress are reset on every video
        // click.
        if (textToAudioActivity.progressDialog == null) {
            textToAudioActivity.progressDialog = NetworkProgressDialog.show(textToAudioActivity.binding.rootLayout, "提取中...");
        }
        textToAudioActivity.progressDialog.setSpeed(0.04f);
        textToAudioActivity.progressDialog.setContent("提取中...");
        textToAudioActivity.progressDialog.startProgress();
        // MediaJobRunnable action 2 does the extraction asynchronously with the target path and
        // the video info.
        MainThreadPoster.runAsync(new MediaJobRunnable(this, videoExtractAudioPath, videoInfo, 2));
    }
}
