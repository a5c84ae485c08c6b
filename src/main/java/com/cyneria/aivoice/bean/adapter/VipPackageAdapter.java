/*
 * Shows VIP purchase packages as tiles, three per row, each with title, price, subtitle and a
 * label image. The package's selected flag switches the tile's selected state and chooses between
 * two text colours. A tap reports only the bound position to OnItemClickListener; the caller reads
 * the package back through getItem or the live list. setData and addData ignore null input.
 */
package com.cyneria.aivoice.bean.adapter;

import androidx.viewbinding.ViewBindings;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ItemVipPackageBinding;

import inflater.ViewInflater;

import com.bumptech.glide.Glide;
import com.blankj.utilcode.util.SizeUtils;
import com.cyneria.aivoice.R;
import com.cyneria.aivoice.api.data.vip.VipItemData;

import com.blankj.utilcode.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VipPackageAdapter extends RecyclerView.Adapter<VipPackageAdapter.ViewHolder> {
    /**
     * Receives only the adapter position; use getItem to look up the package.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ItemVipPackageBinding binding;

        public ViewHolder(ItemVipPackageBinding binding) {
            super(binding.root);
            this.binding = binding;
        }

        /**
         * The click lambda captures the position at bind time; the listener is re-set on every
         * bind because holders are reused.
         */
        public void bindView(VipItemData vipItemData, int position) {
            binding.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            // Fits three tiles per row: screen width minus four SizeUtils.dp2px(15.0F) gaps, divided by 3.
            // Integer division drops any remainder.
            binding.layout.getLayoutParams().width = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(15.0F) * 4) / 3;
            // Selected state drives both the tile background's selected state and the
            // dark-versus-light text colour below.
            binding.layout.setSelected(vipItemData.isSelected());
            binding.vipMaintitle.setText(vipItemData.getTitle());
            binding.vipMaintitle.setTextColor(vipItemData.isSelected() ? Color.parseColor("#6E490B") : Color.parseColor("#F9D290"));
            binding.vipPriceTitle.setTextColor(vipItemData.isSelected() ? Color.parseColor("#6E490B") : Color.parseColor("#F9D290"));

            // Two decimals in the device's default locale: 9.9 shows as "9.90", or "9,90" where
            // the locale uses a decimal comma.
            binding.vipPrice.setText(String.format(Locale.getDefault(), "%.2f", Float.valueOf(vipItemData.getPrice())));
            binding.vipPrice.setTextColor(vipItemData.isSelected() ? Color.parseColor("#6E490B") : Color.parseColor("#F9D290"));

            binding.vipSubtitle.setText(vipItemData.getSub_title());
            binding.vipSubtitle.setTextColor(vipItemData.isSelected() ? Color.parseColor("#6E490B") : Color.parseColor("#F9D290"));
            Glide.with(binding.vipLabel).load(vipItemData.getTitle()).into(binding.vipLabel);
        }
    }

    @Override
    public VipPackageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_vip_package, parent, false);
        // missingId is advanced before each lookup so the thrown message names the first child
        // that was absent.
        int missingId = R.id.shapeConstraintLayout2;
        ConstraintLayout layout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.shapeConstraintLayout2);
        if(layout != null) {
            missingId = R.id.tvVipLabel;
            ImageView vipLabel = (ImageView) ViewBindings.findChildViewById(view, R.id.tvVipLabel);
            if(vipLabel != null) {
                missingId = R.id.tv_vip_maintitle;
                TextView vipMaintitle = (TextView) ViewBindings.findChildViewById(view, R.id.tv_vip_maintitle);
                if(vipMaintitle != null) {
                    missingId = R.id.tv_vip_price;
                    TextView vipPrice = (TextView) ViewBindings.findChildViewById(view, R.id.tv_vip_price);
                    if(vipPrice != null) {
                        missingId = R.id.tv_vip_price_title;
                        TextView vipPriceTitle = (TextView) ViewBindings.findChildViewById(view, R.id.tv_vip_price_title);
                        if(vipPriceTitle != null) {
                            missingId = R.id.tv_vip_subtitle;
                            TextView vipSubtitle = (TextView) ViewBindings.findChildViewById(view, R.id.tv_vip_subtitle);
                            if(vipSubtitle != null) {
                                ItemVipPackageBinding binding = new ItemVipPackageBinding((ConstraintLayout) view, layout, vipLabel, vipMaintitle, vipPrice, vipPriceTitle, vipSubtitle);
                                return new ViewHolder(binding);
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.bindView(vipItemDataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return vipItemDataList.size();
    }

    private final List<VipItemData> vipItemDataList = new ArrayList<>();

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<VipItemData> vipItemData) {
        if(vipItemData == null) {
            return;
        }
        vipItemDataList.clear();
        vipItemDataList.addAll(vipItemData);
        notifyDataSetChanged();
    }

    /**
     * A null list is ignored; otherwise only the appended range is notified, e.g. 3 existing plus
     * 3 new gives notifyItemRangeInserted(3, 3).
     */
    public void addData(List<VipItemData> vipItemDataList) {
        if(vipItemDataList == null) {
            return;
        }
        int start = this.vipItemDataList.size();
        this.vipItemDataList.addAll(vipItemDataList);
        notifyItemRangeInserted(start, vipItemDataList.size());
    }

    /**
     * Returns the adapter's own list, not a copy; changing it directly does not notify the
     * RecyclerView.
     */
    public List<VipItemData> getVipItemDataDataList() {
        return vipItemDataList;
    }

    /**
     * Returns null only when the list is empty; a position outside a non-empty list throws
     * IndexOutOfBoundsException.
     */
    public VipItemData getItem(int position) {
        if(vipItemDataList.isEmpty()) {
            return null;
        }
        return vipItemDataList.get(position);
    }

    /**
     * Optional; when null, tile taps do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
