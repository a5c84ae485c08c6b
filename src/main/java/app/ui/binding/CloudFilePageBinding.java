/*
 * Holds final references to the cloud file page's filter, search, list and manage-mode views, all
 * handed in by the caller, and has no behaviour. Its first six fields match CloudSelectBinding by
 * name and type, though the two constructors order their arguments differently.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of the cloud file page: the same year/month filter and name search as CloudSelectBinding,
 * plus the manage button, the select-all icon and the manage panel shown in manage mode.
 */
public final class CloudFilePageBinding {
    /**
     * root is only a ViewGroup, so layout-specific calls need a cast by the caller.
     */
    @NonNull
    public final ViewGroup root;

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
    public final TextView tvSearchMouth;

    @NonNull
    public final TextView tvSearchYear;

    @NonNull
    public final RecyclerView rvCloudFile;

    @NonNull
    public final ImageView ivManage;

    @NonNull
    public final TextView tvManage;

    @NonNull
    public final ImageView ivSelectAll;

    /**
     * managePanel is typed View, so only generic View calls such as visibility changes work on it
     * without a cast.
     */
    @NonNull
    public final View managePanel;

    /**
     * The first nine arguments run alphabetically, with tvSearchMouth and tvSearchYear before
     * rvCloudFile, while CloudSelectBinding takes rvCloudFile first; ivManage, tvManage,
     * ivSelectAll and managePanel follow out of that order.
     */
    public CloudFilePageBinding(@NonNull ViewGroup root, @NonNull LinearLayout btnMouth,
                                @NonNull LinearLayout btnYear, @NonNull EditText etSearchName,
                                @NonNull ImageView ivMouthMore, @NonNull ImageView ivYearMore,
                                @NonNull TextView tvSearchMouth, @NonNull TextView tvSearchYear,
                                @NonNull RecyclerView rvCloudFile, @NonNull ImageView ivManage,
                                @NonNull TextView tvManage, @NonNull ImageView ivSelectAll,
                                @NonNull View managePanel) {
        this.root = root;
        this.btnMouth = btnMouth;
        this.btnYear = btnYear;
        this.etSearchName = etSearchName;
        this.ivMouthMore = ivMouthMore;
        this.ivYearMore = ivYearMore;
        this.tvSearchMouth = tvSearchMouth;
        this.tvSearchYear = tvSearchYear;
        this.rvCloudFile = rvCloudFile;
        this.ivManage = ivManage;
        this.tvManage = tvManage;
        this.ivSelectAll = ivSelectAll;
        this.managePanel = managePanel;
    }
}
