/*
 * Shows speech segments, each with its text, time range, edit status and play, edit, export and
 * undo buttons, and tracks which segment is playing and how far playback has gone.
 * onCreateViewHolder inflates the row layout and builds the binding by hand, failing if a child
 * view is absent. The adapter's playingPos and playingTimeMs are shared by every holder.
 * updatePlayPos, updatePlayItem and updatePlayTime change them and redraw the affected rows, and
 * bindView reads them to mark the playing button and compute the duration text. updateData merges
 * a changed item into the list by matching its start time.
 */
package com.cyneria.aivoice.bean.adapter;

import androidx.viewbinding.ViewBindings;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import inflater.ViewInflater;

import com.cyneria.aivoice.R;
import com.cyneria.aivoice.bean.SpeechEditItem;

import app.ui.binding.ItemSpeechEditBinding;

import app.download2.TimeFormat;

import java.util.ArrayList;
import java.util.List;

public class EditItemAdapter extends RecyclerView.Adapter<EditItemAdapter.ViewHolder> {

    final List<SpeechEditItem> editItemList = new ArrayList<>();
    private OnEditItemClickListener editItemClickListener;
    /**
     * Index of the row being played, or -1 when none is.
     */
    private int playingPos = -1;
    /**
     * Playback position in milliseconds. bindView compares it directly with each item's startTime
     * and endTime, so it is on the same time scale.
     */
    private long playingTimeMs;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_speech_edit, parent, false);
        // missingId is moved to each id just before that id is looked up. When a lookup fails,
        // control falls through to the throw with the id of the first absent view.
        int missingId = R.id.btn_edit;
        LinearLayout btnEdit = (LinearLayout) ViewBindings.findChildViewById(view, R.id.btn_edit);
        if (btnEdit != null) {
            missingId = R.id.btn_export_single;
            LinearLayout btnExportSingle = (LinearLayout) ViewBindings.findChildViewById(view, R.id.btn_export_single);
            if (btnExportSingle != null) {
                missingId = R.id.btn_play;
                ImageView btnPlay = (ImageView) ViewBindings.findChildViewById(view, R.id.btn_play);
                if (btnPlay != null) {
                    missingId = R.id.btn_undo;
                    LinearLayout btnUndo = (LinearLayout) ViewBindings.findChildViewById(view, R.id.btn_undo);
                    if (btnUndo != null) {
                        missingId = R.id.mask_generate;
                        FrameLayout maskGenerate = (FrameLayout) ViewBindings.findChildViewById(view, R.id.mask_generate);
                        if (maskGenerate != null) {
                            missingId = R.id.panel_audio_info;
                            // The audio info panel must exist, but it is not passed to the
                            // binding.
                            if ((RelativeLayout) ViewBindings.findChildViewById(view, R.id.panel_audio_info) != null) {
                                missingId = R.id.tv_content;
                                TextView tvContent = (TextView) ViewBindings.findChildViewById(view, R.id.tv_content);
                                if (tvContent != null) {
                                    missingId = R.id.tv_duration;
                                    TextView tvDuration = (TextView) ViewBindings.findChildViewById(view, R.id.tv_duration);
                                    if (tvDuration != null) {
                                        missingId = R.id.tv_status;
                                        TextView tvStatus = (TextView) ViewBindings.findChildViewById(view, R.id.tv_status);
                                        if (tvStatus != null) {
                                            missingId = R.id.tv_timestamp;
                                            TextView tvTimestamp = (TextView) ViewBindings.findChildViewById(view, R.id.tv_timestamp);
                                            if (tvTimestamp != null) {
                                                ItemSpeechEditBinding binding = new ItemSpeechEditBinding((RelativeLayout) view,
                                                        btnEdit, btnExportSingle, btnPlay, btnUndo, maskGenerate,
                                                        tvContent, tvDuration, tvStatus, tvTimestamp);
                                                return new ViewHolder(binding, editItemClickListener);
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

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindView(editItemList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return editItemList.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<SpeechEditItem> data) {
        if (editItemList != null) {
            editItemList.clear();
            editItemList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setEditItemClickListener(OnEditItemClickListener listener) {
        editItemClickListener = listener;
    }

    /**
     * Finds the first item whose startTime equals the given one, copies only its status and
     * editPath, then redraws that row. If no start time matches, nothing changes.
     */
    public void updateData(SpeechEditItem item) {
        for (int i = 0; i < editItemList.size(); i++) {
            if (editItemList.get(i).startTime == item.startTime) {
                editItemList.get(i).status = item.status;
                editItemList.get(i).editPath = item.editPath;
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void updatePlayItem(SpeechEditItem item) {
        // A null item clears playback. Otherwise the position comes from indexOf, which yields -1
        // when the item is not in the list.
        updatePlayPos(null == item ? -1 : editItemList.indexOf(item));
    }

    public void updatePlayPos(int newPos) {
        // The old row is redrawn before playingPos changes, so it loses its playing state. The new
        // row is then redrawn so it gains that state.
        notifyItemChanged(playingPos);
        playingPos = newPos;
        notifyItemChanged(playingPos);
    }

    public void updatePlayTime(long timeMs) {
        playingTimeMs = timeMs;
        // Only the playing row is redrawn as time moves on.
        notifyItemChanged(playingPos);
    }

    public interface OnEditItemClickListener {
        void onPlayClick(SpeechEditItem item, int index);

        void onEditClick(SpeechEditItem item, int index);

        void onExportClick(SpeechEditItem item, int index);

        void onUndoClick(SpeechEditItem item, int index);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final OnEditItemClickListener listener;
        ItemSpeechEditBinding binding;

        public ViewHolder(ItemSpeechEditBinding itemBinding, OnEditItemClickListener listener) {
            super(itemBinding.root);
            binding = itemBinding;
            this.listener = listener;
        }

        public void bindView(SpeechEditItem item, int pos) {
            binding.tvContent.setText(item.content);
            // Seconds are truncated; for example, startTime 12500 and endTime 15900 give 12~15s.
            binding.tvTimestamp.setText((int) (item.startTime / 1000f) + "~" + (int) (item.endTime / 1000f) + "s");

            // Status 1: still generating, so the mask is shown and the buttons are disabled
            if (item.status == 1) {
                binding.tvStatus.setVisibility(View.INVISIBLE);
                binding.tvDuration.setVisibility(View.INVISIBLE);
                binding.maskGenerate.setVisibility(View.VISIBLE);

                binding.btnEdit.setEnabled(false);
                binding.btnUndo.setEnabled(false);
                binding.btnExportSingle.setEnabled(false);
                binding.btnPlay.setEnabled(false);
            } else {
                binding.tvStatus.setVisibility(View.VISIBLE);
                binding.tvDuration.setVisibility(View.VISIBLE);
                binding.maskGenerate.setVisibility(View.INVISIBLE);

                binding.btnEdit.setEnabled(true);
                binding.btnUndo.setEnabled(true);
                binding.btnExportSingle.setEnabled(true);
                binding.btnPlay.setEnabled(true);
            }

            // Statuses 3 and 2 each get their own label and colors. Any other status, including 1,
            // gets the unedited label.
            if (item.status == 3) {
                binding.tvStatus.setText("生成失败");
                binding.tvStatus.setTextColor(0xFFF55050);
                binding.tvStatus.setSelected(false);
                binding.tvContent.setTextColor(0xFFFFFFFF);
            } else if (item.status == 2) {
                binding.tvStatus.setText("已编辑");
                binding.tvStatus.setTextColor(0xFF000000);
                binding.tvStatus.setSelected(true);
                binding.tvContent.setTextColor(0xFFF9D290);
            } else {
                binding.tvStatus.setText("未编辑");
                binding.tvStatus.setTextColor(0xFF8C909F);
                binding.tvStatus.setSelected(false);
                binding.tvContent.setTextColor(0xFFFFFFFF);
            }
            // This overrides the selected state set just above, so the final selected state
            // follows whether an edited file path exists rather than the status.
            binding.tvStatus.setSelected(!TextUtils.isEmpty(item.editPath));

            // Elapsed time shows only on the playing row while the playback time lies inside this
            // segment. For example, playingTimeMs 12500 in a segment from 10000 to 15000 gives
            // 2500 ms over 5000 ms. Every other row reads 00:00 over its length.
            binding.tvDuration.setText(playingPos == pos
                    && playingTimeMs >= item.startTime && playingTimeMs <= item.endTime ?
                    (TimeFormat.formatMinSec(Math.max(playingTimeMs - item.startTime, 0))
                            + "/" + TimeFormat.formatMinSec(item.endTime - item.startTime))
                    : ("00:00/" + TimeFormat.formatMinSec(item.endTime - item.startTime)));

            // Undo is offered only when the text differs from its origin; TextUtils.equals treats
            // two nulls as equal.
            binding.btnUndo.setVisibility(!TextUtils.equals(item.content, item.origin) ? View.VISIBLE : View.INVISIBLE);
            binding.btnPlay.setSelected(playingPos == pos);
            // The callbacks pass the bind-time pos, that is, the position this row had when it was
            // last bound.
            binding.btnPlay.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onPlayClick(item, pos);
                }
            });
            binding.btnEdit.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onEditClick(item, pos);
                }
            });
            binding.btnExportSingle.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onExportClick(item, pos);
                }
            });
            binding.btnUndo.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onUndoClick(item, pos);
                }
            });
        }
    }
}
