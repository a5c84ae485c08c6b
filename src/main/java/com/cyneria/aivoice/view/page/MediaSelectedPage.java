/*
 * Builds a media picker page. Its ViewPager2, fed by MediaPageAdapter, holds the sub-pages behind
 * a tab bar, with a back button, title and optional tip above. Callers configure it through
 * setters that either write to the views or pass straight through to the adapter; selectTab shows
 * the page and hide takes it away. resetSelections reaches into the audio, extract and cloud
 * sub-pages the adapter has built so far and stops their playback, optionally clearing which file
 * is marked as playing. A missing view aborts construction with an exception naming that view.
 */
package com.cyneria.aivoice.view.page;

import androidx.viewbinding.ViewBindings;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import app.listeners.CallbackClickListener;
import app.listeners.MainDispatchRunnable;

import com.cyneria.aivoice.R;
import com.cyneria.aivoice.bean.adapter.MediaPageAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.ui.binding.MediaSelectedPageBinding;

import app.cloudpage.CloudSelectView;
import app.cloudpage.ExtractSelectPage;

import app.ui.listener.MediaPageChangeListener;
import app.ui.listener.MediaTabListener;

public class MediaSelectedPage
        extends RelativeLayout {
    public static final String[] tabTitles = {"音频", "视频", "云文件", "链接提取"};
    public final MediaSelectedPageBinding binding;
    public final MediaPageAdapter pageAdapter;
    public TabLayoutMediator tabHolder;


    public MediaSelectedPage(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Created before inflation and kept final, so every setter below forwards to the same
        // adapter.
        pageAdapter = new MediaPageAdapter();
        LayoutInflater.from(getContext()).inflate(R.layout.page_media_select, this);
        // id tracks the view about to be looked up, so the throw at the end names the first one
        // that was missing.
        int id = R.id.btn_page_back;
        ImageView btnPageBack = (ImageView) ViewBindings.findChildViewById(this, R.id.btn_page_back);
        if (btnPageBack != null) {
            id = R.id.media_pager;
            ViewPager2 mediaPager = (ViewPager2) ViewBindings.findChildViewById(this, R.id.media_pager);
            if (mediaPager != null) {
                id = R.id.tab_category;
                TabLayout tabCategory = (TabLayout) ViewBindings.findChildViewById(this, R.id.tab_category);
                if (tabCategory != null) {
                    id = R.id.top_bar;
                    RelativeLayout topBar = (RelativeLayout) ViewBindings.findChildViewById(this, R.id.top_bar);
                    if (topBar != null) {
                        id = R.id.tv_page_title;
                        TextView tvPageTitle = (TextView) ViewBindings.findChildViewById(this, R.id.tv_page_title);
                        if (tvPageTitle != null) {
                            id = R.id.tv_select_tip;
                            TextView tvSelectTip = (TextView) ViewBindings.findChildViewById(this, R.id.tv_select_tip);
                            if (tvSelectTip != null) {
                                binding = new MediaSelectedPageBinding(btnPageBack, mediaPager, tabCategory, topBar,
                                        tvPageTitle, tvSelectTip);
                                setBackgroundColor(Color.BLACK);
                                // A clickable root consumes touches that reach it, so taps on
                                // empty parts of this page do not pass to views underneath.
                                setClickable(true);
                                // This is the default back action. setBackClick replaces it, since
                                // a view keeps only one click listener.
                                binding.btnPageBack.setOnClickListener(new CallbackClickListener(this, 1));
                                binding.mediaPager
                                        .setAdapter(pageAdapter);
                                // Keeps up to two pages on each side of the current one built. For
                                // example, while position 0 is shown, positions 1 and 2 are
                                // retained.
                                binding.mediaPager.setOffscreenPageLimit(2);
                                // Runs later from the pager's message queue, after the constructor
                                // has finished.
                                binding.mediaPager.post(new MainDispatchRunnable(13, this));
                                binding.mediaPager
                                        .registerOnPageChangeCallback(new MediaPageChangeListener(this));
                                binding.tabCategory
                                        .addOnTabSelectedListener(new MediaTabListener(this));
                                return;
                            }
                        }
                    }
                }
            }
        }
        String message = getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(message));
    }

    public MediaSelectedPageBinding getBinding() {
        return binding;
    }

    /**
     * Each sub-page is touched only if the adapter has already created it, so calling this before
     * the pager has built a page does nothing for that page. The extract and cloud players are
     * always stopped, released and cleared. shouldReset additionally forgets the playing file and
     * tells the list adapter that no position is playing, so false stops the sound but leaves the
     * mark in place. The audio page applies its own rules in resetPlayback.
     */
    public final void resetSelections(boolean shouldReset) {

        if (pageAdapter.getAudioSelectPage() != null) {
            pageAdapter.getAudioSelectPage().resetPlayback(shouldReset);
        }

        if (pageAdapter.getExtractPage() != null) {
            ExtractSelectPage extractSelectPage = pageAdapter.getExtractPage();
            if (extractSelectPage.audioPlayer != null) {
                extractSelectPage.audioPlayer.stop();
                extractSelectPage.audioPlayer.release();
                extractSelectPage.audioPlayer = null;
            }
            if (shouldReset) {
                extractSelectPage.playingFile = null;
                extractSelectPage.adapter.notifyPlayPosChange(null);
            }
        }

        if (pageAdapter.getCloudSelectPage() != null) {
            CloudSelectView cloudSelectView = pageAdapter.getCloudSelectPage();
            if (cloudSelectView.audioPlayer != null) {
                cloudSelectView.audioPlayer.stop();
                cloudSelectView.audioPlayer.release();
                cloudSelectView.audioPlayer = null;
            }
            if (shouldReset) {
                cloudSelectView.playingFile = null;
                cloudSelectView.adapter.notifyPlayPosChange(null);
            }
        }
    }

    public final void refreshExtractPage() {
        pageAdapter.updateExtractPage();
    }

    /**
     * Stops the players of the sub-pages, as resetSelections does, and takes the page off the
     * screen.
     */
    public final void hide(boolean shouldReset) {
        resetSelections(shouldReset);
        setVisibility(View.GONE);
    }

    /**
     * Replaces the default back listener set in the constructor.
     */
    public void setBackClick(OnClickListener backClickListener) {
        binding.btnPageBack.setOnClickListener(backClickListener);
    }

    public void setUseName(String useName) {
        pageAdapter.setUseName(useName);
    }

    /**
     * Both overloads also make the tip visible, and nothing in this class hides it again.
     */
    public void setSelectTip(Spannable spannable) {
        binding.tvSelectTip.setText(spannable);
        binding.tvSelectTip.setVisibility(View.VISIBLE);
    }

    public void setSelectTip(String text) {
        binding.tvSelectTip.setText(text);
        binding.tvSelectTip.setVisibility(View.VISIBLE);
    }

    public void setMediaClickListener(
            MediaPageAdapter.MediaClickListener clickListener) {
        pageAdapter.setMediaClickListener(clickListener);
    }

    public void setMediaSelectListener(
            MediaPageAdapter.MediaSelectListener selectListener) {
        pageAdapter.setMediaSelectListener(selectListener);
    }

    public void setTitle(String title) {
        binding.tvPageTitle.setText(title);
    }

    /**
     * Adds to the current top margin rather than setting it, so calls accumulate: two calls with
     * 24 move the bar 48 px down, and a negative offset moves it back up.
     */
    public final void shiftTopBar(int offset) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.topBar
                .getLayoutParams();
        layoutParams.topMargin = layoutParams.topMargin + offset;
        binding.topBar.requestLayout();
    }

    /**
     * The page is shown first in every case, and the pager moves only when the tab bar reports a
     * different selected position. For example, with 0 selected, position 2 calls
     * setCurrentItem(2), while position 0 leaves the pager alone.
     */
    public final void selectTab(int position) {
        int selected = binding.tabCategory.getSelectedTabPosition();
        setVisibility(View.VISIBLE);
        if (selected != position) {
            binding.mediaPager.setCurrentItem(position);
        }
    }

}
