/*
 * Holds final references to thirteen views of the file page, passed in by the caller; there is no
 * root field, so the page's top view must come from elsewhere. It adds no behaviour and every
 * field is fixed after construction.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of page_file that FilePage keeps: the file list and its empty view, import, sort order,
 * manage mode with select all and delete.
 */
public final class FilePageBinding {
    @NonNull
    public final ImageView appLogo;

    @NonNull
    public final TextView btnDelete;

    /**
     * btnImportAudio is a FrameLayout, not a button class, so it is clicked as a plain view group.
     */
    @NonNull
    public final FrameLayout btnImportAudio;

    @NonNull
    public final LinearLayout btnListMethod;

    @NonNull
    public final LinearLayout btnManage;

    @NonNull
    public final ImageView ivListArrow;

    @NonNull
    public final ImageView ivManage;

    @NonNull
    public final ImageView ivSelectAll;

    @NonNull
    public final LinearLayout llNone;

    @NonNull
    public final FrameLayout menuFileManage;

    @NonNull
    public final RecyclerView rvFiles;

    @NonNull
    public final TextView tvListMethod;

    @NonNull
    public final TextView tvManage;

    /**
     * The arguments run in alphabetical order by name, so adding a view means placing it at its
     * alphabetical spot here and at every call; same-type neighbours such as ivManage and
     * ivSelectAll, or tvListMethod and tvManage, compile if swapped.
     */
    public FilePageBinding(@NonNull ImageView appLogo, @NonNull TextView btnDelete,
                           @NonNull FrameLayout btnImportAudio, @NonNull LinearLayout btnListMethod,
                           @NonNull LinearLayout btnManage, @NonNull ImageView ivListArrow,
                           @NonNull ImageView ivManage, @NonNull ImageView ivSelectAll,
                           @NonNull LinearLayout llNone, @NonNull FrameLayout menuFileManage,
                           @NonNull RecyclerView rvFiles, @NonNull TextView tvListMethod,
                           @NonNull TextView tvManage) {
        this.appLogo = appLogo;
        this.btnDelete = btnDelete;
        this.btnImportAudio = btnImportAudio;
        this.btnListMethod = btnListMethod;
        this.btnManage = btnManage;
        this.ivListArrow = ivListArrow;
        this.ivManage = ivManage;
        this.ivSelectAll = ivSelectAll;
        this.llNone = llNone;
        this.menuFileManage = menuFileManage;
        this.rvFiles = rvFiles;
        this.tvListMethod = tvListMethod;
        this.tvManage = tvManage;
    }
}
