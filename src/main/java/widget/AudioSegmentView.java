/*
 * Shows one text segment as a timestamp line above an EditText and keeps the segment's text in
 * step with the field through its own TextWatcher. setAudioTextSeg fills both views,
 * setKeyListener makes the field editable, and afterTextChanged copies each edit into the current
 * segment.
 */
package widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.cyneria.aivoice.bean.task.child.AudioTextSeg;

import app.download2.TimeFormat;
import app.ui.binding.EditTextItemBinding;

/**
 * One segment of an older speech to text result: its start time above its text. The text field
 * writes every change back to the segment.
 */
public class AudioSegmentView extends LinearLayout implements TextWatcher {
    public final EditTextItemBinding binding;
    public AudioTextSeg audioTextSeg;

    public AudioSegmentView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        binding = EditTextItemBinding.inflate(LayoutInflater.from(context), this);
        // Read-only until a key listener is given.
        binding.editText.setKeyListener(null);
        binding.editText.addTextChangedListener(this);
    }

    public void setAudioTextSeg(AudioTextSeg audioTextSeg) {
        this.audioTextSeg = audioTextSeg;
        binding.timestampView.setText(TimeFormat.formatMinSec(audioTextSeg.start));
        // The segment is stored before setText because setText itself fires afterTextChanged; in
        // the other order, the new text would be written into the previous segment.
        binding.editText.setText(audioTextSeg.text);
    }

    public void setKeyListener(KeyListener keyListener) {
        binding.editText.setKeyListener(keyListener);
    }

    public void setTextColor(int color) {
        binding.editText.setTextColor(color);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The segment is null until one has been set, so edits made before then go nowhere.
        if (audioTextSeg != null) {
            audioTextSeg.text = s.toString();
        }
    }
}
