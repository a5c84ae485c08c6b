/*
 * Supplies two full-size pages to a RecyclerView: a music selection page at position 0 and a local
 * audio page at position 1. Both pages report audio taps through one MediaClickListener. The
 * adapter reports no pages until that listener is set. The created pages are kept in fields so
 * callers can reach them through the getters.
 */
package com.cyneria.aivoice.bean.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.cloudpage.AudioSelectView;

import com.cyneria.aivoice.bean.AudioFile;
import com.cyneria.aivoice.bean.MediaCategory;
import com.cyneria.aivoice.view.media.MusicSelectPage;

public class MusicPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * The view type equals the position, so only position 1 matches TYPE_AUDIO. Position 0, like
     * any other type, builds the music page.
     */
    private static final int TYPE_AUDIO = 1;

    private MediaClickListener mediaClickListener;

    private AudioSelectView audioSelectPage;

    private MusicSelectPage musicSelectPage;



    /**
     * Each call replaces the stored page of that kind. The holder captures the listener as it is
     * at this moment.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_AUDIO) {
            audioSelectPage = new AudioSelectView(parent.getContext());

            audioSelectPage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            return new AudioViewHolder(audioSelectPage, mediaClickListener);
        } else {
            musicSelectPage = new MusicSelectPage(parent.getContext(), null);
            musicSelectPage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new MusicViewHolder(musicSelectPage, mediaClickListener);
        }
    }

    /**
     * Nothing to bind; both pages are set up when created.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Zero until setMediaClickListener is called. That setter does not notify the RecyclerView, so
     * call it before attaching the adapter.
     */
    @Override
    public int getItemCount() {
        return mediaClickListener == null ? 0 : 2;
    }

    public void setMediaClickListener(MediaClickListener mediaClickListener) {
        this.mediaClickListener = mediaClickListener;
    }


    /**
     * Forwards taps on the music page's audio items to onAudioClick, dropping the position. The
     * forward is skipped if the captured listener is null.
     */
    public static class MusicViewHolder extends RecyclerView.ViewHolder {

        MusicSelectPage musicPage;
        MediaClickListener mediaClickListener;

        public MusicViewHolder(@NonNull MusicSelectPage musicPage, MediaClickListener mediaClickListener) {
            super(musicPage);
            this.musicPage = musicPage;
            this.mediaClickListener = mediaClickListener;
            musicPage.setAudioClickListener(new AudioAdapter.OnAudioFileClickListener() {
                @Override
                public void onAudioFileClick(AudioFile audioFile, int position) {
                    if (MusicViewHolder.this.mediaClickListener != null) {
                        MusicViewHolder.this.mediaClickListener.onAudioClick(audioFile);
                    }
                }
            });
        }

        public void bindView(MediaCategory mediaCategory) {
        }
    }

    /**
     * Same forwarding as the music holder, for the local audio page.
     */
    public static class AudioViewHolder extends RecyclerView.ViewHolder {

        AudioSelectView audioPage;
        MediaClickListener mediaClickListener;

        public AudioViewHolder(@NonNull AudioSelectView audioPage, MediaClickListener mediaClickListener) {
            super(audioPage);
            this.audioPage = audioPage;
            this.mediaClickListener = mediaClickListener;
            audioPage.setAudioClickListener(new AudioAdapter.OnAudioFileClickListener() {
                @Override
                public void onAudioFileClick(AudioFile audioFile, int position) {
                    if (AudioViewHolder.this.mediaClickListener != null) {
                        AudioViewHolder.this.mediaClickListener.onAudioClick(audioFile);
                    }
                }
            });
        }

        public void bindView(MediaCategory mediaCategory) {

        }
    }


    public interface MediaClickListener {
        void onAudioClick(AudioFile audioFile);
    }

    /**
     * Null until the page at position 0 has been created.
     */
    public MusicSelectPage getMusicSelectPage() {
        return musicSelectPage;
    }

    /**
     * Null until the page at position 1 has been created.
     */
    public AudioSelectView getAudioSelectPage() {
        return audioSelectPage;
    }

}
