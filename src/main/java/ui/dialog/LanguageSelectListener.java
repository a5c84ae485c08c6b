/*
 * Reacts to a scroll of the centre language wheel in a RecognizeDialog. It stores the chosen
 * language, refills the left wheel with that language's industries and the right wheel with its
 * locations, and moves both wheels back to their first item. It also resets the dialog's industry
 * and location fields to those first entries, so the fields match what the wheels show.
 */
package ui.dialog;

import java.util.List;

import data.LanguageOptions;
import com.contrarywind.listener.OnItemSelectedListener;

public final class LanguageSelectListener implements OnItemSelectedListener {

    private final RecognizeDialog owner;

    public LanguageSelectListener(RecognizeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(int index) {
        // index comes from the wheel, whose adapter wraps the same languages list, so it stays
        // within that list's bounds.
        this.owner.language = owner.languages.get(index);
        List<String> industries = LanguageOptions.industriesFor(owner.languages.get(index));
        owner.binding.leftWheel.setAdapter(new ListWheelAdapter<>(industries));
        List<String> locations = LanguageOptions.locationsFor(owner.languages.get(index));
        owner.binding.rightWheel.setAdapter(new ListWheelAdapter<>(locations));
        owner.binding.leftWheel.setCurrentItem(0);
        owner.binding.rightWheel.setCurrentItem(0);
        // get(0) throws IndexOutOfBoundsException if LanguageOptions returns an empty list for the
        // chosen language.
        owner.industry = LanguageOptions.industriesFor(owner.language).get(0);
        owner.location = LanguageOptions.locationsFor(owner.language).get(0);
    }
}
