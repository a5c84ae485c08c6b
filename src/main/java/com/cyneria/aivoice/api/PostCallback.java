/*
 * Result callback for a POST request: success gets the OkHttp response, failure an error message.
 */
package com.cyneria.aivoice.api;

import okhttp3.Response;

public interface PostCallback {
    void onSuccess(Response response);
    void onFailed(String errStr);
}
