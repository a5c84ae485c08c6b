/*
 * Opens SettingActivity from MinePage on every tap, with no login or permission step; the cast
 * requires the page to live in MainActivity.
 */
package app.ui.listener;

import android.content.Intent;
import android.view.View;

import com.cyneria.aivoice.MainActivity;
import com.cyneria.aivoice.SettingActivity;
import com.cyneria.aivoice.view.page.MinePage;

/**
 * 设置监听
 */
public final class SettingClickListener implements View.OnClickListener {

    public final MinePage page;

    public SettingClickListener(MinePage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(((MainActivity) page.getContext()), SettingActivity.class);
        ((MainActivity) page.getContext()).startActivity(intent);
    }
}
