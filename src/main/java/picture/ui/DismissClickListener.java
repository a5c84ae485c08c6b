/*
 * A click listener that calls dismiss() on the FolderPopupWindow it was given, which runs that
 * window's deferred-close logic.
 */
package picture.ui;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

    public final FolderPopupWindow popupWindow;

    public DismissClickListener(FolderPopupWindow folderPopupWindow) {
        this.popupWindow = folderPopupWindow;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.popupWindow.dismiss();
    }
}
