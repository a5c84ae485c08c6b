/*
 * Wraps a nested record of four strings: file and transcription URLs, subtask status and message.
 */
package com.cyneria.aivoice.bean.task;

public class ParaformerResult {
    public Data data;

    public class Data {
        public String file_url;
        public String message;
        public String subtask_status;
        public String transcription_url;
    }
}
