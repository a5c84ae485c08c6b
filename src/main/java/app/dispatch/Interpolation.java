package app.dispatch;

/**
 * Linear placement of a fraction between two positions.
 */
public final class Interpolation {

    /**
     * (end - start) * fraction + offset; with offset = start this is the point at fraction of
     * the way from start to end, e.g. end 300, start 100, fraction 0.25 gives 150.
     */
    public static float interpolate(float end, float start, float fraction, float offset) {
        return (end - start) * fraction + offset;
    }
}
