/*
 * Wheel selection handler that stores the location at the chosen position, taken from the list for
 * the dialog's current language. A position at or past the list's end is ignored, so the previous
 * location stays.
 */
package ui.dialog;

import data.LanguageOptions;
import com.contrarywind.listener.OnItemSelectedListener;

public final class ThirdOptionSelectedListener implements OnItemSelectedListener {
    public final RecognizeDialog settings;
    @Override
    public final void onItemSelected(int position) {
        RecognizeDialog ownerTmp = this.settings;
        if (position < LanguageOptions.locationsFor(ownerTmp.language).size()) {
            ownerTmp.location = LanguageOptions.locationsFor(ownerTmp.language).get(position);
        }
    }

    public ThirdOptionSelectedListener(RecognizeDialog dialog) {
        this.settings = dialog;
    }
}
