/*
 * Holds a task's polished paragraphs, converts them to and from Sentence objects by list index,
 * and saves itself as JSON.
 */
package com.cyneria.aivoice.bean;

import android.util.Log;

import androidx.annotation.Keep;

import com.fasterxml.jackson.core.JsonProcessingException;

import com.cyneria.aivoice.bean.paraformer.Sentence;

import app.download2.FileUtils;
import app.download2.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class TingWuPolishData {
    public String TaskId;
    public List<PolishResult> TextPolish;

    public static class PolishResult {
        public String ParagraphId;
        public String FormalParagraphText;
        public long Start;
        public long End;
        public int[] SentenceIds;
    }

    @Keep
    public List<Sentence> covertToSentence() {
        // Returns null, not an empty list, when there are no paragraphs.
        if (TextPolish == null || TextPolish.isEmpty()) {
            return null;
        }

        List<Sentence> list = new ArrayList<>();
        for (PolishResult result : TextPolish) {
            Sentence sentence = new Sentence();
            // Paragraphs carry no speaker, so each sentence gets speaker_id -1. Start and End are
            // copied as its time range.
            sentence.speaker_id = -1;
            sentence.text = result.FormalParagraphText;
            sentence.begin_time = result.Start;
            sentence.end_time = result.End;
            list.add(sentence);
        }

        return list;
    }

    @Keep
    public boolean saveToJson(String filePath) {
        try {
            // toJson runs before the write starts. On a JsonProcessingException no file is written
            // and false is returned.
            FileUtils.writeStringToFile(filePath, JsonUtils.toJson(this));
            return true;
        } catch (JsonProcessingException e) {
            Log.e("TAG", "saveTaskHistory: ");
            return false;
        }
    }

    @Keep
    public void updateSentence(List<Sentence> sentences) {
        if (TextPolish == null || sentences == null) {
            return;
        }
        // Sentences must match paragraphs one to one by index; otherwise nothing changes. Only the
        // text is copied back.
        if (TextPolish.size() != sentences.size()) {
            return;
        }
        for (int i = 0; i < TextPolish.size(); i++) {
            PolishResult polishResult = TextPolish.get(i);
            polishResult.FormalParagraphText = sentences.get(i).text;
        }
    }
}
