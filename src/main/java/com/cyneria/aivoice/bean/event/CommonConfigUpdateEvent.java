package com.cyneria.aivoice.bean.event;

// 初始化全局配置通知更新
public class CommonConfigUpdateEvent {
}
