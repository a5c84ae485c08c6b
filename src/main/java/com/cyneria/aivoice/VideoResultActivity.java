/*
 * Builds the page for one exported video. onCreate looks up every required view into a
 * VideoResultBinding, takes the file from the AudioTaskQueue singleton, fills the title, name
 * field and time labels, and then gives this activity to one listener per control. Those listeners
 * receive the activity itself, and binding, myFile and the flag fields are public. The player held
 * by the player view is only paused in onPause and released in onDestroy, each time behind a null
 * check.
 */
package com.cyneria.aivoice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.download2.FileUtils;
import app.download2.TimeFormat;
import app.listeners.PlayToggleClickListener;
import app.listeners.PlaybackListener;
import app.listeners.PlayerSeekListener;
import app.listeners.TitleTextWatcher;
import app.listeners.VideoFinishListener;
import app.listeners.VideoProcessListener;
import app.listeners.VideoRenameListener;
import app.listeners.VideoSaveClickListener;
import app.ui.binding.AudioTaskQueue;
import app.ui.binding.VideoResultBinding;

import com.cyneria.aivoice.bean.MyFile;
import com.cyneria.aivoice.view.VideoPlayerView;
import com.cyneria.aivoice.view.seekbar.PlayProgressBar;

/**
 * The page of one video file (a speech edit exported as video): play it, rename it, save it to
 * the gallery or delete it. The file comes through AudioTaskQueue.
 */
public class VideoResultActivity extends BaseActivity {

    /**
     * Holds every view of the page; it is set once in onCreate before anything else reads it.
     */
    public VideoResultBinding binding;
    /**
     * The file shown, as taken from AudioTaskQueue in onCreate.
     */
    public MyFile myFile;
    /**
     * The name shown: the display name, or the file name when the file has none.
     */
    public String fileName;
    /**
     * Set once the name was changed on this page.
     */
    public boolean renamed;
    /**
     * True while a delete runs.
     */
    public boolean processing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_video_result, null, false);
        VideoResultBinding resultBinding = null;
        int id;
        // Each lookup breaks out of this labelled block at the first missing view, which leaves
        // resultBinding null; the binding is built only when all eleven views are found.
        lookup:
        {
            id = R.id.btn_back;
            ImageView btnBack = (ImageView) ViewBindings.findChildViewById(root, id);
            if (btnBack == null) {
                break lookup;
            }
            id = R.id.tv_title;
            TextView titleText = (TextView) ViewBindings.findChildViewById(root, id);
            if (titleText == null) {
                break lookup;
            }
            id = R.id.player_view;
            VideoPlayerView playerView = (VideoPlayerView) ViewBindings.findChildViewById(root, id);
            if (playerView == null) {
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
            id = R.id.tv_position;
            TextView tvPosition = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvPosition == null) {
                break lookup;
            }
            id = R.id.tv_duration;
            TextView tvDuration = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvDuration == null) {
                break lookup;
            }
            id = R.id.et_name;
            EditText nameInput = (EditText) ViewBindings.findChildViewById(root, id);
            if (nameInput == null) {
                break lookup;
            }
            id = R.id.btn_rename;
            TextView btnRename = (TextView) ViewBindings.findChildViewById(root, id);
            if (btnRename == null) {
                break lookup;
            }
            id = R.id.btn_save;
            TextView btnSave = (TextView) ViewBindings.findChildViewById(root, id);
            if (btnSave == null) {
                break lookup;
            }
            id = R.id.btn_delete;
            TextView btnDelete = (TextView) ViewBindings.findChildViewById(root, id);
            if (btnDelete == null) {
                break lookup;
            }
            resultBinding = new VideoResultBinding((ConstraintLayout) root, btnBack, titleText, playerView, playButton,
                    progressBar, tvPosition, tvDuration, nameInput, btnRename, btnSave, btnDelete);
        }
        // A null binding here can only come from a break, so id still holds the id whose lookup
        // failed, and getResourceName turns it into a readable resource name.
        if (resultBinding == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        binding = resultBinding;
        setContentView(root);

        // The next line reads myFile without a null check, so popFile must yield a file whenever
        // this page is created.
        myFile = AudioTaskQueue.getInstance().popFile();
        // TextUtils.isEmpty treats null and "" alike, so either falls back to whatever
        // FileUtils.getFileName derives from videoPath.
        fileName = TextUtils.isEmpty(myFile.displayName) ? FileUtils.getFileName(myFile.videoPath) : myFile.displayName;
        // The title and the editable name start with the same text. The watcher is added only
        // further down, so this initial setText does not reach it.
        binding.titleText.setText(fileName);
        binding.nameInput.setText(fileName);
        // The position label starts at zero and the duration comes from the file's stored
        // durationMs, before the player has loaded anything.
        binding.tvPosition.setText(TimeFormat.formatMinSec(0L));
        binding.tvDuration.setText(TimeFormat.formatMinSec(myFile.durationMs));

        binding.btnBack.setOnClickListener(new VideoFinishListener(this));
        binding.playButton.setOnClickListener(new PlayToggleClickListener(this));
        binding.progressBar.setProgressChangeListener(new PlayerSeekListener(this));
        binding.nameInput.addTextChangedListener(new TitleTextWatcher(this));
        binding.btnRename.setOnClickListener(new VideoRenameListener(this));
        binding.btnSave.setOnClickListener(new VideoSaveClickListener(this));
        binding.btnDelete.setOnClickListener(new VideoProcessListener(this));

        // The callback is set before setVideo, so it is already in place when loading begins.
        binding.playerView.setPlayerCallback(new PlaybackListener(this));
        binding.playerView.setVideo(myFile.videoPath);
    }

    /**
     * Stops playback without releasing the player, so it keeps its state until onDestroy; the null
     * check covers a player that was never created or was already released.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (binding.playerView.player != null) {
            binding.playerView.player.setPlayWhenReady(false);
        }
    }

    /**
     * Releases the player and clears the reference, so any later null check sees no player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (binding.playerView.player != null) {
            binding.playerView.player.release();
            binding.playerView.player = null;
        }
    }
}
