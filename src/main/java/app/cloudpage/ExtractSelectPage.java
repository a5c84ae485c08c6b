/*
 * Builds the link extraction page from its layout and fails at once with a NullPointerException if
 * the link field, extract button or audio list is missing. Once all three views are found, it
 * wires the adapter, the extract button and the play action, then posts a copy of
 * LinkExtractManager's audio list to the main thread. The host supplies the row click, selection
 * and extract listeners afterwards through the three setters.
 */
package app.cloudpage;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.cyneria.aivoice.R;
import com.cyneria.aivoice.bean.AudioFile;
import com.cyneria.aivoice.bean.adapter.AudioAdapter;
import com.cyneria.aivoice.manager.LinkExtractManager;

import java.util.ArrayList;

import app.audio.AudioPlayer;
import app.dispatch2.UiUpdateRunnable;
import app.thread.MainThreadPoster;
import app.ui.binding.ExtractSelectBinding;

/**
 * Link extraction page: a field for a share link with its extract button, above the audio
 * extracted from links before, which can be played and picked like local audio.
 */
public final class ExtractSelectPage extends RelativeLayout {

    public interface OnExtractListener {
        void onStartExtract(String link);
    }

    public final ExtractSelectBinding binding;
    /**
     * The adapter is created with the field, before the constructor body runs, so it already
     * exists when the list view is given it.
     */
    public final AudioAdapter adapter = new AudioAdapter();
    public AudioFile playingFile;
    public AudioPlayer audioPlayer;
    public OnExtractListener extractListener;

    public ExtractSelectPage(Context context) {
        super(context, null);
        LayoutInflater.from(getContext()).inflate(R.layout.page_extract_select, this);
        // id always holds the view being looked up, so the exception can name the first view that
        // is missing, e.g. R.id.btn_extract when the field exists but the button does not.
        int id = R.id.et_link;
        EditText etLink = (EditText) ViewBindings.findChildViewById(this, R.id.et_link);
        if (etLink != null) {
            id = R.id.btn_extract;
            TextView btnExtract = (TextView) ViewBindings.findChildViewById(this, R.id.btn_extract);
            if (btnExtract != null) {
                id = R.id.rv_extract_audio;
                RecyclerView rvExtractAudio = (RecyclerView) ViewBindings.findChildViewById(this, R.id.rv_extract_audio);
                if (rvExtractAudio != null) {
                    // The binding is assigned only on this path; every other path ends in the
                    // throw below.
                    binding = new ExtractSelectBinding(etLink, btnExtract, rvExtractAudio);
                    setBackgroundColor(Color.BLACK);
                    rvExtractAudio.setAdapter(adapter);
                    // The click listener gets the page itself, so it reads the link field and
                    // extractListener at tap time rather than at construction.
                    btnExtract.setOnClickListener(new ExtractClickListener(this));
                    adapter.setPlayAudioListener(new AudioPlayClickListener(this));
                    // The list is handed over once this page is in place (UiUpdateRunnable default).
                    MainThreadPoster.post(new UiUpdateRunnable(7, this,
                            new ArrayList<>(LinkExtractManager.getInstance().getAudioFileList())));
                    // Returning here skips the throw, which is reached only when a lookup returned
                    // null.
                    return;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(id)));
    }

    public void setAudioClickListener(AudioAdapter.OnAudioFileClickListener listener) {
        adapter.setAudioFileClickListener(listener);
    }

    public void setAudioSelectListener(AudioAdapter.OnAudioFileSelectListener listener) {
        adapter.setAudioFileSelectListener(listener);
    }

    /**
     * The page only stores this listener; a later call replaces the earlier one, and null clears
     * it.
     */
    public void setExtractCallback(OnExtractListener listener) {
        extractListener = listener;
    }
}
