/*
 * Recomputes paging for the outer session from a configured page size, then loads a page when its
 * buffer holds items.
 */
package app.auth.task;

import app.util.ConfigReader;

public final class PagingTask implements Runnable {
    public final AuthSession2.PagingCallback holder;

    @Override
    public final void run() {
        AuthSession2.PagingCallback callback = holder;
        AuthSession2 session_ = callback.outer;
        // Page size defaults to 100 and is reread on every run, even when the buffer is empty.
        session_.pageSize = ConfigReader.getLong(session_.context,
                "cl_jm_b8", 100L);
        if (callback.outer.buffer != null
                && callback.outer.buffer.size() > 0L) {
            AuthSession2 session_1 = callback.outer;
            // Float division rounds up: 250 items at size 100 gives 2.5, so 3 pages.
            session_1.pageCount = (int) Math
                    .ceil((float) (session_1.buffer.size())
                            / callback.outer.pageSize);
            callback.outer.loadPage();
            // Loading is cleared only on the non-empty path, after loadPage returns.
            callback.outer.loading = false;
        }
    }

    public PagingTask(AuthSession2.PagingCallback holder_) {
        super();
        this.holder = holder_;
    }
}
