/*
 * Shows music templates in a RecyclerView, one row each with title, duration, thumbnail, a play
 * state and a download or use area. The adapter keeps its own list, filled by setData. The caller
 * sends download progress and the playing item back in through the notify methods, which change
 * the stored template and redraw only the rows affected. Taps go out through
 * MusicTemplateCallback: the thumbnail reports a play request and the use area reports a use or
 * download click. Each holder reads the callback when it is created, so set it before any rows are
 * built.
 */
package com.cyneria.aivoice.bean.adapter;

import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import inflater.ViewInflater;

import com.bumptech.glide.Glide;
import com.cyneria.aivoice.R;
import com.cyneria.aivoice.api.data.music.MusicTemplate;

import app.ui.binding.ItemMusicBinding;

import app.download2.TimeFormat;

import java.util.ArrayList;
import java.util.List;

public class MusicTemplateAdapter extends RecyclerView.Adapter<MusicTemplateAdapter.ViewHolder> {
    /**
     * Rows index straight into this list; setData empties it and then adds the caller's items, so
     * later changes to the caller's list are not shown.
     */
    final List<MusicTemplate> musicTemplateList = new ArrayList<>();
    /**
     * Index of the row whose play button is drawn selected, where -1 means none; only
     * notifyPlayPosChange writes it.
     */
    private int playingPos = -1;
    /**
     * Passed to each holder in its constructor, so a callback set later does not reach holders
     * that already exist.
     */
    MusicTemplateCallback musicTemplateCallback;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_music, parent, false);
        // Look up every child view; the id of the first missing one is reported
        int missingId = R.id.card_thumb;
        if ((CardView) ViewBindings.findChildViewById(view, R.id.card_thumb) != null) {
            missingId = R.id.fl_use;
            FrameLayout flUse = (FrameLayout) ViewBindings.findChildViewById(view, R.id.fl_use);
            if (flUse != null) {
                missingId = R.id.iv_btn_play;
                ImageView playButton = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_btn_play);
                if (playButton != null) {
                    missingId = R.id.iv_download;
                    ImageView downloadButton = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_download);
                    if (downloadButton != null) {
                        missingId = R.id.iv_thumbnail;
                        ImageView thumbnail = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_thumbnail);
                        if (thumbnail != null) {
                            missingId = R.id.tv_duration;
                            TextView durationText = (TextView) ViewBindings.findChildViewById(view, R.id.tv_duration);
                            if (durationText != null) {
                                missingId = R.id.tv_music_name;
                                TextView nameText = (TextView) ViewBindings.findChildViewById(view, R.id.tv_music_name);
                                if (nameText != null) {
                                    missingId = R.id.tv_use;
                                    TextView useText = (TextView) ViewBindings.findChildViewById(view, R.id.tv_use);
                                    if (useText != null) {
                                        ItemMusicBinding binding = new ItemMusicBinding((RelativeLayout) view, flUse,
                                                playButton, downloadButton, thumbnail, durationText, nameText, useText);
                                        return new ViewHolder(binding, musicTemplateCallback);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; missingId then names the first absent view, e.g. if
        // tv_duration is missing, every id up to iv_thumbnail was found and the message names
        // tv_duration.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindView(musicTemplateList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return musicTemplateList.size();
    }

    /**
     * Clears first, so null or an empty list leaves the adapter empty, and then forces a full
     * redraw.
     */
    public void setData(List<MusicTemplate> datas) {
        musicTemplateList.clear();
        if (datas != null && !datas.isEmpty()) {
            musicTemplateList.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void setMusicTemplateCallback(MusicTemplateCallback musicTemplateCallback) {
        this.musicTemplateCallback = musicTemplateCallback;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ItemMusicBinding binding;
        MusicTemplateCallback musicTemplateCallback;

        public ViewHolder(@NonNull ItemMusicBinding viewBinding, MusicTemplateCallback musicTemplateCallback) {
            super(viewBinding.root);
            binding = viewBinding;
            this.musicTemplateCallback = musicTemplateCallback;
        }

        public void bindView(MusicTemplate musicTemplate, int pos) {
            binding.nameText.setText(musicTemplate.title);
            // duration is taken as seconds and scaled to milliseconds for formatting, e.g. 185
            // becomes 185000; the long literal makes the product a long rather than an int.
            binding.durationText.setText(TimeFormat.formatMinSec(musicTemplate.duration * 1000L));
            Glide.with(binding.thumbnail).load(musicTemplate.icon).into(binding.thumbnail);
            // A row shows as playing only when its bind position equals playingPos.
            binding.playButton.setSelected(playingPos == pos);

            // Three states: while downloading, the use text shows the percentage and the download
            // icon is hidden; if the file is not on the device, only the download icon shows;
            // otherwise the use label shows.
            if (musicTemplate.isDownloading) {
                binding.useText.setVisibility(View.VISIBLE);
                binding.useText.setText(String.valueOf(musicTemplate.progress) + "%");
                binding.downloadButton.setVisibility(View.INVISIBLE);
            } else {
                if (!musicTemplate.localExist()) {
                    binding.useText.setVisibility(View.INVISIBLE);
                    binding.downloadButton.setVisibility(View.VISIBLE);
                } else {
                    binding.useText.setVisibility(View.VISIBLE);
                    binding.useText.setText("使用");
                    binding.downloadButton.setVisibility(View.INVISIBLE);
                }
            }

            // Listeners are set again on every bind so they hold the template now bound to this
            // recycled holder; the position is read when the tap happens, not taken from pos.
            binding.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (musicTemplateCallback != null) {
                        musicTemplateCallback.onMusicPlay(musicTemplate, getBindingAdapterPosition());
                    }
                }
            });

            binding.flUse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (musicTemplateCallback != null) {
                        musicTemplateCallback.onMusicClick(musicTemplate, getBindingAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Marks the row as downloading with the given percentage and redraws only that row; positions
     * at or past the list size are ignored.
     */
    public void notifyItemDownloading(int pos, int progress) {
        if (musicTemplateList.size() <= pos) {
            return;
        }
        musicTemplateList.get(pos).isDownloading = true;
        musicTemplateList.get(pos).progress = progress;
        notifyItemChanged(pos);
    }

    /**
     * Clears only the downloading flag; on rebind, localExist decides whether the row shows the
     * use label or the download icon.
     */
    public void notifyItemDownloadFinish(int pos) {
        if (musicTemplateList.size() <= pos) {
            return;
        }
        musicTemplateList.get(pos).isDownloading = false;
        notifyItemChanged(pos);
    }

    /**
     * Finds the template by equality; null or a template not in the list gives -1, which removes
     * the highlight. The old row and the new row are both refreshed so the old play icon clears,
     * e.g. moving from row 2 to row 5 redraws 2 and then 5.
     */
    public void notifyPlayPosChange(MusicTemplate musicTemplate) {
        int newPlayPos = musicTemplate != null ? musicTemplateList.indexOf(musicTemplate) : -1;
        int lastPlay = this.playingPos;
        this.playingPos = newPlayPos;
        notifyItemChanged(lastPlay);
        notifyItemChanged(this.playingPos);
    }

    /**
     * Both methods get the holder's adapter position as read when the tap happens.
     */
    public interface MusicTemplateCallback {
        void onMusicPlay(MusicTemplate musicTemplate, int pos);

        void onMusicClick(MusicTemplate musicTemplate, int pos);
    }
}
