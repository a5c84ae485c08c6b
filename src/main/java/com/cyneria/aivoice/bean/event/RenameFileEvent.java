/*
 * Carries the position of the item to rename, as an int.
 */
package com.cyneria.aivoice.bean.event;

//重命名
public class RenameFileEvent {
    public int renamePos;

    public RenameFileEvent(int renamePos) {
        this.renamePos = renamePos;
    }
}
