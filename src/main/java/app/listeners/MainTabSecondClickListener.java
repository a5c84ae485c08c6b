package app.listeners;

import android.view.View;

import com.cyneria.aivoice.MainActivity;

public final class MainTabSecondClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainTabSecondClickListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the third page and marks the third tab as current. Only its indicator is visible, its
     * icon is selected, and its text is 0xFFF9D290. The other two are INVISIBLE and grey 0xFF7F8085.
     */
    @Override
    public void onClick(View v) {
        MainActivity mainActivity = activity;
        mainActivity.binding.thirdPage.setVisibility(View.VISIBLE);
        mainActivity.binding.firstPage.setVisibility(View.INVISIBLE);
        mainActivity.binding.secondPage.setVisibility(View.INVISIBLE);
        mainActivity.binding.firstTabIndicator.setVisibility(View.INVISIBLE);
        mainActivity.binding.secondTabIndicator.setVisibility(View.INVISIBLE);
        mainActivity.binding.thirdTabIndicator.setVisibility(View.VISIBLE);
        mainActivity.binding.firstTabIcon.setSelected(false);
        mainActivity.binding.secondTabIcon.setSelected(false);
        mainActivity.binding.thirdTabIcon.setSelected(true);
        mainActivity.binding.firstTabText.setTextColor(0xFF7F8085);
        mainActivity.binding.secondTabText.setTextColor(0xFF7F8085);
        mainActivity.binding.thirdTabText.setTextColor(0xFFF9D290);
    }
}
