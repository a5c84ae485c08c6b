/*
 * Holds the feedback screen's views for the activity: the constructor stores each of its six
 * arguments in a final field and does nothing else, not even a null check.
 */
package app.ui.binding;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of activity_report: the feedback text, the screenshots grid, a contact and submit.
 */
public final class ActivityReportBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final EditText etContent;

    @NonNull
    public final RecyclerView rvImage;

    @NonNull
    public final EditText etContact;

    @NonNull
    public final TextView btnSubmit;

    /**
     * etContent and etContact are both EditText, so swapping them compiles but reads the message
     * as the contact and the contact as the message.
     */
    public ActivityReportBinding(@NonNull FrameLayout root, @NonNull ImageView btnBack, @NonNull EditText etContent,
                                 @NonNull RecyclerView rvImage, @NonNull EditText etContact, @NonNull TextView btnSubmit) {
        this.root = root;
        this.btnBack = btnBack;
        this.etContent = etContent;
        this.rvImage = rvImage;
        this.etContact = etContact;
        this.btnSubmit = btnSubmit;
    }
}
