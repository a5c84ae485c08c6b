/*
 * Keeps only the ViewGroup passed as root; rootView is accepted and ignored.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public final class GroupHolder {
    @NonNull
    public final ViewGroup root;

    public GroupHolder(@NonNull View rootView, @NonNull ViewGroup root) {
        this.root = root;
    }
}
