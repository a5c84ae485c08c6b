package app.listeners;

import android.view.View;

import com.cyneria.aivoice.MediaActivity;

/**
 * Each click passes the fixed value 2 to mediaTabs, whichever view was clicked.
 */
public final class MediaTabClickListener2 implements View.OnClickListener {
    public final MediaActivity activity;

    public MediaTabClickListener2(MediaActivity act) {
        this.activity = act;
    }

    @Override
    public final void onClick(View view) {
        this.activity.binding.mediaTabs.c(2);
    }
}
