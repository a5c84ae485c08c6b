/*
 * Switches the main screen to the second page by showing that page and marking its tab active,
 * while the first and third pages are hidden and their tabs marked inactive. All three tabs are
 * set on every click because the listener does not read which tab was active before.
 */
package app.listeners;

import android.view.View;

import com.cyneria.aivoice.MainActivity;

public final class TabSwitchListener implements View.OnClickListener {
    public final MainActivity activity;

    public TabSwitchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainActivity a = activity;
        a.binding.secondPage.setVisibility(View.VISIBLE);
        a.binding.firstPage.setVisibility(View.INVISIBLE);
        a.binding.thirdPage.setVisibility(View.INVISIBLE);

        // Indicator, icon selection and label colour follow the visible page.
        a.binding.secondTabIndicator.setVisibility(View.VISIBLE);
        a.binding.firstTabIndicator.setVisibility(View.INVISIBLE);
        a.binding.thirdTabIndicator.setVisibility(View.INVISIBLE);
        a.binding.secondTabIcon.setSelected(true);
        a.binding.firstTabIcon.setSelected(false);
        a.binding.thirdTabIcon.setSelected(false);
        a.binding.secondTabText.setTextColor(0xfff9d290);
        a.binding.firstTabText.setTextColor(0xff7f8085);
        a.binding.thirdTabText.setTextColor(0xff7f8085);
    }
}
