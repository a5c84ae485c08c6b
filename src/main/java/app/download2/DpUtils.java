package app.download2;

import android.content.Context;

import com.cyneria.aivoice.App;

public final class DpUtils {
    public static float density = 0.0f;
    public static final Context context = App.context;

    public static float dpToPx(float dp) {
        return (dp * context.getResources().getDisplayMetrics().density) + 0.5f;
    }
}
