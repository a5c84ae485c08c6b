/*
 * Shows music templates in a vertical list backed by a MusicTemplateAdapter, whose callback is
 * built with this page. It also carries state that other code reads and writes: the chosen
 * template, the current player in taskHandle, and an audio click listener that MusicClassPage
 * forwards here.
 */
package com.cyneria.aivoice.view.media;

import androidx.viewbinding.ViewBindings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.audio.AudioPlayer;

import com.cyneria.aivoice.R;
import com.cyneria.aivoice.api.data.music.MusicTemplate;
import com.cyneria.aivoice.bean.adapter.AudioAdapter;
import com.cyneria.aivoice.bean.adapter.MusicTemplateAdapter;

import java.util.List;
import java.util.Objects;

import app.cloudpage.MusicSelectCallback;

public class MusicSelectPage
        extends RelativeLayout {

    public static final int defaultMode;
    public final MusicTemplateAdapter templateAdapter;

    static {
        defaultMode = 0;
    }

    public MusicSelectPage(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Created before inflation, so the adapter exists when it is attached to the list below.
        templateAdapter = new MusicTemplateAdapter();
        LayoutInflater.from(getContext()).inflate(R.layout.page_music_select, this);
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(this, R.id.rv_audio_list);
        if (recyclerView == null) {

            String message = getResources().getResourceName(R.id.rv_audio_list);
            throw new NullPointerException("Missing required view with ID: ".concat(message));
        } else {
            // requireNonNull throws if the list has no item animator, and the cast needs a
            // SimpleItemAnimator. Turning off change animations lets updated rows redraw in place
            // without a crossfade.
            RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
            Objects.requireNonNull(animator);
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
            recyclerView.setAdapter(templateAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false));
            templateAdapter.setMusicTemplateCallback(new MusicSelectCallback(this));
            return;
        }
    }

    public MusicTemplate selectedTemplate;
    /**
     * MusicClassPage's back button stops this player, releases it and then sets the field to null.
     */
    public AudioPlayer taskHandle;

    public void setAudioClickListener(AudioAdapter.OnAudioFileClickListener listener) {
        this.audioClickListener = listener;
    }

    public AudioAdapter.OnAudioFileClickListener audioClickListener;

    public void setMusicData(List<MusicTemplate> datas) {
        templateAdapter.setData(datas);
    }

}
