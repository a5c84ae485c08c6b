/*
 * Handles a click on one of two targets chosen by `type`. Type 0 finishes a `SettingActivity`;
 * every other value resets a `MediaSelectedPage` and hides it. `target` is held as
 * `KeyEvent.Callback`, which both activities and views implement, and is cast only when clicked.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.cyneria.aivoice.SettingActivity;
import com.cyneria.aivoice.view.page.MediaSelectedPage;

public final class CallbackClickListener implements View.OnClickListener {
    public final KeyEvent.Callback target;

    /**
     * 区分目标对象的int编码
     */
    public final int type;

    public CallbackClickListener(final KeyEvent.Callback target, final int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
        case 0:
            ((SettingActivity) target).finish();
            break;
        default:
            MediaSelectedPage page = (MediaSelectedPage) target;
            // Selections are reset before hiding.
            page.resetSelections(true);
            // 8 is View.GONE, so after the reset the page no longer takes layout space.
            page.setVisibility(8);
        }
    }
}
