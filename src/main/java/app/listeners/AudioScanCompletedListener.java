/*
 * Handles the end of a MediaScannerConnection scan by broadcasting ACTION_MEDIA_SCANNER_SCAN_FILE
 * for the scanned content Uri. The broadcast goes out through an immutable PendingIntent created
 * from the activity's base context.
 */
package app.listeners;

import android.app.PendingIntent;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.cyneria.aivoice.BaseActivity;

public final class AudioScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    public final BaseActivity activity;

    public AudioScanCompletedListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // The path argument is ignored and only the content Uri is passed on. A failed scan
        // reports a null Uri, and that null is set as the intent's data unchanged.
        refreshAlbum(activity, uri);
    }

    private static void refreshAlbum(ContextWrapper context, Uri contentUri) {
        Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaIntent.setData(contentUri);
        // Request code 0 and FLAG_IMMUTABLE mean the broadcast data cannot be filled in or altered
        // by anyone who receives the PendingIntent.
        PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(context.getBaseContext(), 0, mediaIntent, PendingIntent.FLAG_IMMUTABLE);
        try {
            mediaPendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            // A cancelled PendingIntent only prints a stack trace, and the scan callback still
            // returns normally.
            e.printStackTrace();
        }
    }
}
