/*
 * IOException built around the exception passed as its last argument, which becomes its cause.
 */
package app.dispatch2;

import android.net.Uri;

import java.io.IOException;
import java.util.Map;

import app.media.RtpMediaSource;

public final class UploadException extends IOException {
    public UploadException(RtpMediaSource rtpMediaSource, Uri uri, Map map, long length, Exception exc) {
        super(exc);
    }
}
