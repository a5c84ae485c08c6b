/*
 * Inflates the shared history row and binds its seven child views, or builds the binding from
 * views the caller already has. inflate looks each child up by id in a fixed order, nesting the
 * checks so the return is reached only when every view is found; otherwise it falls through to one
 * throw naming the view that was missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyneria.aivoice.R;

import androidx.viewbinding.ViewBindings;

/**
 * One history/file row (item_edit_history), shared by the file list, the speech-edit history and
 * the AI task history: select box, name, time, info line, status text, arrow and cloud mark.
 */
public final class ItemEditHistoryBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ImageView checkBox;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView createTimeText;

    @NonNull
    public final TextView infoText;

    @NonNull
    public final TextView statusView;

    @NonNull
    public final ImageView moreButton;

    @NonNull
    public final ImageView cloudIcon;

    /**
     * Returns a new binding for a freshly inflated row; it never returns null, and fails with a
     * NullPointerException or, if a view has the wrong type, a ClassCastException from its cast.
     */
    public static ItemEditHistoryBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false, so the RecyclerView adds the row itself.
        View root = inflater.inflate(R.layout.item_edit_history, parent, false);
        // id is set before each lookup, so the exception names the first view not found.
        int id = R.id.iv_select;
        // findChildViewById searches the children of root, so the id must belong to a view inside
        // the row rather than to the row itself.
        ImageView checkBox = (ImageView) ViewBindings.findChildViewById(root, R.id.iv_select);
        if (checkBox != null) {
            id = R.id.tv_name;
            TextView nameText = (TextView) ViewBindings.findChildViewById(root, R.id.tv_name);
            if (nameText != null) {
                id = R.id.tv_create_time;
                TextView createTimeText = (TextView) ViewBindings.findChildViewById(root, R.id.tv_create_time);
                if (createTimeText != null) {
                    id = R.id.tv_info;
                    TextView infoText = (TextView) ViewBindings.findChildViewById(root, R.id.tv_info);
                    if (infoText != null) {
                        id = R.id.tv_status;
                        TextView statusView = (TextView) ViewBindings.findChildViewById(root, R.id.tv_status);
                        if (statusView != null) {
                            id = R.id.iv_more;
                            ImageView moreButton = (ImageView) ViewBindings.findChildViewById(root, R.id.iv_more);
                            if (moreButton != null) {
                                id = R.id.iv_cloud;
                                ImageView cloudIcon = (ImageView) ViewBindings.findChildViewById(root, R.id.iv_cloud);
                                if (cloudIcon != null) {
                                    // The cast of root to RelativeLayout assumes the layout's top
                                    // element is one; another type would throw ClassCastException
                                    // here, after all lookups succeeded.
                                    return new ItemEditHistoryBinding((RelativeLayout) root, checkBox, nameText,
                                            createTimeText, infoText, statusView, moreButton, cloudIcon);
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if iv_select and tv_name are found but tv_create_time is not, id still
        // holds R.id.tv_create_time, so getResourceName yields its full name in package:id/name
        // form.
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Takes views already found by the caller; unlike inflate it checks nothing.
     */
    public ItemEditHistoryBinding(@NonNull RelativeLayout root, @NonNull ImageView checkBox, @NonNull TextView nameText,
                                  @NonNull TextView createTimeText, @NonNull TextView infoText, @NonNull TextView statusView,
                                  @NonNull ImageView moreButton, @NonNull ImageView cloudIcon) {
        this.root = root;
        this.checkBox = checkBox;
        this.nameText = nameText;
        this.createTimeText = createTimeText;
        this.infoText = infoText;
        this.statusView = statusView;
        this.moreButton = moreButton;
        this.cloudIcon = cloudIcon;
    }
}
