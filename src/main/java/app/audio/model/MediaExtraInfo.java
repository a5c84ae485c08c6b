/*
 * Holds width, height, duration and orientation for a media item; toString prints them along with
 * a videoThumbnail entry that always shows null, since no field backs it.
 */
package app.audio.model;

public final class MediaExtraInfo {
    public String orientation;
    public int width;
    public int height;
    public long duration;

    @Override
    public String toString() {
        return "MediaExtraInfo{" +
                "videoThumbnail='" + null + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", duration=" + duration +
                ", orientation='" + orientation + '\'' +
                '}';
    }
}
