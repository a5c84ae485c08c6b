/*
 * Binds the four views of the mix layout and fails at once, naming the first one that is missing.
 * It then wires the close button and gives the audio path from the SRC extra to the player seek
 * bar. The seek bar is released in onDestroy.
 */
package com.cyneria.aivoice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.listeners.CloseAudioMixListener;
import app.ui.binding.AudioMixBinding;

import com.cyneria.aivoice.view.AudioMixBar;
import com.cyneria.aivoice.view.seekbar.AudioPlayerSeekBar;

/**
 * The audio mix screen: the mix bar of the two tracks and a player for the audio given as the
 * extra "SRC". Background music itself is added by MusicActivity.
 */
public class AudioMixActivity extends BaseActivity {

    public AudioMixBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_audio_mix, null, false);
        // mixBinding stays null unless all four lookups succeed; id keeps the last id tried, so
        // the exception below names the missing view.
        AudioMixBinding mixBinding = null;
        int id;
        lookup:
        {
            id = R.id.btn_close;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(root, id);
            if (imageView == null) {
                break lookup;
            }
            id = R.id.mix_bar;
            AudioMixBar mixBar = (AudioMixBar) ViewBindings.findChildViewById(root, id);
            if (mixBar == null) {
                break lookup;
            }
            id = R.id.player_seek_bar;
            AudioPlayerSeekBar seekBar = (AudioPlayerSeekBar) ViewBindings.findChildViewById(root, id);
            if (seekBar == null) {
                break lookup;
            }
            id = R.id.mix_panel;
            RelativeLayout panel = (RelativeLayout) ViewBindings.findChildViewById(root, id);
            if (panel == null) {
                break lookup;
            }
            mixBinding = new AudioMixBinding((ConstraintLayout) root, imageView, mixBar, seekBar, panel);
        }
        if (mixBinding == null) {
            // A layout without player_seek_bar, for example, stops at that lookup and throws with
            // that id's full resource name.
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        binding = mixBinding;
        setContentView(root);

        binding.imageView.setOnClickListener(new CloseAudioMixListener(this));
        String src = getIntent().getStringExtra("SRC");
        // With a missing or empty SRC, the seek bar is left without audio.
        if (!TextUtils.isEmpty(src)) {
            binding.seekBar.setAudio(src);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // release is called on the seek bar each time the screen is destroyed, whether or not
        // audio was set.
        binding.seekBar.release();
    }
}
