/*
 * Holds one mutable static string used as the default key.
 */
package app.download2;

public final class Keys {
    public static String defaultKey = "CHANGEME";
}
