/*
 * Holds one chat row: source text and side, with target text set afterwards; loc should be LEFT
 * (1) or RIGHT (2), but nothing checks it.
 */
package com.cyneria.aivoice.bean.chat;

public class ChatItem {
//聊天列表的内容实体
    public static final int LEFT = 1;
    public static final int RIGHT = 2;

    public int loc; //位置
    public String srcText;
    public String targetText;

    public ChatItem(String srcText, int loc) {
        this.srcText = srcText;
        this.loc = loc;
    }
    public void setTargetText(String targetText) {
        this.targetText = targetText;
    }
}
