/*
 * Delivers a fetched Typeface to the target's callback when the handler runs it. The target is
 * cast to FontLoader.FontCallbackHolder, and if the callback is null at run time, the result is
 * dropped.
 */
package common.util;

import android.graphics.Typeface;

import graphics.FontLoader;

import res.ResourceCache;

public final class TypefaceResultRunnable implements Runnable {
    public final ResultTarget target;
    public final Typeface typeface;

    @Override // java.lang.Runnable
    public final void run() {
        ResourceCache.FontResultCallback fontResultCallback = ((FontLoader.FontCallbackHolder) this.target).fontCallback;
        if (fontResultCallback != null) {
            fontResultCallback.onFontRetrieved(this.typeface);
        }
    }

    public TypefaceResultRunnable(ResultTarget resultTarget, Typeface typeface) {
        this.target = resultTarget;
        this.typeface = typeface;
    }
}
