/*
 * Shows a list of edit tasks in a RecyclerView and, in manager mode, lets the user tick rows for
 * bulk removal. The adapter owns editTaskList and selectPosList. setData, addData and removeData
 * change the list and send the matching notify call, while setManagerMode, selectAll and
 * unSelectAll change the selection and refresh the rows. Each ViewHolder reads the adapter's mode
 * and selection when it binds. On a click it either toggles its own position in the selection or
 * hands the task to the listener.
 */
package com.cyneria.aivoice.bean.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.aivoice.bean.task.EditTask;

import app.ui.binding.ItemEditHistoryBinding;

import app.download2.TimeFormat;
import app.download2.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class EditHistoryAdapter extends RecyclerView.Adapter<EditHistoryAdapter.ViewHolder> {

    final List<EditTask> editTaskList = new ArrayList<>();
    /**
     * Adapter positions of the ticked rows, not the tasks themselves. The list is emptied when
     * manager mode is turned off, by unSelectAll and after removeSelectFile.
     */
    final List<Integer> selectPosList = new ArrayList<>();
    private OnTaskClickListener taskClickListener;
    private boolean isManagerMode;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The current listener is handed to each holder when the holder is created and stored as
        // final, so setTaskClickListener has to be called before rows are created for those
        // holders to see it.
        ItemEditHistoryBinding binding = ItemEditHistoryBinding.inflate(LayoutInflater.from(parent.getContext()), parent);
        return new ViewHolder(binding, taskClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindView(editTaskList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return editTaskList.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<EditTask> data) {
        if (data != null) {
            editTaskList.clear();
            editTaskList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(EditTask task) {
        // New tasks go to the top, so the row is inserted at position 0.
        editTaskList.add(0, task);
        notifyItemInserted(0);
    }

    public void removeData(int index) {
        editTaskList.remove(index);
        notifyItemRemoved(index);
    }

    @SuppressLint("NotifyDataSetChanged")
    public List<EditTask> removeSelectFile() {
        if (selectPosList.isEmpty()) {
            return null;
        }
        List<EditTask> editTasks = new ArrayList<>();
        for (int pos : selectPosList) {
            editTasks.add(editTaskList.get(pos));
        }
        editTaskList.removeAll(editTasks);
        selectPosList.clear();
        notifyDataSetChanged();

        return editTasks;
    }

    public List<EditTask> getEditTaskList() {
        // Returns the adapter's own list rather than a copy, so edits made through it are not
        // followed by any notify call.
        return editTaskList;
    }

    public List<Integer> getSelectPosList() {
        return selectPosList;
    }

    public void selectAll() {
        // Ticks every row by storing positions 0 to size - 1; for example, three tasks give [0, 1,
        // 2].
        selectPosList.clear();
        for (int i = 0; i < editTaskList.size(); i++) {
            selectPosList.add(i);
        }
        EditHistoryAdapter.this.notifyItemRangeChanged(0, editTaskList.size());
    }

    public void unSelectAll() {
        selectPosList.clear();
        EditHistoryAdapter.this.notifyItemRangeChanged(0, editTaskList.size());
    }

    public void setManagerMode(boolean manager) {
        isManagerMode = manager;
        // Leaving manager mode drops the selection; entering it keeps whatever was already
        // selected.
        if (!manager) {
            selectPosList.clear();
        }
        EditHistoryAdapter.this.notifyItemRangeChanged(0, editTaskList.size());
    }

    public void setTaskClickListener(OnTaskClickListener listener) {
        taskClickListener = listener;
    }

    public interface OnTaskClickListener {
        void onTaskClick(EditTask task, int index);

        void onTaskSelect(EditTask task, int index);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ItemEditHistoryBinding binding;
        private final OnTaskClickListener listener;

        public ViewHolder(ItemEditHistoryBinding itemBinding, OnTaskClickListener listener) {
            super(itemBinding.root);
            binding = itemBinding;
            this.listener = listener;
        }

        public void bindView(EditTask task, int pos) {
            binding.nameText.setText(task.audioFile.displayName);
            binding.createTimeText.setText(TimeFormat.formatDateTime(task.createTime));
            // The info line joins duration, size in megabytes to two decimals and file extension;
            // for example, a size of 5242880 bytes gives 5.00M.
            binding.infoText.setText(TimeFormat.formatMinSec(task.audioFile.duration)
                    + "     " + String.format("%.2f", task.audioFile.size / 1048576.0F) + "M"
                    + "     " + FileUtils.getFileExtension(task.audioFile.displayName)
            );
            // The check box shows only in manager mode. Its selected state is read from the
            // holder's current adapter position rather than the bind-time pos.
            binding.checkBox.setVisibility(isManagerMode ? View.VISIBLE : View.GONE);
            if (isManagerMode) {
                binding.checkBox.setSelected(selectPosList.contains(getBindingAdapterPosition()));
            }
            binding.statusView.setVisibility(View.INVISIBLE);
            binding.moreButton.setVisibility(View.GONE);
            binding.root.setOnClickListener(view -> handleItemClick(task, view));
        }

        /**
         * A click on a row (EditVideoClickListener type 0).
         */
        public static void dispatchBindClick(ViewHolder holder, EditTask task, View view) {
            holder.handleItemClick(task, view);
        }

        private void handleItemClick(EditTask task, View view) {
            // Without a listener, a click does nothing at all, and the selection is not toggled
            // either.
            if (listener != null) {
                if (isManagerMode) {
                    if (selectPosList.contains(getBindingAdapterPosition())) {
                        // The cast makes List.remove drop the matching value rather than the
                        // element at that index.
                        selectPosList.remove((Integer) getBindingAdapterPosition());
                    } else {
                        selectPosList.add(getBindingAdapterPosition());
                    }
                    // Redraws just this row so its check box follows the toggle before the
                    // listener is told.
                    notifyItemChanged(getBindingAdapterPosition());
                    listener.onTaskSelect(task, getBindingAdapterPosition());
                } else {
                    listener.onTaskClick(task, getBindingAdapterPosition());
                }
            }
        }
    }
}
