/*
 * Shows a row of benefit cells, each with a name and an icon that Glide loads from the item's
 * iconId. setData replaces the list and redraws it, and taps are forwarded by position to the
 * optional click listener.
 */
package com.cyneria.aivoice.bean.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.cyneria.aivoice.bean.CloudEquity;

import com.blankj.utilcode.util.ScreenUtils;

import app.ui.binding.VipRightItemBinding;

import java.util.ArrayList;
import java.util.List;

public class CloudRightAdapter extends RecyclerView.Adapter<CloudRightAdapter.ViewHolder> {
    private final List<CloudEquity> cloudEquityList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    /**
     * Returns the backing list, so edits made through it are not announced until a notify call.
     */
    public List<CloudEquity> getCloudEquityList() {
        return cloudEquityList;
    }

    @Override
    public int getItemCount() {
        return cloudEquityList.size();
    }

    @Override
    public void onBindViewHolder(CloudRightAdapter.ViewHolder holder, int position) {
        holder.bindView(cloudEquityList.get(position), position);
    }

    @Override
    public CloudRightAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        VipRightItemBinding binding = VipRightItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent);
        return new CloudRightAdapter.ViewHolder(binding);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<CloudEquity> data) {
        // Old items are discarded before the new ones are added, and the whole view refreshes.
        cloudEquityList.clear();
        cloudEquityList.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        VipRightItemBinding binding;

        public ViewHolder(VipRightItemBinding binding) {
            super(binding.root);
            this.binding = binding;
            // The width is set once per holder, not on each bind. Four cells share the screen
            // width minus SizeUtils.dp2px(64.0F), giving (W - SizeUtils.dp2px(64.0F)) / 4.
            int screenWidth = ScreenUtils.getScreenWidth();
            // For example, a 1080-pixel screen where dp2px(64) is 192 gives (1080 - 192) / 4 = 222
            // pixels per cell.
            this.binding.container.getLayoutParams().width = (screenWidth - SizeUtils.dp2px(64.0F)) / 4;
        }

        public void bindView(CloudEquity cloudEquity, int position) {
            // The listener receives the position this holder had at its last bind.
            binding.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            binding.titleView.setText(cloudEquity.name);
            // Glide replaces any earlier load on this ImageView, so a recycled holder does not
            // keep the previous item's icon.
            Glide.with(binding.rightIcon).load(cloudEquity.iconId).into(binding.rightIcon);
        }
    }
}
