/*
 * Response wrapper typing the HttpData payload as UseTimeInfo; getData just delegates.
 */
package com.cyneria.aivoice.api.data.user;

import com.cyneria.aivoice.api.data.HttpData;

public class UseTimeData extends HttpData<UseTimeInfo> {

    @Override
    public UseTimeInfo getData() {
        return super.getData();
    }
}
