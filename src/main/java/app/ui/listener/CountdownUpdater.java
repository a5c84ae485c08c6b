/*
 * Runnable that writes a remaining-time label and a progress fraction onto the MinePage binding
 * reached through the countdown task.
 */
package app.ui.listener;

import com.cyneria.aivoice.view.page.MinePage;

/**
 * 倒计时更新
 */
public final class CountdownUpdater implements Runnable {
        public final MinePage.MineCountdownTask holder;
        public final long total;
        public final long done;

        public CountdownUpdater(MinePage.MineCountdownTask holder, long total, long done) {
            this.holder = holder;
            this.total = total;
            this.done = done;
        }

        @Override
        public final void run() {
            MinePage page = holder.getPage();
            // Remaining seconds are total minus done, split into minutes and seconds: total 150
            // and done 30 give 120, shown as 2分0秒.
            page.binding.tvA2tTotal.setText("剩余" + ((total - done) / 60) + "分" + ((total - done) % 60) + "秒");

            // A zero total skips the progress update, keeping float division by zero out of the
            // bar.
            if (total > 0) {
                page.binding.a2tUseProgress.setProgress(done * 1.0f / total);
            }
        }
    }
