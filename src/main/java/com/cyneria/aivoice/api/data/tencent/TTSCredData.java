/*
 * Response wrapper typing the HttpData payload as TTSCredInfo; getData only delegates upward.
 */
package com.cyneria.aivoice.api.data.tencent;

import com.cyneria.aivoice.api.data.HttpData;

public class TTSCredData extends HttpData<TTSCredInfo> {
    @Override
    public TTSCredInfo getData() {
        return super.getData();
    }
}
