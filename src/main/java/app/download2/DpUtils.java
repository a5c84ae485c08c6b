/*
 * Converts density-independent pixels to pixels using the app context's display density.
 */
package app.download2;

import android.content.Context;

import com.cyneria.aivoice.App;

public final class DpUtils {
    /** Screen width in pixels, set by App.onCreate. */
    public static float screenWidth = 0.0f;
    public static final Context context = App.context;

    /**
     * Adds 0.5 so that an int cast by the caller rounds to nearest; 10 dp at density 2.75 gives
     * 28.0.
     */
    public static float dpToPx(float dp) {
        return (dp * context.getResources().getDisplayMetrics().density) + 0.5f;
    }
}
