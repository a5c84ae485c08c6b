/*
 * Holds references to the views of the cloud storage screen so the activity can reach them by name
 * instead of finding them again. Its only behaviour is the constructor, which copies each argument
 * into the public final field of the same name; nothing is inflated, looked up or checked here, so
 * whoever builds it must already have found every view in the inflated layout. Because the fields
 * are final, the references stay fixed for the life of the binding, while the views they point to
 * stay mutable.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.aivoice.view.CloudUsageView;
import com.cyneria.aivoice.view.media.CloudFilePage;
import com.cyneria.aivoice.view.seekbar.CustomProgressBar;

/**
 * Views of activity_cloud: the space figures and bars, the storage packages with the pay type,
 * the buy button, the entry to the cloud files and the cloud file page itself.
 */
public final class ActivityCloudBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final TextView tvUsed;

    @NonNull
    public final TextView tvRemaining;

    @NonNull
    public final TextView tvCached;

    @NonNull
    public final TextView tvUsage;

    @NonNull
    public final CustomProgressBar progressView;

    @NonNull
    public final CloudUsageView usageView;

    @NonNull
    public final RecyclerView rvPackage;

    @NonNull
    public final RecyclerView rvRight;

    @NonNull
    public final RadioGroup rgPay;

    @NonNull
    public final TextView btnBuy;

    @NonNull
    public final RelativeLayout btnCloudFile;

    @NonNull
    public final CloudFilePage cloudFilePage;

    /**
     * Arguments are positional and several share a type: tvUsed, tvRemaining, tvCached and tvUsage
     * are all TextView, and rvPackage and rvRight are both RecyclerView. Passing two of them in
     * swapped order still compiles but puts, for example, the remaining figure into the used
     * label.
     */
    public ActivityCloudBinding(@NonNull FrameLayout root, @NonNull ImageView btnBack, @NonNull TextView tvUsed,
                                @NonNull TextView tvRemaining, @NonNull TextView tvCached, @NonNull TextView tvUsage,
                                @NonNull CustomProgressBar progressView, @NonNull CloudUsageView usageView,
                                @NonNull RecyclerView rvPackage, @NonNull RecyclerView rvRight,
                                @NonNull RadioGroup rgPay, @NonNull TextView btnBuy,
                                @NonNull RelativeLayout btnCloudFile, @NonNull CloudFilePage cloudFilePage) {
        // The @NonNull marks are annotations for tools only and add no runtime check, so a null
        // argument is stored as is and fails later at first use.
        this.root = root;
        this.btnBack = btnBack;
        this.tvUsed = tvUsed;
        this.tvRemaining = tvRemaining;
        this.tvCached = tvCached;
        this.tvUsage = tvUsage;
        this.progressView = progressView;
        this.usageView = usageView;
        this.rvPackage = rvPackage;
        this.rvRight = rvRight;
        this.rgPay = rgPay;
        this.btnBuy = btnBuy;
        this.btnCloudFile = btnCloudFile;
        this.cloudFilePage = cloudFilePage;
    }
}
