/*
 * Lists saved files in a RecyclerView and offers a manager mode for selecting several at once. The
 * selection is kept as adapter positions in selectPosList, not as file objects, so reversing and
 * removing must keep those positions matched to the current order. In manager mode a tap toggles
 * the row's selection and reports onFileSelect; otherwise a tap reports onFileClick. isReversed
 * records the display order so that addData puts new files at the matching end.
 */
package com.cyneria.aivoice.bean.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.aivoice.bean.MyFile;

import app.ui.binding.ItemEditHistoryBinding;

import app.download2.TimeFormat;
import app.download2.FileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyFileAdapter extends RecyclerView.Adapter<MyFileAdapter.ViewHolder> {
     /**
      * getFileList returns this list itself, so callers see it and can change it directly.
      */
     final List<MyFile> fileList = new ArrayList<>();
    private OnFileClickListener fileClickListener;
    /**
     * Selected positions in tap order; they only mean something against the current order of
     * fileList.
     */
    final List<Integer> selectPosList = new ArrayList<>();
    private boolean isManagerMode;
    private boolean isReversed;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemEditHistoryBinding binding = ItemEditHistoryBinding.inflate(LayoutInflater.from(parent.getContext()), parent);
        // The listener is stored per holder when the holder is created, so set it before rows are
        // built.
        return new ViewHolder(binding, fileClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindView(fileList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return fileList.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<MyFile> data) {
        // A null argument keeps the current files but still forces a full redraw.
        if (data != null) {
            fileList.clear();
            fileList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * New files go at the end when reversed and at the front otherwise, e.g. when reversed with 5
     * files, adding 2 puts them at positions 5 and 6.
     */
    public void addData(List<MyFile> data) {
        if (isReversed) {
            this.fileList.addAll(data);
            notifyItemRangeInserted(this.fileList.size() - data.size(), data.size());
        } else {
            this.fileList.addAll(0, data);
            notifyItemRangeInserted(0, data.size());
        }
    }

    /**
     * Selects every position from 0 to size-1 and redraws all rows so the checkboxes update.
     */
    public void selectAll() {
        selectPosList.clear();

        for(int i=0;i<fileList.size();i++){
            selectPosList.add(i);
        }

        notifyItemRangeChanged(0, fileList.size());
    }

    public void unSelectAll() {
        selectPosList.clear();
        notifyItemRangeChanged(0, fileList.size());
    }

    /**
     * Leaving manager mode drops the selection, while entering it keeps any existing one; every
     * row is redrawn to show or hide its checkbox.
     */
    public void setManagerMode(boolean flag) {
        isManagerMode = flag;
        if (!isManagerMode) {
            selectPosList.clear();
        }
        notifyItemRangeChanged(0, fileList.size());
    }

    /**
     * Flips the order and maps each selected position p to size-1-p so the same files stay
     * selected, e.g. in a 10-item list position 2 becomes 7.
     */
    public void setReversed(){
        isReversed = !isReversed;
        Collections.reverse(fileList);
        ArrayList<Integer> reversePosList = new ArrayList<>(selectPosList);
        selectPosList.clear();
        for (Integer pos : reversePosList) {
            selectPosList.add(fileList.size() - pos - 1);
        }
        notifyDataSetChanged();
    }

    public boolean isReversed() {
        return isReversed;
    }

    public List<MyFile> getFileList() {
        return fileList;
    }

    @SuppressLint("NotifyDataSetChanged")
    public List<MyFile> removeSelectFile() {
        if (selectPosList.isEmpty()) {
            return null;
        }
        List<MyFile> selectFileList = new ArrayList<>();
        for (Integer pos : selectPosList) {
            selectFileList.add(fileList.get(pos));
        }
        fileList.removeAll(selectFileList);
        selectPosList.clear();
        notifyDataSetChanged();
        return selectFileList;
    }

    public void setFileClickListener(OnFileClickListener fileClickListener) {
        this.fileClickListener = fileClickListener;
    }

    public List<Integer> getSelectPosList() {
        return selectPosList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ItemEditHistoryBinding binding;
        private final OnFileClickListener listener;

        public ViewHolder(@NonNull ItemEditHistoryBinding viewBinding, OnFileClickListener listener) {
            super(viewBinding.root);
            binding = viewBinding;
            this.listener = listener;
        }

        public void bindView(MyFile file, int position) {
            binding.checkBox.setVisibility(isManagerMode ? View.VISIBLE : View.GONE);

            if (isManagerMode) {
                // Checks the holder's current adapter position rather than the position it was
                // bound with.
                binding.checkBox.setSelected(selectPosList.contains(getBindingAdapterPosition()));
            }

            // A non-empty displayName is shown; otherwise the file name from audioPath, or from
            // videoPath when audioPath is empty.
            binding.nameText.setText(TextUtils.isEmpty(file.audioPath) ? (TextUtils.isEmpty(file.displayName) ? FileUtils.getFileName(file.videoPath) : file.displayName) : (TextUtils.isEmpty(file.displayName) ? FileUtils.getFileName(file.audioPath) : file.displayName));
            binding.createTimeText.setText(TimeFormat.formatDateTime(file.createTime));
            // Shows duration, then size to two decimals followed by M, then the text after the
            // last dot of audioPath, or of videoPath when audioPath is empty (blank if both are
            // empty); a path with no dot shows whole, because lastIndexOf returns -1 and substring
            // starts at 0.
            binding.infoText.setText(TextUtils.isEmpty(file.audioPath) ? TimeFormat.formatMinSec(file.durationMs) + "     " + String.format("%.2f", file.size) + "M     " + (TextUtils.isEmpty(file.videoPath) ? "" : file.videoPath.substring(file.videoPath.lastIndexOf(".") + 1)) : TimeFormat.formatMinSec(file.durationMs) + "     " + String.format("%.2f", file.size) + "M     " + file.audioPath.substring(file.audioPath.lastIndexOf(".") + 1));
            binding.statusView.setVisibility(View.INVISIBLE);
            binding.cloudIcon.setVisibility(file.synCloud?View.VISIBLE:View.GONE);
            binding.root.setOnClickListener(view -> {
                if (listener != null) {
                    if (isManagerMode) {
                        if (selectPosList.contains(getBindingAdapterPosition())) {
                            // The cast makes remove match the value rather than treat it as an
                            // index, e.g. tapping position 3 twice adds the value 3 and then
                            // removes it.
                            selectPosList.remove((Integer) getBindingAdapterPosition());
                        } else {
                            selectPosList.add(getBindingAdapterPosition());
                        }
                        notifyItemChanged(getBindingAdapterPosition());
                        listener.onFileSelect(file, getBindingAdapterPosition());
                    } else {
                        listener.onFileClick(file, getBindingAdapterPosition());
                    }
                }
            });
        }
    }

    public interface OnFileClickListener {
        void onFileClick(MyFile file, int position);

        void onFileSelect(MyFile file, int position);
    }
}
