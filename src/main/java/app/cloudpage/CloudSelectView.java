/*
 * Builds the cloud file picker view. It inflates its layout, looks up the filter buttons, search
 * box and file list, and attaches a listener from this package to each. Playback state is kept
 * here as playingFile and one lazily created AudioPlayer, which togglePlay and the click listeners
 * share. Popups and the loading dialog are also created on first use and kept. Static helpers give
 * month bounds in Unix seconds and read the selected year and month back out of the filter labels,
 * so those labels must keep their number-plus-unit text.
 */
package app.cloudpage;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.cyneria.aivoice.BaseActivity;
import com.cyneria.aivoice.R;
import com.cyneria.aivoice.bean.CloudFile;
import com.cyneria.aivoice.bean.adapter.CloudFileSelectAdapter;
import com.cyneria.aivoice.manager.CloudManager;

import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import app.audio.AudioInfoUtils;
import app.audio.AudioPlayer;
import app.cloud.CloudInitTask;
import app.task.DispatchRunnable;
import app.thread.MainThreadPoster;
import app.ui.binding.CloudSelectBinding;
import androidx.viewbinding.ViewBindings;
import ui.dialog.DateDialog;
import ui.dialog.NetworkProgressDialog;

public final class CloudSelectView extends RelativeLayout {
    public static final int initialValue = 0;
    /**
     * Assigned only when every required child view was found; otherwise the constructor throws
     * before it is set.
     */
    public final CloudSelectBinding binding;
    public final CloudFileSelectAdapter adapter = new CloudFileSelectAdapter();
    /**
     * The file last started by togglePlay, or null after a second tap stops it. It is compared by
     * identity to decide between stop and start.
     */
    public CloudFile playingFile;
    /**
     * Created on the first play and reused for every later file.
     */
    public AudioPlayer audioPlayer;
    public DateDialog yearPopup;
    public DateDialog monthPopup;
    public NetworkProgressDialog loadingDialog;

    public CloudSelectView(Context context) {
        super(context, null);
        LayoutInflater.from(getContext()).inflate(R.layout.page_cloud_select, this);
        // Before each lookup, i is set to the ID about to be looked up. If a lookup returns null,
        // the exception at the end names exactly that missing view.
        int i = R.id.btn_mouth;
        LinearLayout lineraBtnMonth = (LinearLayout) ViewBindings.findChildViewById(this, R.id.btn_mouth);
        if (lineraBtnMonth != null) {
            i = R.id.btn_year;
            LinearLayout lineraBtnYear = (LinearLayout) ViewBindings.findChildViewById(this, R.id.btn_year);
            if (lineraBtnYear != null) {
                i = R.id.et_search_name;
                EditText search = (EditText) ViewBindings.findChildViewById(this, R.id.et_search_name);
                if (search != null) {
                    i = R.id.iv_mouth_more;
                    ImageView moreMonth = (ImageView) ViewBindings.findChildViewById(this, R.id.iv_mouth_more);
                    if (moreMonth != null) {
                        i = R.id.iv_year_more;
                        ImageView moreYear = (ImageView) ViewBindings.findChildViewById(this, R.id.iv_year_more);
                        if (moreYear != null) {
                            i = R.id.rv_cloud_file;
                            RecyclerView rvCloudFile = (RecyclerView) ViewBindings.findChildViewById(this, R.id.rv_cloud_file);
                            if (rvCloudFile != null) {
                                i = R.id.search_panel;
                                // The search panel is only checked for presence; it is not stored
                                // in the binding.
                                if (((FrameLayout) ViewBindings.findChildViewById(this, R.id.search_panel)) != null) {
                                    i = R.id.tv_search_mouth;
                                    TextView tvSearchMouth = (TextView) ViewBindings.findChildViewById(this, R.id.tv_search_mouth);
                                    if (tvSearchMouth != null) {
                                        i = R.id.tv_search_year;
                                        TextView tvSearchYear = (TextView) ViewBindings.findChildViewById(this, R.id.tv_search_year);
                                        if (tvSearchYear != null) {
                                            CloudSelectBinding viewHolder = new CloudSelectBinding(this, lineraBtnMonth, lineraBtnYear, search, moreMonth, moreYear, rvCloudFile, tvSearchMouth, tvSearchYear);
                                            binding = viewHolder;
                                            setBackgroundColor(Color.BLACK);
                                            // Background work is queued with this view as its
                                            // argument. Setup continues on the calling thread
                                            // without waiting for it.
                                            MainThreadPoster.runInBackground(new CloudInitTask(16, this));
                                            rvCloudFile.setAdapter(adapter);
                                            // requireNonNull fails fast if the list has no item
                                            // animator. Turning off change animations lets
                                            // notifyItemChanged redraw a row in place without a
                                            // crossfade.
                                            Objects.requireNonNull(rvCloudFile.getItemAnimator());
                                            ((SimpleItemAnimator) rvCloudFile.getItemAnimator()).setSupportsChangeAnimations(false);
                                            // Calendar.MONTH is zero-based, so one is added for
                                            // the month label. Each label ends in one unit
                                            // character, which getSelectYear and getSelectMouth
                                            // strip before parsing.
                                            tvSearchYear.setText(Calendar.getInstance().get(Calendar.YEAR) + "年");
                                            tvSearchMouth.setText((Calendar.getInstance().get(Calendar.MONTH) + 1) + "月");
                                            moreYear.setColorFilter(-7565153);
                                            moreMonth.setColorFilter(-7565153);
                                            lineraBtnYear.setOnClickListener(new SelectYearClickListener(this));
                                            lineraBtnMonth.setOnClickListener(new SelectMonthClickListener(this));
                                            search.addTextChangedListener(new SelectSearchTextWatcher(this));
                                            adapter.setCloudPlayListener(new CloudPlayClickListener(this));
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a nested lookup fails. getResourceName turns the ID held in i into a
        // readable name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(i)));
    }

    /**
     * Reads files between the start of the current calendar month and the start of the next one.
     * The selected labels are not used. The call to getCloudFileList runs on the caller's thread,
     * and only the resulting list is posted to the main thread.
     */
    public static void loadCurrentMonthFiles(CloudSelectView cloudSelectView) {
        List<CloudFile> cloudFileList = CloudManager.getInstance().getCloudFileList(cloudSelectView.getCurMouthStartTime(), cloudSelectView.getCurMouthEndTime());
        MainThreadPoster.runOnMainThread(new DispatchRunnable(14, cloudSelectView, cloudFileList));
    }

    /**
     * Returns midnight on the first day of the given year and one-based month, in Unix seconds in
     * the default time zone. The month is shifted to Calendar's zero-based form and clamped at
     * zero: month 3 becomes MONTH 2, and the "all months" value -1 gives max(0, -2) = 0, which is
     * January. The view argument is not read.
     */
    public static long computeMonthStartTime(CloudSelectView cloudSelectView, int year, int month) {
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.YEAR, year);
        instance.set(Calendar.DATE, 1);
        instance.set(Calendar.MONTH, Math.max(0, month - 1));
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        return instance.getTimeInMillis() / 1000;
    }

    /**
     * True when the view has no context or its host activity is finishing or destroyed; posted
     * runnables check this before touching views. The context must be a BaseActivity, or the cast
     * throws.
     */
    public final boolean isPageDestroyed() {
        return getContext() == null || ((BaseActivity) getContext()).isDestroyed() || ((BaseActivity) getContext()).isFinishing();
    }

    public static int selectedMonthOf(CloudSelectView cloudSelectView) {
        return cloudSelectView.getSelectMouth();
    }

    public static int selectedYearOf(CloudSelectView cloudSelectView) {
        return cloudSelectView.getSelectYear();
    }

    /**
     * Uses the same toggle as for extracted audio, but plays a cloud file from a local path. The
     * same CloudFile object stops playback. Any other file stops and resets the shared player,
     * binds a CloudPlayProgressListener to the new file, and plays it with 0 and the file's
     * duration.
     */
    public static void togglePlay(CloudSelectView cloudSelectView, CloudFile cloudFile, String path) {
        if (cloudSelectView.playingFile == cloudFile) {
            cloudSelectView.playingFile = null;
            AudioPlayer audioPlayer = cloudSelectView.audioPlayer;
            if (audioPlayer != null) {
                audioPlayer.stop();
                return;
            }
            return;
        }
        cloudSelectView.playingFile = cloudFile;
        if (cloudSelectView.audioPlayer == null) {
            cloudSelectView.audioPlayer = new AudioPlayer();
        }
        cloudSelectView.audioPlayer.stop();
        cloudSelectView.audioPlayer.setListener(new CloudPlayProgressListener(cloudSelectView, cloudFile));
        cloudSelectView.audioPlayer.reset();
        cloudSelectView.audioPlayer.setSource(AudioInfoUtils.fromPath(path));
        cloudSelectView.audioPlayer.play(0L, cloudFile.duration, 0, false);
    }

    public void setCloudFileClickListener(CloudFileSelectAdapter.OnCloudFileClickListener onCloudFileClickListener) {
        adapter.setCloudFileClickListener(onCloudFileClickListener);
    }

    public void setCloudFileSelectListener(CloudFileSelectAdapter.OnCloudFileSelectListener cloudFileSelectListener) {
        adapter.setOnCloudFileSelectListener(cloudFileSelectListener);
    }

    /**
     * Returns midnight on the first day of next month, in Unix seconds. December (MONTH 11) rolls
     * over to MONTH 0 of the next year, and any other month N becomes N + 1. Example: during MONTH
     * 4 the result is the start of MONTH 5.
     */
    private long getCurMouthEndTime() {
        Calendar instance = Calendar.getInstance();
        int i = instance.get(Calendar.MONTH);
        if (i == 11) {
            instance.set(Calendar.YEAR, instance.get(Calendar.YEAR) + 1);
            instance.set(Calendar.MONTH, 0);
        } else {
            instance.set(Calendar.MONTH, i + 1);
        }
        instance.set(Calendar.DATE, 1);
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        return instance.getTimeInMillis() / 1000;
    }

    /**
     * Returns midnight on the first day of the current month, in Unix seconds. Paired with
     * getCurMouthEndTime, it gives bounds exactly one month apart.
     */
    private long getCurMouthStartTime() {
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.DATE, 1);
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        return instance.getTimeInMillis() / 1000;
    }

    /**
     * The label "全部" means all months and yields -1. Any other label loses its last character, so
     * "3月" yields 3. A label of any other shape makes parseInt throw.
     */
    private int getSelectMouth() {
        String text = binding.tvSearchMouth.getText().toString();
        if (TextUtils.equals(text, "全部")) {
            return -1;
        }
        return Integer.parseInt(text.substring(0, text.length() - 1));
    }

    /**
     * Parses the year label the same way, by dropping its trailing unit character. There is no
     * "all" case, so the label must always start with a number.
     */
    private int getSelectYear() {
        String text = binding.tvSearchYear.getText().toString();
        return Integer.parseInt(text.substring(0, text.length() - 1));
    }
}
