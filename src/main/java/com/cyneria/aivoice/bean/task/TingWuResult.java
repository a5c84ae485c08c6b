/*
 * Wraps a nested record of four result strings: AutoChapters, Transcription, Summarization and
 * TextPolish.
 */
package com.cyneria.aivoice.bean.task;

public class TingWuResult {
    public Data data;

    public class Data {
        public String AutoChapters;
        public String Transcription;
        public String Summarization;
        public String TextPolish;
    }

}
