/*
 * Data model for a transcription result: properties of the source audio, a list of transcripts
 * each holding Sentence entries, and a file URL. Field names are snake_case and serve directly as
 * JSON keys when JsonUtils converts the object.
 */
package com.cyneria.aivoice.bean.paraformer;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnore;

import com.fasterxml.jackson.core.JsonProcessingException;

import app.download2.FileUtils;

import app.download2.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class ParaformerASRData {
    public Properties properties;
    public List<Transcripts> transcripts;
    public String file_url;

    public static class Transcripts {
        public int channel_id;
        public long content_duration_in_milliseconds;
        public String text;
        public List<Sentence> sentences;
    }
    public static class Properties {
        public String audio_format;
        public int original_sampling_rate;
        public int[] channels;

        public long original_duration_in_milliseconds;
    }

    /**
     * Wraps the given sentences in a single Transcripts entry; properties, file_url and the other
     * transcript fields stay unset, and the list is stored, not copied.
     */
    @JsonIgnore
    public static ParaformerASRData create(List<Sentence> sentences) {
        ParaformerASRData data = new ParaformerASRData();
        data.transcripts = new ArrayList<>();
        Transcripts t = new Transcripts();
        t.sentences = sentences;
        data.transcripts.add(t);
        return data;
    }

    /**
     * Returns false only when JSON conversion throws JsonProcessingException, in which case the
     * file write is skipped; other exceptions are not caught here.
     */
    @JsonIgnore
    public boolean saveToJson(String filePath) {
        try {
            String json = JsonUtils.toJson(this);
            FileUtils.writeStringToFile(filePath, json);
            return true;
        } catch (JsonProcessingException e) {
            Log.e("TAG", "saveTaskHistory: ");
        }
        return false;
    }
}
