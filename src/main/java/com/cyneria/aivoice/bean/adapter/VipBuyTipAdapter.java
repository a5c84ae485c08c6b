/*
 * Lists VIP benefit strings, one text row each, in a RecyclerView. setData replaces the whole list
 * and refreshes everything, while addData appends and notifies only the inserted range.
 */
package com.cyneria.aivoice.bean.adapter;

import androidx.viewbinding.ViewBindings;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.SpecialTextBinding;

import inflater.ViewInflater;

import com.cyneria.aivoice.R;
import com.cyneria.aivoice.view.SpecialTextView;

import java.util.ArrayList;
import java.util.List;

public class VipBuyTipAdapter extends RecyclerView.Adapter<VipBuyTipAdapter.ViewHolder> {
    public static class ViewHolder extends RecyclerView.ViewHolder {

        SpecialTextBinding binding;

        public ViewHolder(SpecialTextBinding binding) {
            super(binding.root);
            this.binding = binding;
        }

        public void bindView(String vipEquity) {
            binding.specialText.setText(vipEquity);
        }
    }

    @Override
    public VipBuyTipAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Throws NullPointerException naming the view if the layout lacks the tvName child.
        View view = ViewInflater.inflate(parent, R.layout.item_buy_tip, parent, false);
        SpecialTextView specialText = (SpecialTextView) ViewBindings.findChildViewById(view, R.id.tvName);
        if(specialText == null) {
            String resourceName = view.getResources().getResourceName(R.id.tvName);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        SpecialTextBinding binding = new SpecialTextBinding((ConstraintLayout) view, specialText);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.bindView(vipEquityList.get(position));
    }

    @Override
    public int getItemCount() {
        return vipEquityList.size();
    }

    private final List<String> vipEquityList = new ArrayList<>();

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<String> equityList) {
        vipEquityList.clear();
        vipEquityList.addAll(equityList);
        notifyDataSetChanged();
    }

    /**
     * Only the new rows are announced: with 3 items and 2 added, this calls
     * notifyItemRangeInserted(3, 2).
     */
    public void addData(List<String> equityList) {
        int start = this.vipEquityList.size();
        this.vipEquityList.addAll(equityList);
        notifyItemRangeInserted(start, equityList.size());
    }
}
