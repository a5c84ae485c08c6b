/*
 * Runnable that forwards a stored event to listeners, with the kind chosen by which constructor
 * was used. Kind 0 passes a dispatcher's a and b fields plus the code to n_2.T. Kind 1 walks a set
 * of holders, skipping those whose d is set.
 */
package app.dispatch2;

import java.util.concurrent.CopyOnWriteArraySet;

import app.dispatch2.n_2;

public final class CallbackRunnable implements Runnable {

    public final int kind;
    public final Object first;
    public final Object second;
    public final int code;

    public CallbackRunnable(n_2.a_2 first, n_2 second, int code) {
        this.kind = 0;
        this.first = first;
        this.second = second;
        this.code = code;
    }

    /**
     * The argument order differs from the other constructor: the set comes first and the event
     * last.
     */
    public CallbackRunnable(CopyOnWriteArraySet first, int code, a7.o_2.a_2 second) {
        this.kind = 1;
        this.first = first;
        this.code = code;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                n_2.a_2 dispatcher = (n_2.a_2) first;
                n_2 eventListener = (n_2) second;
                eventListener.T(dispatcher.a, dispatcher.b, code);
                return;
            default:
                CopyOnWriteArraySet<a7.o_2.c_2> listeners = (CopyOnWriteArraySet<a7.o_2.c_2>) first;
                a7.o_2.a_2 event = (a7.o_2.a_2) second;
                // CopyOnWriteArraySet iterates a snapshot, so holders added or removed during this
                // loop do not disturb it.
                for (a7.o_2.c_2 holder : listeners) {
                    if (!holder.d) {
                        // A code of -1 skips holder.b.a but still sets holder.c and calls event.b
                        // for every holder whose d is false.
                        if (code != -1) {
                            holder.b.a(code);
                        }
                        holder.c = true;
                        event.b(holder.a);
                    }
                }
                return;
        }
    }
}
