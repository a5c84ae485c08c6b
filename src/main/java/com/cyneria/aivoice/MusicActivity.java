package com.cyneria.aivoice;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.audio.events.MultiEventRunnable;
import app.cloudpage.AudioSelectView;
import app.listeners.ActionClickListener;
import app.listeners.AudioFileClickListener;
import app.listeners.MusicClassClickListener;
import app.listeners.MusicPageChangeCallback;
import app.listeners.MusicTabConfigurator;
import app.selection.DispatchTask;
import app.thread.MainThreadPoster;
import app.ui.binding.MusicBinding;
import ui.dialog.NetworkProgressDialog;

import com.cyneria.aivoice.api.data.music.MusicClass;
import com.cyneria.aivoice.api.data.music.MusicTemplate;
import com.cyneria.aivoice.bean.AudioFile;
import com.cyneria.aivoice.bean.adapter.MusicClassAdapter;
import com.cyneria.aivoice.bean.adapter.MusicPageAdapter;
import com.cyneria.aivoice.view.media.MusicClassPage;
import com.cyneria.aivoice.view.media.MusicSelectPage;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.HashMap;
import java.util.List;

/**
 * Background music for one audio (extra "SRC"): music from the server, by class, or a local
 * audio is looped under the source and mixed into a new file (MultiEventRunnable case 5), whose
 * result page then opens.
 */
public class MusicActivity extends BaseActivity implements MusicPageAdapter.MediaClickListener {

    public static final String[] TAB_TITLES = {"音乐库", "本地音频"};
    public static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Templates of each music class, by class id, loaded once per run of the app.
     */
    public static final HashMap<Integer, List<MusicTemplate>> templateCache = new HashMap<>();

    public MusicBinding binding;
    /**
     * The audio the music goes under.
     */
    public String audioPath;
    public List<MusicClass> musicClassList;
    public MusicClassAdapter classAdapter;
    public final MusicPageAdapter pageAdapter = new MusicPageAdapter();
    public NetworkProgressDialog progressDialog;
    public TabLayoutMediator tabMediator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_music, null, false);
        MusicBinding musicBinding = null;
        int id;
        lookup:
        {
            id = R.id.btn_close;
            ImageView btnClose = (ImageView) ViewBindings.findChildViewById(root, id);
            if (btnClose == null) {
                break lookup;
            }
            id = R.id.rv_music_class;
            RecyclerView classList = (RecyclerView) ViewBindings.findChildViewById(root, id);
            if (classList == null) {
                break lookup;
            }
            id = R.id.tab_layout;
            TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(root, id);
            if (tabLayout == null) {
                break lookup;
            }
            id = R.id.view_pager;
            ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(root, id);
            if (viewPager == null) {
                break lookup;
            }
            id = R.id.music_class_page;
            MusicClassPage musicClassPage = (MusicClassPage) ViewBindings.findChildViewById(root, id);
            if (musicClassPage == null) {
                break lookup;
            }
            musicBinding = new MusicBinding((ConstraintLayout) root, btnClose, classList, tabLayout, viewPager,
                    musicClassPage);
        }
        if (musicBinding == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        binding = musicBinding;
        setContentView(root);

        audioPath = getIntent().getStringExtra("SRC");

        binding.btnClose.setOnClickListener(new ActionClickListener(1, this));

        classAdapter = new MusicClassAdapter();
        classAdapter.setMusicClassCallback(new MusicClassClickListener(this));
        binding.classList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        binding.classList.setAdapter(classAdapter);

        // The adapter builds its pages only once it has a listener.
        pageAdapter.setMediaClickListener(this);
        binding.viewPager.setAdapter(pageAdapter);
        binding.viewPager.registerOnPageChangeCallback(new MusicPageChangeCallback(this));
        tabMediator = new TabLayoutMediator(binding.tabLayout, binding.viewPager, new MusicTabConfigurator());
        tabMediator.attach();
        binding.tabLayout.addOnTabSelectedListener(new app.listeners.TabSelectionListener());

        binding.musicClassPage.setVisibility(View.GONE);
        binding.musicClassPage.setAudioClickListener(new AudioFileClickListener(this));

        // Classes, then the first class's templates (app.selection.DispatchTask case 10).
        MainThreadPoster.runInBackground(new DispatchTask(10, this));
    }

    @Override
    public void onPause() {
        super.onPause();
        refreshCurrentPage(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tabMediator != null) {
            tabMediator.detach();
        }
        stopPlayers(true);
    }

    /**
     * While a class's templates load, its page shows an empty list and the busy dialog shows.
     */
    public void showLoading(boolean loading) {
        if (loading) {
            binding.musicClassPage.setData(null);
            if (progressDialog == null) {
                progressDialog = NetworkProgressDialog.show(binding.root, "加载中...");
            }
            progressDialog.setContent("加载中...");
            progressDialog.startProgress();
        } else if (progressDialog != null) {
            progressDialog.hide();
        }
    }

    /**
     * A new tab is shown: what plays on the pages stops, and the music tab gets the first class's
     * templates once they are loaded.
     */
    public void refreshCurrentPage(boolean reset) {
        stopPlayers(reset);
        MusicSelectPage musicPage = pageAdapter.getMusicSelectPage();
        if (reset && musicPage != null && musicClassList != null && !musicClassList.isEmpty()) {
            List<MusicTemplate> templates = templateCache.get(musicClassList.get(0).id);
            if (templates != null) {
                musicPage.setMusicData(templates);
            }
        }
    }

    /**
     * Stops the sample players of the music pages and the local audio page.
     */
    public final void stopPlayers(boolean reset) {
        stopSelectPage(pageAdapter.getMusicSelectPage());
        stopSelectPage((MusicSelectPage) binding.musicClassPage.binding.musicPage);
        AudioSelectView audioPage = pageAdapter.getAudioSelectPage();
        if (audioPage != null) {
            audioPage.resetPlayback(reset);
        }
    }

    private static void stopSelectPage(MusicSelectPage page) {
        if (page != null && page.taskHandle != null) {
            page.taskHandle.stop();
            page.taskHandle.release();
            page.taskHandle = null;
        }
    }

    /**
     * Mixes the music at path under audioPath in the background.
     */
    public void selectAudio(String path) {
        stopPlayers(false);
        if (progressDialog == null) {
            progressDialog = NetworkProgressDialog.show(binding.root, "正在添加背景音...");
        }
        progressDialog.setContent("正在添加背景音...");
        progressDialog.startProgress();
        MainThreadPoster.runInBackground(new MultiEventRunnable(5, this, path));
    }

    /**
     * The mixed file is made and its page is about to open: this screen closes.
     */
    public void setFinished(boolean finished) {
        if (finished) {
            finish();
        }
    }

    @Override
    public void onAudioClick(AudioFile audioFile) {
        selectAudio(audioFile.path);
    }
}
