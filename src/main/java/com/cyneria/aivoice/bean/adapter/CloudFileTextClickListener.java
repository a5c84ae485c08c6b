/*
 * Routes a view click to one of two adapter view holders, chosen by the integer type given at
 * construction. Type 0 calls CloudFileAdapter's holder selectClick with a CloudFile. Any other
 * value calls TextItemAdapter's holder handleClick with a TextFunItem.
 */
package com.cyneria.aivoice.bean.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.aivoice.bean.CloudFile;
import com.cyneria.aivoice.bean.TextFunItem;

final public class CloudFileTextClickListener implements View.OnClickListener {
    public final  RecyclerView.ViewHolder holder;
    public final  Object data;
    public final  int type;

    public CloudFileTextClickListener(RecyclerView.ViewHolder holder, Object data, int type) {
        this.type = type;
        this.holder = holder;
        this.data = data;
    }


    @Override
    public final void onClick(View view) {
        switch(type) {
            case 0:
                ((CloudFileAdapter.ViewHolder) holder).selectClick((CloudFile) data, view);
            break;
            // Every non-zero type falls through to this cast, so a mismatched holder or data
            // object throws ClassCastException.
            default:
                ((TextItemAdapter.ViewHolder) holder).handleClick((TextFunItem) data, view);
        }
    }
}
