/*
 * Forwards a click to one of two holders based on the stored type code. Type 0 calls
 * CloudFileAdapter's holder playClick with a CloudFile. Any other type calls TaskHistoryAdapter's
 * holder handleClick with an AudioAITask.
 */
package com.cyneria.aivoice.bean.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.aivoice.bean.CloudFile;
import com.cyneria.aivoice.bean.task.AudioAITask;

final public class HistoryItemClickListener implements View.OnClickListener {
    public final  RecyclerView.ViewHolder holder;
    public final  Object data;
    public final  int type;

    public HistoryItemClickListener(RecyclerView.ViewHolder holder, Object data, int type) {
        this.type = type;
        this.holder = holder;
        this.data = data;
    }


    @Override
    public final void onClick(View view) {
        switch(type) {
            case 0:
                ((CloudFileAdapter.ViewHolder) holder).playClick((CloudFile) data, view);
            break;
            // A non-zero type always takes this branch, so the holder and data objects must be of
            // these classes.
            default:
                ((TaskHistoryAdapter.ViewHolder) holder).handleClick((AudioAITask) data, view);
        }
    }
}
