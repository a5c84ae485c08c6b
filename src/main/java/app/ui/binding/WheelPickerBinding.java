/*
 * Keeps the linear root and the left and right wheels; the two leading TextViews and the separator
 * wheel are accepted but not stored.
 */
package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.contrarywind.view.WheelView;

public final class WheelPickerBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final WheelView leftWheel;

    @NonNull
    public final WheelView rightWheel;

    public WheelPickerBinding(@NonNull TextView rootView, @NonNull TextView wheelsContainerView,
                              @NonNull LinearLayout root, @NonNull WheelView leftWheel,
                              @NonNull WheelView separatorView, @NonNull WheelView rightWheel) {
        this.root = root;
        this.leftWheel = leftWheel;
        this.rightWheel = rightWheel;
    }
}
