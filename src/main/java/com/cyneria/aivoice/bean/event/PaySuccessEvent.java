/*
 * Empty class with no fields; only its type distinguishes it.
 */
package com.cyneria.aivoice.bean.event;

public class PaySuccessEvent {
    //支付成功通知
}
