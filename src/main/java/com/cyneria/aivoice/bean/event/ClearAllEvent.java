/*
 * Empty marker class; an instance carries nothing beyond its type.
 */
package com.cyneria.aivoice.bean.event;

public class ClearAllEvent {
}
