package app.dispatch;

import app.core.InsetsHelper;

/**
 * Forwards the captured flag; the listener must be a CloudPageCallback.
 */
public final class BooleanConsumer implements InsetsHelper.InsetsListener {
    public final boolean p0;

    public BooleanConsumer(boolean p0) {
        this.p0 = p0;
    }

    @Override
    public void invoke(Object listener) {
        ((CloudPage.CloudPageCallback) listener).onFlagChanged(p0);
    }
}
