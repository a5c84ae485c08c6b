/*
 * Shows picked report images after a leading add tile. Adapter position 0 is always the add tile
 * and the image at list index i sits at position i+1, so each position passed to RecyclerView is
 * one more than the list index. A tap on the add tile calls onAddClick and a tap on an image's
 * delete button calls onDeleteClick. The adapter removes an image only when delImage is called.
 */
package com.cyneria.aivoice.bean.adapter;

import androidx.viewbinding.ViewBindings;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import inflater.ViewInflater;

import com.bumptech.glide.Glide;
import com.cyneria.aivoice.R;

import app.ui.binding.RelativeImageBinding;

import java.util.ArrayList;
import java.util.List;

public class ReportImageAdapter extends RecyclerView.Adapter<ReportImageAdapter.ViewHolder> {
     /**
      * Holds only the images; the add tile is not stored here, and getImageUriList returns this
      * list itself.
      */
     final List<Uri> imageUriList = new ArrayList<>();
    private OnImageClickListener onImageClickListener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_report_image, parent, false);
        // Look up every child view; the id of the first missing one is reported
        int missingId = R.id.btn_delete;
        ImageView deleteButton = (ImageView) ViewBindings.findChildViewById(view, R.id.btn_delete);
        if (deleteButton != null) {
            missingId = R.id.card_thumb;
            if ((CardView) ViewBindings.findChildViewById(view, R.id.card_thumb) != null) {
                missingId = R.id.iv_thumb;
                ImageView thumbImage = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_thumb);
                if (thumbImage != null) {
                    RelativeImageBinding binding = new RelativeImageBinding((RelativeLayout) view, deleteButton, thumbImage);
                    return new ViewHolder(binding, onImageClickListener);
                }
            }
        }
        // missingId names the first view not found, e.g. a missing iv_thumb means btn_delete and
        // card_thumb were both present.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Position 0 binds null to mean the add tile; any other position reads the list at
        // position-1.
        holder.bindView(position==0?null:imageUriList.get(position-1));
    }

    // The first item is the add button, images follow it
    @Override
    public int getItemCount() {
        return imageUriList.size() + 1;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void addImage(Uri imageUri) {
        imageUriList.add(imageUri);
        // After the add, the list size equals the new image's adapter position, e.g. the third
        // image lands at index 2 and position 3.
        notifyItemInserted(imageUriList.size());
    }

    /**
     * Removes the first equal Uri and reports its position plus one; a Uri not in the list is
     * ignored.
     */
    public void delImage(Uri imageUri) {
        int index = imageUriList.indexOf(imageUri);
        if (index > -1) {
            imageUriList.remove(imageUri);
            notifyItemRemoved(index + 1);
        }
    }

    public List<Uri> getImageUriList() {
        return imageUriList;
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    /**
     * Static because it uses no adapter state; the listener is stored when the holder is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        RelativeImageBinding binding;
        private final OnImageClickListener listener;

        public ViewHolder(@NonNull RelativeImageBinding viewBinding, OnImageClickListener listener) {
            super(viewBinding.root);
            binding = viewBinding;
            this.listener = listener;
        }

        public void bindView(Uri uri) {
            binding.secondaryImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Null loads the add icon bundled in the app's assets; otherwise the picked image is
            // loaded.
            Glide.with(binding.secondaryImage).load(uri==null?"file:///android_asset/icon_add_voice.png":uri).into(binding.secondaryImage);
            binding.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A delete tap is ignored on the add tile.
                    if (listener != null&&getBindingAdapterPosition()!=0) {
                        listener.onDeleteClick(uri, getBindingAdapterPosition());
                    }
                }
            });
            // The delete button is hidden on the add tile and shown on every image.
            binding.imageView.setVisibility(getBindingAdapterPosition()==0?View.GONE:View.VISIBLE);
            binding.secondaryImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the add tile responds to taps on the picture; taps on an image's
                    // picture do nothing.
                    if(listener!=null&&getBindingAdapterPosition()==0){
                        listener.onAddClick();
                    }
                }
            });
        }
    }

    public interface OnImageClickListener {
        void onDeleteClick(Uri uri, int pos);
        void onAddClick();
    }
}
