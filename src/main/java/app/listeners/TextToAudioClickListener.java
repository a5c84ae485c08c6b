/*
 * Handles the text-to-audio action button. A user who is not logged in is sent to LoginActivity.
 * Otherwise the free-times query runs, and its result is forwarded to the main thread or answered
 * with a network error toast.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.cyneria.aivoice.LoginActivity;
import com.cyneria.aivoice.TextToAudioActivity;
import com.cyneria.aivoice.manager.UserManager;

import app.download2.ToastUtils2;
import app.thread.MainThreadPoster;

public final class TextToAudioClickListener implements View.OnClickListener {
    public final TextToAudioActivity activity;

    public TextToAudioClickListener(TextToAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Returns right after starting login, so no query is made for a user who is not logged in.
        if (!UserManager.getInstance().isLogged()) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return;
        }

        UserManager.getInstance().queryFreeTimes(new UserManager.QueryFreeTimesCb() {
            @Override
            public void onQueryFinish(int total, int free) {
                // The arguments go as free then total, the reverse of the callback's order, with
                // mode 0.
                MainThreadPoster.post(new DispatchRunnable(TextToAudioClickListener.this, free, total, 0));
            }

            @Override
            public void onNetworkError() {
                // This is the only handling of a failed query; nothing is retried.
                ToastUtils2.show2("网络错误");
            }
        });
    }
}
