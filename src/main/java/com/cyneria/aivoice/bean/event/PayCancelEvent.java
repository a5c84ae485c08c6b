/*
 * Empty class with no fields or methods; its type alone matters.
 */
package com.cyneria.aivoice.bean.event;

public class PayCancelEvent {
    //取消支付通知事件
}
