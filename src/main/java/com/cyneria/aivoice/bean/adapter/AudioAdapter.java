/*
 * Lists audio files in a RecyclerView with two modes, set by setSingleClickMode and
 * setMultiSelectMode. Single-click mode shows an import button on each row; multi-select mode
 * shows a toggle icon whose state lives in selectFileList. Tapping a row asks playAudioListener to
 * play the file. notifyPlayPosChange moves the playing marker, held in playingPos, between rows.
 * Mode and importName are read at bind time and their setters do not notify, so rows already on
 * screen keep the old look until they are rebound.
 */
package com.cyneria.aivoice.bean.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyneria.aivoice.R;
import com.cyneria.aivoice.bean.AudioFile;
import com.cyneria.aivoice.bean.AudioFolder;

import app.ui.binding.AudioFileItemBinding;

import app.download2.FileUtils;
import app.download2.TimeFormat;

import java.util.ArrayList;
import java.util.List;

public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.ViewHolder> {
    private static final int SINGLE_CLICK = 1;
    private static final int MULTI_SELECT = 2;
    /**
     * Files ticked in multi-select mode, matched with equals. setData does not clear them.
     */
    final List<AudioFile> selectFileList = new ArrayList<>();
    final List<AudioFile> audioFileList = new ArrayList<>();
    int mode = SINGLE_CLICK;
    /**
     * Adapter position of the file being played, -1 for none.
     */
    int playingPos = -1;
    private OnAudioFileClickListener audioFileClickListener;
    private OnAudioFileSelectListener audioFileSelectListener;
    private OnPlayAudioListener playAudioListener;
    private String importName;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AudioFileItemBinding itemBinding = AudioFileItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent);
        // The click and select listeners are fixed per holder at creation, so set them before rows
        // are created. playAudioListener is read when a row is tapped.
        return new ViewHolder(itemBinding, audioFileClickListener, audioFileSelectListener);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(AudioFolder audioFolder) {
        if (audioFolder != null) {
            setData(audioFolder.audioFileList);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<AudioFile> datas) {
        // A null list keeps the current files but still rebinds every row.
        if (datas != null) {
            audioFileList.clear();
            audioFileList.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void addData(List<AudioFile> datas) {
        // New files go to the top, so the inserted range is 0 to datas.size() - 1 and earlier rows
        // move down.
        audioFileList.addAll(0, datas);
        notifyItemRangeInserted(0, datas.size());
    }

    public List<AudioFile> getAudioFileList() {
        return audioFileList;
    }

    @Override
    public int getItemCount() {
        return audioFileList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindView(audioFileList.get(position), position);
    }

    public void setAudioFileClickListener(OnAudioFileClickListener audioFileClickListener) {
        this.audioFileClickListener = audioFileClickListener;
    }

    public void setAudioFileSelectListener(OnAudioFileSelectListener audioFileSelectListener) {
        this.audioFileSelectListener = audioFileSelectListener;
    }

    public void setSingleClickMode() {
        this.mode = SINGLE_CLICK;
    }

    public void setMultiSelectMode() {
        this.mode = MULTI_SELECT;
    }

    public void setImportName(String name) {
        this.importName = name;
    }

    public void setPlayAudioListener(OnPlayAudioListener playAudioListener) {
        this.playAudioListener = playAudioListener;
    }

    public void notifyPlayPosChange(AudioFile file) {
        // A null file, or one not in the list, clears the marker to -1. Both the old and new rows
        // are rebound: if row 3 is playing and the file is now at 7, row 3 is redrawn with the
        // wave icon and row 7 with the play icon.
        int pos = -1;
        if (file != null) {
            pos = audioFileList.indexOf(file);
        }
        int prevPos = this.playingPos;
        this.playingPos = pos;

        notifyItemChanged(prevPos);
        notifyItemChanged(this.playingPos);
    }

    public interface OnAudioFileClickListener {
        void onAudioFileClick(AudioFile audioFile, int pos);
    }

    public interface OnAudioFileSelectListener {
        void onAudioFileSelected(AudioFile audioFile, boolean selected);
    }

    public interface OnPlayAudioListener {
        void onPlayClick(AudioFile audioFile, int pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        AudioFileItemBinding binding;
        private final OnAudioFileClickListener listener;
        private final OnAudioFileSelectListener selectListener;

        public ViewHolder(AudioFileItemBinding itemBinding, OnAudioFileClickListener listener, OnAudioFileSelectListener selectListener) {
            super(itemBinding.root);
            this.binding = itemBinding;
            this.listener = listener;
            this.selectListener = selectListener;
        }

        public void bindView(AudioFile file, int pos) {
            binding.filenameView.setText(file.displayName);
            // Shows duration, size in megabytes to two decimals, and the file extension: 5,242,880
            // bytes gives 5.00M.
            binding.infoView.setText(TimeFormat.formatMinSec(file.duration)
                    + "     " + String.format("%.2f", file.size / (1024f * 1024)) + "M"
                    + "     " + FileUtils.getFileExtension(file.displayName));
            // Compares playingPos with the current adapter position, so the play icon follows the
            // row that notifyPlayPosChange marked.
            Glide.with(binding.waveIcon).load(playingPos == getBindingAdapterPosition() ? R.drawable.icon_audio_play : R.mipmap.icon_task_wav).into(binding.waveIcon);
            binding.root.setOnClickListener(v -> {
                if (playAudioListener != null) {
                    playAudioListener.onPlayClick(file, getBindingAdapterPosition());
                }
            });

            if (mode == SINGLE_CLICK) {//单选模式
                binding.selectIcon.setVisibility(View.GONE);
                binding.importButton.setVisibility(View.VISIBLE);
                // A null or empty importName falls back to the default label.
                binding.importButton.setText(TextUtils.isEmpty(importName) ? "导入音频" : importName);
                binding.importButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAudioFileClick(file, getBindingAdapterPosition());
                        }
                    }
                });
            } else if (mode == MULTI_SELECT) {//多选模式
                binding.importButton.setVisibility(View.GONE);
                binding.selectIcon.setVisibility(View.VISIBLE);
                // The icon's selected state is taken from selectFileList on every bind, so the
                // rebind after a toggle shows the new state.
                binding.selectIcon.setSelected(selectFileList.contains(file));
                binding.selectIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean selected;
                        // Toggles membership and reports the new state. With no selectListener,
                        // the selection still changes.
                        if (selectFileList.contains(file)) {
                            selectFileList.remove(file);
                            selected = false;
                            if (selectListener != null) {
                                selectListener.onAudioFileSelected(file, selected);
                            }
                        } else {
                            selectFileList.add(file);
                            selected = true;
                            if (selectListener != null) {
                                selectListener.onAudioFileSelected(file, selected);
                            }
                        }
                        notifyItemChanged(getBindingAdapterPosition());
                    }
                });
            }
        }
    }
}
