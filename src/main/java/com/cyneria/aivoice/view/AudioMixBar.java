package com.cyneria.aivoice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The bar of the audio mix screen on which the two tracks are laid out.
 */
public class AudioMixBar extends FrameLayout {

    public AudioMixBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
