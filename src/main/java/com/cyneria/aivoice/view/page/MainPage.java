/*
 * Builds the home page: it checks nine required views, starts the record button's frame animation,
 * sizes three feature cards from the screen width, and fills a four-column grid with eight tool
 * entries. The three cards, the record button, the VIP banner and the grid items are each wired to
 * listeners built with this page. A banner action is posted with the computed tall-card height. A
 * missing view aborts construction with an exception naming that view.
 */
package com.cyneria.aivoice.view.page;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.cyneria.aivoice.R;
import com.cyneria.aivoice.bean.FuncItem;
import com.cyneria.aivoice.bean.FuncType;
import com.cyneria.aivoice.bean.adapter.MainFuncAdapter;

import androidx.viewbinding.ViewBindings;

import app.ui.binding.MainPageBinding;

import app.download2.DpUtils;

import app.ui.listener.MainBannerPostAction;
import app.ui.listener.MainFuncClickListener;
import app.ui.listener.VoiceWriteClickListener;
import app.ui.listener.RecordClickListener;
import app.ui.listener.SpeechToTextClickListener;
import app.ui.listener.AccompanyClickListener;
import app.ui.listener.VipClickListener2;

import java.util.ArrayList;

public class MainPage extends CoordinatorLayout {
    public final MainPageBinding binding;
    public MainFuncAdapter funcAdapter;

    public MainPage(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // View.inflate with this as root attaches the layout's views as children of this
        // CoordinatorLayout, so the lookups below search among them.
        inflate(getContext(), R.layout.page_main, this);
        // id tracks the view being looked up, so on the first null result the throw at the end
        // reports that view's resource name.
        int id = R.id.banner_vip;
        ImageView bannerVip = (ImageView) ViewBindings.findChildViewById(this, R.id.banner_vip);
        if (bannerVip != null) {
            id = R.id.btn_audio_to_text;
            RelativeLayout btnAudioToText = (RelativeLayout) ViewBindings.findChildViewById(this, R.id.btn_audio_to_text);
            if (btnAudioToText != null) {
                id = R.id.btn_record;
                ImageView btnRecord = (ImageView) ViewBindings.findChildViewById(this, R.id.btn_record);
                if (btnRecord != null) {
                    id = R.id.btn_speech_edit;
                    RelativeLayout btnSpeechEdit = (RelativeLayout) ViewBindings.findChildViewById(this, R.id.btn_speech_edit);
                    if (btnSpeechEdit != null) {
                        id = R.id.btn_tts;
                        RelativeLayout btnTts = (RelativeLayout) ViewBindings.findChildViewById(this, R.id.btn_tts);
                        if (btnTts != null) {
                            id = R.id.rv_tool_func;
                            RecyclerView rvToolFunc = (RecyclerView) ViewBindings.findChildViewById(this, R.id.rv_tool_func);
                            if (rvToolFunc != null) {
                                id = R.id.sv_func;
                                // sv_func must be present, but it is not kept in the binding.
                                if ((NestedScrollView) ViewBindings.findChildViewById(this, R.id.sv_func) != null) {
                                    id = R.id.top_bar_layout;
                                    AppBarLayout topBarLayout = (AppBarLayout) ViewBindings.findChildViewById(this, R.id.top_bar_layout);
                                    if (topBarLayout != null) {
                                        id = R.id.view_scroll_tag;
                                        View viewScrollTag = ViewBindings.findChildViewById(this, R.id.view_scroll_tag);
                                        if (viewScrollTag != null) {
                                            binding = new MainPageBinding(bannerVip, btnAudioToText, btnRecord,
                                                    btnSpeechEdit, btnTts, rvToolFunc, topBarLayout, viewScrollTag);
                                            setBackgroundColor(Color.BLACK);
                                            // The record button's drawable must be an
                                            // AnimationDrawable, or this cast throws. start() runs
                                            // its frames from construction on.
                                            AnimationDrawable drawable = (AnimationDrawable) binding.btnRecord.getDrawable();
                                            drawable.start();
                                            Context pageContext = getContext();
                                            Context appContext = DpUtils.context;
                                            // card heights follow the screen width minus the side margins
                                            float width = (((pageContext != null
                                                    ? pageContext.getResources().getDisplayMetrics().widthPixels : 0)
                                                    - DpUtils.dpToPx(48.0F)) / 329.0F);
                                            // width is pixels per design unit, and the tall card
                                            // is 172 units high. Example: with widthPixels 1080
                                            // and dpToPx(48.0F) returning 144, width is 936 / 329
                                            // ≈ 2.845, so heightR ≈ 489.3 and heightS ≈ 221.9.
                                            float heightR = width * 172.0F;
                                            float heightS = width * 78.0F;
                                            // The cast assumes the three cards sit directly in a
                                            // ConstraintLayout. The int cast truncates, so 489.3
                                            // px becomes 489 and 221.9 becomes 221. requestLayout
                                            // makes each new height take effect on the next layout
                                            // pass.
                                            ConstraintLayout.LayoutParams sTTParam = (ConstraintLayout.LayoutParams) binding.btnAudioToText.getLayoutParams();
                                            sTTParam.height = (int) heightR;
                                            binding.btnAudioToText.requestLayout();
                                            ConstraintLayout.LayoutParams speechEditParam = (ConstraintLayout.LayoutParams) binding.btnSpeechEdit.getLayoutParams();
                                            speechEditParam.height = (int) heightS;
                                            binding.btnSpeechEdit.requestLayout();
                                            ConstraintLayout.LayoutParams tTSParam = (ConstraintLayout.LayoutParams) binding.btnTts.getLayoutParams();
                                            tTSParam.height = (int) heightS;
                                            binding.btnTts.requestLayout();

                                            // Posted rather than run now, so MainBannerPostAction
                                            // runs later from the button's message queue with
                                            // heightR, after the constructor has returned.
                                            binding.btnRecord.post(new MainBannerPostAction(this, heightR));
                                            funcAdapter = new MainFuncAdapter();
                                            ArrayList<FuncItem> tools = new ArrayList<>();

                                            // Insertion order is display order. With four columns
                                            // the eight entries fill two rows, the first four on
                                            // top.
                                            tools.add(new FuncItem(FuncType.DENOISE, R.mipmap.icon_denoise_black, "语音降噪"));
                                            tools.add(new FuncItem(FuncType.SEPARATE, R.mipmap.icon_separate_black, "分离伴奏"));
                                            tools.add(new FuncItem(FuncType.AUDIO_FORMAT, R.mipmap.icon_format_black, "格式转换"));
                                            tools.add(new FuncItem(FuncType.TTS, R.mipmap.icon_tts, "AI配音"));
                                            tools.add(new FuncItem(FuncType.AUDIO_CUT, R.mipmap.icon_audio_cut_black, "音频裁剪"));
                                            tools.add(new FuncItem(FuncType.CONCAT, R.mipmap.icon_audio_concat, "音频拼接"));
                                            tools.add(new FuncItem(FuncType.TRANSLATE, R.mipmap.icon_translate, "对话翻译"));
                                            tools.add(new FuncItem(FuncType.MIX, R.mipmap.icon_background_music, "加背景音"));
                                            funcAdapter.setData(tools);
                                            // One listener, built with this page, handles taps on
                                            // all grid items.
                                            funcAdapter.setItemClickListener(new MainFuncClickListener(this));
                                            binding.rvToolFunc.setLayoutManager(new GridLayoutManager(getContext(), 4));
                                            binding.rvToolFunc.setAdapter(funcAdapter);

                                            // The three cards, the record button and the VIP
                                            // banner each get their own listener, all built with
                                            // this page.
                                            binding.btnTts.setOnClickListener(new VoiceWriteClickListener(this));
                                            binding.btnRecord.setOnClickListener(new RecordClickListener(this));
                                            binding.btnAudioToText.setOnClickListener(new SpeechToTextClickListener(this));
                                            binding.btnSpeechEdit.setOnClickListener(new AccompanyClickListener(this));
                                            binding.bannerVip.setOnClickListener(new VipClickListener2(this));
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; id then names that view.
        String message = "Missing required view with ID: ".concat(getResources().getResourceName(id));
        throw new NullPointerException(message);
    }
}
