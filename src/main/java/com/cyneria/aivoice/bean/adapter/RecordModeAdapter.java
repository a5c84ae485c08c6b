/*
 * Shows the recording modes as a single-choice list; each row has a name, a channel label, bit
 * rate, sample rate and two text fields. selectPos holds the one highlighted row. A tap or
 * setSelectMode moves it by refreshing the old row and then the new one, and a tap also reports
 * the chosen mode through OnRecordModeClickListener. Rows are built from item_record_mode by
 * looking up each view by hand, and a missing view throws with the id of the first one absent.
 */
package com.cyneria.aivoice.bean.adapter;

import androidx.viewbinding.ViewBindings;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import inflater.ViewInflater;

import com.cyneria.aivoice.R;
import com.cyneria.aivoice.bean.RecordModeBean;

import app.ui.binding.ItemRecordModeBinding;

import java.util.ArrayList;
import java.util.List;

public class RecordModeAdapter extends RecyclerView.Adapter<RecordModeAdapter.ViewHolder> {
    /**
     * setData replaces the contents; positions index straight into this list.
     */
    final List<RecordModeBean> recordModeBeanList = new ArrayList<>();
    private OnRecordModeClickListener recordModeClickListener;
    /**
     * Starts at 0, so the first row shows as selected until a tap or setSelectMode moves it.
     */
    private int selectPos;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_record_mode, parent, false);
        // Look up every child view; the id of the first missing one is reported
        int missingId = R.id.fl_hot;
        // fl_hot is only checked to exist; the binding does not keep it.
        if ((FrameLayout) ViewBindings.findChildViewById(view, R.id.fl_hot) != null) {
            missingId = R.id.iv_select;
            ImageView selectIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_select);
            if (selectIcon != null) {
                missingId = R.id.tv_bit_rate;
                TextView bitRateText = (TextView) ViewBindings.findChildViewById(view, R.id.tv_bit_rate);
                if (bitRateText != null) {
                    missingId = R.id.tv_channel;
                    TextView channelText = (TextView) ViewBindings.findChildViewById(view, R.id.tv_channel);
                    if (channelText != null) {
                        missingId = R.id.tv_mode_info;
                        TextView modeInfoText = (TextView) ViewBindings.findChildViewById(view, R.id.tv_mode_info);
                        if (modeInfoText != null) {
                            missingId = R.id.tv_mode_name;
                            TextView modeNameText = (TextView) ViewBindings.findChildViewById(view, R.id.tv_mode_name);
                            if (modeNameText != null) {
                                missingId = R.id.tv_sample_rate;
                                TextView sampleRateText = (TextView) ViewBindings.findChildViewById(view, R.id.tv_sample_rate);
                                if (sampleRateText != null) {
                                    missingId = R.id.tv_select_usr_ratio;
                                    TextView useRatioText = (TextView) ViewBindings.findChildViewById(view, R.id.tv_select_usr_ratio);
                                    if (useRatioText != null) {
                                        ItemRecordModeBinding binding = new ItemRecordModeBinding((RelativeLayout) view,
                                                selectIcon, bitRateText, channelText, modeInfoText, modeNameText,
                                                sampleRateText, useRatioText);
                                        // The listener is stored per holder when the holder is
                                        // created, so set it before rows are built.
                                        return new ViewHolder(binding, recordModeClickListener);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // missingId holds the first id that failed, e.g. a missing tv_channel means every view
        // before it was found.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindView(recordModeBeanList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return recordModeBeanList.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<RecordModeBean> data) {
        // Null keeps the current modes but still redraws; selectPos is left unchanged either way.
        if (data != null) {
            recordModeBeanList.clear();
            recordModeBeanList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setRecordModeClickListener(OnRecordModeClickListener recordModeClickListener) {
        this.recordModeClickListener = recordModeClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ItemRecordModeBinding binding;
        private final OnRecordModeClickListener listener;

        public ViewHolder(@NonNull ItemRecordModeBinding viewBinding, OnRecordModeClickListener listener) {
            super(viewBinding.root);
            binding = viewBinding;
            this.listener = listener;
        }

        public void bindView(RecordModeBean recordModeBean, int position) {
            binding.modeNameText.setText(recordModeBean.name);
            // 16 is the mono input channel mask
            binding.channelText.setText(recordModeBean.channel == 16 ? "单声道" : "双声道");
            // Units are appended as plain suffixes, e.g. a bitRate of 128 shows as 128Kb/s; the
            // sample rate gets khz the same way.
            binding.bitRateText.setText(String.valueOf(recordModeBean.bitRate) + "Kb/s");
            binding.sampleRateText.setText(String.valueOf(recordModeBean.sampleRate) + "khz");
            binding.modeInfoText.setText(recordModeBean.modeInfo);
            binding.useRatioText.setText(recordModeBean.useRatio);

            // The highlight is chosen by comparing the bind position with selectPos.
            binding.selectIcon.setSelected(position == selectPos);
            
            binding.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refresh the old row first so its icon clears, then store the position
                    // captured at bind time and refresh that row.
                    notifyItemChanged(selectPos);
                    selectPos = position;
                    notifyItemChanged(selectPos);
                    if (listener != null) {
                        listener.onModeClick(recordModeBean, position);
                    }
                }
            });
        }
    }

    public interface OnRecordModeClickListener {
        void onModeClick(RecordModeBean recordModeBean, int position);
    }

    /**
     * Matches on the recordMode value, not on identity, and stops at the first match; if nothing
     * matches, the selection stays where it was, e.g. a mode equal to the third entry moves
     * selectPos to 2.
     */
    public void setSelectMode(RecordModeBean recordModeBean) {
        for (int i = 0; i < recordModeBeanList.size(); i++) {
            RecordModeBean recordModeBean1 = recordModeBeanList.get(i);
            if (recordModeBean1.recordMode == recordModeBean.recordMode) {
                notifyItemChanged(selectPos);
                selectPos = i;
                notifyItemChanged(selectPos);
                break;
            }
        }
    }
}
