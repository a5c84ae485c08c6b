/*
 * Opens the year filter popup of a CloudSelectView just below its year label. It is built on first
 * use and reused. DateClickHandler writes the picked year back into the label that
 * CloudSelectView.selectedYearOf parses.
 */
package app.cloudpage;

import android.view.View;
import android.view.ViewGroup;

import com.cyneria.aivoice.bean.adapter.DateAdapter;

import app.download2.DpUtils;
import app.listeners.MainDispatchRunnable;
import app.thread.MainThreadPoster;
import app.ui.binding.CloudSelectBinding;
import ui.dialog.DateDialog;

public final class SelectYearClickListener implements View.OnClickListener {
    public final CloudSelectView page;

    public SelectYearClickListener(CloudSelectView cloudSelectView) {
        this.page = cloudSelectView;
    }

    @Override
    public final void onClick(View view) {
        CloudSelectView selectView = page;
        // The popup and its position are set up only once, when it is first created.
        if (selectView.yearPopup == null) {
            int[] location = new int[2];
            selectView.binding.tvSearchYear.getLocationOnScreen(location);
            int[] rootLocation = new int[2];
            selectView.binding.root.getLocationOnScreen(rootLocation);
            // x is relative to the root view and capped at screen width minus 128 dp. Example:
            // label x 900, root x 0, 1080-pixel screen, 128 dp = 256 px gives min(900, 824) = 824.
            location[0] = (int) Math.min(location[0] - rootLocation[0], DpUtils.screenWidth - DpUtils.dpToPx(128.0f));
            location[1] = location[1] - rootLocation[1];
            CloudSelectBinding viewHolder = selectView.binding;
            // Passes 3 where the month popup passes 2, and uses its own DateClickHandler.
            selectView.yearPopup = DateDialog.create((ViewGroup) viewHolder.root, location[0], location[1] + viewHolder.tvSearchYear.getHeight(), 3, new DateClickHandler(this));
            selectView.yearPopup.setHideListener(new DateDialog.DismissListener() {
                @Override
                public final void onDismiss() {
                    page.binding.ivYearMore.setRotation(0);
                }
            });
        }
        // The current label year is highlighted on every open. A label that does not start with a
        // number makes the parse throw.
        selectView.yearPopup.setSelectDate(String.valueOf(CloudSelectView.selectedYearOf(selectView)));
        selectView.yearPopup.setVisibility(0);
        selectView.binding.ivYearMore.setRotation(180);
    }

    /**
     * A year was picked: the label shows it, the popup closes and the files of the selected month
     * of that year are fetched off the main thread (MainDispatchRunnable case 12).
     */
    public static final class DateClickHandler implements DateAdapter.OnDateClickListener {
        public final SelectYearClickListener outer;

        public DateClickHandler(SelectYearClickListener outer) {
            this.outer = outer;
        }

        @Override
        public final void onDateClick(int year, int month, int day) {
            CloudSelectView page = outer.page;
            // The year label gets the "年" suffix that getSelectYear strips when parsing.
            page.binding.tvSearchYear.setText(year + "年");
            page.yearPopup.setVisibility(4);
            page.binding.ivYearMore.setRotation(0);
            // The label is written before the background task is queued, so the task reads the new
            // year.
            MainThreadPoster.runInBackground(new MainDispatchRunnable(12, this));
        }
    }
}
