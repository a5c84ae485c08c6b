/*
 * Empty marker class with no fields, so it carries no values.
 */
package com.cyneria.aivoice.bean.event;

public class PickVoiceProfitEvent {
    //更新收益通知
}
