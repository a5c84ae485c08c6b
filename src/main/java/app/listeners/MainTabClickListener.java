/*
 * Marks the second of three main tabs as current. Only its indicator is visible, its icon is
 * selected and its label is 0xFFF9D290. The first and third tabs get invisible indicators,
 * unselected icons and grey 0xFF7F8085 labels. Only tab bar views change; page visibility is left
 * as it is.
 */
package app.listeners;

import android.view.View;

import com.cyneria.aivoice.MainActivity;

public final class MainTabClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainTabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainActivity mainActivity = activity;
        mainActivity.binding.firstTabIndicator.setVisibility(View.INVISIBLE);
        mainActivity.binding.secondTabIndicator.setVisibility(View.VISIBLE);
        mainActivity.binding.thirdTabIndicator.setVisibility(View.INVISIBLE);
        mainActivity.binding.firstTabIcon.setSelected(false);
        mainActivity.binding.secondTabIcon.setSelected(true);
        mainActivity.binding.thirdTabIcon.setSelected(false);
        mainActivity.binding.firstTabText.setTextColor(0xFF7F8085);
        mainActivity.binding.secondTabText.setTextColor(0xFFF9D290);
        mainActivity.binding.thirdTabText.setTextColor(0xFF7F8085);
    }
}
