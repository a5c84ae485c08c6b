package com.cyneria.aivoice.bean.event;

// 更新A2T
public class UpdateA2TEvent {
}
