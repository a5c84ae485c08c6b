/*
 * Pairs a numeric category type with its display name.
 */
package com.cyneria.aivoice.bean;

public class MediaCategory {
    public int type;
    public String name;//分类名字
}
