/*
 * Holds final references to the cloud picker's filter buttons, their labels and arrows, the search
 * field and the result list, all passed in by the caller. It adds no behaviour; the caller must
 * supply them in constructor order.
 */
package app.ui.binding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.cloudpage.CloudSelectView;

/**
 * Views of page_cloud_select: the year and month filter buttons with their labels and arrows, the
 * name search and the cloud file list. root is the CloudSelectView itself.
 */
public final class CloudSelectBinding {
    /**
     * root is typed as CloudSelectView, so this binding depends on that class and callers can
     * reach its methods without a cast.
     */
    @NonNull
    public final CloudSelectView root;

    @NonNull
    public final LinearLayout btnMouth;

    @NonNull
    public final LinearLayout btnYear;

    @NonNull
    public final EditText etSearchName;

    @NonNull
    public final ImageView ivMouthMore;

    @NonNull
    public final ImageView ivYearMore;

    @NonNull
    public final RecyclerView rvCloudFile;

    @NonNull
    public final TextView tvSearchMouth;

    @NonNull
    public final TextView tvSearchYear;

    /**
     * After root the arguments are alphabetical by name, putting rvCloudFile before the two label
     * TextViews; CloudFilePageBinding orders those the other way, so copying a call between them
     * needs care.
     */
    public CloudSelectBinding(@NonNull CloudSelectView root, @NonNull LinearLayout btnMouth,
                              @NonNull LinearLayout btnYear, @NonNull EditText etSearchName,
                              @NonNull ImageView ivMouthMore, @NonNull ImageView ivYearMore,
                              @NonNull RecyclerView rvCloudFile, @NonNull TextView tvSearchMouth,
                              @NonNull TextView tvSearchYear) {
        this.root = root;
        this.btnMouth = btnMouth;
        this.btnYear = btnYear;
        this.etSearchName = etSearchName;
        this.ivMouthMore = ivMouthMore;
        this.ivYearMore = ivYearMore;
        this.rvCloudFile = rvCloudFile;
        this.tvSearchMouth = tvSearchMouth;
        this.tvSearchYear = tvSearchYear;
    }
}
