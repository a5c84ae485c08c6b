package app.ui.binding;

import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of page_extract_select: the link field with its extract button, and the list of audio
 * extracted from links before.
 */
public final class ExtractSelectBinding {
    @NonNull
    public final EditText etLink;

    @NonNull
    public final TextView btnExtract;

    @NonNull
    public final RecyclerView recyclerView;

    public ExtractSelectBinding(@NonNull EditText etLink, @NonNull TextView btnExtract,
                                @NonNull RecyclerView recyclerView) {
        this.etLink = etLink;
        this.btnExtract = btnExtract;
        this.recyclerView = recyclerView;
    }
}
