/*
 * Switches the main screen to its first page. Each tap sets the same fixed state on all three
 * pages, their indicators, icons and labels, so repeated taps change nothing and no earlier tab
 * has to be known.
 */
package app.listeners;

import android.view.View;

import com.cyneria.aivoice.MainActivity;

/**
 * Shows the first page (home tools) and highlights its tab.
 */
public final class MainTabFirstClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainTabFirstClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainActivity a = activity;
        // Exactly one page stays visible; INVISIBLE keeps the hidden pages' layout.
        a.binding.firstPage.setVisibility(View.VISIBLE);
        a.binding.secondPage.setVisibility(View.INVISIBLE);
        a.binding.thirdPage.setVisibility(View.INVISIBLE);
        a.binding.firstTabIndicator.setVisibility(View.VISIBLE);
        a.binding.secondTabIndicator.setVisibility(View.INVISIBLE);
        a.binding.thirdTabIndicator.setVisibility(View.INVISIBLE);
        a.binding.firstTabIcon.setSelected(true);
        a.binding.secondTabIcon.setSelected(false);
        a.binding.thirdTabIcon.setSelected(false);
        // The chosen tab's label gets 0xFFF9D290 and both other labels 0xFF7F8085, set together
        // with the icons' selected state so all three parts of each tab agree.
        a.binding.firstTabText.setTextColor(0xFFF9D290);
        a.binding.secondTabText.setTextColor(0xFF7F8085);
        a.binding.thirdTabText.setTextColor(0xFF7F8085);
    }
}
