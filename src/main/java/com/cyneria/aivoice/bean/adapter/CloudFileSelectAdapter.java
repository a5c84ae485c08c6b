/*
 * Shows a searchable list of cloud audio files in a RecyclerView, each row with a name, a
 * play-state icon and a duration, size and type line. setData fills both the full list and the
 * visible filtered list. ItemFilter rebuilds the visible list from the full list by
 * case-insensitive title match, and every bind reads from the visible list. The mode field decides
 * whether a row shows an import button that reports a click, or a select icon that toggles
 * membership in selectFileList, which survives data and filter changes. Tapping the row body goes
 * to the play listener when one is set, and notifyPlayPosChange moves the play icon between rows.
 */
package com.cyneria.aivoice.bean.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyneria.aivoice.R;
import com.cyneria.aivoice.bean.CloudFile;

import app.download2.TimeFormat;
import app.ui.binding.AudioFileItemBinding;

import java.util.ArrayList;
import java.util.List;

public class CloudFileSelectAdapter extends RecyclerView.Adapter<CloudFileSelectAdapter.ViewHolder> implements Filterable {
    private static final int SINGLE_CLICK = 1; //单击模式
    private static final int MULTI_SELECT = 2; //多选模式

    /**
     * Read on every bind, so switching modes reaches a row only when it is next rebound; the mode
     * setters below do not notify the view.
     */
    int mode = SINGLE_CLICK;
    private Filter mFilter;
    /**
     * cloudFileList holds everything from setData and is what the filter searches; filterFileList
     * feeds getItemCount and onBindViewHolder, so on-screen positions index the filtered list.
     */
    final List<CloudFile> cloudFileList = new ArrayList<>();
    final List<CloudFile> filterFileList = new ArrayList<>();
    private OnCloudFileClickListener cloudFileClickListener;
    private OnCloudPlayListener cloudPlayListener;
    /**
     * Selected files are kept across setData and filtering; contains and remove go by CloudFile
     * equality.
     */
    final List<CloudFile> selectFileList = new ArrayList<>();
    private OnCloudFileSelectListener onCloudFileSelectListener;
    /**
     * Compared with each holder's adapter position in bindView to pick the play icon; it starts at
     * 0 until notifyPlayPosChange is called.
     */
    private int playingPos;

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new ItemFilter();
        }
        return mFilter;
    }

    @Override
    public int getItemCount() {
        return filterFileList.size();
    }

    public void notifyPlayPosChange(CloudFile cloudFile) {
        // The index is looked up in the full list, and a null file gives -1. Both the old and the
        // new row are notified, so the old row loses the play icon and the new one gains it.
        int pos = cloudFile == null ? -1 : cloudFileList.indexOf(cloudFile);
        int lastPlayPos = playingPos;
        playingPos = pos;
        notifyItemChanged(lastPlayPos);
        notifyItemChanged(playingPos);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindView(filterFileList.get(position), position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AudioFileItemBinding binding = AudioFileItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent);
        // The click and select listeners are copied into the holder here, so setting them after
        // holders exist leaves those holders with the earlier values; the play listener is instead
        // read from the adapter at tap time.
        return new ViewHolder(binding, cloudFileClickListener, onCloudFileSelectListener);
    }

    public void setCloudFileClickListener(OnCloudFileClickListener cloudFileClickListener) {
        this.cloudFileClickListener = cloudFileClickListener;
    }

    public void setCloudPlayListener(OnCloudPlayListener cloudPlayListener) {
        this.cloudPlayListener = cloudPlayListener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<CloudFile> dataList) {
        // A null list leaves both lists unchanged but still refreshes the view.
        if (dataList != null) {
            cloudFileList.clear();
            cloudFileList.addAll(dataList);
            filterFileList.clear();
            // Any active filter is dropped: the visible list becomes the whole new list until
            // filtering runs again.
            filterFileList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置多选模式
     */
    public void setMultiSelectMode() {
        mode = MULTI_SELECT;
    }

    public void setOnCloudFileSelectListener(OnCloudFileSelectListener onCloudFileSelectListener) {
        this.onCloudFileSelectListener = onCloudFileSelectListener;
    }

    /**
     * 设置单击模式
     */
    public void setSingleClickMode() {
        mode = SINGLE_CLICK;
    }

    public interface OnCloudFileClickListener {
        void onClick(CloudFile cloudFile, int pos);
    }

    public interface OnCloudPlayListener {
        void onPlayClick(CloudFile cloudFile);
    }

    public interface OnCloudFileSelectListener {
        void onSelect(CloudFile cloudFile, boolean selected);
    }

    public class ItemFilter extends Filter {
        private ItemFilter() {}

        @Override
        public Filter.FilterResults performFiltering(CharSequence constraint) {
            Filter.FilterResults results = new Filter.FilterResults();
            final List<CloudFile> list = new ArrayList<>();
            // An empty or null query shows every file. Otherwise the query is lowercased, trimmed
            // and matched as a substring of the lowercased title, e.g. " Song " matches "my
            // song.mp3".
            if (constraint == null || constraint.length() == 0) {
                list.addAll(cloudFileList);
            } else {
                String filterPattern = constraint.toString().toLowerCase().trim();
                for (final CloudFile cloudFile : cloudFileList) {
                    if (cloudFile.title.toLowerCase().contains(filterPattern)) {
                        list.add(cloudFile);
                    }
                }
            }
            results.values = list;
            results.count = list.size();
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // Replaces the visible list wholesale and redraws every row; null values leave it
            // empty.
            filterFileList.clear();
            if (results.values != null) {
                filterFileList.addAll((List<CloudFile>) results.values);
            }
            notifyDataSetChanged();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        AudioFileItemBinding binding;
        private final OnCloudFileClickListener listener;
        private final OnCloudFileSelectListener selectListener;

        public ViewHolder(AudioFileItemBinding binding, OnCloudFileClickListener listener, OnCloudFileSelectListener selectListener) {
            super(binding.root);
            this.binding = binding;
            this.listener = listener;
            this.selectListener = selectListener;
        }

        public void bindView(CloudFile cloudFile, int index) {
            binding.filenameView.setText(cloudFile.title);
            // Only the row whose adapter position equals playingPos gets the play icon; every
            // other row gets the wave icon.
            Glide.with(binding.waveIcon).load(playingPos == getBindingAdapterPosition() ? R.drawable.icon_audio_play : R.mipmap.icon_task_wav).into(binding.waveIcon);
            // volume is divided by 1048576 (1024 × 1024) and shown with two decimals, and the type
            // is the text after the first slash of mini_type. For example, volume 3145728 with
            // "audio/mpeg" gives "3.00M" and "mpeg". An empty type leaves that part blank.
            String info = TimeFormat.formatMinSec(cloudFile.duration) + "     " + String.format("%.2f", cloudFile.volume / 1048576f) + "M     " + (TextUtils.isEmpty(cloudFile.mini_type) ? "" : cloudFile.mini_type.split("/")[1]);
            binding.infoView.setText(info);
            switch (mode) {
                case SINGLE_CLICK:
                    binding.selectIcon.setVisibility(View.GONE);
                    binding.importButton.setVisibility(View.VISIBLE);
                    binding.importButton.setOnClickListener(v -> notifyClick(cloudFile, v));
                    break;
                case MULTI_SELECT:
                    binding.selectIcon.setVisibility(View.VISIBLE);
                    binding.importButton.setVisibility(View.GONE);
                    // Holders are recycled, so the icon state is reset from selectFileList on each
                    // bind instead of carrying over from another file.
                    binding.selectIcon.setSelected(selectFileList.contains(cloudFile));
                    binding.selectIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Toggles membership, reports the new state to the select listener if
                            // one is set, then rebinds this row so the icon's selected state
                            // updates.
                            if (selectFileList.contains(cloudFile)) {
                                selectFileList.remove(cloudFile);
                                if (selectListener != null) {
                                    selectListener.onSelect(cloudFile, false);
                                }
                            } else {
                                selectFileList.add(cloudFile);
                                if (selectListener != null) {
                                    selectListener.onSelect(cloudFile, true);
                                }
                            }
                            notifyItemChanged(getBindingAdapterPosition());
                        }
                    });
                    break;
            }
            // Taps on the row body go to the play listener, while the import button and the select
            // icon handle their own taps.
            binding.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cloudPlayListener != null) {
                        cloudPlayListener.onPlayClick(cloudFile);
                    }
                }
            });
        }

        void notifyClick(CloudFile cloudFile, View v) {
            if (listener != null) {
                // Reports the holder's current adapter position, which is a position in the
                // filtered list.
                listener.onClick(cloudFile, getBindingAdapterPosition());
            }
        }

    }
}
