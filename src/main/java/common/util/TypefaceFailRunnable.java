/*
 * Delivers a font fetch failure code to the target's callback when the handler runs it. The target
 * is cast to FontLoader.FontCallbackHolder, and a null callback makes the run do nothing.
 */
package common.util;

import graphics.FontLoader;

import res.ResourceCache;

public final class TypefaceFailRunnable implements Runnable {
    public final ResultTarget target;
    public final int errorCode;

    @Override // java.lang.Runnable
    public final void run() {
        ResourceCache.FontResultCallback fontResultCallback = ((FontLoader.FontCallbackHolder) this.target).fontCallback;
        if (fontResultCallback != null) {
            fontResultCallback.onFontRetrievalFailed(this.errorCode);
        }
    }

    public TypefaceFailRunnable(ResultTarget resultTarget, int i) {
        this.target = resultTarget;
        this.errorCode = i;
    }
}
