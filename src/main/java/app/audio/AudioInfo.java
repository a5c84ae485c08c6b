package app.audio;

/**
 * One clip of an audio file: the file and its format, the part of it that is used
 * (startMs..endMs) and where that part sits on a player's timeline (startTime). All times are in
 * milliseconds.
 */
public class AudioInfo {
    public String path;

    /**
     * Length of the whole file.
     */
    public long duration;

    public int sampleRate;
    public int channels;

    /**
     * The used part of the file; a fresh clip spans the whole file, 0 to duration.
     */
    public long startMs;
    public long endMs;

    /**
     * Start of this clip on the timeline of the player that plays it, the clips one after the
     * other: durations 3000 and 2000 put the third clip at 5000.
     */
    public long startTime;

    /**
     * Gain applied to the clip, 1 leaves it as it is.
     */
    public float volume = 1.0f;

    /**
     * Position of the clip's volume slider, 0..1; its middle stands for volume 1.
     */
    public float progress = 0.5f;

    /**
     * Length of the used part, endMs - startMs.
     */
    public long getClipDuration() {
        return endMs - startMs;
    }
}
