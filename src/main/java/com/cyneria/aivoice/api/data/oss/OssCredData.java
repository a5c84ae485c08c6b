/*
 * Reply envelope whose payload describes a storage location and its credentials.
 */
package com.cyneria.aivoice.api.data.oss;

import com.cyneria.aivoice.api.data.HttpData;

public class OssCredData extends HttpData<OssDataInfo> {

    @Override
    public OssDataInfo getData() {
        return super.getData();
    }
}
