/*
 * Draws a live level meter from a rolling window of amplitude values. addAmplitude appends a
 * smoothed value, drops the oldest and invalidates, so the window keeps its 25 entries. onDraw
 * turns entries 1 to 24 into vertical bars across the left half and draws fixed short grey ticks
 * across the right half.
 */
package com.cyneria.aivoice.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cyneria.aivoice.App;

import java.util.ArrayList;

public class RecordingView extends FrameLayout {
    /**
     * Seeded with 25 zeros, so addAmplitude can always read a last entry.
     */
    public final ArrayList amplitudes = new ArrayList();
    public Paint paint;

    public RecordingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Paint paint = new Paint();
        this.paint = paint;
        paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(-1);
        this.paint.setStrokeWidth((int) (App.context.getResources().getDisplayMetrics().density * 2.0f));
        for (int i = 0; i < 25; i++) {
            this.amplitudes.add(0f);
        }
    }

    public final void addAmplitude(float f) {
        ArrayList arrayList = this.amplitudes;
        // The new entry is (f/2 + previous)/3; a previous value of 30 and f of 60 give (30+30)/3 =
        // 20.
        arrayList.add(Float.valueOf((f / 2.0f + ((Float) arrayList.get(arrayList.size() - 1)).floatValue()) / 3.0f));
        arrayList.remove(0);
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ArrayList arrayList = this.amplitudes;
        if (arrayList == null) {
            return;
        }
        for (int i = 1; i < arrayList.size(); i++) {
            // Half-length is |value|/60 clamped to [0, 0.5], times the height, times (25 - max(20,
            // i))/6. Bars up to index 20 get 5/6 and index 24 only 1/6; value 60, height 120 and i
            // 10 give 0.5*120*5/6 = 50.
            float floatValue = Math.max(Math.min(Math.abs(((Float) arrayList.get(i)).floatValue()) / 60.0f, 0.5f), 0.0f) * getHeight() * (25 - Math.max(20, i)) / 6.0f;
            Paint paint = this.paint;
            paint.setColor(((Float) arrayList.get(i)).floatValue() == 0.0f ? -7565153 : -404848);
            float f = i * 0.5f;
            // x is i*0.5/size of the width, so with 25 entries i = 24 sits at 0.48 of the width.
            float size = (f / arrayList.size()) * getWidth();
            canvas.drawLine(size, Math.max(0.0f, (getHeight() / 2.0f) - floatValue - 10.0f), (f / arrayList.size()) * getWidth(), Math.min(getHeight(), (getHeight() / 2.0f) + floatValue + 10.0f), this.paint);
        }
        this.paint.setColor(-7565153);
        // The right half always gets the same ±10 px grey ticks, whatever the amplitudes are.
        for (int i2 = 1; i2 < arrayList.size(); i2++) {
            float f2 = i2 * 0.5f;
            canvas.drawLine(((f2 / arrayList.size()) + 0.5f) * getWidth(), (getHeight() / 2.0f) - 10.0f, ((f2 / arrayList.size()) + 0.5f) * getWidth(), (getHeight() / 2.0f) + 10.0f, this.paint);
        }
    }
}
