/*
 * A click listener whose handler does nothing; its constructor ignores its argument.
 */
package picture.ui;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {

    public NoOpClickListener(FolderPopupWindow folderPopupWindow) {
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
    }
}
