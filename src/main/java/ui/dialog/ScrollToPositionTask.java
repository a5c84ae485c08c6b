/*
 * Posted by DateDialog.setSelectDate to jump the date list, without smooth scrolling, to the row
 * the adapter selected once the main thread reaches it.
 */
package ui.dialog;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollToPositionTask implements Runnable {
    public final DateDialog dialog;
    public final int position;

    public ScrollToPositionTask(DateDialog dialog, int position) {
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void run() {
        ((RecyclerView) dialog.binding.list).scrollToPosition(position);
    }
}
