/*
 * Holds a task's question-and-answer summary and converts it to and from a flat Sentence list.
 * covertToSentence emits two Sentences per pair, question then answer, and updateSentence reads
 * them back at positions 2i and 2i+1, so edits must keep that layout and count. saveToJson writes
 * the whole object as JSON to a file.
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

public class SummaryData {
    public String TaskId;
    public AllSummarization Summarization;

    /**
     * Returns false on JsonProcessingException and true otherwise.
     */
    @Keep
    public boolean saveToJson(String jsonPath) {
        try {
            // Only a serialization failure returns false.
            FileUtils.writeStringToFile(jsonPath, JsonUtils.toJson(this));
            return true;
        } catch (JsonProcessingException e) {
            Log.e("TAG", "saveTaskHistory: ");
            return false;
        }
    }

    @Keep
    public List<Sentence> covertToSentence() {
        if (Summarization == null || Summarization.QuestionsAnsweringSummary == null || Summarization.QuestionsAnsweringSummary.isEmpty()) {
            // Returns null rather than an empty list when there is no summary.
            return null;
        }
        List<Sentence> sentences = new ArrayList<>();
        for (QASummary question : Summarization.QuestionsAnsweringSummary) {
            Sentence sentence = new Sentence();
            sentence.text = question.Question;
            // Question and answer differ only in tag and color: the 问 tag uses 0xfff9d290, the 答
            // tag 0xfff55050.
            sentence.tag = "问：";
            sentence.tagColor = 0xfff9d290;
            Sentence sentenceAnswer = new Sentence();
            sentenceAnswer.text = question.Answer;
            sentenceAnswer.tag = "答：";
            sentenceAnswer.tagColor = 0xfff55050;

            // Adding the question before the answer gives pair i the indices 2i and 2i+1.
            sentences.add(sentence);
            sentences.add(sentenceAnswer);
        }
        return sentences;
    }

    @Keep
    public void updateSentence(List<Sentence> sentences) {
        if (Summarization == null || Summarization.QuestionsAnsweringSummary == null) {
            return;
        }
        // An odd count can't be split into question-answer pairs, so the update is skipped.
        if (sentences == null || sentences.isEmpty() || sentences.size() % 2 != 0) {
            return;
        }
        // E.g. 3 pairs need exactly 6 sentences; any other size leaves the data unchanged.
        if (Summarization.QuestionsAnsweringSummary.size() * 2 != sentences.size()) {
            return;
        }
        for (int i = 0; i < Summarization.QuestionsAnsweringSummary.size(); i++) {
            // For i = 1 the question is sentences[2] and the answer is sentences[3].
            Sentence sentenceQuestion = sentences.get(i * 2);
            Sentence sentenceAnswer = sentences.get(i * 2 + 1);
            QASummary qaSummary = Summarization.QuestionsAnsweringSummary.get(i);
            // Only the texts are copied back; tags and colors are not read.
            qaSummary.Question = sentenceQuestion.text;
            qaSummary.Answer = sentenceAnswer.text;
        }
    }

    public static class AllSummarization {
        public List<QASummary> QuestionsAnsweringSummary;
    }

    public static class QASummary {
        public String Question;
        public String Answer;
    }
}
