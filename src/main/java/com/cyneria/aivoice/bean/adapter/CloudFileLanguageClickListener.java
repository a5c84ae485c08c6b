/*
 * Routes a view click to one of two adapter view holders, chosen by the integer type fixed at
 * construction. Type 0 passes the data as a CloudFile to CloudFileSelectAdapter's holder. Any
 * other value passes it as a TranslateLanguage to TranslateLanguageAdapter's holder.
 */
package com.cyneria.aivoice.bean.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.aivoice.bean.CloudFile;
import com.cyneria.aivoice.bean.TranslateLanguage;

final public class CloudFileLanguageClickListener implements View.OnClickListener {
    public final RecyclerView.ViewHolder holder;
    public final Object data;
    public final int type;

    public CloudFileLanguageClickListener(RecyclerView.ViewHolder holder, Object data, int type) {
        this.type = type;
        this.holder = holder;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                ((CloudFileSelectAdapter.ViewHolder) holder).notifyClick((CloudFile) data, view);
                break;
            // Any non-zero type lands here, so the holder and data must match these casts or a
            // ClassCastException is thrown.
            default:
                ((TranslateLanguageAdapter.ViewHolder) holder).handleClick((TranslateLanguage) data, view);
        }
    }
}
