/*
 * Builds the concatenation screen by finding each view by hand, wiring every button to a listener
 * that holds this activity, and filling the ConcatView in two ways: from the "paths" extra at
 * creation, and from each sticky ConcatAudioSelectEvent afterwards. Both ways go through
 * ClipLoadTask, which probes the files off the main thread and then appends the clips on the main
 * thread, only while the activity is still alive. The view's player is paused in onPause and
 * released in onDestroy, where the event-bus registration also ends.
 */
package com.cyneria.aivoice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.audio.AudioInfo;
import app.audio.AudioInfoUtils;
import app.download2.TimeFormat;
import app.listeners.ConcatCancelListener;
import app.listeners.ConcatStartListener;
import app.listeners.PlayPauseClickListener;
import app.listeners.PlayProgressListener;
import app.listeners.TrimFormatClickListener;
import app.thread.MainThreadPoster;
import app.ui.binding.ConcatBinding;
import ui.dialog.NetworkProgressDialog;

import com.cyneria.aivoice.bean.event.ConcatAudioSelectEvent;
import com.cyneria.aivoice.view.concat.ConcatView;
import com.cyneria.aivoice.view.seekbar.PlayProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Concatenation: the picked clips one under the other, each trimmed and with its own volume,
 * played on one timeline; more clips are added through AudioTrimFormatActivity (type 3), which
 * answers with a ConcatAudioSelectEvent. Start joins them (SwitchRunnable case 5) and opens the
 * result page.
 */
public class ConcatActivity extends BaseActivity {

    public static int REQUEST_CODE = 1001;
    public static int DEFAULT_MODE = 0;

    public ConcatBinding binding;
    public NetworkProgressDialog progressDialog;

    /**
     * Opens the screen with the audio files at paths as its first clips, in that order.
     */
    public static void start(Activity activity, ArrayList<String> paths) {
        Intent intent = new Intent(activity, ConcatActivity.class);
        intent.putStringArrayListExtra("paths", paths);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent; the root is attached by setContentView only after every
        // required view has been found.
        View root = getLayoutInflater().inflate(R.layout.activity_concat, null, false);
        ConcatBinding concatBinding = null;
        // Holds the id of the most recent lookup, so after a break the exception names the view
        // that was missing.
        int id;
        lookup:
        {
            id = R.id.btn_cancel;
            ImageView btnCancel = (ImageView) ViewBindings.findChildViewById(root, id);
            if (btnCancel == null) {
                break lookup;
            }
            id = R.id.concat_view;
            ConcatView audioListView = (ConcatView) ViewBindings.findChildViewById(root, id);
            if (audioListView == null) {
                break lookup;
            }
            id = R.id.btn_add;
            TextView btnAdd = (TextView) ViewBindings.findChildViewById(root, id);
            if (btnAdd == null) {
                break lookup;
            }
            id = R.id.btn_play;
            ImageView playButton = (ImageView) ViewBindings.findChildViewById(root, id);
            if (playButton == null) {
                break lookup;
            }
            id = R.id.progress_bar;
            PlayProgressBar progressBar = (PlayProgressBar) ViewBindings.findChildViewById(root, id);
            if (progressBar == null) {
                break lookup;
            }
            id = R.id.tv_time;
            TextView timeText = (TextView) ViewBindings.findChildViewById(root, id);
            if (timeText == null) {
                break lookup;
            }
            id = R.id.btn_start;
            TextView btnStart = (TextView) ViewBindings.findChildViewById(root, id);
            if (btnStart == null) {
                break lookup;
            }
            // Casting root to ConstraintLayout requires the layout's root element to be one; any
            // other type throws ClassCastException here.
            concatBinding = new ConcatBinding((ConstraintLayout) root, btnCancel, audioListView, btnAdd, playButton,
                    progressBar, timeText, btnStart);
        }
        if (concatBinding == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        binding = concatBinding;
        setContentView(root);

        // Shows a zero time until the player reports progress through the listener attached below.
        binding.timeText.setText(TimeFormat.formatMinSec(0L));
        binding.btnCancel.setOnClickListener(new ConcatCancelListener(this));
        binding.btnAdd.setOnClickListener(new TrimFormatClickListener(this));
        binding.playButton.setOnClickListener(new PlayPauseClickListener(this));
        binding.btnStart.setOnClickListener(new ConcatStartListener(this));
        // Playback progress of the list's player reaches this screen only through this listener.
        binding.audioListView.getPlayer().addListener(new PlayProgressListener(this));

        ArrayList<String> paths = getIntent().getStringArrayListExtra("paths");
        // With a null or empty extra, the screen opens with no clips, and only the add button can
        // fill it.
        if (paths != null && !paths.isEmpty()) {
            MainThreadPoster.runInBackground(new ClipLoadTask(this, paths));
        }

        // EventBus throws if a subscriber registers twice. Registering also delivers at once any
        // sticky ConcatAudioSelectEvent that was posted before this screen existed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback when the screen leaves the foreground.
        binding.audioListView.getPlayer().pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered before the player is released, so no new pick starts loading into a player
        // that is going away.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        binding.audioListView.getPlayer().release();
    }

    /**
     * A clip picked in AudioTrimFormatActivity (type 3) joins the end of the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onConcatAudioSelect(ConcatAudioSelectEvent event) {
        // Removing the sticky event stops it from being delivered again to a later registration,
        // so each pick is added only once.
        EventBus.getDefault().removeStickyEvent(event);
        // A pick is loaded as a one-path batch, and its clip is appended after the clips already
        // in the list.
        ArrayList<String> paths = new ArrayList<>();
        paths.add(event.audioFile.path);
        MainThreadPoster.runInBackground(new ClipLoadTask(this, paths));
    }

    /**
     * Reads the length, sample rate and channels of each file (background), then adds the clips
     * on the main thread.
     */
    public static final class ClipLoadTask implements Runnable {
        public final ConcatActivity activity;
        public final List<String> paths;

        public ClipLoadTask(ConcatActivity activity, List<String> paths) {
            this.activity = activity;
            this.paths = paths;
        }

        @Override
        public void run() {
            // Every file of the batch is probed before the post, so the clips of one batch are
            // added together and in the order of paths.
            final ArrayList<AudioInfo> clips = new ArrayList<>();
            for (String path : paths) {
                clips.add(AudioInfoUtils.fromPath(path));
            }
            MainThreadPoster.post(new Runnable() {
                @Override
                public void run() {
                    // The probe can outlast the screen; without this check, clips would be added
                    // to a view whose player onDestroy has released.
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    for (AudioInfo clip : clips) {
                        activity.binding.audioListView.addAudioData(clip);
                    }
                }
            });
        }
    }
}
