/*
 * Pairs an icon resource id with a display name.
 */
package com.cyneria.aivoice.bean;

public class CloudEquity {
    public int iconId;
    public String name;

    public CloudEquity(int iconId, String name) {
        this.iconId = iconId;
        this.name = name;
    }
}
