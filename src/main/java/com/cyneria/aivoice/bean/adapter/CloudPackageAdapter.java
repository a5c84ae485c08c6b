/*
 * Lays out purchasable cloud packages as cards, each sized to a third of the leftover screen width
 * and coloured by its selected flag. onCreateViewHolder inflates the item layout and builds the
 * binding by hand, checking each required child in turn. bindView fills the title, price and
 * subtitle and forwards card taps to the item click listener by position. Data arrives through
 * setData, which replaces the list, or addData, which appends and announces only the inserted
 * range.
 */
package com.cyneria.aivoice.bean.adapter;

import androidx.viewbinding.ViewBindings;
import inflater.ViewInflater;
import com.blankj.utilcode.util.ScreenUtils;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.cyneria.aivoice.R;
import com.cyneria.aivoice.api.data.vip.VipItemData;

import app.ui.binding.CloudPackageItemBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CloudPackageAdapter extends RecyclerView.Adapter<CloudPackageAdapter.ViewHolder> {
    private final List<VipItemData> vipItemDataList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    @Override
    public CloudPackageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_cloud_package, parent, false);
        // missingId is updated before each lookup, so when a lookup returns null the exception
        // names the first required view absent from the inflated layout.
        int missingId = R.id.shapeConstraintLayout2;
        ConstraintLayout shapeConstraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.shapeConstraintLayout2);
        if (shapeConstraintLayout2 != null) {
            missingId = R.id.tvVipLabel;
            ImageView tvVipLabel = (ImageView) ViewBindings.findChildViewById(view, R.id.tvVipLabel);
            if (tvVipLabel != null) {
                missingId = R.id.tv_vip_maintitle;
                TextView tvVipMaintitle = (TextView) ViewBindings.findChildViewById(view, R.id.tv_vip_maintitle);
                if (tvVipMaintitle != null) {
                    missingId = R.id.tv_vip_price;
                    TextView tvVipPrice = (TextView) ViewBindings.findChildViewById(view, R.id.tv_vip_price);
                    if (tvVipPrice != null) {
                        missingId = R.id.tv_vip_price_title;
                        TextView tvVipPriceTitle = (TextView) ViewBindings.findChildViewById(view, R.id.tv_vip_price_title);
                        if (tvVipPriceTitle != null) {
                            missingId = R.id.tv_vip_subtitle;
                            TextView tvVipSubtitle = (TextView) ViewBindings.findChildViewById(view, R.id.tv_vip_subtitle);
                            if (tvVipSubtitle != null) {
                                CloudPackageItemBinding binding = new CloudPackageItemBinding((ConstraintLayout) view, shapeConstraintLayout2, tvVipLabel, tvVipMaintitle, tvVipPrice, tvVipPriceTitle, tvVipSubtitle);
                                return new CloudPackageAdapter.ViewHolder(binding);
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        // Reached only when some required child was not found.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public void addData(List<VipItemData> list) {
        if (list == null) return;
        int size = vipItemDataList.size();
        vipItemDataList.addAll(list);
        // Inserted rows start at the old size. For example, with 3 items and 2 added, positions 3
        // and 4 are announced.
        notifyItemRangeInserted(size, list.size());
    }

    public VipItemData getItem(int pos) {
        // Only an empty list yields null; any other position goes straight to List.get.
        if (vipItemDataList.isEmpty()) return null;
        return vipItemDataList.get(pos);
    }

    @Override
    public int getItemCount() {
        return vipItemDataList.size();
    }

    public List<VipItemData> getVipItemDataDataList() {
        // Returns the backing list itself, so edits made through it are not announced to the
        // RecyclerView until a notify call.
        return vipItemDataList;
    }

    @Override
    public void onBindViewHolder(CloudPackageAdapter.ViewHolder holder, int position) {
        holder.bindView(vipItemDataList.get(position), position);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<VipItemData> data) {
        // A null list is ignored and the view is not refreshed.
        if (data == null) return;
        vipItemDataList.clear();
        vipItemDataList.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CloudPackageItemBinding binding;

        public ViewHolder(CloudPackageItemBinding binding) {
            super(binding.root);
            this.binding = binding;
        }

        public void bindView(VipItemData vipItemData, int position) {
            // The position is captured at bind time, so the listener gets the index the row had
            // when it was last bound.
            binding.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });

            ViewGroup.LayoutParams params = binding.shapeConstraintLayout2.getLayoutParams();
            // For example, a 1080-pixel screen where dp2px(15) is 45 gives (1080 - 180) / 3 = 300
            // pixels per card.
            int screenWidth = ScreenUtils.getScreenWidth();
            // Three cards share the screen width left after four gaps of SizeUtils.dp2px(15.0F). With gap g
            // and screen width W, each card is (W - 4g) / 3. The width is recomputed on every
            // bind.
            params.width = (screenWidth - SizeUtils.dp2px(15.0F) * 4) / 3;
            // One flag drives both the card's selected background state and the colour of every
            // text view below, switching the whole card between its two colour schemes.
            binding.shapeConstraintLayout2.setSelected(vipItemData.isSelected());
            binding.tvVipMaintitle.setText(vipItemData.getTitle());
            binding.tvVipMaintitle.setTextColor(vipItemData.isSelected() ? Color.parseColor("#6E490B") : Color.parseColor("#F9D290"));
            binding.tvVipPriceTitle.setTextColor(vipItemData.isSelected() ? Color.parseColor("#6E490B") : Color.parseColor("#F9D290"));
            // Two decimals in the default locale, e.g. 12.5 becomes "12.50", or "12,50" where a
            // comma is the decimal mark.
            binding.tvVipPrice.setText(String.format(Locale.getDefault(), "%.2f", vipItemData.getPrice()));
            binding.tvVipPrice.setTextColor(vipItemData.isSelected() ? Color.parseColor("#6E490B") : Color.parseColor("#F9D290"));
            binding.tvVipSubtitle.setText(vipItemData.getSub_title());
            binding.tvVipSubtitle.setTextColor(vipItemData.isSelected() ? Color.parseColor("#6E490B") : Color.parseColor("#F9D290"));
            Glide.with(binding.tvVipLabel).load(vipItemData.getTitle()).into(binding.tvVipLabel);
        }
    }
}
