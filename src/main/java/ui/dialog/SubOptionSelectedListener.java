/*
 * Wheel selection handler that stores the industry at the chosen position, taken from the list for
 * the dialog's current language. A position at or past the list's end is ignored, so the previous
 * industry stays.
 */
package ui.dialog;

import data.LanguageOptions;
import com.contrarywind.listener.OnItemSelectedListener;

public final class SubOptionSelectedListener implements OnItemSelectedListener {
    public final RecognizeDialog settings;
    @Override
    public final void onItemSelected(int position) {
        RecognizeDialog ownerTmp = this.settings;
        if (position < LanguageOptions.industriesFor(ownerTmp.language).size()) {
            ownerTmp.industry = LanguageOptions.industriesFor(ownerTmp.language).get(position);
        }
    }

    public SubOptionSelectedListener(RecognizeDialog dialog) {
        this.settings = dialog;
    }
}
