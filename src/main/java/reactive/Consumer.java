package reactive;

/**
 * Receives the values of an EventStream.
 */
public interface Consumer<T> {
    void accept(T value);
}
