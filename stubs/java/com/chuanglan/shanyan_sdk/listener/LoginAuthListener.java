/*
 * Stand-in for the Shanyan one-key-login SDK's LoginAuthListener
 * (com.chuanglan.shanyan_sdk.listener): receives the login token result.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface LoginAuthListener {
    void getLoginTokenStatus(int code, String result);
}
