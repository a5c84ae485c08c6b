/*
 * Holds a text string and a list of ExtractMedia entries.
 */
package com.cyneria.aivoice.bean.task;

import com.cyneria.aivoice.bean.task.child.ExtractMedia;

import java.util.List;

public class LinkExtractResult {
    public String text;
    public List<ExtractMedia> medias;
}
