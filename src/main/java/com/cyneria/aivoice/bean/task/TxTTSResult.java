/*
 * Holds a single url string and nothing else.
 */
package com.cyneria.aivoice.bean.task;

public class TxTTSResult {
    public String url;
}
