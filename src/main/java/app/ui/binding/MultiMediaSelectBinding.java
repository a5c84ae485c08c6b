/*
 * Keeps the multi-select screen's root, its embedded MediaSelectedPage and the three bottom-bar
 * buttons in public final fields fixed at construction.
 */
package app.ui.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyneria.aivoice.view.page.MediaSelectedPage;

/**
 * Views of activity_multi_media_select: the media picker in multi-select mode and the bottom bar.
 */
public final class MultiMediaSelectBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * selectedPage is the app's MediaSelectedPage view itself, so picker behaviour is reached
     * through it rather than through separate fields here.
     */
    @NonNull
    public final MediaSelectedPage selectedPage;

    /**
     * btnCancel, btnNext and btnConcat are all TextViews, so the constructor's argument order
     * alone decides which one each field names.
     */
    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final TextView btnNext;

    @NonNull
    public final TextView btnConcat;

    public MultiMediaSelectBinding(@NonNull ConstraintLayout rootView, @NonNull MediaSelectedPage selectedPage,
                                   @NonNull TextView btnCancel, @NonNull TextView btnNext, @NonNull TextView btnConcat) {
        this.rootView = rootView;
        this.selectedPage = selectedPage;
        this.btnCancel = btnCancel;
        this.btnNext = btnNext;
        this.btnConcat = btnConcat;
    }
}
