/*
 * Plain holder for three public string fields, url, ref_text and gen_text, each null until set.
 */
package com.cyneria.aivoice.api.data.task;

public class TTSCondition {

    public String url;

    public String ref_text;

    public String gen_text;

}
