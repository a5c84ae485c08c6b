/*
 * Immutable value holding video width, height, unapplied rotation and pixel aspect ratio, with
 * equality and hashing over all four fields.
 */
package app.audio.events;

public final class VideoSize implements a5.i_2 {
    /**
     * UNKNOWN has a pixel ratio of 1 and zero width, height and rotation.
     */
    public static final VideoSize UNKNOWN = new VideoSize(1.0f, 0, 0, 0);
    public final int height;
    public final float pixelWidthHeightRatio;
    public final int unappliedRotationDegrees;
    public final int width;

    /**
     * The ratio comes first in the argument list, ahead of width, height and rotation.
     */
    public VideoSize(float pixelWidthHeightRatio, int width, int height, int unappliedRotationDegrees) {
        this.width = width;
        this.height = height;
        this.unappliedRotationDegrees = unappliedRotationDegrees;
        this.pixelWidthHeightRatio = pixelWidthHeightRatio;
    }

    public static String keyOf(int field) {
        // Returns field as a base-36 string: 3 gives "3", 10 gives "a" and 36 gives "10".
        return Integer.toString(field, 36);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VideoSize)) {
            return false;
        }
        VideoSize videoSize = (VideoSize) obj;
        if (this.width == videoSize.width && this.height == videoSize.height && this.unappliedRotationDegrees == videoSize.unappliedRotationDegrees && this.pixelWidthHeightRatio == videoSize.pixelWidthHeightRatio) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds width, height and rotation with multiplier 31, starting from 217, then adds the
        // ratio's raw float bits. For UNKNOWN this gives 6464647 + 1065353216 = 1071817863.
        return Float.floatToRawIntBits(this.pixelWidthHeightRatio) + ((((((217 + this.width) * 31) + this.height) * 31) + this.unappliedRotationDegrees) * 31);
    }
}
