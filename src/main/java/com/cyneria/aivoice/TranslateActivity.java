package com.cyneria.aivoice;

import androidx.viewbinding.ViewBindings;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.LanguageSelectListener;
import app.listeners.SourceLanguageClickListener;
import app.listeners.TranslateFinishListener;
import app.listeners.TranslateModeClickListener;
import app.listeners.TranslateSwapClickListener;
import app.listeners.TranslateToggleClickListener;
import app.listeners.TranslateTouchListener;
import app.ui.binding.TranslateBinding;

import com.cyneria.aivoice.bean.TranslateLanguage;
import com.cyneria.aivoice.bean.adapter.ChatAdapter;
import com.cyneria.aivoice.bean.adapter.TranslateLanguageAdapter;
import com.cyneria.aivoice.bean.chat.ChatItem;
import com.cyneria.aivoice.bean.task.QueryAITask;
import com.cyneria.aivoice.manager.TaskQueryManager;
import com.cyneria.aivoice.view.TouchBtn;

import recorder.PcmAudioRecorder;

import java.util.List;

/**
 * Conversation translation (对话翻译): holding the record button records 16 kHz speech with live
 * recognition into a new chat bubble; releasing sends the text to the server translation task,
 * whose result fills the bubble. The language panel picks the source and the target.
 */
public class TranslateActivity extends BaseActivity {

    public TranslateBinding binding;
    /**
     * Created on the first press and paused, not released, between presses.
     */
    public PcmAudioRecorder recorder;
    public final ChatAdapter chatAdapter = new ChatAdapter();
    public final TranslateLanguageAdapter languageAdapter = new TranslateLanguageAdapter();
    /**
     * Language codes as the translation task takes them, e.g. "zh" or "en". The source also picks
     * the recognition model ("16k_" + code).
     */
    public String sourceLanguage = "zh";
    public String targetLanguage = "en";
    /**
     * The bubble being recorded into; null between presses.
     */
    public ChatItem currentItem;
    /**
     * Targets offered when the source is English or Chinese, and the choices for the source.
     */
    public final List<TranslateLanguage> fullLanguageList = TranslateLanguage.buildLanguageItem();
    /**
     * Targets offered for any other source: Chinese and English.
     */
    public final List<TranslateLanguage> otherLanguageList = TranslateLanguage.buildDefaultLanguage();
    public TaskQueryManager taskQueryManager;

    /**
     * Closes the language panel and shows both language views unselected.
     */
    public static void hideLanguagePanel(TranslateActivity activity) {
        TranslateBinding binding = activity.binding;
        binding.languagePanel.setVisibility(View.GONE);
        binding.sourceLanguageView.setSelected(false);
        binding.sourceLanguageView.setTextColor(Color.WHITE);
        binding.sourceLanguageView.setBackgroundResource(R.drawable.bg_corner24_gray36);
        binding.targetLanguageView.setSelected(false);
        binding.targetLanguageView.setTextColor(Color.WHITE);
        binding.targetLanguageView.setBackgroundResource(R.drawable.bg_corner24_gray36);
    }

    /**
     * Polls a translation task; its onFinish runs on the polling thread.
     */
    public static void startQuery(TranslateActivity activity, QueryAITask queryTask) {
        activity.taskQueryManager.addQueryTask(queryTask);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_translate, null, false);
        TranslateBinding translateBinding = null;
        // Holds the id of the last lookup, so after a break the exception names the missing view.
        int id;
        lookup:
        {
            id = R.id.btn_back;
            TextView btnBack = (TextView) ViewBindings.findChildViewById(root, id);
            if (btnBack == null) {
                break lookup;
            }
            id = R.id.tv_source_language;
            TextView sourceLanguageView = (TextView) ViewBindings.findChildViewById(root, id);
            if (sourceLanguageView == null) {
                break lookup;
            }
            id = R.id.btn_swap;
            TextView languageSwitchButton = (TextView) ViewBindings.findChildViewById(root, id);
            if (languageSwitchButton == null) {
                break lookup;
            }
            id = R.id.tv_target_language;
            TextView targetLanguageView = (TextView) ViewBindings.findChildViewById(root, id);
            if (targetLanguageView == null) {
                break lookup;
            }
            id = R.id.tv_source_speak_tip;
            TextView sourceSpeakTip = (TextView) ViewBindings.findChildViewById(root, id);
            if (sourceSpeakTip == null) {
                break lookup;
            }
            id = R.id.tv_target_speak_tip;
            TextView targetSpeakTip = (TextView) ViewBindings.findChildViewById(root, id);
            if (targetSpeakTip == null) {
                break lookup;
            }
            id = R.id.rv_chat;
            RecyclerView chatList = (RecyclerView) ViewBindings.findChildViewById(root, id);
            if (chatList == null) {
                break lookup;
            }
            id = R.id.tv_tip;
            TextView hintView = (TextView) ViewBindings.findChildViewById(root, id);
            if (hintView == null) {
                break lookup;
            }
            id = R.id.layout_recording;
            LinearLayout listeningLayout = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (listeningLayout == null) {
                break lookup;
            }
            id = R.id.tv_recording_hint;
            TextView listeningText = (TextView) ViewBindings.findChildViewById(root, id);
            if (listeningText == null) {
                break lookup;
            }
            id = R.id.btn_record;
            TouchBtn recordButton = (TouchBtn) ViewBindings.findChildViewById(root, id);
            if (recordButton == null) {
                break lookup;
            }
            id = R.id.layout_language_list;
            FrameLayout languagePanel = (FrameLayout) ViewBindings.findChildViewById(root, id);
            if (languagePanel == null) {
                break lookup;
            }
            id = R.id.rv_language;
            RecyclerView languageList = (RecyclerView) ViewBindings.findChildViewById(root, id);
            if (languageList == null) {
                break lookup;
            }
            translateBinding = new TranslateBinding((ConstraintLayout) root, btnBack, sourceLanguageView,
                    languageSwitchButton, targetLanguageView, sourceSpeakTip, targetSpeakTip, chatList,
                    hintView, listeningLayout, listeningText, recordButton, languagePanel, languageList);
        }
        if (translateBinding == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        binding = translateBinding;
        setContentView(root);

        taskQueryManager = new TaskQueryManager(1000);

        binding.chatList.setLayoutManager(new LinearLayoutManager(this));
        binding.chatList.setAdapter(chatAdapter);
        binding.languageList.setLayoutManager(new LinearLayoutManager(this));
        // Set before the adapter is attached: holders keep the listener they were created with.
        languageAdapter.setLanguageClickListener(new LanguageSelectListener(this));
        binding.languageList.setAdapter(languageAdapter);

        binding.btnBack.setOnClickListener(new TranslateFinishListener(this));
        binding.sourceLanguageView.setOnClickListener(new SourceLanguageClickListener(this));
        binding.targetLanguageView.setOnClickListener(new TranslateModeClickListener(this));
        binding.languageSwitchButton.setOnClickListener(new TranslateSwapClickListener(this));
        // A tap on the dimmed area around the list closes the panel.
        binding.languagePanel.setOnClickListener(new TranslateToggleClickListener(this));
        binding.recordButton.setPressCallback(new TranslateTouchListener(this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        taskQueryManager.release();
    }
}
