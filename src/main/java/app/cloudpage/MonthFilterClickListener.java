/*
 * Opens the month filter popup of a CloudFilePage below its month label. The popup is built on
 * first use and reused afterwards. PagingCallback writes the picked month back into the label,
 * which CloudFilePage.getMonth reads, and the dropdown arrow is rotated while the popup is open.
 */
package app.cloudpage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyneria.aivoice.bean.adapter.DateAdapter;
import com.cyneria.aivoice.view.media.CloudFilePage;

import app.dispatch2.InitTask;
import app.download2.DpUtils;
import app.thread.MainThreadPoster;
import app.ui.binding.CloudFilePageBinding;
import ui.dialog.DateDialog;

public final class MonthFilterClickListener implements View.OnClickListener {
    public final CloudFilePage page;

    public MonthFilterClickListener(CloudFilePage cloudFilePage) {
        this.page = cloudFilePage;
    }

    @Override
    public final void onClick(View view) {
        CloudFilePage filePage = page;
        // Position is computed only once, when the popup is created. A later layout change does
        // not move it.
        if (filePage.monthPopup == null) {
            int[] location = new int[2];
            filePage.binding.tvSearchMouth.getLocationOnScreen(location);
            // These are screen coordinates, not relative to the root. x is capped at screen width
            // minus 88 dp. Example: x = 1000 on a 1080-pixel screen where 88 dp is 264 px gives
            // min(1000, 816) = 816.
            location[0] = (int) Math.min(location[0], DpUtils.screenWidth - DpUtils.dpToPx(88.0f));
            CloudFilePageBinding topHolder = filePage.binding;
            // The popup's top edge is the label's top plus its height, so it opens just below the
            // label.
            filePage.monthPopup = DateDialog.create((ViewGroup) topHolder.root, location[0], location[1] + topHolder.tvSearchMouth.getHeight(), 2, new PagingCallback(this));
            filePage.monthPopup.setHideListener(new DateDialog.DismissListener() {
                @Override
                public final void onDismiss() {
                    page.binding.ivMouthMore.setRotation(0);
                }
            });
        }
        // The popup's highlight is refreshed from the label on every open: -1 maps to "全部", and
        // any other month to its number as text.
        filePage.monthPopup.setSelectDate(CloudFilePage.getMonth(filePage) == -1 ? "全部" : String.valueOf(CloudFilePage.getMonth(filePage)));
        filePage.monthPopup.setVisibility(0);
        // The arrow turns 180 degrees while open. Both the dismiss listener and a pick turn it
        // back to 0.
        filePage.binding.ivMouthMore.setRotation(180);
    }

    /**
     * The month picked in the popup: the label is updated and the files of that month are loaded
     * in the background (InitTask 19, then MultiTaskRunnable 9 fills the list).
     */
    public static final class PagingCallback implements DateAdapter.OnDateClickListener {
        public final MonthFilterClickListener outer;

        public PagingCallback(MonthFilterClickListener outer) {
            this.outer = outer;
        }

        @Override
        public final void onDateClick(int year, int month, int day) {
            CloudFilePage page = outer.page;
            TextView monthText;
            // -1 stands for all months. The label text must match what getMonth parses: "全部", or a
            // number followed by "月".
            if (month == -1) {
                monthText = page.binding.tvSearchMouth;
                monthText.setText("全部");
            } else {
                monthText = page.binding.tvSearchMouth;
                monthText.setText(month + "月");
            }
            // 4 is View.INVISIBLE, so the popup is hidden but kept for the next tap.
            page.monthPopup.setVisibility(4);
            page.binding.ivMouthMore.setRotation(0);
            // The label is updated before the background load is queued, so the load sees the new
            // month.
            MainThreadPoster.runInBackground(new InitTask(19, this));
        }
    }
}
