/*
 * Lists cloud audio files with search, multi-select and inline playback progress. The full set
 * lives in cloudFileList, and the rows shown come from filterFileList, which setData fills as a
 * copy and the ItemFilter rebuilds from cloudFileList by a case-insensitive title match. Selection
 * positions, the playing row and the click callbacks' positions all index into filterFileList.
 * Manager mode swaps each row's play button for a select mark, and playPos with playProgress drive
 * the progress section of the playing row, which setPlayProgress alone rebinds. ViewHolder and
 * ItemFilter are inner classes so they can read and change this shared state.
 */
package com.cyneria.aivoice.bean.adapter;

import androidx.viewbinding.ViewBindings;
import inflater.ViewInflater;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.aivoice.R;
import com.cyneria.aivoice.bean.CloudFile;
import com.cyneria.aivoice.view.seekbar.PlayProgressBar;

import app.ui.binding.ItemCloudFileBinding;

import app.download2.TimeFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CloudFileAdapter extends RecyclerView.Adapter<CloudFileAdapter.ViewHolder> implements Filterable {
    /**
     * Unfiltered source that the filter searches; setData replaces it.
     */
    final List<CloudFile> cloudFileList = new ArrayList<>();
    /**
     * Rows actually displayed; getItemCount and binding read from here.
     */
    final List<CloudFile> filterFileList = new ArrayList<>();
    /**
     * Positions in filterFileList of rows chosen in manager mode, kept as boxed Integers.
     */
    final List<Integer> selectPosList = new ArrayList<>();
    /**
     * Row index of the playing file in filterFileList, or -1 when none is playing.
     */
    int playPos = -1;
    /**
     * Fraction of the playing file that has played, multiplied by its duration to get the current
     * time.
     */
    float playProgress;
    private Filter mFilter;
    private boolean isManagerMode;
    private CloudFileAdapter.OnCloudFileClickListener cloudFileClickListener;

    @NonNull
    @Override
    public CloudFileAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_cloud_file, parent, false);
        // id of the child view being looked up, reported if it is missing
        int missingId = R.id.btn_download;
        ImageView btnDownload = (ImageView) ViewBindings.findChildViewById(view, R.id.btn_download);
        // Each step records the next id before looking it up, so the exception names the first
        // child view that is missing.
        if (btnDownload != null) {
            missingId = R.id.btn_play;
            ImageView btnPlay = (ImageView) ViewBindings.findChildViewById(view, R.id.btn_play);
            if (btnPlay != null) {
                missingId = R.id.iv_select;
                ImageView ivSelect = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_select);
                if (ivSelect != null) {
                    missingId = R.id.ll_play;
                    LinearLayout llPlay = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_play);
                    if (llPlay != null) {
                        missingId = R.id.progress_bar;
                        PlayProgressBar progressBar = (PlayProgressBar) ViewBindings.findChildViewById(view, R.id.progress_bar);
                        if (progressBar != null) {
                            missingId = R.id.tv_create_time;
                            TextView tvCreateTime = (TextView) ViewBindings.findChildViewById(view, R.id.tv_create_time);
                            if (tvCreateTime != null) {
                                missingId = R.id.tv_cur_time;
                                TextView tvCurTime = (TextView) ViewBindings.findChildViewById(view, R.id.tv_cur_time);
                                if (tvCurTime != null) {
                                    missingId = R.id.tv_file_info;
                                    TextView tvFileInfo = (TextView) ViewBindings.findChildViewById(view, R.id.tv_file_info);
                                    if (tvFileInfo != null) {
                                        missingId = R.id.tv_filename;
                                        TextView tvFilename = (TextView) ViewBindings.findChildViewById(view, R.id.tv_filename);
                                        if (tvFilename != null) {
                                            missingId = R.id.tv_total_time;
                                            TextView tvTotalTime = (TextView) ViewBindings.findChildViewById(view, R.id.tv_total_time);
                                            if (tvTotalTime != null) {
                                                ItemCloudFileBinding binding = new ItemCloudFileBinding((RelativeLayout) view,
                                                        btnDownload, btnPlay, ivSelect, llPlay, progressBar, tvCreateTime,
                                                        tvCurTime, tvFileInfo, tvFilename, tvTotalTime);
                                                // The click listener is handed over now, so
                                                // setCloudFileClickListener has to be called before
                                                // rows are created for them to use it.
                                                return new ViewHolder(binding, cloudFileClickListener);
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
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public List<CloudFile> getCloudFileList() {
        return cloudFileList;
    }

    @Override
    public Filter getFilter() {
        // The filter is created on first use and the same instance is reused afterward.
        if (mFilter == null) {
            mFilter = new ItemFilter();
        }
        return mFilter;
    }

    public List<CloudFile> getFilterFileList() {
        return filterFileList;
    }

    @Override
    public int getItemCount() {
        return filterFileList.size();
    }

    public List<Integer> getSelectPosList() {
        return selectPosList;
    }

    @Override
    public void onBindViewHolder(@NonNull CloudFileAdapter.ViewHolder holder, int position) {
        holder.bindView(filterFileList.get(position), position);
    }

    @SuppressLint("NotifyDataSetChanged")
    public List<CloudFile> removeSelectFile() {
        // Returns null rather than an empty list when nothing is selected.
        if (selectPosList.isEmpty()) {
            return null;
        }
        // Files are gathered by position first and removed afterwards, because removing by index
        // one at a time would shift the later selected positions.
        List<CloudFile> tmpList = new ArrayList<>();
        for (int pos : selectPosList) {
            tmpList.add(filterFileList.get(pos));
        }
        // Only filterFileList is changed here; the removed files are returned for the caller to
        // handle.
        filterFileList.removeAll(tmpList);
        selectPosList.clear();
        notifyDataSetChanged();
        return tmpList;
    }

    public void selectAll() {
        selectPosList.clear();
        // Selects by position: with 4 rows the list becomes 0, 1, 2, 3.
        for (int i = 0; i < filterFileList.size(); i++) {
            selectPosList.add(i);
        }
        notifyItemRangeChanged(0, filterFileList.size());
    }

    public void setCloudFileClickListener(OnCloudFileClickListener cloudFileClickListener) {
        this.cloudFileClickListener = cloudFileClickListener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<CloudFile> data) {
        // A null list keeps the current data but still redraws.
        if (data != null) {
            cloudFileList.clear();
            cloudFileList.addAll(data);
            filterFileList.clear();
            filterFileList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setManagerMode(boolean managerMode) {
        isManagerMode = managerMode;
        // Leaving manager mode drops any selection; entering it keeps the selection.
        if (!managerMode) {
            selectPosList.clear();
        }
        notifyItemRangeChanged(0, filterFileList.size());
    }

    public void setPlayProgress(float playProgress) {
        this.playProgress = playProgress;
        // Only the playing row is redrawn, so progress updates stay cheap; with no playing row
        // nothing is notified.
        if (playPos != -1) {
            notifyItemChanged(playPos);
        }
    }

    public void unSelectAll() {
        selectPosList.clear();
        notifyItemRangeChanged(0, filterFileList.size());
    }

    public void updatePlayItem(CloudFile playFile) {
        // A null file and a file not in the filtered list both give -1, so no row shows as
        // playing.
        updatePlayPos(playFile == null ? -1 : filterFileList.indexOf(playFile));
    }

    /**
     * 更新播放位置重新渲染视图
     */
    public void updatePlayPos(int playPos) {
        // The old row is notified before playPos changes and the new one after, so the old row
        // hides its progress section and the new one shows it.
        notifyItemChanged(this.playPos);
        this.playPos = playPos;
        notifyItemChanged(this.playPos);
    }

    public interface OnCloudFileClickListener {
        void onDownloadClick(CloudFile file, int pos);

        void onPlayClick(CloudFile file, int pos);

        void onSelect(CloudFile file, int pos);

        void onRenameClick(CloudFile file);
    }

    public class ItemFilter extends Filter {
        private ItemFilter() {}

        @Override
        public FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();
            ArrayList<CloudFile> filterList = new ArrayList<>();
            // No constraint restores every file.
            if (charSequence == null || charSequence.length() == 0) {
                filterList.addAll(cloudFileList);
            } else {
                // The query is lowercased and trimmed, then matched as a substring of the
                // lowercased title, so " Rec" finds "My Recording".
                String constraintStr = charSequence.toString().toLowerCase().trim();
                for (CloudFile file : cloudFileList) {
                    if (file.title.toLowerCase().contains(constraintStr)) {
                        filterList.add(file);
                    }
                }
            }
            filterResults.values = filterList;
            filterResults.count = filterList.size();
            return filterResults;
        }

        @Override
        public void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Android's Filter calls performFiltering on a worker thread and publishResults on the
            // UI thread, where the shown list is swapped and fully redrawn.
            filterFileList.clear();
            if (filterResults.values != null) {
                filterFileList.addAll((List) filterResults.values);
            }
            notifyDataSetChanged();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ItemCloudFileBinding binding;
        private final CloudFileAdapter.OnCloudFileClickListener listener;

        public ViewHolder(ItemCloudFileBinding binding, CloudFileAdapter.OnCloudFileClickListener listener) {
            super(binding.root);
            this.binding = binding;
            this.listener = listener;
        }

        public void bindView(CloudFile file, int position) {
            // Manager mode shows the select mark and hides the play button but keeps its space
            // (INVISIBLE, not GONE).
            binding.ivSelect.setVisibility(isManagerMode ? View.VISIBLE : View.GONE);
            binding.btnPlay.setVisibility(isManagerMode ? View.INVISIBLE : View.VISIBLE);
            if (isManagerMode) {
                // Selection is checked against the holder's current adapter position, matching how
                // selectClick stores it.
                binding.ivSelect.setSelected(selectPosList.contains(getBindingAdapterPosition()));
            }
            binding.tvFilename.setText(file.title);
            // create_time is multiplied by 1000 to turn seconds into the milliseconds Date
            // expects.
            binding.tvCreateTime.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(file.create_time * 1000L)));
            // Builds duration, size in megabytes and subtype: a volume of 5242880 bytes gives
            // 5.00M, and a mini_type of "audio/mpeg" gives "mpeg".
            String info = TimeFormat.formatMinSec(file.duration) + "     " +
                    String.format("%.2f", (float) file.volume / 1024 / 1024) +
                    "M     " + (TextUtils.isEmpty(file.mini_type) ? "" : file.mini_type.split("/")[1]);
            binding.tvFileInfo.setText(info);
            // Only the row at playPos shows the playback section; the others keep its space empty.
            binding.llPlay.setVisibility(getBindingAdapterPosition() == playPos ? View.VISIBLE : View.INVISIBLE);
            if (getBindingAdapterPosition() == playPos) {
                // Current time is duration times progress: duration 200 at progress 0.25 passes 50
                // to formatMinSec.
                binding.tvCurTime.setText(TimeFormat.formatMinSec((long) (file.duration * playProgress)));
                binding.tvTotalTime.setText(TimeFormat.formatMinSec(file.duration));
                binding.progressBar.setProgress(playProgress);
                binding.tvFileInfo.setVisibility(View.INVISIBLE);
            } else {
                // Non-playing rows are reset so a recycled view does not keep another file's
                // progress.
                binding.tvCurTime.setText("00:00");
                binding.tvTotalTime.setText(TimeFormat.formatMinSec(file.duration));
                binding.progressBar.setProgress(0.0F);
                binding.tvFileInfo.setVisibility(View.VISIBLE);
            }
            // The download button is marked selected when checkFileExists returns false.
            binding.btnDownload.setSelected(!file.checkFileExists());
            binding.btnDownload.setOnClickListener(view -> {
                if (listener != null) {
                    // The live adapter position is read at click time rather than the position
                    // bound earlier.
                    listener.onDownloadClick(file, getBindingAdapterPosition());
                }
            });
            binding.btnPlay.setSelected(playPos == getBindingAdapterPosition());
            binding.btnPlay.setOnClickListener(view -> playClick(file, view));
            binding.ivSelect.setOnClickListener(view -> selectClick(file, view));
            // A long press on the row renames the file.
            binding.root.setOnLongClickListener(view -> {
                if (listener != null) {
                    listener.onRenameClick(file);
                }
                // Returning true consumes the long press, so it is not handled further.
                return true;
            });
        }

        void playClick(CloudFile file, View view) {
            if (listener != null) {
                listener.onPlayClick(file, getBindingAdapterPosition());
            }
        }

        void selectClick(CloudFile file, View view) {
            // Taps on the select mark do nothing outside manager mode or without a listener.
            if (listener != null && isManagerMode) {
                if (selectPosList.contains(getBindingAdapterPosition())) {
                    // The Integer cast makes this List.remove(Object), which removes the position
                    // value rather than the element at that index.
                    selectPosList.remove((Integer) getBindingAdapterPosition());
                } else {
                    selectPosList.add(getBindingAdapterPosition());
                }
                // The selection list is updated before the listener is called, so the callback can
                // read the new selection through getSelectPosList.
                notifyItemChanged(getBindingAdapterPosition());
                listener.onSelect(file, getBindingAdapterPosition());
            }
        }
    }
}
