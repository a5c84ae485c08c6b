package reactive;

import java.util.ArrayList;
import java.util.List;

import observers.CallbackObserver;

/**
 * Values delivered to subscribers on the thread that emits them. Values emitted before a
 * subscriber arrives are kept and handed to it when it subscribes.
 */
public final class EventStream<T> {
    private final List<T> values = new ArrayList<>();
    private final List<CallbackObserver<? super T>> observers = new ArrayList<>();

    public void emit(T value) {
        List<CallbackObserver<? super T>> current;
        synchronized (this) {
            values.add(value);
            current = new ArrayList<>(observers);
        }
        for (CallbackObserver<? super T> observer : current) {
            observer.onNext(value);
        }
    }

    public void subscribe(CallbackObserver<? super T> observer) {
        List<T> earlier;
        synchronized (this) {
            observers.add(observer);
            earlier = new ArrayList<>(values);
        }
        for (T value : earlier) {
            observer.onNext(value);
        }
    }
}
