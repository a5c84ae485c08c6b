/*
 * Empty class with no fields; only its type carries any meaning.
 */
package com.cyneria.aivoice.bean.event;

public class LoginEvent {
    //登录事件
}
