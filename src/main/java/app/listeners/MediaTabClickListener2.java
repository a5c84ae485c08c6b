package app.listeners;

import android.view.View;

import com.cyneria.aivoice.MediaActivity;

/**
 * Each click selects page 2 of the function pager, whichever view was clicked.
 */
public final class MediaTabClickListener2 implements View.OnClickListener {
    public final MediaActivity activity;

    public MediaTabClickListener2(MediaActivity act) {
        this.activity = act;
    }

    @Override
    public final void onClick(View view) {
        this.activity.binding.viewPager.setCurrentItem(2);
    }
}
