/*
 * Holds a task's chapter results and converts them to and from a Sentence list for display and
 * editing. covertToSentence turns each chapter into one Sentence, and updateSentence writes edited
 * texts back as summaries by index, so it expects a list with the same count and order that
 * covertToSentence produced. saveToJson serializes the whole object to a file.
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

public class ChapterData {
    public String TaskId;

    public List<Chapter> AutoChapters;


    /**
     * Returns false on JsonProcessingException and true otherwise.
     */
    @Keep
    public boolean saveToJson(String jsonPath) {
        try {
            // Serializes this object through JsonUtils and writes the text to jsonPath; only a
            // serialization failure gives false.
            FileUtils.writeStringToFile(jsonPath, JsonUtils.toJson(this));
            return true;
        } catch (JsonProcessingException e) {
            Log.e("TAG", "saveTaskHistory: ");
            return false;
        }
    }

    @Keep
    public List<Sentence> covertToSentence() {
        if (AutoChapters == null || AutoChapters.isEmpty()) {
            // Returns null rather than an empty list when there are no chapters, so callers must
            // check for null.
            return null;
        }
        List<Sentence> sentences = new ArrayList<>();
        for (Chapter autoChapter : AutoChapters) {
            Sentence sentence = new Sentence();
            sentence.text = autoChapter.Summary;
            // The tag joins id and headline, e.g. Id 2 and Headline "Intro" give "2、Intro".
            sentence.tag = autoChapter.Id + "、" + autoChapter.Headline;
            // ARGB color with full alpha.
            sentence.tagColor = 0xfff9d290;
            sentences.add(sentence);
        }
        return sentences;
    }

    @Keep
    public void updateSentence(List<Sentence> sentences) {
        if (AutoChapters == null || AutoChapters.isEmpty()) {
            return;
        }
        // Sentences map one-to-one onto chapters by index; if the counts differ nothing is
        // updated.
        if (AutoChapters.size() != sentences.size()) {
            return;
        }
        for (int i = 0; i < AutoChapters.size(); i++) {
            String summary = sentences.get(i).text;
            // Only Summary changes; Id, Headline, Start and End stay as they were.
            AutoChapters.get(i).Summary = summary;
        }
    }

    public static class Chapter {
        public int Id;
        public long Start;
        public long End;
        public String Summary;
        public String Headline;
    }
}
