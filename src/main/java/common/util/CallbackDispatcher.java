/*
 * Moves a font fetch outcome onto the stored Handler's thread: result code 0 posts a runnable that
 * delivers the typeface, and any other code posts one that delivers that code to the same target's
 * callback.
 */
package common.util;

import android.os.Handler;

import graphics.FontLoader;

public final class CallbackDispatcher {
    public final ResultTarget target;
    public final Handler handler;

    public final void dispatchResult(FontFetcher.FontFetchResult fontFetchResult) {
        if (fontFetchResult.resultCode == 0) {
            this.handler.post(new TypefaceResultRunnable(this.target, fontFetchResult.typeface));
        } else {
            this.handler.post(new TypefaceFailRunnable(this.target, fontFetchResult.resultCode));
        }
    }

    public CallbackDispatcher(FontLoader.FontCallbackHolder resultTarget, Handler handler) {
        this.target = resultTarget;
        this.handler = handler;
    }
}
