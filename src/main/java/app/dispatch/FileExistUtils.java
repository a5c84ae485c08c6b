package app.dispatch;

import java.io.File;

/**
 * Small path helpers: a file-exists test and the string joins used to build paths.
 */
public final class FileExistUtils {

    private FileExistUtils() {
    }

    /** True when a file or folder exists at path. */
    public static boolean exists(String path) {
        return new File(path).exists();
    }

    /** Joins two parts of a path or name, e.g. a folder and a file name, as they are. */
    public static String concat(String first, String second) {
        return first + second;
    }

    /** Starts a builder holding first then second, for appending more parts. */
    public static StringBuilder builderOf(String first, String second) {
        return new StringBuilder(first).append(second);
    }
}
