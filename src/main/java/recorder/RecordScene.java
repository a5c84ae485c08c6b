/*
 * Enumerates eight named recording scenes, from DEFAULT through CUSTOM.
 */
package recorder;

public enum RecordScene {
    DEFAULT,
    MUSIC,
    EVIDENCE,
    LOSS_LESS,
    MEETING,
    SCREEN,
    WRITE,
    CUSTOM
}
