/*
 * Shows a grid of video thumbnails with durations and works in one of two modes. In single-click
 * mode a tap reports the video and its position to OnVideoClickListener. In multi-select mode a
 * tap toggles the video in selectInfoList, reports the change to OnVideoSelectListener and rebinds
 * the row so its check mark follows. The holder is an inner class, so every bind reads the
 * adapter's current mode and selection list. setData copies an album's videos into the displayed
 * list, and addVideoData appends to both that list and the album's own list.
 */
package com.cyneria.aivoice.bean.adapter;

import androidx.viewbinding.ViewBindings;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.download2.DpUtils;
import app.download2.TimeFormat;
import app.ui.binding.ItemVideoInfoBinding;

import inflater.ViewInflater;

import com.bumptech.glide.Glide;
import com.cyneria.aivoice.R;
import com.cyneria.aivoice.bean.media.AlbumData;
import com.cyneria.aivoice.bean.media.VideoInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoInfoAdapter extends RecyclerView.Adapter<VideoInfoAdapter.ViewHolder> {
    /**
     * Mode values compared in bindView; mode starts as SINGLE_CLICK.
     */
    private static final int SINGLE_CLICK = 1;
    private static final int MULTI_SELECT = 2;

    /**
     * Inner (non-static) so it can read mode and selectInfoList and call notifyItemChanged on the
     * adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ItemVideoInfoBinding binding;
        private final OnVideoClickListener listener;
        private final OnVideoSelectListener selectListener;
        public ViewHolder(ItemVideoInfoBinding binding, OnVideoClickListener listener, OnVideoSelectListener selectListener) {
            super(binding.root);
            this.binding = binding;
            this.listener = listener;
            this.selectListener = selectListener;
            // Square tile side for three per row: for example, with a 1080 px screen, dpToPx(24) =
            // 72 and dpToPx(12) = 36, this gives (1080 - 72) / 3 - 36 = 300 px.
            float size = (DpUtils.screenWidth - DpUtils.dpToPx(24.0F))/3f - DpUtils.dpToPx(12.0F);

            this.binding.cardVideo.getLayoutParams().width = (int) size;
            this.binding.cardVideo.getLayoutParams().height = (int) size;
        }

        /**
         * Membership uses VideoInfo equality through List.contains and remove; a second tap on the
         * same video undoes the first.
         */
        private void toggleSelection(VideoInfo info, View view) {
            if(selectInfoList.contains(info)) {
                selectInfoList.remove(info);
                if(selectListener != null) {
                    selectListener.onVideoSelect(info, false);
                }
            }
            else {
                selectInfoList.add(info);
                if(selectListener != null) {
                    selectListener.onVideoSelect(info, true);
                }
            }
            // Rebinding this row refreshes ivSelect's selected state from selectInfoList.
            notifyItemChanged(getBindingAdapterPosition());
        }

        /**
         * Holders are recycled, so the click listener is replaced on every bind; the lambda
         * captures the position passed in at bind time.
         */
        public void bindView(VideoInfo info, int position) {
            binding.ivThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(binding.ivThumb).load(info.path).into(binding.ivThumb);
            binding.ivThumb.setVisibility(View.VISIBLE);


            binding.tvDuration.setText(TimeFormat.formatMinSec(info.duration));
            if(mode == SINGLE_CLICK) {
                binding.ivSelect.setVisibility(View.GONE);
                itemView.setOnClickListener(view -> {
                    if(listener != null) {
                        listener.onVideoClick(info, position);
                    }
                });
            }
            else if(mode == MULTI_SELECT) {
                binding.ivSelect.setVisibility(View.VISIBLE);
                // Check mark reflects whether this video is currently in the adapter-wide
                // selection list.
                binding.ivSelect.setSelected(selectInfoList.contains(info));
                // Type 1 makes EditVideoClickListener call onSelectClick, which toggles this
                // video.
                itemView.setOnClickListener(new EditVideoClickListener(this, info, 1));
            }
        }

        public static void onSelectClick(ViewHolder holder, VideoInfo info, View view) {
            holder.toggleSelection(info, view);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each child lookup sets missingId first, so the exception names the first required view
        // that was not found.
        View view = ViewInflater.inflate(parent, R.layout.item_video_info, parent, false);
        int missingId = R.id.card_video;
        CardView cardVideo = (CardView) ViewBindings.findChildViewById(view, R.id.card_video);
        if(cardVideo != null) {
            missingId = R.id.iv_select;
            ImageView ivSelect = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_select);
            if(ivSelect != null) {
                missingId = R.id.iv_thumb;
                ImageView ivThumb = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_thumb);
                if(ivThumb != null) {
                    missingId = R.id.tv_duratio;
                    TextView tvDuration = (TextView) ViewBindings.findChildViewById(view, R.id.tv_duratio);
                    if(tvDuration != null) {
                        ItemVideoInfoBinding binding = new ItemVideoInfoBinding((RelativeLayout) view, cardVideo, ivSelect, ivThumb, tvDuration);
                        return new ViewHolder(binding, videoClickListener, selectListener);
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Album last passed to setData; addVideoData also appends into its list, so the two stay in
     * step.
     */
    AlbumData albumData;
    @SuppressLint("NotifyDataSetChanged")
    public void addVideoData(List<VideoInfo> videoInfos) {
        // Without a set album holding a non-null list nothing is appended, though the adapter is
        // still notified.
        if(this.albumData != null && this.albumData.videoInfoList != null) {
            this.videoInfoList.addAll(videoInfos);
            this.albumData.videoInfoList.addAll(videoInfos);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindView(videoInfoList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return videoInfoList.size();
    }

    /**
     * Copy of the album's videos made in setData; later changes to the album list do not show up
     * here except through addVideoData.
     */
    final List<VideoInfo> videoInfoList = new ArrayList<>();

    @SuppressLint("NotifyDataSetChanged")
    public void setData(AlbumData albumData) {
        this.albumData = albumData;
        videoInfoList.clear();
        if(albumData != null && albumData.videoInfoList != null) {
            videoInfoList.addAll(albumData.videoInfoList);
        }
        notifyDataSetChanged();
    }

    public interface OnVideoClickListener {
        void onVideoClick(VideoInfo album, int position);
    }

    public interface OnVideoSelectListener {
        void onVideoSelect(VideoInfo album, boolean select);
    }

    private OnVideoSelectListener selectListener;
    private OnVideoClickListener videoClickListener;
    /**
     * Changing mode does not notify the adapter; rows pick up the new mode when next bound.
     */
    int mode = SINGLE_CLICK;

    public void setVideoClickListener(OnVideoClickListener videoClickListener) {
        this.videoClickListener = videoClickListener;
    }

    public void setMultiSelectMode() {
        mode = MULTI_SELECT;
    }

    public void setSingleCLickMode() {
        mode = SINGLE_CLICK;
    }

    /**
     * Selected videos across all binds; persists through setData and mode changes.
     */
    final List<VideoInfo> selectInfoList = new ArrayList<>();

    public void setSelectListener(OnVideoSelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
