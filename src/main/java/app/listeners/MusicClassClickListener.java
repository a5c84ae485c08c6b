/*
 * Opens a music category. The loading state is shown, and the category page gets the category's
 * title and becomes visible. The work for the category is then handed to a background runnable
 * along with this listener and the chosen MusicClass.
 */
package app.listeners;

import android.view.View;

import app.task.DispatchRunnable;
import app.thread.MainThreadPoster;

import com.cyneria.aivoice.MusicActivity;
import com.cyneria.aivoice.api.data.music.MusicClass;
import com.cyneria.aivoice.bean.adapter.MusicClassAdapter;
import com.cyneria.aivoice.view.media.MusicClassPage;

public final class MusicClassClickListener implements MusicClassAdapter.MusicClassCallback {
    public final MusicActivity activity;

    public MusicClassClickListener(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMusicClassClick(MusicClass mc, int position) {
        MusicActivity activity = this.activity;
        activity.showLoading(true);
        MusicClassPage musicClassPage = activity.binding.musicClassPage;
        String str = mc.title;
        musicClassPage.binding.textView.setText(str);
        musicClassPage.setVisibility(View.VISIBLE);
        // The page is shown before any data arrives, and the loading state set above covers the
        // wait. The position argument is not used.
        MainThreadPoster.runInBackground(new DispatchRunnable(12, this, mc));
    }
}
