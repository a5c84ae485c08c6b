/*
 * Shows a list of audio folders in a RecyclerView, one row per AudioFolder with a fixed thumbnail,
 * the folder name and how many audio files it holds. setData replaces the list and redraws
 * everything, while addData appends and notifies only the new range. Row clicks go to an
 * OnFolderClickListener that each ViewHolder receives when it is created.
 */
package com.cyneria.aivoice.bean.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyneria.aivoice.R;
import com.cyneria.aivoice.bean.AudioFolder;

import app.ui.binding.AlbumItemBinding;

import java.util.ArrayList;
import java.util.List;

public class AudioFolderAdapter extends RecyclerView.Adapter<AudioFolderAdapter.ViewHolder> {
    final List<AudioFolder> folderList = new ArrayList<>();
    private OnFolderClickListener folderClickListener;

    public void addData(List<AudioFolder> fileList) {
        // The old size is the first new index: with 3 folders and 2 added, rows 3 and 4 are
        // reported as inserted.
        int addStart = folderList.size();
        folderList.addAll(fileList);
        notifyItemRangeInserted(addStart, fileList.size());
    }

    @Override
    public int getItemCount() {
        return folderList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindView(folderList.get(position), position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AlbumItemBinding binding = AlbumItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent);
        // The listener is copied into each holder here, so setAlbumClickListener must be called
        // before rows are created; holders made earlier keep the listener they were given.
        return new ViewHolder(binding, folderClickListener);
    }

    public void setAlbumClickListener(OnFolderClickListener folderClickListener) {
        this.folderClickListener = folderClickListener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<AudioFolder> folderList) {
        this.folderList.clear();
        this.folderList.addAll(folderList);
        notifyDataSetChanged();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        AlbumItemBinding binding;
        private final OnFolderClickListener listener;

        public ViewHolder(@NonNull AlbumItemBinding binding, OnFolderClickListener listener) {
            super(binding.root);
            this.binding = binding;
            this.listener = listener;
        }

        public void bindView(AudioFolder audioFolder, int pos) {
            Glide.with(binding.thumbView).load(R.mipmap.icon_audio_folder_thumb).into(binding.thumbView);
            binding.nameView.setText(audioFolder.name);
            binding.numberView.setText(String.valueOf(audioFolder.audioFileList.size()));
            // The click reports the position passed in at bind time, not a live adapter position.
            binding.root.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onFolderClick(audioFolder, pos);
                }
            });
        }
    }

    public interface OnFolderClickListener {
        void onFolderClick(AudioFolder audioFolder, int pos);
    }
}
