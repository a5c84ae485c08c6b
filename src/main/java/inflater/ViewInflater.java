package inflater;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ViewInflater {

    /**
     * Inflates layoutRes with the parent's context. Adapters pass (parent, layout, parent, false),
     * so the item gets the parent's layout params without being attached.
     */
    public static View inflate(ViewGroup parent, int layoutRes, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, root, attachToRoot);
    }
}
