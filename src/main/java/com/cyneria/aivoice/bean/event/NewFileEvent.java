package com.cyneria.aivoice.bean.event;

// 通知新存储文件增加
public class NewFileEvent {
}
