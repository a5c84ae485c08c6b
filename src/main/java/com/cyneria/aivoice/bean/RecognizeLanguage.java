/*
 * Pairs a recognition language tag with its display name.
 */
package com.cyneria.aivoice.bean;

/**
 * 识别语言
 */
public class RecognizeLanguage {
    public String tag;
    public String name;

    public RecognizeLanguage(String tag, String name) {
        this.tag = tag;
        this.name = name;
    }
}
