/*
 * Holds one task result as public fields: identifying strings, int type and status codes, long
 * time values, and one nullable field per kind of result object. Each result kind has its own
 * field name, so a reader checks whichever field matches the task and expects the others to be
 * null. getParaformerResultUrl reaches into audio_asr_transcription to pull out its data's
 * transcription_url.
 */
package com.cyneria.aivoice.api.data.task;

import com.fasterxml.jackson.annotation.JsonIgnore;

import com.cyneria.aivoice.bean.task.AudioTextResult;
import com.cyneria.aivoice.bean.task.DenoiseResult;
import com.cyneria.aivoice.bean.task.EditResult;
import com.cyneria.aivoice.bean.task.LinkExtractResult;
import com.cyneria.aivoice.bean.task.ParaformerResult;
import com.cyneria.aivoice.bean.task.SeparateResult;
import com.cyneria.aivoice.bean.task.TTSResult;
import com.cyneria.aivoice.bean.task.TingWuResult;
import com.cyneria.aivoice.bean.task.TxTTSResult;
import com.cyneria.aivoice.bean.task.TxTranslateResult;

public class TaskResultInfo {

    public String task_id;

    public String task_code;

    public String task_tag;

    public int task_type;

    public long create_time;

    public int serve_type;

    public String cover;

    public String msg;

    public String title;

    public int status;

    public long expire_time;

    public int lifecycle;

    public SeparateResult upload_separate_task;

    public DenoiseResult upload_dn_task;

    public ParaformerResult audio_asr_transcription;

    public AudioTextResult audio2_text;

    public TTSResult clone_tts;

    public TxTTSResult tx_text_to_voice;

    public TxTranslateResult text_translate;

    public EditResult edit_speech;

    public LinkExtractResult iiilab_extract;

    public TingWuResult tingwu;

    @JsonIgnore
    public String getParaformerResultUrl() {
        return audio_asr_transcription != null && audio_asr_transcription.data != null ?
                audio_asr_transcription.data.transcription_url :
                null;
    }

}
