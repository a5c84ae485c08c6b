package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.cyneria.aivoice.ReportActivity;
import com.cyneria.aivoice.bean.adapter.ReportImageAdapter;

/**
 * Screenshot grid of the feedback form: the add tile opens the image picker, whose result
 * ActivityCallbackAdapter adds; the delete button removes the image.
 */
public final class ReportImageClickListener implements ReportImageAdapter.OnImageClickListener {
    public final ReportActivity activity;

    public ReportImageClickListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDeleteClick(Uri uri, int pos) {
        activity.imageAdapter.delImage(uri);
    }

    @Override
    public final void onAddClick() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.imagePicker.launch(intent);
    }
}
