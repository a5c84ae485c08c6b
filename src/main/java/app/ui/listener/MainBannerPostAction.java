package app.ui.listener;

import android.view.ViewGroup;

import com.cyneria.aivoice.view.page.MainPage;

/**
 * Runs once the home page is laid out: the record button is sized to half the height of the big
 * speech-to-text card it sits on, so it keeps its place on every screen width.
 */
public final class MainBannerPostAction implements Runnable {
    public final MainPage page;
    public final float heightR;

    public MainBannerPostAction(MainPage page, float heightR) {
        this.page = page;
        this.heightR = heightR;
    }

    @Override
    public final void run() {
        ViewGroup.LayoutParams params = page.binding.btnRecord.getLayoutParams();
        params.width = (int) (heightR / 2);
        params.height = (int) (heightR / 2);
        page.binding.btnRecord.requestLayout();
    }
}
