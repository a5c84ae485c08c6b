package app.cloud;

import android.view.View;
import android.view.ViewGroup;

import com.cyneria.aivoice.bean.adapter.DateAdapter;
import com.cyneria.aivoice.view.media.CloudFilePage;

import app.dispatch2.SwitchRunnable;
import app.download2.DpUtils;
import app.thread.MainThreadPoster;
import app.ui.binding.CloudFilePageBinding;
import ui.dialog.DateDialog;

/**
 * Opens the year filter popup of the cloud file page. The popup is built on first click and
 * reused afterwards.
 */
public final class CloudDateHelper implements View.OnClickListener {
    public final CloudFilePage page;

    public CloudDateHelper(CloudFilePage cloudFilePage) {
        this.page = cloudFilePage;
    }

    @Override
    public final void onClick(View view) {
        CloudFilePage filePage = page;
        if (filePage.yearPopup == null) {
            int[] location = new int[2];
            filePage.binding.tvSearchYear.getLocationOnScreen(location);
            // Clamps x so the popup does not start past the right edge.
            location[0] = (int) Math.min(location[0], DpUtils.screenWidth - DpUtils.dpToPx(88.0f));
            CloudFilePageBinding holder = filePage.binding;
            filePage.yearPopup = DateDialog.create((ViewGroup) holder.root, location[0], location[1] + holder.tvSearchYear.getHeight(), 3, new DateClickListener(this));
            filePage.yearPopup.setHideListener(new DateDialog.DismissListener() {
                @Override
                public final void onDismiss() {
                    page.binding.ivYearMore.setRotation(0);
                }
            });
        }
        filePage.yearPopup.setSelectDate(String.valueOf(CloudFilePage.getYear(filePage)));
        filePage.yearPopup.setVisibility(View.VISIBLE);
        filePage.binding.ivYearMore.setRotation(180);
    }

    /**
     * The year picked in the popup: the label is updated and the files are loaded in the
     * background (SwitchRunnable default, then ArgRunnable default fills the list).
     */
    public static final class DateClickListener implements DateAdapter.OnDateClickListener {
        public final CloudDateHelper owner;

        public DateClickListener(CloudDateHelper owner) {
            this.owner = owner;
        }

        @Override
        public final void onDateClick(int year, int month, int day) {
            CloudFilePage page = owner.page;
            page.binding.tvSearchYear.setText(year + "年");
            page.yearPopup.setVisibility(View.INVISIBLE);
            page.binding.ivYearMore.setRotation(0);
            // 19 has no case in SwitchRunnable, so its default runs the query.
            MainThreadPoster.runInBackground(new SwitchRunnable(19, this));
        }
    }
}
