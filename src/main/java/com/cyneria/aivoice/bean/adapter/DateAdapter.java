/*
 * Lists date parts as text labels, one highlighted in black and the rest in another colour. The
 * type set by setType controls both the label suffix and which argument of onDateClick carries the
 * tapped value; the other two arguments are -1. setSelectPos moves the highlight, either by index
 * or by looking up a label string in dateList.
 */
package com.cyneria.aivoice.bean.adapter;

import androidx.viewbinding.ViewBindings;
import inflater.ViewInflater;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.aivoice.R;

import app.ui.binding.FrameTextBinding;

import java.util.ArrayList;
import java.util.List;

public class DateAdapter extends RecyclerView.Adapter<DateAdapter.ViewHolder> {
    public final static int TYPE_DAY = 1;
    public final static int TYPE_MOUTH = 2;
    public final static int TYPE_YEAR = 3;
    final List<String> dateList = new ArrayList<>();
    private OnDateClickListener dateClickListener;
    /**
     * Defaults to year mode. Nothing here notifies the view when the type changes, so it takes
     * effect as rows are rebound.
     */
    private int type = TYPE_YEAR;
    /**
     * -1 means no row is highlighted; bindView compares this value with each holder's adapter
     * position.
     */
    private int selectPos = -1;

    @Override
    public DateAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_date, parent, false);
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_date);
        // tv_date is the only required child; without it, creation fails with an exception naming
        // that id.
        if (textView == null) {
            String resourceName = view.getResources().getResourceName(R.id.tv_date);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        FrameTextBinding binding = new FrameTextBinding((FrameLayout) view, textView);
        // The click listener is fixed per holder here, so setDateClickListener must be called
        // before holders are created for them to use it.
        return new DateAdapter.ViewHolder(binding, dateClickListener);
    }

    public List<String> getDateList() {
        return dateList;
    }

    @Override
    public int getItemCount() {
        return dateList.size();
    }

    @Override
    public void onBindViewHolder(DateAdapter.ViewHolder holder, int position) {
        holder.bindView(dateList.get(position), position);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<String> dataList) {
        // A null list keeps the old dates but still redraws.
        if (dataList != null) {
            dateList.clear();
            dateList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    public void setDateClickListener(OnDateClickListener dateClickListener) {
        this.dateClickListener = dateClickListener;
    }

    public int setSelectPos(String num) {
        // Matching uses String equality, so the label must match an entry exactly: "12" finds "12"
        // but not " 12". Returns the index found, or -1 and leaves the highlight unchanged.
        int i = dateList.indexOf(num);
        if (i != -1) {
            setSelectPos(i);
        }
        return i;
    }

    public void setSelectPos(int selectPos) {
        // The old row is notified before the field changes and the new row after, so both rebind
        // against the new selectPos and only the new row turns black.
        notifyItemChanged(this.selectPos);
        this.selectPos = selectPos;
        notifyItemChanged(selectPos);
    }

    public void setType(int type) {
        this.type = type;
    }

    public interface OnDateClickListener {
        void onDateClick(int year, int month, int day);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        FrameTextBinding binding;
        private final OnDateClickListener listener;

        public ViewHolder(FrameTextBinding binding, OnDateClickListener listener) {
            super(binding.root);
            this.binding = binding;
            this.listener = listener;
        }

        public void bindView(String date, int position) {
            // Year labels get the suffix 年; month labels get 月, except the 全部 entry, which is
            // shown as is.
            if (type == TYPE_YEAR) {
                binding.textView.setText(date + "年");
            } else if (type == TYPE_MOUTH) {
                if (TextUtils.equals(date, "全部")) {
                    binding.textView.setText(date);
                } else {
                    binding.textView.setText(date + "月");
                }
            }
            binding.textView.setTextColor(getBindingAdapterPosition() == selectPos ? 0xFF000000 : 0xFF8C909F);
            binding.root.setOnClickListener(v -> {
                if (listener != null) {
                    // The label is parsed as an int for the argument that matches the mode, e.g.
                    // month label "12" sends (-1, 12, -1). The 全部 month entry sends -1 for the
                    // month, so all three arguments are -1.
                    if (type == TYPE_YEAR) {
                        listener.onDateClick(Integer.parseInt(date), -1, -1);
                    } else if (type == TYPE_MOUTH) {
                        listener.onDateClick(-1, TextUtils.equals(date, "全部") ? -1 : Integer.parseInt(date), -1);
                    } else if (type == TYPE_DAY) {
                        listener.onDateClick(-1, -1, Integer.parseInt(date));
                    }
                }
            });
        }
    }
}
