package app.view;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.cyneria.aivoice.bean.paraformer.Sentence;

import app.download2.TimeFormat;
import app.ui.binding.EditTextItemBinding;

/**
 * One sentence of a transcript: its tag or start time above its text. The text field writes every
 * change back to text and to the sentence, so the sentence list always holds what is shown.
 */
public class SentenceView extends LinearLayout implements TextWatcher {
    public final EditTextItemBinding binding;
    public Sentence sentence;
    public String text = "";
    /**
     * The text with the search marks of the last highlightMatches, or null before any search.
     */
    public SpannableString highlighted;
    /**
     * Position of this view in its TextListView.
     */
    public int index;

    public SentenceView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        binding = EditTextItemBinding.inflate(LayoutInflater.from(context), this);
        // Read-only until a key listener is given.
        binding.editText.setKeyListener(null);
        binding.editText.addTextChangedListener(this);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * A sentence with a tag (chapter, question, answer) shows the tag in its colour; any other
     * shows its start time.
     */
    public void setSentence(Sentence sentence) {
        this.sentence = sentence;
        if (!TextUtils.isEmpty(sentence.tag)) {
            binding.timestampView.setText(sentence.tag);
            binding.timestampView.setTextColor(sentence.tagColor);
        } else {
            binding.timestampView.setText(TimeFormat.formatMinSec(sentence.begin_time));
        }
        text = sentence.text == null ? "" : sentence.text;
        highlighted = null;
        binding.editText.setText(text);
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
        text = s.toString();
        if (sentence != null) {
            sentence.text = text;
        }
    }
}
