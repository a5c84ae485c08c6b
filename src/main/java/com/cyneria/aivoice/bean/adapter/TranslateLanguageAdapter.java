/*
 * Shows translation languages as a single-choice list, with a check image, background and text
 * colour marking the chosen row. selectIndex holds the chosen adapter position and is -1 until
 * something is chosen. Rows change it through ViewHolder.handleClick, and code outside the adapter
 * changes it through setSelectLanguage, which searches by language code. In both cases the
 * previous row and the new row are redrawn.
 */
package com.cyneria.aivoice.bean.adapter;

import androidx.viewbinding.ViewBindings;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.RelativeImageTextBinding;

import com.cyneria.aivoice.R;
import com.cyneria.aivoice.bean.TranslateLanguage;

import inflater.ViewInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明:语言选择列表Adapter
 */

public class TranslateLanguageAdapter extends RecyclerView.Adapter<TranslateLanguageAdapter.ViewHolder> {

    /**
     * 选择的下标
     */
    private int selectIndex = -1;
    /**
     * 绑定的数据
     */
    final List<TranslateLanguage> languageItemList = new ArrayList<>();
    /**
     * 语言item点击事件
     */
    private OnLanguageClickListener languageClickListener;


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated unattached; the root must be a RelativeLayout for the binding cast.
        View view = ViewInflater.inflate(parent, R.layout.item_translate_language, parent, false);
        // 查找必需的子View,缺失时抛出异常
        int missingId = R.id.iv_select_done;
        // missingId always names the view being looked up, so the exception reports the first
        // required child that is absent.
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_select_done);
        if (imageView != null) {
            missingId = R.id.tv_item_name;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_item_name);
            if (textView != null) {
                RelativeImageTextBinding binding = new RelativeImageTextBinding((RelativeLayout) view, imageView, textView);
                // The listener is captured here, so setLanguageClickListener should be called
                // before rows are created.
                return new ViewHolder(binding, languageClickListener);
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public int getItemCount() {
        return languageItemList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindView(languageItemList.get(position), position);
    }

    /**
     * 设置绑定数据
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<TranslateLanguage> languageItemList) {
        // A null list keeps the old languages and the old selectIndex.
        if (languageItemList != null) {
            this.languageItemList.clear();
            this.languageItemList.addAll(languageItemList);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置item点击监听
     */
    public void setLanguageClickListener(OnLanguageClickListener listener) {
        this.languageClickListener = listener;
    }

    /**
     * 设置选中
     */
    public void setSelectLanguage(String language) {
        // The old index is kept so that row can be redrawn after the selection moves.
        int beforeSelectIndex = selectIndex;
        // The first item whose language equals the argument, compared with TextUtils.equals, is
        // chosen; if none matches, selectIndex is unchanged.
        for (int i = 0; i < languageItemList.size(); i++) {
            if (TextUtils.equals(languageItemList.get(i).language, language)) {
                selectIndex = i;
                break;
            }
        }
        // For example, moving from index 2 to a match at index 5 redraws rows 2 and 5.
        notifyItemChanged(beforeSelectIndex);
        notifyItemChanged(selectIndex);
    }

    /**
     * 说明:语言列表ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * ViewBinding
         */
        RelativeImageTextBinding binding;
        /**
         * 点击事件
         */
        private final OnLanguageClickListener listener;

        public ViewHolder(RelativeImageTextBinding binding, OnLanguageClickListener listener) {
            super(binding.root);
            this.binding = binding;
            this.listener = listener;
        }

        /**
         * 绑定数据
         */
        public void bindView(TranslateLanguage translateLanguage, int position) {
            // The chosen row gets the lighter background, the visible check and the coloured text;
            // other rows keep the dark background and white text with the check INVISIBLE, so the
            // row layout does not shift.
            binding.root.setBackgroundColor(getBindingAdapterPosition() == selectIndex ? 0xFF3A3A3A : 0xFF151515);
            // The check's colour filter is applied on every bind, whether or not this row is
            // chosen.
            binding.imageView.setColorFilter(0xFFF9D290);
            binding.imageView.setVisibility(getBindingAdapterPosition() == selectIndex ? View.VISIBLE : View.INVISIBLE);
            binding.textView.setTextColor(getBindingAdapterPosition() == selectIndex ? 0xFFF9D290 : 0xFFffffff);
            binding.textView.setText(translateLanguage.name);
            // Only the name text takes taps.
            binding.textView.setOnClickListener(view -> handleClick(translateLanguage, view));
        }

        /**
         * 处理点击事件
         */
        void handleClick(TranslateLanguage translateLanguage, View view) {
            if (listener != null) {
                // The previous row is redrawn before selectIndex changes, and the new row after,
                // and only then is the listener told about the tap.
                notifyItemChanged(selectIndex);
                selectIndex = getBindingAdapterPosition();
                notifyItemChanged(selectIndex);
                listener.onItemClick(translateLanguage, getBindingAdapterPosition());
            }
        }
    }

    /**
     * 说明:语言选择item点击事件
     */
    public interface OnLanguageClickListener {
        /**
         * item点击事件
         *
         * @param translateLanguage 点击的语言
         * @param position          点击的index
         */
        void onItemClick(TranslateLanguage translateLanguage, int position);
    }
}
