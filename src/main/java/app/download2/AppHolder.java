/*
 * Holds one shared HttpProxyCacheServer reference in a static holder instance.
 */
package app.download2;

import com.danikula.videocache.HttpProxyCacheServer;

public final class AppHolder {
    public static AppHolder instance;

    public HttpProxyCacheServer state;
}
