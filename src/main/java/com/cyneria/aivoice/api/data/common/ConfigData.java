/*
 * Reply envelope carrying the app configuration; getData only passes the inherited payload
 * through.
 */
package com.cyneria.aivoice.api.data.common;

import com.cyneria.aivoice.api.data.HttpData;

public class ConfigData extends HttpData<CommonConfigData> {

    @Override
    public CommonConfigData getData() {
        return super.getData();
    }
}
