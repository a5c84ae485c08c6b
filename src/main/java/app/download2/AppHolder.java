package app.download2;

/**
 * Both fields are public and mutable, and they start as null.
 */
public final class AppHolder {
    public static AppHolder instance;

    public w3.f_2 state;
}
