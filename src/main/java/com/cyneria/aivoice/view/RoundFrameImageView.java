/*
 * Builds a framed photo. It inflates a layout with a CardView holding an ImageView and reads four
 * styled attributes: border colour, placeholder image, corner radius and inset. The radius goes to
 * the card, the inset becomes the card's margin on every side, and the placeholder is shown in the
 * image. onDraw fills a rounded rectangle in the border colour over the whole view. Children are
 * drawn after onDraw, so the fill is visible only in the inset band around the card.
 */
package com.cyneria.aivoice.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.cyneria.aivoice.R;

import app.listeners.ViewUtils;

public class RoundFrameImageView extends FrameLayout {
    public int borderColor;
    public int placeholderResId;
    public float radius;
    public float margin;
    public Paint paint;

    public RoundFrameImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_round_frame_image, this);

        // i tracks the id being looked up so the NullPointerException names the missing child.
        int i = R.id.card_photo;
        CardView cardView = ViewBindings.findChildViewById(this, i);
        if (cardView != null) {
            i = R.id.iv_photo;
            ImageView imageView = ViewBindings.findChildViewById(this, i);
            if (imageView != null) {
                // With null attrs, all four fields keep their zero defaults: no radius, no inset,
                // colour 0 and resource id 0.
                if (attrs != null) {
                    // Index 0 is the radius, 1 the border colour, 2 the margin and 3 the
                    // placeholder, per the reads below. The 4.0f defaults are pixels, and -1 is
                    // opaque white.
                    TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewUtils.roundedImageAttrs);
                    borderColor = typedArray.getColor(1, -1);
                    placeholderResId = typedArray.getResourceId(3, R.mipmap.icon_profile);
                    radius = typedArray.getDimension(0, 4.0f);
                    margin = typedArray.getDimension(2, 4.0f);
                    typedArray.recycle();
                }
                // Sets a transparent background drawable, which also lets this ViewGroup's onDraw
                // run.
                setBackgroundColor(0);
                cardView.setRadius(radius);
                LayoutParams layoutParams = (LayoutParams) cardView.getLayoutParams();
                // The dimension is truncated toward zero, so 4.7 px becomes a 4 px margin.
                int dp = (int) margin;
                layoutParams.setMargins(dp, dp, dp, dp);
                cardView.requestLayout();
                imageView.setImageResource(placeholderResId);
                Paint paint = new Paint();
                this.paint = paint;
                paint.setColor(borderColor);
                this.paint.setAntiAlias(true);
            } else {
                throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(i)));
            }
        } else {
            throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(i)));
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float f = radius;
        canvas.drawRoundRect(0.0f, 0.0f, getWidth(), getHeight(), f, f, paint);
    }
}
