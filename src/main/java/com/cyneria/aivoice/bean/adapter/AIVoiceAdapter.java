/*
 * Shows a list of voices in a RecyclerView and reports taps to an OnVoiceClickListener. The
 * adapter owns the voice list and the selected position selectPos. The inner ViewHolder reads
 * selectPos on every bind and changes it on a row tap, refreshing the old and new rows. Manage
 * mode, toggled by setManageMode, adds edit and delete controls on custom voices only. The
 * listener is handed to each holder when it is created, so setVoiceClickListener must be called
 * before the list first lays out its rows.
 */
package com.cyneria.aivoice.bean.adapter;

import androidx.viewbinding.ViewBindings;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyneria.aivoice.R;
import com.cyneria.aivoice.bean.task.TTSResult;
import com.cyneria.aivoice.bean.voice.AIVoice;
import com.cyneria.aivoice.bean.voice.VoiceType;
import com.cyneria.aivoice.view.RoundFrameView;

import databinding.AIVoiceItemBinding;

import inflater.ViewInflater;

import java.util.ArrayList;
import java.util.List;

public class AIVoiceAdapter extends RecyclerView.Adapter<AIVoiceAdapter.ViewHolder> {

    final List<AIVoice> aiVoiceList = new ArrayList<>();
    private boolean manageMode;
    private OnVoiceClickListener voiceClickListener;
    /**
     * Position of the selected row, -1 for none. Position 0 never shows the selection frame.
     */
    public int selectPos = -1;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_ai_voice, parent, false);
        // id of the first required child view that is missing, reported below
        int missingId = R.id.btn_delete;
        ImageView btnDelete = (ImageView) ViewBindings.findChildViewById(view, R.id.btn_delete);
        if (btnDelete != null) {
            missingId = R.id.card_thumb;
            if ((CardView) ViewBindings.findChildViewById(view, R.id.card_thumb) != null) {
                missingId = R.id.iv_mask;
                View maskView = ViewBindings.findChildViewById(view, R.id.iv_mask);
                if (maskView != null) {
                    missingId = R.id.iv_thumb;
                    ImageView thumbView = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_thumb);
                    if (thumbView != null) {
                        missingId = R.id.select_frame;
                        RoundFrameView selectFrame = (RoundFrameView) ViewBindings.findChildViewById(view, R.id.select_frame);
                        if (selectFrame != null) {
                            missingId = R.id.tv_status;
                            TextView statusView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_status);
                            if (statusView != null) {
                                missingId = R.id.tv_voice_name;
                                TextView nameView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_voice_name);
                                if (nameView != null) {
                                    // All seven views were found, so the binding can be built and
                                    // later used without null checks.
                                    AIVoiceItemBinding itemBinding = new AIVoiceItemBinding((RelativeLayout) view, btnDelete, maskView, thumbView, selectFrame, statusView, nameView);
                                    return new ViewHolder(itemBinding, voiceClickListener);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed. missingId holds the id checked last, which names the
        // missing view in the exception.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<AIVoice> datas) {
        // The adapter keeps its own list, so later adds to or removals from datas do not affect
        // it. Every row is rebound.
        aiVoiceList.clear();
        aiVoiceList.addAll(datas);
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void addVoice(AIVoice voice) {
        // Inserts just after the first voice, so position 0 stays first: [A, B] plus C gives [A,
        // C, B]. The list must already hold at least one voice, or add throws
        // IndexOutOfBoundsException.
        aiVoiceList.add(1, voice);
        notifyItemInserted(1);
    }

    public void delVoice(AIVoice voice) {
        if (aiVoiceList.isEmpty()) {
            return;
        }
        // indexOf and remove both match the first element equal to voice, so the notified index is
        // the row that was removed.
        int index = aiVoiceList.indexOf(voice);
        if (index == -1) {
            return;
        }
        aiVoiceList.remove(voice);
        notifyItemRemoved(index);
    }

    public void updateVoice(int customId, int status, TTSResult result) {
        if (aiVoiceList.isEmpty()) {
            return;
        }
        for (int i = 0; i < aiVoiceList.size(); i++) {
            // Only the first voice with this customId is updated. result is read only on a match,
            // so it may be null when no voice matches.
            if (aiVoiceList.get(i).customId == customId) {
                aiVoiceList.get(i).condition = result.condition;
                aiVoiceList.get(i).status = status;
                aiVoiceList.get(i).sample = result.url;
                notifyItemChanged(i);
                break;
            }
        }

    }

    @Override
    public int getItemCount() {
        return aiVoiceList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindView(aiVoiceList.get(position));
    }

    public void setVoiceClickListener(OnVoiceClickListener voiceClickListener) {
        this.voiceClickListener = voiceClickListener;
    }

    public boolean isManageMode() {
        return manageMode;
    }

    public void setManageMode(boolean manageMode) {
        this.manageMode = manageMode;
        // Rebinds every row so each one shows or hides its mask and delete button for the new
        // mode.
        notifyItemRangeChanged(0, aiVoiceList.size());
    }

    /**
     * Inner, not static, so it can read selectPos and manageMode and call the adapter's notify
     * methods.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        AIVoiceItemBinding binding;
        private final OnVoiceClickListener listener;

        public ViewHolder(AIVoiceItemBinding itemBinding, OnVoiceClickListener listener) {
            super(itemBinding.root);
            this.binding = itemBinding;
            this.listener = listener;
        }

        public void bindView(AIVoice voice) {
            binding.thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(binding.thumbView).load(voice.thumb).into(binding.thumbView);
            binding.nameView.setText(voice.name);
            // Status 1 shows as generating and 3 as failed. Any other value hides the label; a
            // recycled row shows it again.
            binding.statusView.setVisibility(voice.status == 1 || voice.status == 3 ? View.VISIBLE : View.GONE);
            if (voice.status == 1) {
                binding.statusView.setText("生成中...");
                binding.statusView.setTextColor(Color.BLACK);
                binding.statusView.setBackgroundColor(0xfff9d290);
            } else if (voice.status == 3) {
                binding.statusView.setText("定制失败");
                binding.statusView.setTextColor(Color.WHITE);
                binding.statusView.setBackgroundColor(0xfff55050);
            } else {
                binding.statusView.setVisibility(View.GONE);
            }

            // INVISIBLE rather than GONE keeps the frame's space in the layout. The frame shows
            // only when this row's current position equals selectPos.
            binding.selectFrame.setVisibility(getBindingAdapterPosition() == selectPos && selectPos != 0 ? View.VISIBLE : View.INVISIBLE);

            // Edit and delete controls appear only for CUSTOM voices in manage mode. Their clicks
            // report the current adapter position, not the one at bind time.
            if (manageMode && voice.voiceType == VoiceType.CUSTOM) {
                binding.maskView.setVisibility(View.VISIBLE);
                binding.btnDelete.setVisibility(View.VISIBLE);
                binding.maskView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener == null) return;
                        listener.onEditClick(voice, getBindingAdapterPosition());
                    }
                });
                binding.btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener == null) return;
                        listener.onDeleteClick(voice, getBindingAdapterPosition());
                    }
                });
            } else {
                // The hidden views keep their old click listeners but cannot be tapped while GONE.
                binding.maskView.setVisibility(View.GONE);
                binding.btnDelete.setVisibility(View.GONE);
            }

            // With no listener, a tap does nothing, not even change the selection. Otherwise the
            // old and new selected rows are both rebound: with selectPos 2, tapping row 5 redraws
            // row 2 without the frame and row 5 with it. Tapping row 0 sets selectPos to 0, yet no
            // frame is drawn.
            itemView.setOnClickListener(v -> {
                if (listener == null) return;
                notifyItemChanged(selectPos);
                selectPos = getBindingAdapterPosition();
                notifyItemChanged(selectPos);
                listener.onVoiceClick(voice, getBindingAdapterPosition());
            });
        }
    }

    public interface OnVoiceClickListener {
        void onVoiceClick(AIVoice voice, int pos);

        void onEditClick(AIVoice voice, int pos);

        void onDeleteClick(AIVoice voice, int pos);
    }
}
