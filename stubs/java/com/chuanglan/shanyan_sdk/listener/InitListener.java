/*
 * Stand-in for the Shanyan one-key-login SDK's InitListener (com.chuanglan.shanyan_sdk.listener):
 * receives the result of OneKeyLoginManager.init.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
