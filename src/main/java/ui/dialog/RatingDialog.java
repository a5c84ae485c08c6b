/*
 * A five-star rating overlay that inflates dialog_rate into itself, checks that every needed child
 * exists, and gathers the five star images into stars in order. Each star gets its own
 * SelectItemClickListener, the confirm button a RateDismissListener and the close button a
 * RemoveViewClickListener, all bound to this dialog. The static create() attaches a new, invisible
 * instance over a parent at full size, and the caller makes it visible.
 */
package ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyneria.aivoice.R;

import androidx.viewbinding.ViewBindings;

import java.util.ArrayList;

public final class RatingDialog extends RelativeLayout {

    /**
     * Star views from star_1 to star_5, so index 0 is the first star; only the constructor fills
     * this list.
     */
    public final ArrayList<ImageView> stars = new ArrayList<>();

    /**
     * Starts at 0 and is never changed inside this class; any update comes from the listeners the
     * constructor wires.
     */
    public int rating;

    public RatingDialog(Context context) {
        super(context, null);
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_rate, this);
        // i records the ID being looked up, so the exception after the nest names the first
        // missing view.
        int i = R.id.btn_close;
        ImageView btnClose = ViewBindings.findChildViewById(this, R.id.btn_close);
        if (btnClose != null) {
            i = R.id.btn_confirm;
            TextView btnConfirm = ViewBindings.findChildViewById(this, R.id.btn_confirm);
            if (btnConfirm != null) {
                i = R.id.ll_start;
                LinearLayout llStart = ViewBindings.findChildViewById(this, R.id.ll_start);
                // ll_start, rl_content, tv_content and tv_title are required but only checked; no
                // reference to them is kept.
                if (llStart != null) {
                    i = R.id.rl_content;
                    RelativeLayout rlContent = ViewBindings.findChildViewById(this, R.id.rl_content);
                    if (rlContent != null) {
                        i = R.id.star_1;
                        ImageView star1 = ViewBindings.findChildViewById(this, R.id.star_1);
                        if (star1 != null) {
                            i = R.id.star_2;
                            ImageView star2 = ViewBindings.findChildViewById(this, R.id.star_2);
                            if (star2 != null) {
                                i = R.id.star_3;
                                ImageView star3 = ViewBindings.findChildViewById(this, R.id.star_3);
                                if (star3 != null) {
                                    i = R.id.star_4;
                                    ImageView star4 = ViewBindings.findChildViewById(this, R.id.star_4);
                                    if (star4 != null) {
                                        i = R.id.star_5;
                                        ImageView star5 = ViewBindings.findChildViewById(this, R.id.star_5);
                                        if (star5 != null) {
                                            i = R.id.tv_content;
                                            TextView tvContent = ViewBindings.findChildViewById(this, R.id.tv_content);
                                            if (tvContent != null) {
                                                i = R.id.tv_title;
                                                TextView tvTitle = ViewBindings.findChildViewById(this, R.id.tv_title);
                                                if (tvTitle != null) {
                                                    // Translucent black backdrop; clickable and
                                                    // focusable so the overlay takes touches that would
                                                    // otherwise reach what lies behind it.
                                                    setBackgroundColor(0x99000000);
                                                    setClickable(true);
                                                    setFocusable(true);
                                                    // The order of these adds fixes each star's index in
                                                    // the list.
                                                    stars.add(star1);
                                                    stars.add(star2);
                                                    stars.add(star3);
                                                    stars.add(star4);
                                                    stars.add(star5);
                                                    // i is reused as the loop counter; the method
                                                    // returns straight after, so the exception code that
                                                    // reads i as a view ID is never reached from here.
                                                    for (i = 0; i < stars.size(); i++) {
                                                        stars.get(i).setOnClickListener(new SelectItemClickListener(this));
                                                    }
                                                    btnConfirm.setOnClickListener(new RateDismissListener(this));
                                                    btnClose.setOnClickListener(new RemoveViewClickListener(this));
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Adds the dialog at match-parent width and height but leaves it INVISIBLE; the layout is
     * inflated with the parent's context.
     */
    public static RatingDialog create(ViewGroup parent) {
        RatingDialog dialog = new RatingDialog(parent.getContext());
        dialog.setVisibility(INVISIBLE);
        parent.addView(dialog, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        return dialog;
    }
}
