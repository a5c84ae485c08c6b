/*
 * Dispatches a click through static helpers on two holder classes, picked by the type code stored
 * at construction. Type 0 forwards an EditTask to EditHistoryAdapter's holder. Any other value
 * forwards a VideoInfo to VideoInfoAdapter's holder. VideoInfoAdapter builds this listener with
 * type 1 for its multi-select clicks.
 */
package com.cyneria.aivoice.bean.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.aivoice.bean.media.VideoInfo;
import com.cyneria.aivoice.bean.task.EditTask;

final public class EditVideoClickListener implements View.OnClickListener {
    public final  RecyclerView.ViewHolder holder;
    public final  Object data;
    public final  int type;

    public EditVideoClickListener(RecyclerView.ViewHolder holder, Object data, int type) {
        this.type = type;
        this.holder = holder;
        this.data = data;
    }


    @Override
    public final void onClick(View view) {
        switch(type) {
            case 0:
                EditHistoryAdapter.ViewHolder.dispatchBindClick((EditHistoryAdapter.ViewHolder)holder, (EditTask)data, view);
            break;
            default:
                // Reached by VideoInfoAdapter's multi-select binding, which toggles the clicked
                // video in the adapter's selection list.
                VideoInfoAdapter.ViewHolder.onSelectClick((VideoInfoAdapter.ViewHolder)holder, (VideoInfo)data, view);
        }
    }
}
