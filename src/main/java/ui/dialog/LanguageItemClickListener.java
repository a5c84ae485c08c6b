/*
 * Applies a chosen language for MediaActivity. It stores the language, processes whichever source
 * the select listener holds, then closes the activity's language dialog.
 */
package ui.dialog;

import com.cyneria.aivoice.MediaActivity;
import com.cyneria.aivoice.bean.LanguageItem;
import com.cyneria.aivoice.bean.adapter.LanguageAdapter;

public final class LanguageItemClickListener implements LanguageAdapter.OnLanguageClickListener {
    public final LanguageDialog dialog;

    public LanguageItemClickListener(LanguageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(LanguageItem item, int position) {
        // Without a listener the tap is ignored. Any listener other than
        // MediaActivity.LanguageSelectListener fails the cast with ClassCastException.
        if (dialog.listener != null) {
            MediaActivity.LanguageSelectListener listener = (MediaActivity.LanguageSelectListener) dialog.listener;
            // The string form of item.language is lowercased with the device's default locale.
            String language = item.language.toString().toLowerCase();
            MediaActivity activity = listener.outer;
            activity.selectedLanguage = language;
            // The language is set before processing. Only the first non-null of audio file, video
            // info and cloud file is processed; with none of them, only the choice is kept.
            if (listener.audioFile != null) {
                activity.processAudio(listener.audioFile);
            } else if (listener.videoInfo != null) {
                activity.processVideo(listener.videoInfo);
            } else if (listener.cloudFile != null) {
                activity.processCloudFile(listener.cloudFile);
            }
            // hide() closes the dialog with its slide-out.
            LanguageDialog languageDialog = activity.languageDialog;
            if (languageDialog != null) {
                languageDialog.hide();
            }
        }
    }
}
