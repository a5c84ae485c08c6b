/*
 * Opens the month filter popup of a CloudSelectView just below its month label. The popup is built
 * on first use and reused. DateClickListener writes the picked month back into the label that
 * CloudSelectView.selectedMonthOf parses, and the arrow icon is rotated while the popup is open.
 */
package app.cloudpage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyneria.aivoice.bean.adapter.DateAdapter;

import app.delay.DelayedAction;
import app.download2.DpUtils;
import app.thread.MainThreadPoster;
import app.ui.binding.CloudSelectBinding;
import ui.dialog.DateDialog;

public final class SelectMonthClickListener implements View.OnClickListener {
    public final CloudSelectView page;

    public SelectMonthClickListener(CloudSelectView cloudSelectView) {
        this.page = cloudSelectView;
    }

    @Override
    public final void onClick(View view) {
        CloudSelectView selectView = page;
        // Position is computed only when the popup is first created.
        if (selectView.monthPopup == null) {
            int[] location = new int[2];
            selectView.binding.tvSearchMouth.getLocationOnScreen(location);
            int[] rootLocation = new int[2];
            selectView.binding.root.getLocationOnScreen(rootLocation);
            // Coordinates are made relative to the root view, since the popup is placed inside it.
            // x is capped at screen width minus 128 dp. Example: label x 900, root x 0, 1080-pixel
            // screen, 128 dp = 256 px gives min(900, 824) = 824.
            location[0] = (int) Math.min(location[0] - rootLocation[0], DpUtils.screenWidth - DpUtils.dpToPx(128.0f));
            location[1] = location[1] - rootLocation[1];
            CloudSelectBinding viewHolder = selectView.binding;
            // The top edge is the label's top plus its height, so the popup opens directly under
            // the label.
            selectView.monthPopup = DateDialog.create((ViewGroup) viewHolder.root, location[0], location[1] + viewHolder.tvSearchMouth.getHeight(), 2, new DateClickListener(this));
            selectView.monthPopup.setHideListener(new DateDialog.DismissListener() {
                @Override
                public final void onDismiss() {
                    page.binding.ivMouthMore.setRotation(0);
                }
            });
        }
        // The highlight is refreshed from the label on every open; -1 ("全部") is passed through as
        // that text.
        selectView.monthPopup.setSelectDate(CloudSelectView.selectedMonthOf(selectView) == -1 ? "全部" : String.valueOf(CloudSelectView.selectedMonthOf(selectView)));
        selectView.monthPopup.setVisibility(0);
        selectView.binding.ivMouthMore.setRotation(180);
    }

    /**
     * A month was picked: the label shows it, the popup closes and the files of that month are
     * fetched off the main thread (DelayedAction case 19).
     */
    public static final class DateClickListener implements DateAdapter.OnDateClickListener {
        public final SelectMonthClickListener outer;

        public DateClickListener(SelectMonthClickListener outer) {
            this.outer = outer;
        }

        @Override
        public final void onDateClick(int year, int month, int day) {
            CloudSelectView page = outer.page;
            TextView monthText;
            // The label must stay "全部" or a number followed by "月", because getSelectMouth parses
            // it back.
            if (month == -1) {
                monthText = page.binding.tvSearchMouth;
                monthText.setText("全部");
            } else {
                monthText = page.binding.tvSearchMouth;
                monthText.setText(month + "月");
            }
            // 4 is View.INVISIBLE, so the popup is hidden but kept for reuse.
            page.monthPopup.setVisibility(4);
            page.binding.ivMouthMore.setRotation(0);
            MainThreadPoster.runInBackground(new DelayedAction(19, this));
        }
    }
}
