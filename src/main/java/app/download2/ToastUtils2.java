/*
 * Logs the text, then shows it as a short toast using the app context, and skips null or empty
 * text. On the main looper the toast is shown directly. On any other thread the same toast is
 * passed to MainThreadPoster.post, because a Toast needs a thread with a Looper.
 */
package app.download2;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import app.thread.MainThreadPoster;

import com.cyneria.aivoice.App;

public final class ToastUtils2 {

    public static void show2(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Log.e("MToast", "show: " + text);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(App.context, text, Toast.LENGTH_SHORT).show();
        } else {
            MainThreadPoster.post(() -> Toast.makeText(App.context, text, Toast.LENGTH_SHORT).show());
        }
    }
}
