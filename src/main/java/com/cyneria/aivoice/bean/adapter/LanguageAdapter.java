/*
 * Lists language items as single text rows and reports which one the user taps. onCreateViewHolder
 * inflates the row and wraps its root and text view in a RelativeTextHolder. Each ViewHolder keeps
 * the listener that was set at that moment. setData swaps the list contents and redraws all rows.
 */
package com.cyneria.aivoice.bean.adapter;

import androidx.viewbinding.ViewBindings;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import inflater.ViewInflater;

import com.cyneria.aivoice.R;
import com.cyneria.aivoice.bean.LanguageItem;

import app.ui.binding.RelativeTextHolder;

import java.util.ArrayList;
import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {
    final List<LanguageItem> languageItemList = new ArrayList<>();
    private OnLanguageClickListener languageClickListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_language, parent, false);
        // The text view is required; without it, creation fails with that view's resource name.
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_item_name);
        if (textView == null) {
            String resourceName = view.getResources().getResourceName(R.id.tv_item_name);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        RelativeTextHolder binding = new RelativeTextHolder((RelativeLayout) view, textView);
        // The listener is captured here, so setLanguageClickListener has to be called before rows
        // are created for them to report taps.
        return new ViewHolder(binding, languageClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindView(languageItemList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return languageItemList.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<LanguageItem> data) {
        // A null list keeps the current items but still redraws.
        if (data != null) {
            languageItemList.clear();
            languageItemList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setLanguageClickListener(OnLanguageClickListener listener) {
        languageClickListener = listener;
    }

    public interface OnLanguageClickListener {
        void onItemClick(LanguageItem item, int pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeTextHolder binding;
        private final OnLanguageClickListener listener;

        public ViewHolder(RelativeTextHolder itemBinding, OnLanguageClickListener listener) {
            super(itemBinding.root);
            binding = itemBinding;
            this.listener = listener;
        }

        public void bindView(LanguageItem item, int pos) {
            binding.textView.setText(item.name);
            binding.textView.setOnClickListener(view -> {
                if (listener != null) {
                    // Reports the holder's current adapter position at click time rather than the
                    // position from the last bind.
                    listener.onItemClick(item, getBindingAdapterPosition());
                }
            });
        }
    }
}
