/*
 * Lists past audio tasks with name, creation time, file details and a status label. The list has a
 * manager mode that shows checkboxes and lets rows be selected. Selections are kept as adapter
 * positions in selectPosList. Row taps go through ViewHolder.handleClick, which toggles selection
 * in manager mode and otherwise reports a plain click. removeSelectFile, selectAll and unSelectAll
 * act on that shared position list. Both lists are handed out live through their getters.
 */
package com.cyneria.aivoice.bean.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ItemEditHistoryBinding;

import com.cyneria.aivoice.bean.task.AudioAITask;

import app.download2.FileUtils;
import app.download2.TimeFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明:任务历史列表Adapter
 */
public class TaskHistoryAdapter extends RecyclerView.Adapter<TaskHistoryAdapter.ViewHolder> {
    /**
     * 任务点击事件
     */
    private OnTaskClickListener taskClickListener;
    /**
     * 绑定数据列表
     */
    final List<AudioAITask> audioAITaskList = new ArrayList<>();
    /**
     * 选择下标列表
     */
    final List<Integer> selectPosList = new ArrayList<>();
    /**
     * 是否为管理模式
     */
    private boolean isManagerMode;

    @Override
    public int getItemCount() {
        // The row count is the task count; selectPosList does not affect it.
        return audioAITaskList.size();
    }

    /**
     * 获取绑定数据列表
     */
    public List<AudioAITask> getAudioAITaskList() {
        // The internal list itself is returned, so changes made by the caller happen without any
        // notify.
        return audioAITaskList;
    }

    /**
     * 获取选择下标列表
     */
    public List<Integer> getSelectPosList() {
        // The positions are boxed Integers in the order they were selected.
        return selectPosList;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindView(audioAITaskList.get(position), position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The binding class inflates the row layout into the parent.
        ItemEditHistoryBinding binding = ItemEditHistoryBinding.inflate(LayoutInflater.from(parent.getContext()), parent);
        // The holder keeps the listener current at creation, so setTaskClickListener should come
        // before rows are created.
        return new ViewHolder(binding, taskClickListener);
    }

    /**
     * 设置被绑定的数据
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<AudioAITask> audioAITasks) {
        // A null list keeps the current tasks but still redraws all rows.
        if (audioAITasks != null) {
            audioAITaskList.clear();
            audioAITaskList.addAll(audioAITasks);
        }
        notifyDataSetChanged();
    }

    /**
     * 从绑定数据列表删除
     */
    public void removeData(int pos) {
        // pos must be a valid index, or ArrayList.remove throws IndexOutOfBoundsException.
        audioAITaskList.remove(pos);
        notifyItemRemoved(pos);
    }

    /**
     * 根据更新后的任务信息改变原先的任务信息
     */
    public void updateData(AudioAITask newAudioAITask) {
        // With no result there is nothing to copy, so the list is left unchanged.
        if (newAudioAITask.result == null) return;
        for (int i = 0; i < audioAITaskList.size(); i++) {
            // Tasks are matched by taskId with TextUtils.equals, which handles null IDs; only the
            // first match is updated.
            if (TextUtils.equals(newAudioAITask.taskId, audioAITaskList.get(i).taskId)) {
                // The task's own status is set from the new result's status so both stay in step,
                // and the existing object is changed in place.
                audioAITaskList.get(i).status = newAudioAITask.result.status;
                audioAITaskList.get(i).result = newAudioAITask.result;
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * 选中所有item
     */
    public void selectAll() {
        // After clearing, every index from 0 to size minus 1 is added once, e.g. 3 tasks give [0,
        // 1, 2].
        selectPosList.clear();
        for (int i = 0; i < audioAITaskList.size(); i++) {
            selectPosList.add(i);
        }
        // A range change rebinds each visible row so its checkbox shows the new selection.
        notifyItemRangeChanged(0, audioAITaskList.size());
    }

    /**
     * 取消全选
     */
    public void unSelectAll() {
        selectPosList.clear();
        notifyItemRangeChanged(0, audioAITaskList.size());
    }

    /**
     * 移除选中的
     */
    @SuppressLint("NotifyDataSetChanged")
    public List<AudioAITask> removeSelectFile() {
        // With no selection the method returns null, not an empty list, and leaves the data alone.
        if (selectPosList.isEmpty()) {
            return null;
        }
        List<AudioAITask> removeAudioAITaskList = new ArrayList<>();
        // Items are collected first and removed afterwards, because removing by index inside the
        // loop would shift the later indexes. For example, selection [0, 2] over tasks A, B, C
        // collects A and C and leaves B.
        for (int index : selectPosList) {
            removeAudioAITaskList.add(audioAITaskList.get(index));
        }
        // removeAll matches by equals, so what is removed is decided by the collected objects, not
        // by their positions.
        audioAITaskList.removeAll(removeAudioAITaskList);
        selectPosList.clear();
        notifyDataSetChanged();
        return removeAudioAITaskList;
    }

    /**
     * 添加一条
     */
    public void addData(AudioAITask audioAITask) {
        // A new task goes to the top, and each existing row moves down one position.
        audioAITaskList.add(0, audioAITask);
        notifyItemInserted(0);
    }

    /**
     * 设置item点击事件
     */
    public void setTaskClickListener(OnTaskClickListener taskClickListener) {
        this.taskClickListener = taskClickListener;
    }

    /**
     * 设置是否为管理模式
     */
    public void setManagerMode(boolean managerMode) {
        // Leaving manager mode drops every selection; entering it keeps any positions already
        // stored.
        isManagerMode = managerMode;
        if (!managerMode) {
            selectPosList.clear();
        }
        notifyItemRangeChanged(0, audioAITaskList.size());
    }

    /**
     * 说明:任务历史列表ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * ViewBinding
         */
        ItemEditHistoryBinding binding;
        /**
         * 点击事件
         */
        private final OnTaskClickListener listener;

        public ViewHolder(ItemEditHistoryBinding binding, OnTaskClickListener taskClickListener) {
            super(binding.root);
            this.binding = binding;
            this.listener = taskClickListener;
        }

        /**
         * 绑定数据
         */
        public void bindView(AudioAITask audioAITask, int position) {
            // Each bind sets the name and the creation time, formatted by
            // TimeFormat.formatDateTime.
            binding.nameText.setText(audioAITask.name);
            binding.createTimeText.setText(TimeFormat.formatDateTime(audioAITask.createTime));
            // 设置是否显示check
            binding.checkBox.setVisibility(isManagerMode ? View.VISIBLE : View.GONE);
            if (isManagerMode) {
                // The checkbox state is read from selectPosList using the holder's current adapter
                // position.
                binding.checkBox.setSelected(selectPosList.contains(getBindingAdapterPosition()));
            }
            if (audioAITask.originFile == null) {
                // With no source file the info line is hidden, not cleared.
                binding.infoText.setVisibility(View.INVISIBLE);
            } else {
                // Duration, size in MB with two decimals, and file extension are joined with
                // spaces; e.g. a size of 3145728 bytes gives "3.00M".
                binding.infoText.setText(TimeFormat.formatMinSec(audioAITask.originFile.duration) + "     " + String.format("%.2f", (float) audioAITask.originFile.size / (1024 * 1024)) + "M     " + FileUtils.getFileExtension(audioAITask.originFile.displayName));
            }
            if (audioAITask.result != null) {
                int status = audioAITask.result.status;
                // Status 2 shows the success label and status 3 the failure label in their
                // colours; any other status shows the processing label.
                if (status == 2) {
                    binding.statusView.setText("成功");
                    binding.statusView.setTextColor(0xFFF9D290);
                } else if (status == 3) {
                    binding.statusView.setText("失败");
                    binding.statusView.setTextColor(0xFFF55050);
                } else {
                    binding.statusView.setText("处理中");
                    binding.statusView.setTextColor(0xFFF9D290);
                }
            } else {
                // A task with no result yet is shown as processing.
                binding.statusView.setText("处理中");
                binding.statusView.setTextColor(0xFFF9D290);
            }
            // The more button is hidden on every row.
            binding.moreButton.setVisibility(View.GONE);
            // The lambda captures this bind's task, but handleClick reads the position when the
            // tap happens.
            binding.root.setOnClickListener(view -> handleClick(audioAITask, view));
        }

        /**
         * 处理点击事件
         */
        void handleClick(AudioAITask audioAITask, View view) {
            // With no listener, a tap does nothing at all, not even a selection toggle.
            if (listener != null) {
                if (isManagerMode) {
                    if (selectPosList.contains(getBindingAdapterPosition())) {
                        // The cast to Integer makes List.remove delete by value; passing a plain
                        // int would remove by index instead.
                        selectPosList.remove((Integer) getBindingAdapterPosition());
                    } else {
                        selectPosList.add(getBindingAdapterPosition());
                    }
                    // Only the tapped row is redrawn, so its checkbox reflects the toggle.
                    notifyItemChanged(getBindingAdapterPosition());
                    // The listener is told after selectPosList has changed, so it can read the new
                    // selection.
                    listener.onTaskSelect(audioAITask, getBindingAdapterPosition());
                } else {
                    // 点击的是item
                    listener.onTaskClick(audioAITask, getBindingAdapterPosition());
                }
            }
        }
    }

    /**
     * 说明:任务点击事件
     */
    public interface OnTaskClickListener {
        /**
         * 点击回调
         */
        void onTaskClick(AudioAITask audioAITask, int position);

        /**
         * 选中回调
         */
        void onTaskSelect(AudioAITask audioAITask, int position);
    }
}
