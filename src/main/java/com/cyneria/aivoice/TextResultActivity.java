/*
 * Inflates the result layout, checks the six required views in order, takes its content from
 * AudioTaskQueue and fills the TextEditView with segments and a file name. A queued task is taken
 * first, and the file queue is read only when no task was queued. The close, edit, save and export
 * buttons each get a listener built with this activity, so those listeners work on the fields kept
 * here.
 */
package com.cyneria.aivoice;

import androidx.viewbinding.ViewBindings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyneria.aivoice.bean.MyFile;
import com.cyneria.aivoice.bean.task.AudioAITask;
import com.cyneria.aivoice.view.TextEditView;

import app.download2.FileUtils;
import app.listeners.ExportTextClickListener;
import app.listeners.TextEditToggleListener;
import app.listeners.TextResultCloseListener;
import app.listeners.TextResultSaveListener;
import app.ui.binding.ActivityTextResultBinding;
import app.ui.binding.AudioTaskQueue;
import ui.dialog.ExportFormatDialog;

/**
 * An older speech to text result made of time-stamped segments, of a task or of a file from the
 * file list (handed over through AudioTaskQueue). The segments can be edited, saved and exported.
 */
public class TextResultActivity extends BaseActivity {

    /**
     * Built only once all six views are found; every later step reaches the views through it.
     */
    public ActivityTextResultBinding binding;
    public AudioAITask audioTask;
    public MyFile myFile;
    public ExportFormatDialog exportDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_text_result, null, false);
        ActivityTextResultBinding resultBinding = null;
        // Keeps the id of the last lookup, so after a break the exception names the view that was
        // missing.
        int id;
        // Each missing view breaks out of this block with resultBinding still null.
        lookup:
        {
            id = R.id.btn_close;
            ImageView btnClose = (ImageView) ViewBindings.findChildViewById(root, id);
            if (btnClose == null) {
                break lookup;
            }
            id = R.id.tv_file_name;
            TextView fileNameText = (TextView) ViewBindings.findChildViewById(root, id);
            if (fileNameText == null) {
                break lookup;
            }
            id = R.id.btn_save;
            TextView btnSave = (TextView) ViewBindings.findChildViewById(root, id);
            if (btnSave == null) {
                break lookup;
            }
            id = R.id.text_edit_view;
            TextEditView textEditView = (TextEditView) ViewBindings.findChildViewById(root, id);
            if (textEditView == null) {
                break lookup;
            }
            id = R.id.btn_edit;
            TextView btnEdit = (TextView) ViewBindings.findChildViewById(root, id);
            if (btnEdit == null) {
                break lookup;
            }
            id = R.id.btn_export;
            TextView btnExport = (TextView) ViewBindings.findChildViewById(root, id);
            if (btnExport == null) {
                break lookup;
            }
            // Reached only when all six lookups found their view.
            resultBinding = new ActivityTextResultBinding((ConstraintLayout) root, btnClose, fileNameText, btnSave,
                    textEditView, btnEdit, btnExport);
        }
        if (resultBinding == null) {
            // For example, with btn_edit absent, the loop breaks with id equal to R.id.btn_edit
            // and the message names that resource.
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        binding = resultBinding;
        setContentView(root);

        // The caller queued either a task or a file; the segments come from whichever is there.
        audioTask = AudioTaskQueue.getInstance().popTask();
        // popFile is called only without a task, so a queued file is not taken when a task was
        // also queued.
        if (audioTask == null) {
            myFile = AudioTaskQueue.getInstance().popFile();
        }

        binding.btnClose.setOnClickListener(new TextResultCloseListener(this));
        binding.btnEdit.setOnClickListener(new TextEditToggleListener(this));
        binding.btnSave.setOnClickListener(new TextResultSaveListener(this));
        binding.btnExport.setOnClickListener(new ExportTextClickListener(this));

        // A task without result or audio2_text falls through to the file branch, but myFile is
        // null then, so the editor gets no segments and the name stays unset.
        if (audioTask != null && audioTask.result != null && audioTask.result.audio2_text != null) {
            binding.textEditView.setSegList(audioTask.result.audio2_text.list);
            if (audioTask.originFile != null) {
                // A null or empty display name falls back to the last part of the origin path.
                binding.fileNameText.setText(TextUtils.isEmpty(audioTask.originFile.displayName)
                        ? FileUtils.getFileName(audioTask.originFile.path) : audioTask.originFile.displayName);
            }
        } else if (myFile != null) {
            // A file's stored segment list is shown as the text.
            binding.textEditView.setSegList(myFile.labelList);
            // Same fallback as for a task, here from the audio path.
            binding.fileNameText.setText(TextUtils.isEmpty(myFile.displayName)
                    ? FileUtils.getFileName(myFile.audioPath) : myFile.displayName);
        }
        // Read-only until the edit button is pressed.
        binding.textEditView.setTextColor(0xFF8C909F);
    }
}
