/*
 * Describes one function entry by its FuncType, a resource id and a display name.
 */
package com.cyneria.aivoice.bean;

public class FuncItem {
    public FuncType type;
    public int resId;
    public String name;

    public FuncItem(FuncType type, int resId, String name) {
        this.type = type;
        this.resId = resId;
        this.name = name;
    }
}
