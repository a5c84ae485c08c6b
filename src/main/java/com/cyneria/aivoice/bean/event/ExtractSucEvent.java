package com.cyneria.aivoice.bean.event;

// 音频提取成功事件
public class ExtractSucEvent {
}
