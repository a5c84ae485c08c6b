/*
 * One music category from the server: numeric id, title and icon.
 */
package com.cyneria.aivoice.api.data.music;

public class MusicClass {
    public int id;
    public String title;
    public String icon;
}
