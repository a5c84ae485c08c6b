/*
 * Inflates the audio file row and gathers its import button, selection and wave icons, info text
 * and file name, throwing if any of them is absent. inflate checks the five children in a fixed
 * order and moves id forward before each check, so only the first missing view is reported; the
 * constructor just stores them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyneria.aivoice.R;

import androidx.viewbinding.ViewBindings;

public final class AudioFileItemBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final TextView importButton;

    @NonNull
    public final ImageView selectIcon;

    @NonNull
    public final ImageView waveIcon;

    @NonNull
    public final TextView infoView;

    @NonNull
    public final TextView filenameView;

    public static AudioFileItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Not attached to parent, so the returned root has to be added by the caller.
        View root = inflater.inflate(R.layout.item_audio_file, parent, false);
        int id = R.id.btn_import;
        // btn_import is read as a TextView, so the layout must declare it as TextView or a
        // subclass, or the cast throws.
        TextView importButton = (TextView) ViewBindings.findChildViewById(root, R.id.btn_import);
        if (importButton != null) {
            id = R.id.iv_select;
            ImageView selectIcon = (ImageView) ViewBindings.findChildViewById(root, R.id.iv_select);
            if (selectIcon != null) {
                id = R.id.iv_wav;
                ImageView waveIcon = (ImageView) ViewBindings.findChildViewById(root, R.id.iv_wav);
                if (waveIcon != null) {
                    id = R.id.tv_file_info;
                    TextView infoView = (TextView) ViewBindings.findChildViewById(root, R.id.tv_file_info);
                    if (infoView != null) {
                        id = R.id.tv_filename;
                        TextView filenameView = (TextView) ViewBindings.findChildViewById(root, R.id.tv_filename);
                        if (filenameView != null) {
                            // Reached only when all five lookups succeed; the root must be a
                            // RelativeLayout for this cast.
                            return new AudioFileItemBinding
                                    ((RelativeLayout) root, importButton, selectIcon, waveIcon, infoView, filenameView);
                        }
                    }
                }
            }
        }
        // Example: if iv_wav is missing, id was set to it just before the failed lookup, so the
        // message names iv_wav.
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public AudioFileItemBinding(@NonNull RelativeLayout root, @NonNull TextView importButton,
                                @NonNull ImageView selectIcon, @NonNull ImageView waveIcon,
                                @NonNull TextView infoView, @NonNull TextView filenameView) {
        this.root = root;
        this.importButton = importButton;
        this.selectIcon = selectIcon;
        this.waveIcon = waveIcon;
        this.infoView = infoView;
        this.filenameView = filenameView;
    }
}
