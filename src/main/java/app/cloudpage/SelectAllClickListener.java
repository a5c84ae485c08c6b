/*
 * Toggles select-all on a CloudFilePage. The selected state of the select-all icon records the
 * current mode, and the adapter is kept in step with it.
 */
package app.cloudpage;

import android.view.View;

import com.cyneria.aivoice.view.media.CloudFilePage;

public final class SelectAllClickListener implements View.OnClickListener {
    public final CloudFilePage page;

    public SelectAllClickListener(CloudFilePage cloudFilePage) {
        this.page = cloudFilePage;
    }

    @Override
    public final void onClick(View view) {
        CloudFilePage filePage = page;
        // The icon's state, not the adapter's, decides the direction. A selected icon means
        // everything is unselected on this tap.
        if (filePage.binding.ivSelectAll.isSelected()) {
            filePage.binding.ivSelectAll.setSelected(false);
            filePage.adapter.unSelectAll();
        } else {
            filePage.binding.ivSelectAll.setSelected(true);
            filePage.adapter.selectAll();
        }
    }
}
