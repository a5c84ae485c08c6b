/*
 * Dismisses a RatingDialog by removing it from its parent; the dialog must be attached, since a
 * null parent throws NullPointerException.
 */
package ui.dialog;

import android.view.View;
import android.view.ViewGroup;

public final class RemoveViewClickListener implements View.OnClickListener {
  public final RatingDialog owner;

  public RemoveViewClickListener(RatingDialog owner) {
    this.owner = owner;
  }

  @Override public void onClick(final View v) {
    View dialog = this.owner;
    ViewGroup parent = (ViewGroup) dialog.getParent();
    parent.removeView(dialog);
  }
}
