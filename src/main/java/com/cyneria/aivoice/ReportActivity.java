/*
 * Builds the feedback screen. onCreate registers the gallery launcher, inflates activity_report,
 * puts its five required views into an ActivityReportBinding and shows the layout. Each control
 * then gets a listener object that holds this activity, and the image grid shows imageAdapter.
 * Picked images come back through imagePicker, whose callback also holds this activity.
 */
package com.cyneria.aivoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.cyneria.aivoice.bean.adapter.ReportImageAdapter;

import app.listeners.ActivityCallbackAdapter;
import app.listeners.ReportFinishListener;
import app.listeners.ReportImageClickListener;
import app.listeners.ReportSubmitClickListener;
import app.ui.binding.ActivityReportBinding;

/**
 * Feedback form: a description, screenshots picked from the gallery, and a contact.
 */
public class ReportActivity extends BaseActivity {

    /**
     * Assigned only after all five lookups succeed, so its view fields are never null once
     * onCreate has returned.
     */
    public ActivityReportBinding binding;
    public final ReportImageAdapter imageAdapter = new ReportImageAdapter();
    /**
     * Gallery picker; the picked image reaches imageAdapter through ActivityCallbackAdapter.
     */
    public ActivityResultLauncher<Intent> imagePicker;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the activity starts, as the result API requires.
        imagePicker = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityCallbackAdapter(this));
        // Inflated without a parent. The root is cast to FrameLayout below, so the layout's root
        // view must be one.
        View root = getLayoutInflater().inflate(R.layout.activity_report, null, false);
        ActivityReportBinding reportBinding = null;
        // Keeps the id of the last lookup tried, so after a break the exception names the missing
        // view.
        int id;
        // Any failed lookup breaks out of this block with reportBinding still null.
        lookup:
        {
            id = R.id.btn_back;
            ImageView btnBack = (ImageView) ViewBindings.findChildViewById(root, id);
            if (btnBack == null) {
                break lookup;
            }
            id = R.id.btn_submit;
            TextView btnSubmit = (TextView) ViewBindings.findChildViewById(root, id);
            if (btnSubmit == null) {
                break lookup;
            }
            id = R.id.et_contact;
            EditText etContact = (EditText) ViewBindings.findChildViewById(root, id);
            if (etContact == null) {
                break lookup;
            }
            id = R.id.et_content;
            EditText etContent = (EditText) ViewBindings.findChildViewById(root, id);
            if (etContent == null) {
                break lookup;
            }
            id = R.id.rv_image;
            RecyclerView rvImage = (RecyclerView) ViewBindings.findChildViewById(root, id);
            if (rvImage == null) {
                break lookup;
            }
            reportBinding = new ActivityReportBinding((FrameLayout) root, btnBack, etContent, rvImage, etContact, btnSubmit);
        }
        if (reportBinding == null) {
            // For example, a layout without et_contact breaks at that lookup, and the message ends
            // with that view's resource name.
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        binding = reportBinding;
        setContentView(root);

        binding.btnBack.setOnClickListener(new ReportFinishListener(this));
        // Screenshots are laid out three per row.
        binding.rvImage.setLayoutManager(new GridLayoutManager(this, 3));
        imageAdapter.setOnImageClickListener(new ReportImageClickListener(this));
        binding.rvImage.setAdapter(imageAdapter);
        // Attached last, once the grid and its adapter are in place.
        binding.btnSubmit.setOnClickListener(new ReportSubmitClickListener(this));
    }
}
