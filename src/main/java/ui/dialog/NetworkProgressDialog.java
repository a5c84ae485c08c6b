/*
 * Builds a full-screen dimmed overlay with an animated loading icon and a message, and carries a
 * progress value that advances on a background schedule. show and showWithSpeed build the overlay,
 * attach it invisible so it fills the parent, and set its text and speed. startProgress resets
 * curProgress, makes the overlay visible and schedules a DelayedAction that is handed this dialog.
 * hide stops that schedule and sets the overlay GONE without detaching it.
 */
package ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import app.delay.DelayedAction;

import androidx.viewbinding.ViewBindings;
import binding.NetworkProgressBinding;
import com.bumptech.glide.Glide;
import com.cyneria.aivoice.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class NetworkProgressDialog extends FrameLayout {

    public final NetworkProgressBinding binding;

    /**
     * curProgress starts at 0 and maxProgress defaults to 0.98. speed stays 0 until it is set;
     * show sets it to 0.04.
     */
    public float curProgress, maxProgress = 0.98f, speed;
    /**
     * This executor is non-null only between startProgress and hide, and at most one is kept at a
     * time.
     */
    public ScheduledExecutorService executor;
    public String content;

    public NetworkProgressDialog(@NonNull Context context) {
        super(context, null);
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_network_progress, this);
        // Remember which view is being looked up so a missing one can be reported by name.
        int id = R.id.icon_loading;
        ImageView icon = (ImageView) ViewBindings.findChildViewById(this, R.id.icon_loading);
        if (icon != null) {
            id = R.id.rl_content;
            RelativeLayout container = (RelativeLayout) ViewBindings.findChildViewById(this, R.id.rl_content);
            if (container != null) {
                id = R.id.tv_content;
                TextView contentView = (TextView) ViewBindings.findChildViewById(this, R.id.tv_content);
                if (contentView != null) {
                    // The binding is created only after all three lookups succeed, so it is never
                    // left half built.
                    binding = new NetworkProgressBinding(this, icon, container, contentView);
                    // The backdrop is black with alpha 0x99.
                    setBackgroundColor(0x99000000);
                    // A clickable, focusable overlay takes the touches, so views underneath do not
                    // receive them.
                    setClickable(true);
                    setFocusable(true);
                    Glide.with((ImageView) binding.icon).load(R.drawable.icon_loading).into((ImageView) binding.icon);
                    return;
                }
            }
        }
        // id still holds the lookup that returned null, so the exception names the missing view.
        String resourceName = getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static NetworkProgressDialog show(ViewGroup group, String content) {
        // Callers that give no speed get 0.04.
        return showWithSpeed(group, content, 0.04f);
    }

    public static NetworkProgressDialog showWithSpeed(ViewGroup group, String content, float speed) {
        final NetworkProgressDialog dialog = new NetworkProgressDialog(group.getContext());
        // The overlay stays invisible until startProgress runs.
        dialog.setVisibility(INVISIBLE);
        // Passing -1 for both width and height means MATCH_PARENT, so the overlay covers the whole
        // group.
        group.addView(dialog, -1, -1);
        dialog.setContent(content);
        dialog.setSpeed(speed);
        return dialog;
    }

    public void setContent(String content) {
        this.content = content;
        ((TextView) binding.content).setText(content);
    }

    public void setCurProgress(float curProgress) {
        this.curProgress = curProgress;
    }

    public void setMaxProgress(float maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void startProgress() {
        // Each start begins again from zero progress.
        setCurProgress(0f);
        setVisibility(VISIBLE);
        // Any earlier schedule is stopped first, so a second startProgress never leaves two tasks
        // running.
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        executor = Executors.newScheduledThreadPool(1);
        // The first run comes after 100 ms, and then there are 40 ms between the end of one run
        // and the start of the next.
        executor.scheduleWithFixedDelay(new DelayedAction(17, this), 100L, 40L, TimeUnit.MILLISECONDS);
    }

    public void hide() {
        // A null executor, which happens when hide is called before any start, is skipped.
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        // The overlay stays attached to its group and is only hidden.
        setVisibility(GONE);
    }
}
