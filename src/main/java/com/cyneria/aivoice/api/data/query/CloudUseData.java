/*
 * Reply envelope carrying cloud storage usage figures; getData only passes the inherited payload
 * through.
 */
package com.cyneria.aivoice.api.data.query;

import com.cyneria.aivoice.api.data.HttpData;

public class CloudUseData extends HttpData<CloudUseInfo> {

    @Override
    public CloudUseInfo getData() {
        return super.getData();
    }
}
