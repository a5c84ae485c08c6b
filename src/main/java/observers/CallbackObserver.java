package observers;

import reactive.Consumer;

/**
 * Subscribes a Consumer to an EventStream: each value goes to the consumer.
 */
public final class CallbackObserver<T> {
    public final Consumer<? super T> consumer;

    public CallbackObserver(Consumer<? super T> consumer) {
        this.consumer = consumer;
    }

    public void onNext(T value) {
        consumer.accept(value);
    }
}
