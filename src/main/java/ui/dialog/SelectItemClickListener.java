/*
 * Star handler for a RatingDialog: the rating becomes the 1-based position of the clicked star,
 * with it and all earlier stars selected, e.g. clicking the third star gives 3. A view not in the
 * list selects every star and sets the rating to the star count.
 */
package ui.dialog;

import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

public final class SelectItemClickListener implements View.OnClickListener {

    public final RatingDialog owner;

    public SelectItemClickListener(RatingDialog owner) {
        this.owner = owner;
    }

    @Override 
    public void onClick(final View v) {
        RatingDialog dialog = this.owner;
        dialog.rating = 0;
        final ArrayList<ImageView> stars = dialog.stars;
        // clear all selections
        for (final ImageView star : stars) {
            star.setSelected(false);
        }
        // select up to the clicked view
        for (final ImageView star : stars) {
            dialog.rating++;
            star.setSelected(true);
            if (star == v) break;
        }
    }
}
