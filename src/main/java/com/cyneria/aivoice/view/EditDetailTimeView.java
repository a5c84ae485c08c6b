/*
 * Shows a time value between two image buttons. The constructor inflates the layout, looks up the
 * add button, subtract button and time label, wraps them in an ImageTextBinding, and hands this
 * view to the increment and decrement click listeners. setTimeMs stores the value and renders it
 * through TimeFormat.formatSecondsWithCentis. maxTimeMs and timeChangeCallback are only stored
 * here, as public fields for other code to read.
 */
package com.cyneria.aivoice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.cyneria.aivoice.R;

import app.ui.binding.ImageTextBinding;

import app.download2.TimeFormat;

public class EditDetailTimeView extends LinearLayout {
    public long timeMs;
    public long maxTimeMs;
    public TimeChangeCallback timeChangeCallback;
    public final ImageTextBinding binding;

    public EditDetailTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.edit_detail_view, this);

        // i always holds the id currently being looked up, so the failing branch can name the
        // missing child in its NullPointerException; any missing child aborts construction.
        int i = R.id.btn_add;
        ImageView btnAdd = ViewBindings.findChildViewById(this, i);
        if (btnAdd != null) {
            i = R.id.btn_sub;
            ImageView btnSub = ViewBindings.findChildViewById(this, i);
            if (btnSub != null) {
                i = R.id.tv_time;
                TextView tvTime = ViewBindings.findChildViewById(this, i);
                if (tvTime != null) {
                    binding = new ImageTextBinding(btnAdd, btnSub, tvTime);
                    btnAdd.setOnClickListener(new TimeIncrementClickListener(this));
                    btnSub.setOnClickListener(new TimeDecrementClickListener(this));
                } else {
                    throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(i)));
                }
            } else {
                throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(i)));
            }
        } else {
            throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(i)));
        }
    }

    public void setMaxTimeMs(long maxTimeMs) {
        this.maxTimeMs = maxTimeMs;
    }

    public void setTimeChangeCallback(TimeChangeCallback callback) {
        timeChangeCallback = callback;
    }

    /**
     * Does not check maxTimeMs or call timeChangeCallback; it only stores the value and refreshes
     * the label.
     */
    public void setTimeMs(long timeMs) {
        this.timeMs = timeMs;
        binding.textView.setText(TimeFormat.formatSecondsWithCentis(timeMs));
    }

    public interface TimeChangeCallback {
        void onTimeChanged(long newTimeMs);
    }
}
