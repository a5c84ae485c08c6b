/*
 * Checked exception with either no cause or the given exception as its cause.
 */
package app.dispatch2;

public final class WrappedException extends Exception {
    public WrappedException() {
    }

    public WrappedException(Exception exc) {
        super(exc);
    }
}
