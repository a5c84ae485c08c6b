package support;

import androidx.lifecycle.MutableLiveData;

/**
 * App-wide stream of login-state changes. Observers bound to a lifecycle get each value posted
 * while they are active, and the latest one again when they become active.
 */
public final class UserEventBus extends MutableLiveData<Object> {

    public static final class Holder {
        public static final UserEventBus INSTANCE = new UserEventBus();
    }
}
