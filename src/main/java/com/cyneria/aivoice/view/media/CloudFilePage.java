package com.cyneria.aivoice.view.media;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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
import com.cyneria.aivoice.bean.adapter.CloudFileAdapter;
import com.cyneria.aivoice.manager.CloudManager;

import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import app.audio.AudioInfoUtils;
import app.audio.AudioPlayer;
import app.cloud.CloudDateHelper;
import app.cloudpage.CloudFileClickListener;
import app.cloudpage.CloudPageCloseClickListener;
import app.cloudpage.DeleteClickListener;
import app.cloudpage.DownloadDoneRunnable;
import app.cloudpage.ManageModeClickListener;
import app.cloudpage.MonthFilterClickListener;
import app.cloudpage.SearchTextWatcher;
import app.cloudpage.SelectAllClickListener;
import app.dispatch.DispatchRunnable2;
import app.download2.DownloadManager;
import app.download2.ToastUtils2;
import app.listeners.PlaybackProgressTask;
import app.thread.MainThreadPoster;
import app.ui.binding.CloudFilePageBinding;
import androidx.viewbinding.ViewBindings;
import recorder.RecorderStateListener;
import ui.dialog.ConfirmDialog;
import ui.dialog.DateDialog;
import ui.dialog.NetworkProgressDialog;

/**
 * The user's cloud files, shown over CloudActivity: year and month filter, name search, inline
 * play, download into the app folder, and a manage mode with select all and delete. The list is
 * loaded the first time the page is opened (loaded).
 */
public class CloudFilePage extends RelativeLayout {
    public static final int initialValue = 0;
    /**
     * Rows one query is expected to bring; the server returns a whole month (or year) at once.
     */
    public static final int PAGE_SIZE = 20;
    public final CloudFilePageBinding binding;
    public final CloudFileAdapter adapter = new CloudFileAdapter();
    public ConfirmDialog deleteDialog;
    public DateDialog yearPopup;
    public DateDialog monthPopup;
    public NetworkProgressDialog loadingDialog;
    public AudioPlayer audioPlayer;
    /**
     * The file being played, null when nothing plays.
     */
    public CloudFile playingFile;
    /**
     * Between the player's onStart and onStopped.
     */
    public boolean playing;
    /**
     * Set once the first load has been started, so reopening the page does not query again.
     */
    public boolean loaded;

    public CloudFilePage(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(getContext()).inflate(R.layout.page_cloud_file, this);
        // i holds the id being looked up, so the exception names the first view that is missing.
        int i = R.id.btn_delete;
        TextView btnDelete = (TextView) ViewBindings.findChildViewById(this, R.id.btn_delete);
        if (btnDelete != null) {
            i = R.id.btn_manage;
            LinearLayout btnManage = (LinearLayout) ViewBindings.findChildViewById(this, R.id.btn_manage);
            if (btnManage != null) {
                i = R.id.btn_mouth;
                LinearLayout btnMouth = (LinearLayout) ViewBindings.findChildViewById(this, R.id.btn_mouth);
                if (btnMouth != null) {
                    i = R.id.btn_page_back;
                    ImageView btnPageBack = (ImageView) ViewBindings.findChildViewById(this, R.id.btn_page_back);
                    if (btnPageBack != null) {
                        i = R.id.btn_year;
                        LinearLayout btnYear = (LinearLayout) ViewBindings.findChildViewById(this, R.id.btn_year);
                        if (btnYear != null) {
                            i = R.id.et_search_name;
                            EditText etSearchName = (EditText) ViewBindings.findChildViewById(this, R.id.et_search_name);
                            if (etSearchName != null) {
                                i = R.id.iv_manage;
                                ImageView ivManage = (ImageView) ViewBindings.findChildViewById(this, R.id.iv_manage);
                                if (ivManage != null) {
                                    i = R.id.iv_mouth_more;
                                    ImageView ivMouthMore = (ImageView) ViewBindings.findChildViewById(this, R.id.iv_mouth_more);
                                    if (ivMouthMore != null) {
                                        i = R.id.iv_select_all;
                                        ImageView ivSelectAll = (ImageView) ViewBindings.findChildViewById(this, R.id.iv_select_all);
                                        if (ivSelectAll != null) {
                                            i = R.id.iv_year_more;
                                            ImageView ivYearMore = (ImageView) ViewBindings.findChildViewById(this, R.id.iv_year_more);
                                            if (ivYearMore != null) {
                                                i = R.id.manage_panel;
                                                LinearLayout managePanel = (LinearLayout) ViewBindings.findChildViewById(this, R.id.manage_panel);
                                                if (managePanel != null) {
                                                    i = R.id.rv_cloud_file;
                                                    RecyclerView rvCloudFile = (RecyclerView) ViewBindings.findChildViewById(this, R.id.rv_cloud_file);
                                                    if (rvCloudFile != null) {
                                                        i = R.id.search_panel;
                                                        // Only checked for presence, not kept.
                                                        if ((FrameLayout) ViewBindings.findChildViewById(this, R.id.search_panel) != null) {
                                                            i = R.id.tv_manage;
                                                            TextView tvManage = (TextView) ViewBindings.findChildViewById(this, R.id.tv_manage);
                                                            if (tvManage != null) {
                                                                i = R.id.tv_search_mouth;
                                                                TextView tvSearchMouth = (TextView) ViewBindings.findChildViewById(this, R.id.tv_search_mouth);
                                                                if (tvSearchMouth != null) {
                                                                    i = R.id.tv_search_year;
                                                                    TextView tvSearchYear = (TextView) ViewBindings.findChildViewById(this, R.id.tv_search_year);
                                                                    if (tvSearchYear != null) {
                                                                        binding = new CloudFilePageBinding(this, btnMouth, btnYear, etSearchName,
                                                                                ivMouthMore, ivYearMore, tvSearchMouth, tvSearchYear, rvCloudFile,
                                                                                ivManage, tvManage, ivSelectAll, managePanel);
                                                                        setBackgroundColor(Color.BLACK);
                                                                        // Taps do not fall through to the activity below.
                                                                        setClickable(true);
                                                                        rvCloudFile.setAdapter(adapter);
                                                                        // Change animations are off, so the progress updates of the
                                                                        // playing row rebind it without a cross-fade.
                                                                        Objects.requireNonNull(rvCloudFile.getItemAnimator());
                                                                        ((SimpleItemAnimator) rvCloudFile.getItemAnimator()).setSupportsChangeAnimations(false);
                                                                        // The labels hold the filter state; Calendar.MONTH is 0-based.
                                                                        tvSearchYear.setText(Calendar.getInstance().get(Calendar.YEAR) + "年");
                                                                        tvSearchMouth.setText((Calendar.getInstance().get(Calendar.MONTH) + 1) + "月");
                                                                        ivYearMore.setColorFilter(-7565153);
                                                                        ivMouthMore.setColorFilter(-7565153);
                                                                        adapter.setCloudFileClickListener(new CloudFileClickListener(this));
                                                                        btnPageBack.setOnClickListener(new CloudPageCloseClickListener(this));
                                                                        btnYear.setOnClickListener(new CloudDateHelper(this));
                                                                        btnMouth.setOnClickListener(new MonthFilterClickListener(this));
                                                                        etSearchName.addTextChangedListener(new SearchTextWatcher(this));
                                                                        btnManage.setOnClickListener(new ManageModeClickListener(this));
                                                                        ivSelectAll.setOnClickListener(new SelectAllClickListener(this));
                                                                        btnDelete.setOnClickListener(new DeleteClickListener(this));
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
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(i)));
    }

    /**
     * The month label as a number: 全部 gives -1, "5月" gives 5.
     */
    public static int getMonth(CloudFilePage page) {
        String text = page.binding.tvSearchMouth.getText().toString();
        if (TextUtils.equals(text, "全部")) {
            return -1;
        }
        return Integer.parseInt(text.substring(0, text.length() - 1));
    }

    /**
     * The year label without its 年 suffix.
     */
    public static int getYear(CloudFilePage page) {
        String text = page.binding.tvSearchYear.getText().toString();
        return Integer.parseInt(text.substring(0, text.length() - 1));
    }

    /**
     * Epoch seconds at local midnight on the 1st of the month (1-based); -1 and 0 give January.
     */
    public static long getMonthTime(CloudFilePage page, int year, int month) {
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
     * Blocking query of the files of the year and month the labels show (全部 = the whole year).
     * Must run off the main thread.
     */
    public final List<CloudFile> loadSelectedFiles() {
        int month = getMonth(this);
        int year = getYear(this);
        int startMonth = month == -1 ? 1 : month;
        int endYear = month == -1 || month == 12 ? year + 1 : year;
        int endMonth = month == -1 || month == 12 ? 1 : month + 1;
        return CloudManager.getInstance().getCloudFileList(getMonthTime(this, year, startMonth), getMonthTime(this, endYear, endMonth));
    }

    /**
     * The host activity is gone or going; posted results are then dropped.
     */
    public final boolean isPageDestroyed() {
        return getContext() == null || ((BaseActivity) getContext()).isDestroyed() || ((BaseActivity) getContext()).isFinishing();
    }

    public final boolean isPlaying() {
        return playing;
    }

    /**
     * Tapping the file that plays stops it; another file replaces it. The player is created on
     * first use.
     */
    public final void togglePlay(CloudFile cloudFile, String path) {
        if (playingFile == cloudFile) {
            playingFile = null;
            if (audioPlayer != null) {
                audioPlayer.stop();
            }
            adapter.updatePlayItem(null);
            return;
        }
        playingFile = cloudFile;
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer();
        }
        audioPlayer.stop();
        audioPlayer.setListener(new PlayStateListener(this));
        audioPlayer.setSource(AudioInfoUtils.fromPath(path));
        audioPlayer.play(0L, cloudFile.duration, 0L, false);
    }

    /**
     * Stops playback and hides the page; the list stays loaded for the next visit.
     */
    public final void close() {
        playingFile = null;
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        adapter.updatePlayItem(null);
        setVisibility(View.GONE);
    }

    /**
     * Releases the player when the host activity ends.
     */
    public final void release() {
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    /**
     * Player events of the file being played. onPaused is the 40 ms progress tick.
     */
    public static final class PlayStateListener implements RecorderStateListener {
        public final CloudFilePage outer;

        public PlayStateListener(CloudFilePage outer) {
            this.outer = outer;
        }

        @Override
        public final void onStart() {
            outer.playing = true;
            // 19 has no case in DispatchRunnable2, so its default marks the playing row.
            MainThreadPoster.post(new DispatchRunnable2(19, this));
        }

        @Override
        public final void onPaused(long position) {
            CloudFile file = outer.playingFile;
            if (file != null && file.duration > 0) {
                outer.adapter.setPlayProgress(position * 1.0F / file.duration);
            }
        }

        @Override
        public final void onResumed(long position) {
            // A pause keeps the row and its progress as they are.
        }

        @Override
        public final void onStopped(long position) {
            outer.playing = false;
            // Mode 3 is PlaybackProgressTask's default: the row is cleared at the end of the file.
            MainThreadPoster.post(new PlaybackProgressTask(this, position, 3));
        }
    }

    /**
     * Download of one row's file into the app folder.
     */
    public static final class DownloadCallback implements DownloadManager.DownloadListener {
        public final CloudFilePage outer;
        public final int position;

        public DownloadCallback(CloudFilePage outer, int position) {
            this.outer = outer;
            this.position = position;
        }

        @Override
        public final void onSuccess(String filePath) {
            MainThreadPoster.post(new DownloadDoneRunnable(this, position));
        }

        @Override
        public final void onProgress(int progressPercent) {
            // The loading dialog runs its own progress.
        }

        @Override
        public final void onFailure(int errorCode) {
            MainThreadPoster.post(() -> {
                if (!outer.isPageDestroyed()) {
                    ToastUtils2.show2("下载失败");
                    outer.loadingDialog.hide();
                }
            });
        }
    }
}
