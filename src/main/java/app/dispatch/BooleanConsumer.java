/*
 * Carries one boolean to a ListenerSet, casting each listener to CloudPage.CloudPageCallback and
 * passing the value to onFlagChanged.
 */
package app.dispatch;

import com.google.android.exoplayer2.util.ListenerSet;

public final class BooleanConsumer implements ListenerSet.Event {
    public final boolean p0;

    public BooleanConsumer(boolean p0) {
        this.p0 = p0;
    }

    @Override
    public void invoke(Object listener) {
        ((CloudPage.CloudPageCallback) listener).onFlagChanged(p0);
    }
}
