package com.cyneria.aivoice.bean;

/**
 * One search match in a transcript: the sentence it is in (index), its character range in that
 * sentence's text (start inclusive, end exclusive) and the matched text.
 */
public class SearchResult {
    public int index;
    public int start;
    public int end;
    public String text;

    public SearchResult(int index, int start, int end, String text) {
        this.index = index;
        this.start = start;
        this.end = end;
        this.text = text;
    }
}
