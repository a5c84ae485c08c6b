package app.listeners;

import android.view.View;

import com.cyneria.aivoice.AliAudioTextActivity;

public final class AliAudioClickListener implements View.OnClickListener {
    public final AliAudioTextActivity activity;

    public AliAudioClickListener(AliAudioTextActivity aliAudioTextActivity) {
        this.activity = aliAudioTextActivity;
    }

    /**
     * Leaves edit mode. The bottom bar returns to its resting position, the edit panel's
     * replacement text is cleared and the panel hidden, and the content becomes non-editable.
     */
    @Override
    public final void onClick(View view) {
        AliAudioTextActivity aliAudioTextActivity = this.activity;
        aliAudioTextActivity.binding.bottomLayout.setVisibility(0);
        aliAudioTextActivity.binding.bottomLayout.setTranslationY(0.0f);
        aliAudioTextActivity.binding.replaceEdit.setText("");
        // 4 is INVISIBLE, so the panel keeps its layout space. 0 is VISIBLE.
        aliAudioTextActivity.binding.editPanel.setVisibility(4);
        aliAudioTextActivity.binding.textListView.setSelected(false);
        aliAudioTextActivity.binding.textListView.setKeyListener(null);
        // Opaque ARGB colour 0xFF8C909F.
        aliAudioTextActivity.binding.textListView.setTextColor(-7565153);
        aliAudioTextActivity.binding.searchView.setVisibility(0);
        // Reapplies highlighting for the current search text, starting at position 0.
        aliAudioTextActivity.binding.searchView.updateIndexText(0, aliAudioTextActivity.binding.textListView.highlightMatches(0, aliAudioTextActivity.binding.searchView.getSearchText()));
    }
}
