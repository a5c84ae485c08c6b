package com.cyneria.aivoice.api;

import kb.a0_2;

public interface PostCallback {
    void onSuccess(a0_2 response);
    void onFailed(String errStr);
}
