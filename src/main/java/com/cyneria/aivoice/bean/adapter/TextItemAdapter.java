/*
 * Shows text-function names as a single-choice list in which one row at a time is highlighted.
 * selectPos holds the highlighted adapter position and starts at 0, so the first row is
 * highlighted before any tap. A tap on a row's text goes to ViewHolder.handleClick. That method
 * moves the highlight, redraws the old and new rows, and then reports the item to the listener set
 * when the holder was created.
 */
package com.cyneria.aivoice.bean.adapter;

import androidx.viewbinding.ViewBindings;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.RelativeTextBinding;

import com.cyneria.aivoice.R;
import com.cyneria.aivoice.bean.TextFunItem;

import inflater.ViewInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明:文本功能列表Adapter
 */
public class TextItemAdapter extends RecyclerView.Adapter<TextItemAdapter.ViewHolder> {
    /**
     * 选择的位置
     */
    private int selectPos = 0;
    /**
     * item点击事件
     */
    private OnTextItemClickListener textItemClickListener;
    /**
     * 绑定的数据
     */
    final List<TextFunItem> textFunItemList = new ArrayList<>();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated unattached, and the RelativeLayout root is cast below for the
        // binding.
        View view = ViewInflater.inflate(parent, R.layout.item_text_func, parent, false);
        // 查找必需的子View,缺失时抛出异常
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_item_name);
        // The layout must contain the name TextView, or creating a row fails with the resource
        // name in the message.
        if (textView == null) {
            String resourceName = view.getResources().getResourceName(R.id.tv_item_name);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        RelativeTextBinding binding = new RelativeTextBinding((RelativeLayout) view, textView);
        // The holder keeps the listener set at this moment, so setTextItemClickListener should be
        // called before rows are created.
        return new ViewHolder(binding, textItemClickListener);
    }

    @Override
    public int getItemCount() {
        return textFunItemList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindView(textFunItemList.get(position), position);
    }

    /**
     * 设置绑定数据
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<TextFunItem> textFunItems) {
        // A null list keeps the old items and does not reset selectPos, but every row is still
        // redrawn.
        if (textFunItems != null) {
            textFunItemList.clear();
            textFunItemList.addAll(textFunItems);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置item点击事件
     */
    public void setTextItemClickListener(OnTextItemClickListener textItemClickListener) {
        this.textItemClickListener = textItemClickListener;
    }

    /**
     * 说明:文本功能列表ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * ViewBinding
         */
        RelativeTextBinding binding;
        /**
         * 点击事件
         */
        private final OnTextItemClickListener listener;

        /**
         * @param binding  ViewBinding
         * @param listener 点击事件
         */
        public ViewHolder(RelativeTextBinding binding, OnTextItemClickListener listener) {
            super(binding.root);
            this.binding = binding;
            this.listener = listener;
        }

        /**
         * 处理点击事件
         */
        void handleClick(TextFunItem textFunItem, View view) {
            if (listener != null) {
                // The old highlighted row is redrawn first so its highlight is removed.
                notifyItemChanged(selectPos);
                // For example, if row 0 is selected and row 3 is tapped, rows 0 and 3 are redrawn
                // and row 3 becomes highlighted.
                selectPos = getBindingAdapterPosition();
                notifyItemChanged(selectPos);
                // With no listener, the tap does nothing, and even the highlight stays where it
                // was.
                listener.onItemClick(textFunItem, getBindingAdapterPosition());
            }
        }

        /**
         * 绑定数据
         */
        public void bindView(TextFunItem item, int position) {
            binding.textView.setText(item.name);
            // The highlighted row gets black text and the selected state on the TextView; every
            // other row gets white text.
            binding.textView.setTextColor(selectPos == getBindingAdapterPosition() ? 0xFF000000 : 0xFFFFFFFF);
            binding.textView.setSelected(selectPos == getBindingAdapterPosition());

            // Only the text view is clickable, not the whole row.
            binding.textView.setOnClickListener(view -> handleClick(item, view));
        }
    }

    /**
     * 说明:文本功能item点击事件
     */
    public interface OnTextItemClickListener {
        /**
         * item点击事件
         */
        void onItemClick(TextFunItem textFunItem, int position);
    }
}
