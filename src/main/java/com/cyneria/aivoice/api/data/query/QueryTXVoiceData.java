/*
 * Reply envelope for the voice catalog; getVoiceList unwraps its inner list.
 */
package com.cyneria.aivoice.api.data.query;

import com.cyneria.aivoice.api.data.HttpData;

import java.util.List;

public class QueryTXVoiceData extends HttpData<TXVoiceDataSet> {

    @Override
    public TXVoiceDataSet getData() {
        return super.getData();
    }

    public List<TXVoiceData> getVoiceList() {
        // Null when the payload is absent; no empty list is substituted.
        if (getData() == null) {
            return null;
        }
        return getData().list;
    }
}
