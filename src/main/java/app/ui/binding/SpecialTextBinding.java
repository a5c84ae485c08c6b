/*
 * Pairs a constraint layout root with its SpecialTextView, both assigned directly from the
 * constructor arguments.
 */
package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyneria.aivoice.view.SpecialTextView;

public final class SpecialTextBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final SpecialTextView specialText;

    public SpecialTextBinding(@NonNull ConstraintLayout root, @NonNull SpecialTextView specialText) {
        this.root = root;
        this.specialText = specialText;
    }
}
