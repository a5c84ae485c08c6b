/*
 * Wraps a MusicSelectPage under a top bar that has a back button and a class name, and forwards
 * template lists and audio click listeners to that inner page. The constructor inflates the
 * layout, looks up each required child in turn, and stops with an exception if any is absent.
 * Pressing back stops and frees any player the inner page holds in taskHandle, empties its list
 * and hides this wrapper, so the same instance can be shown again later with new data.
 */
package com.cyneria.aivoice.view.media;

import androidx.viewbinding.ViewBindings;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.audio.AudioPlayer;

import com.cyneria.aivoice.R;
import com.cyneria.aivoice.api.data.music.MusicTemplate;
import com.cyneria.aivoice.bean.adapter.AudioAdapter;

import app.ui.binding.MusicSelectBinding;

import java.util.List;

public class MusicClassPage
        extends RelativeLayout {
    /**
     * Holds the four child views. It is assigned only on the success path, because every other
     * path ends in the exception below.
     */
    public final MusicSelectBinding binding;

    public MusicClassPage(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(getContext()).inflate(R.layout.page_music_class, this);
        // id is moved forward before each lookup, so when a lookup returns null the exception
        // names the first view that was missing.
        int id = R.id.btn_back_to;
        ImageView btnBackTo = (ImageView) ViewBindings.findChildViewById(this, R.id.btn_back_to);
        if (btnBackTo != null) {
            id = R.id.class_music_select_page;
            MusicSelectPage musicPage = (MusicSelectPage) ViewBindings.findChildViewById(this, R.id.class_music_select_page);
            if (musicPage != null) {
                id = R.id.class_top_bar;
                RelativeLayout classTopBar = (RelativeLayout) ViewBindings.findChildViewById(this, R.id.class_top_bar);
                if (classTopBar != null) {
                    id = R.id.tv_class_name;
                    TextView tvClassName = (TextView) ViewBindings.findChildViewById(this, R.id.tv_class_name);
                    if (tvClassName != null) {
                        binding = new MusicSelectBinding(btnBackTo, musicPage, classTopBar, tvClassName);
                        setBackgroundColor(Color.BLACK);
                        binding.btnBackTo
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        MusicSelectPage selectPage = (MusicSelectPage) binding.musicPage;
                                        // The player is stopped before it is released, and the
                                        // field is then cleared, so a later check of taskHandle
                                        // finds no player rather than one that was already
                                        // released.
                                        AudioPlayer player = selectPage.taskHandle;
                                        if (player != null) {
                                            player.stop();
                                            selectPage.taskHandle.release();
                                            selectPage.taskHandle = null;
                                        }
                                        ((MusicSelectPage) binding.musicPage).setMusicData(null);
                                        setVisibility(GONE);
                                    }
                                });
                        return;
                    }
                }
            }
        }
        String message = getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(message));
    }

    /**
     * Passes the list straight to the inner page, which hands it to its template adapter.
     */
    public void setData(List<MusicTemplate> datas) {
        ((MusicSelectPage) binding.musicPage).setMusicData(datas);
    }

    public void setAudioClickListener(
            AudioAdapter.OnAudioFileClickListener listener) {
        ((MusicSelectPage) binding.musicPage).setAudioClickListener(listener);
    }

}
