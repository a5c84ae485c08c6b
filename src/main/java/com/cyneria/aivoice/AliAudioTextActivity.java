/*
 * Builds the transcript screen: it binds the views, wires each button to its listener and fills
 * the tab strip, then loads the transcript off the main thread. audioTask and myFile name the
 * source. getAudioName prefers the task, while getFileName and getTingWuData prefer the file.
 * showFunction switches tabs, reading the chapter, question and written-form JSON on first use and
 * caching each in a field; saveTingWuData writes those cached objects back. The nested listeners
 * close the page, open the search and replace panels, share the text and switch tabs.
 */
package com.cyneria.aivoice;

import androidx.viewbinding.ViewBindings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.aivoice.bean.ChapterData;
import com.cyneria.aivoice.bean.MyFile;
import com.cyneria.aivoice.bean.SummaryData;
import com.cyneria.aivoice.bean.TextFunItem;
import com.cyneria.aivoice.bean.TingWuPolishData;
import com.cyneria.aivoice.bean.adapter.TextItemAdapter;
import com.cyneria.aivoice.bean.paraformer.ParaformerASRData;
import com.cyneria.aivoice.bean.paraformer.Sentence;
import com.cyneria.aivoice.bean.task.AudioAITask;
import com.cyneria.aivoice.bean.task.TingWuResult;
import com.cyneria.aivoice.view.TextSearchView;
import com.cyneria.aivoice.view.text.TextListView;

import java.util.List;

import app.dispatch.DispatchRunnable2;
import app.download2.FileUtils;
import app.download2.JsonUtils;
import app.download2.ToastUtils2;
import app.listeners.AliAudioClickListener;
import app.listeners.AliTextSaveListener;
import app.listeners.EnableEditListener;
import app.listeners.ReplaceAllClickListener;
import app.listeners.SearchReplaceClickListener;
import app.listeners.ShowOverlayListener;
import app.listeners.TextSearchCallback;
import app.thread.MainThreadPoster;
import app.ui.binding.PageState;
import ui.dialog.ExportFormatDialog;

/**
 * The transcript of a Paraformer speech to text result, of a task or of a file from the file list
 * (handed over through AudioTaskQueue). Tabs show the original text, the chapters, the questions
 * and answers, and the written form; the text can be searched, replaced, edited and exported.
 */
public class AliAudioTextActivity extends BaseActivity {

    /**
     * Holds every view the page uses; it is set once in onCreate and read by the nested listeners
     * and the app.listeners classes that receive this activity.
     */
    public PageState binding;
    /**
     * The task whose result is shown, or null for a file from the file list.
     */
    public AudioAITask audioTask;
    /**
     * The file whose result is shown, when there is no task.
     */
    public MyFile myFile;
    /**
     * Only the sentences of its first transcript feed the original tab; while it is null, that tab
     * has no content.
     */
    public ParaformerASRData asrData;
    /**
     * summaryData, polishData and chapterData cache the tabs' JSON. Null means not read yet or the
     * read failed, and showFunction then tries again on the next visit; saveTingWuData writes back
     * only the non-null ones.
     */
    public SummaryData summaryData;
    public TingWuPolishData polishData;
    public ChapterData chapterData;
    /**
     * The tab shown; null until the transcript is loaded.
     */
    public TextFunItem currentFunction;
    public ExportFormatDialog exportDialog;
    /**
     * Adapter of the horizontal tab strip; final so the same instance stays attached to tabList.
     */
    public final TextItemAdapter funcAdapter = new TextItemAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent and attached later by setContentView, so the lookups below
        // search only this layout.
        View root = getLayoutInflater().inflate(R.layout.activity_ali_audio_text, null, false);
        // pageBinding stays null unless every lookup succeeds. id always holds the last id tried,
        // so after a break it names the view that was missing.
        PageState pageBinding = null;
        int id;
        // Each failed lookup breaks out of this labelled block, which skips the rest and leaves
        // pageBinding null.
        lookup:
        {
            id = R.id.top_bar;
            View toolbar = ViewBindings.findChildViewById(root, id);
            if (toolbar == null) {
                break lookup;
            }
            id = R.id.btn_back;
            ImageView btnBack = (ImageView) ViewBindings.findChildViewById(root, id);
            if (btnBack == null) {
                break lookup;
            }
            id = R.id.tv_file_name;
            TextView fileNameText = (TextView) ViewBindings.findChildViewById(root, id);
            if (fileNameText == null) {
                break lookup;
            }
            id = R.id.btn_search;
            ImageView searchButton = (ImageView) ViewBindings.findChildViewById(root, id);
            if (searchButton == null) {
                break lookup;
            }
            id = R.id.search_panel;
            View searchPanel = ViewBindings.findChildViewById(root, id);
            if (searchPanel == null) {
                break lookup;
            }
            id = R.id.search_view;
            TextSearchView searchView = (TextSearchView) ViewBindings.findChildViewById(root, id);
            if (searchView == null) {
                break lookup;
            }
            id = R.id.rv_text_func;
            RecyclerView tabList = (RecyclerView) ViewBindings.findChildViewById(root, id);
            if (tabList == null) {
                break lookup;
            }
            id = R.id.content_scroll;
            ScrollView contentScroll = (ScrollView) ViewBindings.findChildViewById(root, id);
            if (contentScroll == null) {
                break lookup;
            }
            id = R.id.text_list_view;
            TextListView textListView = (TextListView) ViewBindings.findChildViewById(root, id);
            if (textListView == null) {
                break lookup;
            }
            id = R.id.bottom_layout;
            View bottomLayout = ViewBindings.findChildViewById(root, id);
            if (bottomLayout == null) {
                break lookup;
            }
            id = R.id.btn_edit;
            TextView editButton = (TextView) ViewBindings.findChildViewById(root, id);
            if (editButton == null) {
                break lookup;
            }
            id = R.id.btn_edit_done;
            TextView editDoneButton = (TextView) ViewBindings.findChildViewById(root, id);
            if (editDoneButton == null) {
                break lookup;
            }
            id = R.id.btn_export;
            TextView exportButton = (TextView) ViewBindings.findChildViewById(root, id);
            if (exportButton == null) {
                break lookup;
            }
            id = R.id.btn_share;
            TextView shareButton = (TextView) ViewBindings.findChildViewById(root, id);
            if (shareButton == null) {
                break lookup;
            }
            id = R.id.btn_open_replace;
            TextView replaceButton = (TextView) ViewBindings.findChildViewById(root, id);
            if (replaceButton == null) {
                break lookup;
            }
            id = R.id.edit_panel;
            LinearLayout editPanel = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (editPanel == null) {
                break lookup;
            }
            id = R.id.et_replace;
            EditText replaceEdit = (EditText) ViewBindings.findChildViewById(root, id);
            if (replaceEdit == null) {
                break lookup;
            }
            id = R.id.btn_replace;
            TextView btnReplace = (TextView) ViewBindings.findChildViewById(root, id);
            if (btnReplace == null) {
                break lookup;
            }
            id = R.id.btn_replace_all;
            TextView btnReplaceAll = (TextView) ViewBindings.findChildViewById(root, id);
            if (btnReplaceAll == null) {
                break lookup;
            }
            id = R.id.btn_close_replace;
            ImageView btnCloseReplace = (ImageView) ViewBindings.findChildViewById(root, id);
            if (btnCloseReplace == null) {
                break lookup;
            }
            pageBinding = new PageState((ConstraintLayout) root, toolbar, btnBack, fileNameText, searchButton,
                    searchPanel, searchView, tabList, contentScroll, textListView, bottomLayout, editButton,
                    editDoneButton, exportButton, shareButton, replaceButton, editPanel, replaceEdit, btnReplace,
                    btnReplaceAll, btnCloseReplace);
        }
        if (pageBinding == null) {
            // Fails at once with the full resource name of the first missing view; a layout
            // without btn_share, for example, stops at that lookup and reports that id.
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        binding = pageBinding;
        // The content is set only after the binding check, so a layout with a missing view is
        // never shown.
        setContentView(root);

        // Each listener gets the activity itself and reaches views through binding, so the
        // listeners are set only after binding is assigned.
        binding.btnBack.setOnClickListener(new CloseClickListener(this));
        binding.searchButton.setOnClickListener(new SearchOpenListener(this));
        binding.searchView.setSearchTextChangeCallback(new TextSearchCallback(this));
        binding.editButton.setOnClickListener(new EnableEditListener(this));
        binding.editDoneButton.setOnClickListener(new AliTextSaveListener(this));
        binding.exportButton.setOnClickListener(new ShowOverlayListener(this));
        binding.shareButton.setOnClickListener(new ShareClickListener(this));
        binding.replaceButton.setOnClickListener(new ReplaceOpenListener(this));
        binding.btnReplace.setOnClickListener(new SearchReplaceClickListener(this));
        binding.btnReplaceAll.setOnClickListener(new ReplaceAllClickListener(this));
        binding.btnCloseReplace.setOnClickListener(new AliAudioClickListener(this));

        // Horizontal and not reversed, so the tabs run left to right in the order
        // buildTextFunItems gives.
        binding.tabList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.tabList.setAdapter(funcAdapter);
        funcAdapter.setData(TextFunItem.buildTextFunItems());
        // No tab is shown here; currentFunction stays null until showFunction runs.
        funcAdapter.setTextItemClickListener(new FuncClickListener(this));

        // The task or file is taken from AudioTaskQueue and its JSON read off the main thread;
        // ParaformerResultLoader then fills the page.
        MainThreadPoster.runInBackground(new DispatchRunnable2(3, this));
    }

    /**
     * Key of the transcript JSON in the paraformer folder: the result URL of the task, or the
     * path of the file's JSON.
     */
    public String getAudioName() {
        // A task with a result wins over the file. A task without a result falls through to
        // myFile, and with neither the key is null.
        if (audioTask != null && audioTask.result != null) {
            return audioTask.result.getParaformerResultUrl();
        }
        return myFile == null ? null : myFile.paraformerResult;
    }

    /**
     * Name shown in the top bar and used for exports.
     */
    public String getFileName() {
        // The file comes first here, unlike getAudioName. A null or empty display name falls back
        // to the name FileUtils.getFileName takes from the path, and the task's origin file is
        // handled the same way.
        if (myFile != null) {
            return TextUtils.isEmpty(myFile.displayName) ? FileUtils.getFileName(myFile.audioPath) : myFile.displayName;
        }
        if (audioTask != null && audioTask.originFile != null) {
            return TextUtils.isEmpty(audioTask.originFile.displayName) ? FileUtils.getFileName(audioTask.originFile.path)
                    : audioTask.originFile.displayName;
        }
        // With neither source the name is an empty string, not null, so callers can set it as text
        // directly.
        return "";
    }

    /**
     * Shows the sentences of one tab. The chapters, questions and written form are read from their
     * JSON files the first time their tab is shown.
     */
    public final void showFunction(TextFunItem item) {
        // Recorded before loading, so the tab counts as current even when it turns out to have no
        // content.
        currentFunction = item;
        List<Sentence> sentences = null;
        // Any type other than ORIGIN, CHAPTER or ASK takes the final branch and is read as the
        // written form.
        if (item.type == TextFunItem.FuncType.ORIGIN) {
            // A null or empty transcript list leaves sentences null, and the toast below follows.
            if (asrData != null && asrData.transcripts != null && !asrData.transcripts.isEmpty()) {
                sentences = asrData.transcripts.get(0).sentences;
            }
        } else if (item.type == TextFunItem.FuncType.CHAPTER) {
            if (chapterData == null) {
                // With no TingWu data, readJson is given a null path.
                chapterData = readJson(getTingWuData() == null ? null : getTingWuData().AutoChapters, ChapterData.class);
            }
            // covertToSentence runs on every visit to the tab, not just the first read.
            sentences = chapterData == null ? null : chapterData.covertToSentence();
        } else if (item.type == TextFunItem.FuncType.ASK) {
            if (summaryData == null) {
                summaryData = readJson(getTingWuData() == null ? null : getTingWuData().Summarization, SummaryData.class);
            }
            sentences = summaryData == null ? null : summaryData.covertToSentence();
        } else {
            if (polishData == null) {
                polishData = readJson(getTingWuData() == null ? null : getTingWuData().TextPolish, TingWuPolishData.class);
            }
            sentences = polishData == null ? null : polishData.covertToSentence();
        }
        // Called with null too, so setSentenceList receives the empty case along with the toast.
        binding.textListView.setSentenceList(sentences);
        // A null list and an empty list both count as no content.
        if (sentences == null || sentences.isEmpty()) {
            ToastUtils2.show2("暂无内容");
        }
        // A search in progress is run again on the new text.
        if (binding.searchPanel.getVisibility() == View.VISIBLE) {
            // highlightMatches starts from index 0 on the new sentences, and its result goes to
            // updateIndexText with position 0, so the match position resets on every tab switch.
            binding.searchView.updateIndexText(0, binding.textListView.highlightMatches(0, binding.searchView.getSearchText()));
        }
    }

    /**
     * Writes the chapters, questions and answers and written form shown so far back to the TingWu
     * JSON files they were read from.
     */
    public void saveTingWuData() {
        // Fetched once, so all three writes use the same TingWu paths.
        TingWuResult.Data data = getTingWuData();
        // Without TingWu data there are no paths to write to, so nothing is saved.
        if (data == null) {
            return;
        }
        // Only tabs that have been read are non-null, so the files of unvisited tabs are left
        // untouched.
        if (chapterData != null) {
            chapterData.saveToJson(data.AutoChapters);
        }
        if (summaryData != null) {
            summaryData.saveToJson(data.Summarization);
        }
        if (polishData != null) {
            polishData.saveToJson(data.TextPolish);
        }
    }

    /**
     * Holds the TingWu JSON paths: the file's result first, then the task's; null when neither has
     * one.
     */
    private TingWuResult.Data getTingWuData() {
        if (myFile != null && myFile.tingWuResult != null) {
            return myFile.tingWuResult.data;
        }
        if (audioTask != null && audioTask.result != null && audioTask.result.tingwu != null) {
            return audioTask.result.tingwu.data;
        }
        return null;
    }

    /**
     * Parses a JSON file; a missing path, file or parse gives null.
     */
    private static <T> T readJson(String path, Class<T> type) {
        // A path that fails FileUtils.isValidName is never read.
        if (!FileUtils.isValidName(path)) {
            return null;
        }
        String json = FileUtils.readStringFromFile(path);
        // A null or empty string skips parsing.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JsonUtils.fromJson(json, type);
    }

    /**
     * Back button: ends the activity; it does not call saveTingWuData.
     */
    public static final class CloseClickListener implements View.OnClickListener {
        public final AliAudioTextActivity activity;

        public CloseClickListener(AliAudioTextActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    /**
     * Puts the search panel in the place of the top bar; SearchClearClickListener reverses it.
     */
    public static final class SearchOpenListener implements View.OnClickListener {
        public final AliAudioTextActivity activity;

        public SearchOpenListener(AliAudioTextActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // INVISIBLE rather than GONE keeps the toolbar's space, so views laid out against it
            // stay in place while the search panel shows.
            activity.binding.toolbar.setVisibility(View.INVISIBLE);
            activity.binding.searchPanel.setVisibility(View.VISIBLE);
            // The search view is shown as well, because its visibility is set apart from the
            // panel's.
            activity.binding.searchView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts the replace panel in the place of the bottom bar, with the search panel open to pick the
     * matches; AliAudioClickListener closes it.
     */
    public static final class ReplaceOpenListener implements View.OnClickListener {
        public final AliAudioTextActivity activity;

        public ReplaceOpenListener(AliAudioTextActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Same three steps as SearchOpenListener, followed by the swap of the bottom bar.
            activity.binding.toolbar.setVisibility(View.INVISIBLE);
            activity.binding.searchPanel.setVisibility(View.VISIBLE);
            activity.binding.searchView.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the bottom bar's space while the edit panel shows.
            activity.binding.bottomLayout.setVisibility(View.INVISIBLE);
            activity.binding.editPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shares the text of the tab shown as plain text.
     */
    public static final class ShareClickListener implements View.OnClickListener {
        public final AliAudioTextActivity activity;

        public ShareClickListener(AliAudioTextActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // The subject is the text now shown in the top bar.
            intent.putExtra(Intent.EXTRA_SUBJECT, activity.binding.fileNameText.getText().toString());
            // The body comes from the list view rather than from asrData, so it is the tab now
            // shown.
            intent.putExtra(Intent.EXTRA_TEXT, activity.binding.textListView.getContent());
            // A chooser is always shown, titled with the share label.
            activity.startActivity(Intent.createChooser(intent, "分享"));
        }
    }

    /**
     * Tab strip clicks: shows the clicked tab; the position is not used.
     */
    public static final class FuncClickListener implements TextItemAdapter.OnTextItemClickListener {
        public final AliAudioTextActivity activity;

        public FuncClickListener(AliAudioTextActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(TextFunItem textFunItem, int position) {
            activity.showFunction(textFunItem);
        }
    }
}
