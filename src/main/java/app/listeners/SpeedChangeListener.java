/*
 * Keeps the text-to-audio screen's speed ratio in step with a progress bar, both while dragging
 * and when the drag ends, and shows the derived speed to one decimal place.
 */
package app.listeners;

import com.cyneria.aivoice.TextToAudioActivity;
import com.cyneria.aivoice.view.seekbar.PlayProgressBar;

public final class SpeedChangeListener implements PlayProgressBar.ProgressChangeListener {
    public final TextToAudioActivity activity;

    public SpeedChangeListener(TextToAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSeekEnded(float f) {
        TextToAudioActivity activity = this.activity;
        // For f = 0.25 the speed is 0.6 + 0.8 * 0.25 = 0.8, shown as 0.8; the middle value, 0.5,
        // gives 1.0.
        activity.speedRatio = f;
        // Progress 0..1 maps to a speed of 0.6..1.4
        double speyou = 0.6 + 0.8 * activity.speedRatio;
        activity.binding.speedText.setText(String.format("%.1f", new Object[]{Float.valueOf((float) speyou)}));
    }

    @Override
    public final void onSeekStarted() {
    }

    @Override
    public final void onChanged(float f) {
        TextToAudioActivity activity = this.activity;
        activity.speedRatio = f;
        double speyou = 0.6 + 0.8 * activity.speedRatio;
        activity.binding.speedText.setText(String.format("%.1f", new Object[]{Float.valueOf((float) speyou)}));
    }
}
