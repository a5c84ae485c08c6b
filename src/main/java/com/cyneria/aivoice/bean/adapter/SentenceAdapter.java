/*
 * Shows transcribed sentences as editable rows, each with a label above the text, and writes every
 * edit back into the Sentence object. A row's label is the sentence's tag in its tag colour when a
 * tag is set. Otherwise it is an optional speaker prefix followed by the begin time. On each bind
 * the ViewHolder swaps its TextWatcher, so a recycled EditText reports only to the sentence it now
 * shows. Edits are also passed to the TextChangeCallback with the row position. The callback is
 * captured when a holder is created.
 */
package com.cyneria.aivoice.bean.adapter;

import androidx.viewbinding.ViewBindings;

import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.LinearEditTextBinding;

import com.cyneria.aivoice.R;
import com.cyneria.aivoice.bean.paraformer.Sentence;

import inflater.ViewInflater;

import app.download2.StringUtils;

import app.download2.TimeFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明:转写句子列表
 */
public class SentenceAdapter extends RecyclerView.Adapter<SentenceAdapter.ViewHolder> {
    /**
     * 文本修改回调
     */
    TextChangeCallback textChangeCallback;
    /**
     * 绑定数据列表
     */
    final List<Sentence> sentenceList = new ArrayList<>();

    /**
     * 回调接口
     */
    public interface TextChangeCallback {
        /**
         * Called on every keystroke with the position from the last bind and the full new text.
         */
        void onTextChanged(int position, String text);
    }

    /**
     * 说明:句子列表ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * ViewBinding
         */
        LinearEditTextBinding binding;
        /**
         * 文本修改回调
         */
        TextChangeCallback callback;
        /**
         * 绑定数据
         */
        Sentence bindSentence;
        /**
         * 当前添加的文本监听
         */
        TextWatcher textWatcher;

        /**
         * @param binding  ViewBinding
         * @param callback 文本修改回调
         */
        public ViewHolder(LinearEditTextBinding binding, TextChangeCallback callback) {
            // callback is fixed for the life of this holder.
            super(binding.root);
            this.binding = binding;
            this.callback = callback;
        }

        /**
         * 绑定数据
         */
        public void bindView(Sentence sentence, int position) {
            // 移除复用前添加的文本监听
            if (textWatcher != null) {
                // The old watcher has to come off before setText below; otherwise setText would
                // fire it and copy this sentence's text into the sentence bound before.
                binding.editText.removeTextChangedListener(textWatcher);
            }
            // The watcher reads bindSentence when it fires, so edits go to the sentence from the
            // latest bind.
            bindSentence = sentence;
            // 设置item
            binding.editText.setText(sentence.text);
            // A non-empty tag replaces the speaker and time label entirely.
            if (TextUtils.isEmpty(sentence.tag)) {
                // speaker_id -1 means no speaker, so the label is only the begin time formatted as
                // minutes and seconds.
                String speaker = sentence.speaker_id == -1 ? "" : StringUtils.append(new StringBuilder("说话人"), sentence.speaker_id, "   ");
                SpannableString spannableString = new SpannableString(speaker + TimeFormat.formatMinSec(sentence.begin_time));
                // The colour span covers characters 0 to 4 of the label, which is the start of the
                // speaker prefix; with no speaker there is no prefix and no span.
                if (sentence.speaker_id != -1)
                    spannableString.setSpan(new ForegroundColorSpan(0xFFF55050), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                binding.timestampView.setText(spannableString);
                // This colour applies to the rest of the label, while the span above keeps its own
                // colour for the first four characters.
                binding.timestampView.setTextColor(0xFFF9D290);
            } else {
                // The tagged branch uses sentence.tagColor as the text colour, with no span.
                binding.timestampView.setText(sentence.tag);
                binding.timestampView.setTextColor(sentence.tagColor);
            }
            // A new watcher is made on each bind so that it carries this bind's position.
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // 设置文本内容
                    bindSentence.text = s.toString();
                    if (callback != null) {
                        callback.onTextChanged(position, bindSentence.text);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            // The watcher is added after setText, so loading the text does not count as an edit or
            // fire the callback.
            binding.editText.addTextChangedListener(textWatcher);
        }
    }

    /**
     * 获取绑定数据列表
     */
    public List<Sentence> getSentenceList() {
        // The live internal list is returned, and its Sentence objects hold any edits typed into
        // the rows.
        return sentenceList;
    }

    /**
     * 设置绑定数据
     */
    public void setSentenceList(List<Sentence> sentenceList) {
        // Unlike the other setters, this always clears, so null or an empty list leaves the
        // adapter empty.
        this.sentenceList.clear();
        if (sentenceList != null && !sentenceList.isEmpty()) {
            this.sentenceList.addAll(sentenceList);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置文本修改回调
     */
    public void setTextChangeCallback(TextChangeCallback textChangeCallback) {
        this.textChangeCallback = textChangeCallback;
    }

    @Override
    public SentenceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_sentence, parent, false);
        // 查找必需的子View,缺失时抛出异常
        int missingId = R.id.et_content;
        EditText editText = (EditText) ViewBindings.findChildViewById(view, R.id.et_content);
        if (editText != null) {
            missingId = R.id.tv_timestamp;
            TextView timestampView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_timestamp);
            if (timestampView != null) {
                LinearEditTextBinding binding = new LinearEditTextBinding((LinearLayout) view, editText, timestampView);
                // Holders keep the callback set at this moment, so setTextChangeCallback should
                // run before rows are created.
                return new ViewHolder(binding, textChangeCallback);
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onBindViewHolder(SentenceAdapter.ViewHolder holder, int position) {
        // The bound position is later passed to the callback as the edited row's index.
        holder.bindView(sentenceList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return sentenceList.size();
    }
}
