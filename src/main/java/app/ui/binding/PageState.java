/*
 * Bundles the views of the audio-text screen into 21 public final fields set once by the
 * constructor, and holds no other state. The paired areas (toolbar or searchPanel, bottomLayout or
 * editPanel) are separate fields, so any switching between them is done by the code using the
 * binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.aivoice.view.TextSearchView;
import com.cyneria.aivoice.view.text.TextListView;

/**
 * Views of activity_ali_audio_text: the top bar (or the search panel in its place), the function
 * tabs, the transcript, the bottom bar of actions and the replace panel shown in its place.
 */
public final class PageState {
    @NonNull
    public final ConstraintLayout root;

    /**
     * toolbar and searchPanel are typed as plain View, so only View methods apply to them without
     * a cast. The class comment places them in the same spot.
     */
    @NonNull
    public final View toolbar;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final TextView fileNameText;

    @NonNull
    public final ImageView searchButton;

    @NonNull
    public final View searchPanel;

    @NonNull
    public final TextSearchView searchView;

    @NonNull
    public final RecyclerView tabList;

    @NonNull
    public final ScrollView contentScroll;

    @NonNull
    public final TextListView textListView;

    @NonNull
    public final View bottomLayout;

    /**
     * editButton and editDoneButton are separate TextViews, so entering and leaving edit mode can
     * show one and hide the other.
     */
    @NonNull
    public final TextView editButton;

    @NonNull
    public final TextView editDoneButton;

    @NonNull
    public final TextView exportButton;

    @NonNull
    public final TextView shareButton;

    @NonNull
    public final TextView replaceButton;

    @NonNull
    public final LinearLayout editPanel;

    /**
     * replaceEdit is an EditText, so its text is read with getText(), which returns an Editable
     * rather than a String.
     */
    @NonNull
    public final EditText replaceEdit;

    @NonNull
    public final TextView btnReplace;

    @NonNull
    public final TextView btnReplaceAll;

    @NonNull
    public final ImageView btnCloseReplace;

    /**
     * Parameters follow the field order above, which is not alphabetical, and are stored as given.
     * Eight are TextViews, three ImageViews and three plain Views, so a misplaced argument of the
     * same type still compiles.
     */
    public PageState(@NonNull ConstraintLayout root, @NonNull View toolbar, @NonNull ImageView btnBack,
                     @NonNull TextView fileNameText, @NonNull ImageView searchButton,
                     @NonNull View searchPanel, @NonNull TextSearchView searchView,
                     @NonNull RecyclerView tabList, @NonNull ScrollView contentScroll,
                     @NonNull TextListView textListView, @NonNull View bottomLayout,
                     @NonNull TextView editButton, @NonNull TextView editDoneButton,
                     @NonNull TextView exportButton, @NonNull TextView shareButton,
                     @NonNull TextView replaceButton, @NonNull LinearLayout editPanel,
                     @NonNull EditText replaceEdit, @NonNull TextView btnReplace,
                     @NonNull TextView btnReplaceAll, @NonNull ImageView btnCloseReplace) {
        this.root = root;
        this.toolbar = toolbar;
        this.btnBack = btnBack;
        this.fileNameText = fileNameText;
        this.searchButton = searchButton;
        this.searchPanel = searchPanel;
        this.searchView = searchView;
        this.tabList = tabList;
        this.contentScroll = contentScroll;
        this.textListView = textListView;
        this.bottomLayout = bottomLayout;
        this.editButton = editButton;
        this.editDoneButton = editDoneButton;
        this.exportButton = exportButton;
        this.shareButton = shareButton;
        this.replaceButton = replaceButton;
        this.editPanel = editPanel;
        this.replaceEdit = replaceEdit;
        this.btnReplace = btnReplace;
        this.btnReplaceAll = btnReplaceAll;
        this.btnCloseReplace = btnCloseReplace;
    }
}
