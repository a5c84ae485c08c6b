/*
 * Hands out increasing int ids from one shared counter that starts at 1.
 */
package com.cyneria.aivoice.manager;

public class GlobalManager {
    public static IdManager idManager = new IdManager();

    public static class IdManager {
        int id = 1;
        public int getNextId() {
            return id++;
        }
    }
}
