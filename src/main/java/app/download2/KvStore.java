/*
 * Lazily builds one shared wrapper around the default MMKV store. On first construction it
 * initializes MMKV with App.context and caches the returned root directory in rootDir. When
 * initialization yields no directory, store stays null; getInt then returns the default value and
 * putInt does nothing.
 */
package app.download2;

import android.content.Context;

import com.tencent.mmkv.MMKV;
import com.cyneria.aivoice.App;

public final class KvStore {
    public static KvStore instance;
    public static volatile String rootDir;

    public final MMKV store;

    public static KvStore getInstance() {
        Context c = App.context;
        if (instance == null) {
            synchronized (KvStore.class) {
                if (instance == null) {
                    instance = new KvStore(c);
                }
            }
        }
        return instance;
    }

    public KvStore(Context c) {
        if (rootDir == null) {
            rootDir = MMKV.initialize(c);
        }
        store = rootDir == null ? null : MMKV.defaultMMKV();
    }
    public final boolean isAvailable() {
        return store != null;
    }

    public final Integer getInt(int defaultVal, String key) {
        if (!isAvailable()) return defaultVal;
        return store.decodeInt(key, defaultVal);
    }

    public final void putInt(int value, String key) {
        if (!isAvailable()) return;
        store.encode(key, value);
    }
}
