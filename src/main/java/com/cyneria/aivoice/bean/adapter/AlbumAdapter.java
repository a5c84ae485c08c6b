/*
 * Shows album folders in a RecyclerView, each with a thumbnail, name and item count, and reports
 * taps to an OnAlbumClickListener. The listener is passed to each holder at creation and called
 * without a null check. setAlbumClickListener must therefore be called before rows are created.
 */
package com.cyneria.aivoice.bean.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyneria.aivoice.R;
import com.cyneria.aivoice.bean.media.AlbumData;

import app.ui.binding.AlbumItemBinding;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> {

    final List<AlbumData> albumDataList = new ArrayList<>();
    private OnAlbumClickListener albumClickListener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AlbumItemBinding itemBinding = AlbumItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent);
        return new ViewHolder(itemBinding, albumClickListener);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<AlbumData> datas) {
        albumDataList.clear();
        albumDataList.addAll(datas);
        notifyDataSetChanged();
    }

    public void addData(List<AlbumData> list) {
        // New items go after the existing ones, so the inserted range starts at the old size: 10
        // items plus 5 notifies positions 10 to 14.
        int prevSize = albumDataList.size();
        albumDataList.addAll(list);
        notifyItemRangeInserted(prevSize, list.size());
    }

    /**
     * Returns the adapter's own list; changing it directly does not notify the view.
     */
    public List<AlbumData> getAlbumDataList() {
        return albumDataList;
    }

    @Override
    public int getItemCount() {
        return albumDataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindView(albumDataList.get(position), position);
    }

    public void setAlbumClickListener(OnAlbumClickListener listener) {
        this.albumClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        AlbumItemBinding binding;
        private final OnAlbumClickListener listener;

        public ViewHolder(AlbumItemBinding itemBinding, OnAlbumClickListener listener) {
            super(itemBinding.root);
            this.binding = itemBinding;
            this.listener = listener;
        }

        public void bindView(AlbumData data, int pos) {
            // An empty album shows a folder icon; otherwise the first item's path is loaded as the
            // thumbnail.
            if (data.videoInfoList.isEmpty()) {
                Glide.with(binding.thumbView).load(R.mipmap.icon_audio_folder_thumb).into(binding.thumbView);
            } else {
                Glide.with(binding.thumbView).load(data.videoInfoList.get(0).path).into(binding.thumbView);
            }
            binding.nameView.setText(data.name);
            // The count shown is the number of entries in videoInfoList.
            binding.numberView.setText(String.valueOf(data.videoInfoList.size()));

            // The listener gets pos as bound, not getBindingAdapterPosition(), so it reflects the
            // row's position at its last bind.
            binding.root.setOnClickListener(v -> {
                listener.onAlbumClick(data, pos);
            });
        }
    }

    public interface OnAlbumClickListener {
        void onAlbumClick(AlbumData albumData, int pos);
    }

}
