/*
 * Draws its picture clipped to a circle centred in the view, with a radius of half the shorter
 * side. The fill colour is drawn first, under the picture, and the border ring is drawn last, on
 * top of it.
 */
package com.cyneria.aivoice.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.listeners.ViewUtils;

/**
 * Round image (avatars) with an optional border and fill colour behind the picture. Attributes:
 * civ_border_color, civ_border_overlay, civ_border_width, civ_circle_background_color, in the
 * order of ViewUtils.circleImageAttrs.
 */
public class CircleImageView extends AppCompatImageView {
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path clipPath = new Path();
    public int borderWidth;
    public boolean borderOverlay;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indices 0 to 3 follow that attribute order; the defaults are an opaque black border, no
        // overlay, zero width and a transparent fill.
        TypedArray a = context.obtainStyledAttributes(attrs, ViewUtils.circleImageAttrs);
        borderPaint.setColor(a.getColor(0, 0xFF000000));
        borderOverlay = a.getBoolean(1, false);
        borderWidth = a.getDimensionPixelSize(2, 0);
        backgroundPaint.setColor(a.getColor(3, 0x00000000));
        a.recycle();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2.0F;
        float cy = getHeight() / 2.0F;
        float radius = Math.min(cx, cy);
        // Without overlay the picture sits inside the border ring.
        float imageRadius = borderOverlay ? radius : radius - borderWidth;
        canvas.drawCircle(cx, cy, imageRadius, backgroundPaint);
        clipPath.reset();
        clipPath.addCircle(cx, cy, imageRadius, Path.Direction.CW);
        // The clip is saved and restored around super.onDraw so that the border drawn afterwards
        // is not clipped away.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            // The stroke is centred on its path, so a circle at radius - borderWidth/2 fills the
            // ring from radius - borderWidth to radius. For example, a 100×80 view gives radius
            // 40, and a 4 px border is stroked at 38, covering 36 to 40.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2.0F, borderPaint);
        }
    }
}
