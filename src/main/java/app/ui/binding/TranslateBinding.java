/*
 * Bundles the translate screen's 14 views into public final fields set once by the constructor. It
 * adds no logic: opening languagePanel for one side and showing listeningLayout while recordButton
 * is held are left to the user of the binding.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.aivoice.view.TouchBtn;

/**
 * Views of activity_translate. languagePanel is the overlay with the language list; the source
 * and target views open it for their side, and listeningLayout shows while the record button is
 * held.
 */
public final class TranslateBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView btnBack;

    /**
     * sourceLanguageView, languageSwitchButton and targetLanguageView are all TextViews, so
     * passing source and target in the wrong order compiles and swaps the two sides.
     */
    @NonNull
    public final TextView sourceLanguageView;

    @NonNull
    public final TextView languageSwitchButton;

    @NonNull
    public final TextView targetLanguageView;

    /**
     * sourceSpeakTip and targetSpeakTip are one per side and match the source and target language
     * views by name.
     */
    @NonNull
    public final TextView sourceSpeakTip;

    @NonNull
    public final TextView targetSpeakTip;

    /**
     * chatList and languageList are both RecyclerViews. Each needs its own adapter, and their
     * constructor positions must not be swapped.
     */
    @NonNull
    public final RecyclerView chatList;

    @NonNull
    public final TextView hintView;

    @NonNull
    public final LinearLayout listeningLayout;

    @NonNull
    public final TextView listeningText;

    /**
     * recordButton is the app's TouchBtn, the only field of an app-defined type in this binding.
     */
    @NonNull
    public final TouchBtn recordButton;

    @NonNull
    public final FrameLayout languagePanel;

    @NonNull
    public final RecyclerView languageList;

    /**
     * Arguments follow the field order and are stored unchanged.
     */
    public TranslateBinding(@NonNull ConstraintLayout root, @NonNull TextView btnBack,
                            @NonNull TextView sourceLanguageView, @NonNull TextView languageSwitchButton,
                            @NonNull TextView targetLanguageView, @NonNull TextView sourceSpeakTip,
                            @NonNull TextView targetSpeakTip, @NonNull RecyclerView chatList,
                            @NonNull TextView hintView, @NonNull LinearLayout listeningLayout,
                            @NonNull TextView listeningText, @NonNull TouchBtn recordButton,
                            @NonNull FrameLayout languagePanel, @NonNull RecyclerView languageList) {
        this.root = root;
        this.btnBack = btnBack;
        this.sourceLanguageView = sourceLanguageView;
        this.languageSwitchButton = languageSwitchButton;
        this.targetLanguageView = targetLanguageView;
        this.sourceSpeakTip = sourceSpeakTip;
        this.targetSpeakTip = targetSpeakTip;
        this.chatList = chatList;
        this.hintView = hintView;
        this.listeningLayout = listeningLayout;
        this.listeningText = listeningText;
        this.recordButton = recordButton;
        this.languagePanel = languagePanel;
        this.languageList = languageList;
    }
}
