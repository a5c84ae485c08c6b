package ui.dialog;

import java.util.List;

import data.LanguageOptions;
import wheel.ItemSelectedListener;

public final class LanguageSelectListener implements ItemSelectedListener {

    private final RecognizeDialog owner;

    public LanguageSelectListener(RecognizeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(int index) {
        this.owner.language = owner.languages.get(index);
        List<String> industries = LanguageOptions.industriesFor(owner.languages.get(index));
        owner.binding.leftWheel.setAdapter(new androidx.lifecycle.n_2(industries));
        List<String> locations = LanguageOptions.locationsFor(owner.languages.get(index));
        owner.binding.rightWheel.setAdapter(new androidx.lifecycle.n_2(locations));
        owner.binding.leftWheel.setCurrentItem(0);
        owner.binding.rightWheel.setCurrentItem(0);
        owner.industry = LanguageOptions.industriesFor(owner.language).get(0);
        owner.location = LanguageOptions.locationsFor(owner.language).get(0);
    }
}
