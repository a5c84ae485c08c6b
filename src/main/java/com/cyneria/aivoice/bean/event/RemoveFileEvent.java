/*
 * Carries the removed item's position as an int, stored unchecked.
 */
package com.cyneria.aivoice.bean.event;

//文件移除
public class RemoveFileEvent {
    public int removedPos;

    public RemoveFileEvent(int removedPos) {
        this.removedPos = removedPos;
    }
}
