/*
 * Stand-in for the Shanyan one-key-login SDK's LoginAuthCallbacks
 * (com.chuanglan.shanyan_sdk.listener): the SDK-internal token failure callback that
 * app/util/TimeoutTask (an SDK internal, out of the build) calls.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface LoginAuthCallbacks {
    void getTokenFailed(int code, int innerCode, String message, String innerDesc, String requestId,
                        long sendTime, long deadline, long sequence);
}
