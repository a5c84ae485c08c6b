package com.cyneria.aivoice.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Share of the cloud space in use, as a percentage label.
 */
public class CloudUsageView extends AppCompatTextView {

    public CloudUsageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * used and total in MB; a total of 0 shows 0%.
     */
    public void setUsage(int used, int total) {
        int percent = total > 0 ? Math.round(used * 100.0F / total) : 0;
        setText(String.format(Locale.getDefault(), "已用%d%%", percent));
    }
}
