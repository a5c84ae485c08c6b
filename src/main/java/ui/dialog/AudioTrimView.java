/*
 * Full-screen dimmed overlay that hosts an AudioEditView for choosing a trim range of one audio
 * clip. The constructor inflates dialog_audio_trim, binds its four required children into an
 * AudioTaskQueue and wires the close button to PlayClickListener and the save button to
 * TrimClickListener, which reads minDuration, maxDuration, autoSave and trimCallback from this
 * view. setAudioData loads a clip and installs a new selected range cursor covering the whole
 * clip. show and hide share one ValueAnimator field that slides binding.container in from, or out
 * to, its own height below; each call cancels the previous animator before building a new one.
 */
package ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.listeners.DispatchRunnable2;
import app.audio.AudioInfo;
import app.ui.binding.AudioEditPanel;
import app.ui.binding.AudioTaskQueue;
import androidx.viewbinding.ViewBindings;

import com.cyneria.aivoice.App;
import com.cyneria.aivoice.R;
import com.cyneria.aivoice.view.AudioEditCursorListener;
import com.cyneria.aivoice.view.AudioEditView;
import com.cyneria.aivoice.view.DetailTimePanel;
import com.cyneria.aivoice.view.EditDetailTimeView;
import com.cyneria.aivoice.view.EndTimeListener;
import com.cyneria.aivoice.view.RangeCursorView;
import com.cyneria.aivoice.view.StartTimeListener;
import com.cyneria.aivoice.view.seekbar.AudioPlayerSeekBar;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 音频裁剪弹窗
 */
public final class AudioTrimView extends FrameLayout {
    /**
     * Shortest allowed selection, compared by TrimClickListener with the span between the
     * selection timestamps; the default 1000 appears in its warning as 1 after division by 1000.
     */
    public long minDuration = 1000;
    /**
     * Longest allowed selection; Long.MAX_VALUE means no upper bound and also makes
     * TrimClickListener word its warning with only the lower bound.
     */
    public long maxDuration = Long.MAX_VALUE;
    /**
     * When true, a non-empty trim result is also recorded through MyFileManager and announced with
     * a sticky NewFileEvent.
     */
    public boolean autoSave;
    /**
     * Optional; TrimClickListener skips it when null and otherwise passes it the path returned by
     * the trim, which may be empty.
     */
    public TrimCallback trimCallback;

    /**
     * Set only in the constructor; drafts is read as the AudioEditView and container as the
     * LinearLayout that show and hide slide.
     */
    public final AudioTaskQueue binding;

    public void setAutoSave(boolean autoSave) {
        this.autoSave = autoSave;
    }

    public void setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setMinDuration(long minDuration) {
        this.minDuration = minDuration;
    }

    public void setTrimCallback(TrimCallback trimCallback) {
        this.trimCallback = trimCallback;
    }

    /**
     * Loads audioInfo into the edit view, then adds a new range cursor spanning 0 to
     * audioInfo.duration as the only selected one and resets the detail, start and end time views
     * to that full range.
     */
    public void setAudioData(AudioInfo audioInfo) {
        ((AudioEditView) binding.drafts).setAudioData(audioInfo);
        {
            AudioEditView editView = (AudioEditView) binding.drafts;
            long totalDurationUs = audioInfo.duration;
            ArrayList<RangeCursorView> cursorViews = editView.cursorViews;
            // 光标数量已满或没有选区时, 移除最后一个光标 (an empty list has none to remove)
            if (!cursorViews.isEmpty() && (cursorViews.size() >= editView.maxCursorCount || editView.selectedCursor == null)) {
                // The most recently added cursor sits at the end of the list; e.g. with
                // maxCursorCount 1 and one cursor present it is removed here, so repeated calls
                // keep a single cursor.
                View lastCursor = (RangeCursorView) cursorViews.remove(cursorViews.size() - 1);
                // The list and the view tree are updated separately, so the view is detached only
                // if it is still attached.
                if (lastCursor.getParent() != null) {
                    AudioEditPanel panel = editView.panel;
                    ((FrameLayout) panel.cursorContainer).removeView(lastCursor);
                }
            }
            RangeCursorView cursorView = new RangeCursorView(editView.getContext());
            // The cursor may move only between the left and right edges of boundsView, as laid out
            // at the time of this call.
            float left = (float) ((ImageView) editView.panel.boundsView).getLeft();
            float right = (float) ((ImageView) editView.panel.boundsView).getRight();
            cursorView.minX = left;
            cursorView.maxX = right;
            // Width -1 is MATCH_PARENT; height is 136 dp in pixels, e.g. 408 px at density 3.0,
            // truncated by the int cast.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, (int) (App.context.getResources().getDisplayMetrics().density * 136.0f));
            params.gravity = Gravity.CENTER_VERTICAL;
            ((FrameLayout) editView.panel.cursorContainer).addView(cursorView, params);

            // Queued on the cursor view rather than run now, carrying the full range 0 to the clip
            // duration together with the edit view and the cursor.
            cursorView.post(new DispatchRunnable2(1, 0L, totalDurationUs, editView, cursorView));
            // The new cursor is not yet in the list, so after this loop and the next line it is
            // the only selected cursor.
            Iterator<RangeCursorView> iterator = cursorViews.iterator();
            while (iterator.hasNext()) {
                iterator.next().setSelected(false);
            }
            cursorView.setSelected(true);
            // The new cursor becomes the selected cursor.
            editView.selectedCursor = cursorView;
            // Every time display is reset to the full clip so it matches the new cursor's range.
            DetailTimePanel detailPanel = (DetailTimePanel) editView.panel.detailTimePanel;
            detailPanel.setStartUs(0L);
            detailPanel.setEndUs(totalDurationUs);
            ((EditDetailTimeView) editView.panel.startTimeView).setTimeMs(0L);
            ((EditDetailTimeView) editView.panel.endTimeView).setTimeMs(totalDurationUs);
            // The time views' callbacks are replaced on each call, while the cursor listener is
            // attached to the new cursor only.
            cursorView.setCursorCallback(new AudioEditCursorListener(editView));
            ((EditDetailTimeView) editView.panel.startTimeView).setTimeChangeCallback(new StartTimeListener(editView));
            ((EditDetailTimeView) editView.panel.endTimeView).setTimeChangeCallback(new EndTimeListener(editView));

            // Added last, so a later call finds it at the end when deciding which cursor to
            // remove.
            cursorViews.add(cursorView);
        }
	}

    /**
     * Slides the panel up from its own height below to its resting place over 300 ms and makes the
     * overlay visible; the animator is configured here but not started, and a SwitchRunnable
     * carrying 15 and this view is posted instead.
     */
    public void show() {
        // Cancelling a running hide fires its cancel listener, which makes this overlay invisible,
        // so the VISIBLE call below must come after this step.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(
        new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                final float v = (float)animation.getAnimatedValue();
                LinearLayout container = (LinearLayout) binding.container;
                // Translation runs from the full height down to 0; e.g. height 600 at value 0.5
                // gives 300.
                container.setTranslationY(container.getHeight() - v * container.getHeight());
            }
        }
        );

        animator.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationCancel(final Animator animation) {
            }

            // Snapping to exactly 0 leaves the panel in place whatever the last animated frame
            // was.
            @Override public void onAnimationEnd(final Animator animation) {
                ((LinearLayout) binding.container).setTranslationY(0);
            }

            @Override public void onAnimationStart(final Animator animation) {
                ((LinearLayout) binding.container).setVisibility(View.VISIBLE);
            }
        });
        animator.setDuration(300);
        ((LinearLayout) binding.container).setVisibility(View.INVISIBLE);
        this.setVisibility(View.VISIBLE);

        this.post(new app.dispatch2.SwitchRunnable(15, this));
    }

    /**
     * Pauses the edit view's player seek bar, then slides the panel down by its own height over
     * 300 ms and makes the whole overlay invisible when the animation ends or is cancelled.
     */
    public void hide() {
        {
            AudioEditView editView = (AudioEditView) binding.drafts;
            ((AudioPlayerSeekBar) editView.panel.playerSeekBar).pause();
        }
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(final ValueAnimator animation) {
                final float v = (float)animation.getAnimatedValue();
                LinearLayout container = (LinearLayout) binding.container;
                // Translation runs from 0 to the full height; e.g. height 600 at value 0.25 gives
                // 150.
                container.setTranslationY(v * container.getHeight());
            }
        }
        );
        animator.addListener(new AnimatorListenerAdapter() {
            // A hide interrupted by show also hides the overlay here, and show then sets it
            // visible again after the cancel.
            @Override public void onAnimationCancel(final Animator animation) {
                AudioTrimView.this.setVisibility(View.INVISIBLE);
            }

            @Override public void onAnimationEnd(final Animator animation) {
                AudioTrimView.this.setVisibility(View.INVISIBLE);
            }

            @Override public void onAnimationStart(final Animator animation) {
            }
        });
        animator.setDuration(300);

        // As in show, the animator is not started here; only a SwitchRunnable is posted.
        this.post(
        new app.dispatch2.SwitchRunnable(15, this)
        );
    }

    /**
     * Adds an overlay that fills root (-1 is MATCH_PARENT on both sides) and stays hidden until
     * show sets it visible.
     */
    public static AudioTrimView create(final ConstraintLayout root, boolean autoSave) {
        final AudioTrimView audioTrimView = new AudioTrimView(root.getContext());
        audioTrimView.setVisibility(INVISIBLE);
        audioTrimView.setAutoSave(autoSave);
        root.addView(audioTrimView, -1, -1);
        return audioTrimView;
    }

    /**
     * Inflates dialog_audio_trim into this view and looks up the four required children in order;
     * missingId always holds the id being looked up, so the first null lookup falls through to the
     * exception naming that id, e.g. a missing btn_save names btn_save.
     */
    public AudioTrimView(final Context context) {
        super(context, null);
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_audio_trim, this);
        int missingId = R.id.audio_edit_view;
        final AudioEditView audioEditView = (AudioEditView) ViewBindings.findChildViewById(this, R.id.audio_edit_view);
        if (audioEditView != null) {
            missingId = R.id.btn_close;
            final ImageView closeBtn = (ImageView) ViewBindings.findChildViewById(this, R.id.btn_close);
            if (closeBtn != null) {
                missingId = R.id.btn_save;
                final TextView saveBtn = (TextView) ViewBindings.findChildViewById(this, R.id.btn_save);
                if (saveBtn != null) {
                    missingId = R.id.edit_panel;
                    final LinearLayout editPanel = (LinearLayout) ViewBindings.findChildViewById(this, R.id.edit_panel);
                    if (editPanel != null) {
                        this.binding = new AudioTaskQueue(this, audioEditView, closeBtn, saveBtn, editPanel);

                        // Alpha 0x99 is 153 of 255, about 60 % opaque black over the content
                        // below.
                        this.setBackgroundColor(0x99000000);
                        // A clickable overlay consumes touches on the dimmed area, so they do not
                        // reach views underneath.
                        this.setClickable(true);
                        this.setFocusable(true);

                        closeBtn.setOnClickListener(new PlayClickListener(this));
                        saveBtn.setOnClickListener(new TrimClickListener(this));
                        return;
                    }
                }
            }
        }
        String resourceName = getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Shared by show and hide; each call cancels and replaces the previous animator.
     */
    public ValueAnimator animator;


    /**
     * Called once per save click that passes the audio and length checks, with the path returned
     * by the trim.
     */
    public interface TrimCallback {
        void onTrimmed(String path);
    }
}
