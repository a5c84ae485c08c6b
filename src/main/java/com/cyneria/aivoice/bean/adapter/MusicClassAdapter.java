/*
 * Shows a list of music categories, each drawn as an image with a title and sized so that three
 * fit across the screen. Data arrives only through setData, which replaces the whole list and
 * redraws it. Tapping an item's image reports the category and its current adapter position
 * through MusicClassCallback.
 */
package com.cyneria.aivoice.bean.adapter;

import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import inflater.ViewInflater;

import com.bumptech.glide.Glide;
import com.cyneria.aivoice.R;
import com.cyneria.aivoice.api.data.music.MusicClass;

import app.ui.binding.FrameImageCaptionBinding;

import app.download2.DpUtils;

import java.util.ArrayList;
import java.util.List;

public class MusicClassAdapter extends RecyclerView.Adapter<MusicClassAdapter.ViewHolder> {

    /**
     * Backing list; setData refills this one instance rather than replacing it.
     */
    final List<MusicClass> musicClassList = new ArrayList<>();


    /**
     * Inflates the item layout and looks up the card, image and title views in that order.
     * missingId follows the lookup, so the exception names the first view that was not found. The
     * callback is read now, so set it before holders are created.
     */
    @NonNull
    @Override
    public MusicClassAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_music_class, parent, false);
        int missingId = R.id.card_thumb;
        if ((CardView) ViewBindings.findChildViewById(view, R.id.card_thumb) != null) {
            missingId = R.id.iv_thumb;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_thumb);
            if (imageView != null) {
                missingId = R.id.tv_name;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_name);
                if (textView != null) {
                    FrameImageCaptionBinding binding = new FrameImageCaptionBinding((FrameLayout) view, imageView, textView);
                    return new ViewHolder(binding, musicClassCallback);
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public int getItemCount() {
        return musicClassList.size();
    }

    @Override
    public void onBindViewHolder(MusicClassAdapter.ViewHolder holder, int position) {
        holder.bindView(musicClassList.get(position), position);
    }

    /**
     * Null or empty input leaves the list empty. The elements are copied into the adapter's own
     * list, so later changes to the caller's list are not seen.
     */
    public void setData(List<MusicClass> musicClassList) {
        this.musicClassList.clear();
        if (musicClassList != null && !musicClassList.isEmpty()) {
            this.musicClassList.addAll(musicClassList);
        }
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        FrameImageCaptionBinding binding;
        MusicClassCallback musicClassCallback;

        public ViewHolder(FrameImageCaptionBinding binding, MusicClassCallback musicClassCallback) {
            super(binding.root);
            this.binding = binding;
            this.musicClassCallback = musicClassCallback;
            // Three items fit across the screen width.
            float width = DpUtils.screenWidth / 3.0F - DpUtils.dpToPx(12.0F);
            // On a 1080-pixel screen where 12dp is 36 pixels, this gives 360 − 36 = 324 pixels per
            // item.
            this.binding.root.getLayoutParams().width = (int) width;
            this.binding.root.requestLayout();
        }

        public void bindView(MusicClass musicClass, int index) {
            Glide.with(binding.imageView)
                    .load(musicClass.icon)
                    .into(binding.imageView);
            binding.textView.setText(musicClass.title);
            // Each bind installs a new listener. It reports getBindingAdapterPosition at tap time
            // rather than the bound index, so the reported position stays current if items move.
            binding.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (musicClassCallback != null) {
                        musicClassCallback.onMusicClassClick(musicClass, getBindingAdapterPosition());
                    }
                }
            });
        }
    }

    public interface MusicClassCallback {
        void onMusicClassClick(MusicClass musicClass, int index);
    }

    /**
     * Read only in onCreateViewHolder; existing holders keep the value they were created with.
     */
    MusicClassCallback musicClassCallback;

    public void setMusicClassCallback(MusicClassCallback musicClassCallback) {
        this.musicClassCallback = musicClassCallback;
    }
}
