/*
 * Carries two ints to a ListenerSet, casting each listener to CloudPage.CloudPageCallback and
 * passing both, in order, to onValuesChanged.
 */
package app.dispatch;

import com.google.android.exoplayer2.util.ListenerSet;

public final class IntPairConsumer implements ListenerSet.Event {
    public final int p0;
    public final int p1;

    public IntPairConsumer(int p0, int p1) {
        this.p0 = p0;
        this.p1 = p1;
    }

    @Override
    public void invoke(Object listener) {
        ((CloudPage.CloudPageCallback) listener).onValuesChanged(p0, p1);
    }
}
