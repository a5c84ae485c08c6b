/*
 * Shows VIP benefit entries from CommonConfigData as tiles, four per row, each with a title and an
 * icon loaded by Glide. Taps report only the position to OnItemClickListener, and callers look up
 * the entry through getItem or getVipEquityList. setData replaces and fully refreshes the list,
 * and addData appends and announces just the new range.
 */
package com.cyneria.aivoice.bean.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.VipRightItemBinding;

import com.bumptech.glide.Glide;
import com.blankj.utilcode.util.SizeUtils;
import com.cyneria.aivoice.api.data.common.CommonConfigData;

import com.blankj.utilcode.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class VipRightAdapter extends RecyclerView.Adapter<VipRightAdapter.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        VipRightItemBinding binding;

        public ViewHolder(VipRightItemBinding binding) {
            super(binding.root);
            this.binding = binding;
        }

        /**
         * Listener is re-attached per bind because holders are recycled; it reports the position
         * captured at this bind.
         */
        public void bindView(CommonConfigData.VipEquity vipEquity, int position) {
            binding.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            // Fits four tiles per row after subtracting SizeUtils.dp2px(30.0F) from the screen width.
            // Integer division drops the remainder.
            binding.container.getLayoutParams().width = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30.0F)) / 4;
            binding.titleView.setText(vipEquity.getTitle());
            // Icon is loaded asynchronously by Glide into the reused ImageView.
            Glide.with(binding.rightIcon).load(vipEquity.getIcon()).into(binding.rightIcon);
        }
    }

    @Override
    public VipRightAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        VipRightItemBinding binding = VipRightItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.bindView(vipEquityList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return vipEquityList.size();
    }

    private final List<CommonConfigData.VipEquity> vipEquityList = new ArrayList<>();

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<CommonConfigData.VipEquity> vipAuthorData) {
        vipEquityList.clear();
        vipEquityList.addAll(vipAuthorData);
        notifyDataSetChanged();
    }

    /**
     * Only the appended rows are notified: with 4 items and 4 new, this calls
     * notifyItemRangeInserted(4, 4).
     */
    public void addData(List<CommonConfigData.VipEquity> vipAuthorData) {
        int start = this.vipEquityList.size();
        this.vipEquityList.addAll(vipAuthorData);
        notifyItemRangeInserted(start, vipAuthorData.size());
    }

    /**
     * Exposes the live backing list; edits made through it are not announced to the RecyclerView.
     */
    public List<CommonConfigData.VipEquity> getVipEquityList() {
        return vipEquityList;
    }

    /**
     * Null only for an empty list; any out-of-range position otherwise throws
     * IndexOutOfBoundsException.
     */
    public CommonConfigData.VipEquity getItem(int position) {
        if(vipEquityList.isEmpty()) {
            return null;
        }
        return vipEquityList.get(position);
    }

    /**
     * Optional; while unset, taps on tiles have no effect.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
