/*
 * Shows one recorded audio file for playback and for the actions on it. onCreate reads a MyFile
 * from the "file" extra and derives title and audioFile from it. It builds an AudioPlayer on that
 * audio, gives each button a listener that holds this activity, and fills a four-column grid with
 * nine function items. The listeners get no other arguments, so they share state through this
 * activity's public fields: myFile, audioFile, player, title, keepTitle and processing. The player
 * pauses in onPause and is released in onDestroy. When the "showRate" extra is true, a rating
 * prompt is shown over the page.
 */
package com.cyneria.aivoice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.audio.AudioInfoUtils;
import app.audio.AudioPlayer;
import app.dispatch.DispatchListener;
import app.dispatch.MultiActionHandler;
import app.download2.FileUtils;
import app.download2.TimeFormat;
import app.listeners.AudioResultDeleteTask;
import app.listeners.AudioResultProgressListener;
import app.listeners.AudioResultSeekListener;
import app.listeners.AudioSaveListener;
import app.listeners.CloseClickListener;
import app.listeners.EditNameClickListener;
import app.listeners.PlayPauseListener;
import app.listeners.RenameClickListener;
import app.listeners.TextMirrorWatcher;
import app.ui.binding.AudioResultBinding;
import ui.dialog.AudioTrimView;
import ui.dialog.FormatDialog;
import ui.dialog.NetworkProgressDialog;
import ui.dialog.RatingDialog;

import com.cyneria.aivoice.bean.AudioFile;
import com.cyneria.aivoice.bean.FuncItem;
import com.cyneria.aivoice.bean.FuncType;
import com.cyneria.aivoice.bean.MyFile;
import com.cyneria.aivoice.bean.adapter.ResultFuncAdapter;
import com.cyneria.aivoice.view.TapePlayView;
import com.cyneria.aivoice.view.seekbar.PlayProgressBar;

import java.io.File;
import java.util.ArrayList;

/**
 * The page of one audio file: playback with progress, rename, save to the phone, delete, and the
 * function grid (speech edit, denoise, separation, trim, format, record more, speech to text,
 * share, cloud upload). Opened through start with the file and whether to ask for a rating.
 */
public class AudioResultActivity extends BaseActivity {

    /**
     * Never null once onCreate returns, because a missing view throws inside onCreate before this
     * is set.
     */
    public AudioResultBinding binding;
    /**
     * The file of this page. Rename, save, share, upload and delete all act on this object.
     */
    public MyFile myFile;
    /**
     * myFile's audio as the player, the trim view and the format dialog take it; duration in ms.
     */
    public AudioFile audioFile;
    public AudioPlayer player;
    /**
     * The name shown: the display name, or the file name when the file has none.
     */
    public String title;
    /**
     * Set by a confirmed rename, so the keyboard closing does not put the old title back once.
     */
    public boolean keepTitle;
    /**
     * True while a delete runs, so a second click does not start another.
     */
    public boolean processing;
    public AudioTrimView trimView;
    public FormatDialog formatDialog;
    public NetworkProgressDialog uploadDialog;
    /**
     * Busy dialog of format conversion and trimming.
     */
    public NetworkProgressDialog progressDialog;
    /**
     * Built with the activity and kept for its whole life. onCreate gives it the item list and the
     * click handler, then attaches it to the grid.
     */
    public final ResultFuncAdapter funcAdapter = new ResultFuncAdapter();

    /**
     * Opens the page of myFile. showRate shows the rating prompt over it.
     */
    public static void start(Activity activity, MyFile myFile, boolean showRate) {
        Intent intent = new Intent(activity, AudioResultActivity.class);
        // The file travels as a Parcelable under "file" and the flag under "showRate". onCreate
        // reads both back under the same keys, so the keys must stay in step.
        intent.putExtra("file", myFile);
        intent.putExtra("showRate", showRate);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent and not attached. The root is later cast to ConstraintLayout, so
        // the layout's top view must be of that type.
        View root = getLayoutInflater().inflate(R.layout.activity_audio_result, null, false);
        AudioResultBinding resultBinding = null;
        int id;
        // Each step stores the id before searching. When a view is absent, break leaves id naming
        // that view and resultBinding still null, and the check below reports it.
        lookup:
        {
            id = R.id.btn_close;
            ImageView btnClose = (ImageView) ViewBindings.findChildViewById(root, id);
            if (btnClose == null) {
                break lookup;
            }
            id = R.id.tv_title;
            TextView titleText = (TextView) ViewBindings.findChildViewById(root, id);
            if (titleText == null) {
                break lookup;
            }
            id = R.id.cover_view;
            TapePlayView coverView = (TapePlayView) ViewBindings.findChildViewById(root, id);
            if (coverView == null) {
                break lookup;
            }
            id = R.id.btn_play;
            ImageView btnPlay = (ImageView) ViewBindings.findChildViewById(root, id);
            if (btnPlay == null) {
                break lookup;
            }
            id = R.id.progress_bar;
            PlayProgressBar progressBar = (PlayProgressBar) ViewBindings.findChildViewById(root, id);
            if (progressBar == null) {
                break lookup;
            }
            id = R.id.tv_position;
            TextView positionText = (TextView) ViewBindings.findChildViewById(root, id);
            if (positionText == null) {
                break lookup;
            }
            id = R.id.tv_duration;
            TextView durationText = (TextView) ViewBindings.findChildViewById(root, id);
            if (durationText == null) {
                break lookup;
            }
            id = R.id.rv_func;
            RecyclerView funcList = (RecyclerView) ViewBindings.findChildViewById(root, id);
            if (funcList == null) {
                break lookup;
            }
            id = R.id.btn_delete;
            TextView btnDelete = (TextView) ViewBindings.findChildViewById(root, id);
            if (btnDelete == null) {
                break lookup;
            }
            id = R.id.btn_save;
            TextView btnSave = (TextView) ViewBindings.findChildViewById(root, id);
            if (btnSave == null) {
                break lookup;
            }
            id = R.id.input_bar;
            LinearLayout inputBar = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (inputBar == null) {
                break lookup;
            }
            id = R.id.et_name;
            EditText nameEditText = (EditText) ViewBindings.findChildViewById(root, id);
            if (nameEditText == null) {
                break lookup;
            }
            id = R.id.btn_rename;
            TextView btnRename = (TextView) ViewBindings.findChildViewById(root, id);
            if (btnRename == null) {
                break lookup;
            }
            // Reached only when all thirteen child views were found.
            resultBinding = new AudioResultBinding((ConstraintLayout) root, btnClose, titleText, coverView, btnPlay,
                    progressBar, positionText, durationText, funcList, btnDelete, btnSave, inputBar, nameEditText,
                    btnRename);
        }
        if (resultBinding == null) {
            // getResourceName gives the full resource name, so the message points at the exact
            // layout id that was absent.
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        binding = resultBinding;
        // The screen is set only after the binding is complete, so a failed lookup throws before
        // anything is shown.
        setContentView(root);

        // start always supplies this extra. An intent without it leaves myFile null, and the next
        // line throws NullPointerException.
        myFile = getIntent().getParcelableExtra("file");
        // TextUtils.isEmpty is true for both null and "". Either case falls back to the name taken
        // from audioPath.
        title = TextUtils.isEmpty(myFile.displayName) ? FileUtils.getFileName(myFile.audioPath) : myFile.displayName;
        // Duration comes from myFile, but the size is read from disk now. File.length() gives 0
        // when the path does not exist.
        audioFile = new AudioFile(myFile.audioPath, title, myFile.durationMs, new File(myFile.audioPath).length());

        binding.titleText.setText(title);
        binding.nameEditText.setText(title);
        // Playback always starts at position zero, so the position label starts at the zero time.
        binding.positionText.setText(TimeFormat.formatMinSec(0L));
        binding.durationText.setText(TimeFormat.formatMinSec(audioFile.duration));

        player = new AudioPlayer();
        // The player's source is built once from audioFile. Later changes to title do not reach
        // the player.
        player.setSource(AudioInfoUtils.fromAudioFile(audioFile));
        player.addListener(new AudioResultProgressListener(this));

        // Every listener below receives only this activity and works through its public fields.
        binding.btnClose.setOnClickListener(new CloseClickListener(this));
        binding.btnPlay.setOnClickListener(new PlayPauseListener(this));
        binding.progressBar.setProgressChangeListener(new AudioResultSeekListener(this));
        binding.titleText.setOnClickListener(new EditNameClickListener(this));
        binding.nameEditText.addTextChangedListener(new TextMirrorWatcher(this));
        binding.btnRename.setOnClickListener(new RenameClickListener(this));
        binding.btnSave.setOnClickListener(new AudioSaveListener(this));
        binding.btnDelete.setOnClickListener(new AudioResultDeleteTask(this));
        // The name bar follows the keyboard: shown above it while it is open.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, new DispatchListener(1, this));

        // The order added here is the order shown in the grid.
        ArrayList<FuncItem> funcItems = new ArrayList<>();
        funcItems.add(new FuncItem(FuncType.SPEECH_EDIT, R.mipmap.icon_result_speech_edit, "语音修改"));
        funcItems.add(new FuncItem(FuncType.DENOISE, R.mipmap.icon_result_denoise, "语音降噪"));
        funcItems.add(new FuncItem(FuncType.SEPARATE, R.mipmap.icon_result_separate, "伴奏提取"));
        funcItems.add(new FuncItem(FuncType.AUDIO_TO_TEXT, R.mipmap.icon_result_to_text, "语音转文字"));
        funcItems.add(new FuncItem(FuncType.AUDIO_CUT, R.mipmap.icon_result_cut, "音频裁剪"));
        funcItems.add(new FuncItem(FuncType.AUDIO_FORMAT, R.mipmap.icon_result_format, "格式转换"));
        funcItems.add(new FuncItem(FuncType.RECORDING, R.mipmap.icon_result_record, "继续录音"));
        funcItems.add(new FuncItem(FuncType.SHARE, R.mipmap.icon_result_share, "分享"));
        funcItems.add(new FuncItem(FuncType.SYN_CLOUD, R.mipmap.icon_result_cloud, "上传云端"));
        funcAdapter.setData(funcItems);
        // onItemClick ignores the handler's type.
        funcAdapter.setItemClickListener(new MultiActionHandler(0, this));
        // Four columns: the nine items fill rows of four, four and one.
        binding.funcList.setLayoutManager(new GridLayoutManager(this, 4));
        binding.funcList.setAdapter(funcAdapter);

        // Defaults to false, so an intent without the flag shows no prompt.
        if (getIntent().getBooleanExtra("showRate", false)) {
            // The dialog is made with the page root as its parent and shown by making it visible.
            RatingDialog.create(binding.root).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // player is assigned partway through onCreate, so it can still be null here.
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // Released after the superclass call. The field still refers to the released player
            // afterwards.
            player.release();
        }
    }
}
