/*
 * Shows a set of feature tiles, each an image with a name, and reports taps to a listener.
 * onCreateViewHolder inflates the tile and checks that the image and text views exist before
 * building the binding. Each ViewHolder sets its tile width so that four tiles fit across the
 * screen. When bound, the holder loads the image with Glide and wires the click.
 */
package com.cyneria.aivoice.bean.adapter;

import androidx.viewbinding.ViewBindings;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import inflater.ViewInflater;
import com.cyneria.aivoice.R;
import com.cyneria.aivoice.bean.FuncItem;

import app.ui.binding.FrameImageLabelBinding;

import app.download2.DpUtils;

import java.util.ArrayList;
import java.util.List;

public class MainFuncAdapter extends RecyclerView.Adapter<MainFuncAdapter.ViewHolder> {
    final List<FuncItem> funcItemList = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_main_func, parent, false);
        // missingId follows the lookup in progress, so the exception names the first view that is
        // absent.
        int missingId = R.id.iv_thumb;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_thumb);
        if (imageView != null) {
            missingId = R.id.tv_name;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_name);
            if (textView != null) {
                FrameImageLabelBinding binding = new FrameImageLabelBinding((FrameLayout) view, imageView, textView);
                // The listener is captured when the holder is made, so it must be set before tiles
                // are created.
                return new ViewHolder(binding, itemClickListener);
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindView(funcItemList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return funcItemList.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<FuncItem> data) {
        // A null list keeps the current tiles but still redraws.
        if (data != null) {
            funcItemList.clear();
            funcItemList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(FuncItem item, int pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        FrameImageLabelBinding binding;
        private final OnItemClickListener listener;

        public ViewHolder(FrameImageLabelBinding itemBinding, OnItemClickListener listener) {
            super(itemBinding.root);
            binding = itemBinding;
            this.listener = listener;

            // Four items fit across the screen width less 32dp
            float size = (DpUtils.screenWidth - DpUtils.dpToPx(32.0F)) / 4.0F;
            // For example, a 1080 px wide screen with dpToPx(32) returning 96 gives (1080 - 96) /
            // 4 = 246 px, cast down to int. This edits the root's existing layout params in place,
            // so it relies on the inflated root already having them.
            this.binding.root.getLayoutParams().width = (int) size;

        }

        public void bindView(FuncItem item, int pos) {
            // Loads the item's resource id through Glide into the tile image.
            Glide.with(binding.imageView).load(item.resId).into(binding.imageView);
            binding.textView.setText(item.name);
            binding.root.setOnClickListener(view -> {
                if (listener != null) {
                    // Passes the bind-time pos, not the holder's current position.
                    listener.onItemClick(item, pos);
                }
            });
        }
    }
}
