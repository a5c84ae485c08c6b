package com.cyneria.aivoice.bean.event;

// 联系我们
public class ContactUsEvent {
}
