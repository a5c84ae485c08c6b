/*
 * Keeps one shared ConcurrentHashMap of TaskProvider entries keyed by string, reached through
 * InstanceHolder.instance.
 */
package app.download;

import java.util.concurrent.ConcurrentHashMap;

public final class TaskRegistry {

    public TaskRegistry() {
    }

    public final ConcurrentHashMap<String, TaskProvider> tasks = new ConcurrentHashMap<>();

    public static final class InstanceHolder {
        public static final TaskRegistry instance = new TaskRegistry();
    }

}
