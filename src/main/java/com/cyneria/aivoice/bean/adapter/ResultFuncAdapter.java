/*
 * Shows a list of function items, each as a thumbnail image and a name, and reports taps to one
 * OnItemClickListener. onCreateViewHolder builds each row's binding from the inflated layout, and
 * onBindViewHolder hands the item at that position to ViewHolder.bindView. setData replaces the
 * whole list and redraws every row. Each holder keeps the listener that was set when it was
 * created, so setItemClickListener should be called before rows are first created.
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

import app.ui.binding.FrameImageTextBinding;

import com.bumptech.glide.Glide;
import com.cyneria.aivoice.R;
import com.cyneria.aivoice.bean.FuncItem;

import inflater.ViewInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明:结果列表Adapter
 */
public class ResultFuncAdapter extends RecyclerView.Adapter<ResultFuncAdapter.ViewHolder> {
    /**
     * item点击事件
     */
    private OnItemClickListener itemClickListener;
    /**
     * 绑定数据列表
     */
    final List<FuncItem> funcItemList = new ArrayList<>();


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false, because RecyclerView attaches the view
        // itself.
        View view = ViewInflater.inflate(parent, R.layout.item_result_func, parent, false);
        // 查找必需的子View,缺失时抛出异常
        int missingId = R.id.iv_thumb;
        // missingId always holds the ID being looked up, so the exception below names the first
        // child that is absent from the layout.
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_thumb);
        if (imageView != null) {
            missingId = R.id.tv_name;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_name);
            if (textView != null) {
                FrameImageTextBinding binding = new FrameImageTextBinding((FrameLayout) view, imageView, textView);
                // The current listener is copied into the holder; setting a listener later does
                // not reach holders that already exist.
                return new ViewHolder(binding, itemClickListener);
            }
        }
        // This is reached only when one of the two required child views is null.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public int getItemCount() {
        return funcItemList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindView(funcItemList.get(position), position);
    }

    /**
     * 设置绑定数据
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<FuncItem> funcItems) {
        // A null list keeps the current items, but the notify below still redraws every row.
        if (funcItems != null) {
            funcItemList.clear();
            funcItemList.addAll(funcItems);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置item点击事件
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 说明:结果列表ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * ViewBinding
         */
        FrameImageTextBinding binding;
        /**
         * 点击事件
         */
        private final OnItemClickListener listener;

        public ViewHolder(FrameImageTextBinding binding, OnItemClickListener clickListener) {
            super(binding.root);
            this.binding = binding;
            this.listener = clickListener;
        }

        public void bindView(FuncItem funcItem, int position) {
            // Glide loads the item's resource ID into the thumbnail and ties the request to that
            // view, so a recycled row can reuse the same view for a new image.
            Glide.with(binding.imageView).load(funcItem.resId).into(binding.imageView);
            binding.textView.setText(funcItem.name);

            // The click lambda captures this bind's item and position, and every rebind replaces
            // it; with no listener a tap does nothing.
            binding.root.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(funcItem, position);
                }
            });
        }
    }

    /**
     * 说明:点击事件
     */
    public interface OnItemClickListener {
        /**
         * 点击回调
         */
        void onItemClick(FuncItem funcItem, int position);
    }
}
