package tasks;

import ui.dialog.ExportFormatDialog;
import ui.dialog.FileNameCheckClickListener;
import ui.dialog.FormatDialog;




/**
 * Runs one job picked by code; target must be the class that case casts to, or run() throws
 * ClassCastException. Case 15 converts to mp3 on a background thread.
 */
public final class ActionTask implements Runnable {
    public final int code;
    public final Object target;

    public ActionTask(int code, Object target) {
        this.code = code;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (code) {
            case 15: {
                // Format conversion to mp3, on this background thread.
                ((FileNameCheckClickListener) target).dialog.convertTo(".mp3");
                break;
            }
            case 16: {
                // The close button of ExportFormatDialog: its slide-out starts once posted.
                ((ExportFormatDialog) target).animator.start();
                break;
            }
            default:
                break;
        }
    }
}
