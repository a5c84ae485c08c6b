package app.download2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text forms of a time in milliseconds for the time labels of the lists, players and editors.
 */
public final class TimeFormat {

    /**
     * Minutes and seconds, e.g. 65000 gives "01:05". Minutes are not wrapped at an hour, so
     * 3725000 gives "62:05".
     */
    public static String formatMinSec(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Hours, minutes and seconds, e.g. 3725000 gives "01:02:05".
     */
    public static String formatHms(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * Seconds with hundredths, e.g. 12345 gives "12.34".
     */
    public static String formatSecondsWithCentis(long ms) {
        return String.format(Locale.US, "%d.%02d", ms / 1000, ms % 1000 / 10);
    }

    /**
     * Local date and time of an epoch time in milliseconds, e.g. "2024-05-01 14:30".
     */
    public static String formatDateTime(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(ms));
    }
}
