package app.cloudpage;

import android.view.View;

import com.cyneria.aivoice.view.media.CloudFilePage;

/**
 * Back arrow of the cloud file page: stops playback and hides the page.
 */
public final class CloudPageCloseClickListener implements View.OnClickListener {
    public final CloudFilePage page;

    public CloudPageCloseClickListener(CloudFilePage cloudFilePage) {
        this.page = cloudFilePage;
    }

    @Override
    public final void onClick(View view) {
        page.close();
    }
}
