/*
 * Hosts the three bottom-tab pages and keeps them current from EventBus events. onCreate looks up
 * every required view into a binding, wires the three tabs, selects the start tab from the intent
 * and registers for events. onNewIntent repeats the tab choice when an existing instance is
 * reused. The four file events all lead to refreshFiles, a login event is handed on to
 * UserEventBus, and the contact and rating overlays are added into the root layout on first use
 * and reused. Registration in onCreate is paired with unregistration in onDestroy.
 */
package com.cyneria.aivoice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.cyneria.aivoice.bean.event.ClearAllEvent;
import com.cyneria.aivoice.bean.event.ContactUsEvent;
import com.cyneria.aivoice.bean.event.LoginEvent;
import com.cyneria.aivoice.bean.event.NewFileEvent;
import com.cyneria.aivoice.bean.event.RemoveFileEvent;
import com.cyneria.aivoice.bean.event.RenameFileEvent;
import com.cyneria.aivoice.view.page.FilePage;
import com.cyneria.aivoice.view.page.MainPage;
import com.cyneria.aivoice.view.page.MinePage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.listeners.MainTabFirstClickListener;
import app.listeners.MainTabSecondClickListener;
import app.listeners.TabSwitchListener;
import app.selection.DispatchTask;
import app.thread.MainThreadPoster;
import app.ui.binding.ActivityMainBinding;
import support.UserEventBus;
import ui.dialog.ContactDialog;
import ui.dialog.RatingDialog;

/**
 * Home shell: three stacked pages (home tools, my files, mine) switched by the bottom tabs. It
 * refreshes the file list and the user page on the events posted by other screens, and shows the
 * rating and customer-service dialogs.
 */
public class MainActivity extends BaseActivity {

    /**
     * Tab to show on start: 0 home tools, 1 my files, 2 mine.
     */
    public static final String EXTRA_START_PAGE_POS = "startPagePos";
    /**
     * Ask for a rating when the home screen comes back.
     */
    public static final String EXTRA_ASK_RATING = "askRating";

    /**
     * Set once in onCreate; every other method reaches its views through it.
     */
    public ActivityMainBinding binding;
    /**
     * Created on the first ContactUsEvent and kept for later ones; while it is visible, back hides
     * it instead of leaving.
     */
    public ContactDialog contactDialog;
    /**
     * Replaced whenever it is null or has been detached from its parent, see showRatingDialog.
     */
    public RatingDialog ratingDialog;

    /**
     * Back to the home screen from a result screen: the screens above it are closed. askRating
     * shows the rating dialog.
     */
    public static void launch(Activity activity, boolean askRating) {
        // No start tab is put into the intent, so showStartPage falls back to the home tools tab.
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TOP closes the screens above an existing home instance, and SINGLE_TOP hands the
        // intent to that instance's onNewIntent instead of creating a new one, so the rating flag
        // is read there.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_ASK_RATING, askRating);
        activity.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent; the inflated root itself becomes the content view below.
        View root = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        ActivityMainBinding mainBinding = null;
        // id holds the id being looked up, so after a break it names the first missing view for
        // the exception message.
        int id;
        // Each required view is looked up in order; the first absent one breaks out with
        // mainBinding still null.
        lookup:
        {
            id = R.id.first_page;
            MainPage firstPage = (MainPage) ViewBindings.findChildViewById(root, id);
            if (firstPage == null) {
                break lookup;
            }
            id = R.id.first_tab;
            LinearLayout firstTab = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (firstTab == null) {
                break lookup;
            }
            id = R.id.first_tab_icon;
            ImageView firstTabIcon = (ImageView) ViewBindings.findChildViewById(root, id);
            if (firstTabIcon == null) {
                break lookup;
            }
            id = R.id.first_tab_indicator;
            View firstTabIndicator = ViewBindings.findChildViewById(root, id);
            if (firstTabIndicator == null) {
                break lookup;
            }
            id = R.id.first_tab_text;
            TextView firstTabText = (TextView) ViewBindings.findChildViewById(root, id);
            if (firstTabText == null) {
                break lookup;
            }
            id = R.id.second_page;
            FilePage secondPage = (FilePage) ViewBindings.findChildViewById(root, id);
            if (secondPage == null) {
                break lookup;
            }
            id = R.id.second_tab;
            LinearLayout secondTab = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (secondTab == null) {
                break lookup;
            }
            id = R.id.second_tab_icon;
            ImageView secondTabIcon = (ImageView) ViewBindings.findChildViewById(root, id);
            if (secondTabIcon == null) {
                break lookup;
            }
            id = R.id.second_tab_indicator;
            View secondTabIndicator = ViewBindings.findChildViewById(root, id);
            if (secondTabIndicator == null) {
                break lookup;
            }
            id = R.id.second_tab_text;
            TextView secondTabText = (TextView) ViewBindings.findChildViewById(root, id);
            if (secondTabText == null) {
                break lookup;
            }
            // tab_bar only has to be present; it is not kept in the binding.
            id = R.id.tab_bar;
            if (ViewBindings.findChildViewById(root, id) == null) {
                break lookup;
            }
            id = R.id.third_page;
            MinePage thirdPage = (MinePage) ViewBindings.findChildViewById(root, id);
            if (thirdPage == null) {
                break lookup;
            }
            id = R.id.third_tab;
            LinearLayout thirdTab = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (thirdTab == null) {
                break lookup;
            }
            id = R.id.third_tab_icon;
            ImageView thirdTabIcon = (ImageView) ViewBindings.findChildViewById(root, id);
            if (thirdTabIcon == null) {
                break lookup;
            }
            id = R.id.third_tab_indicator;
            View thirdTabIndicator = ViewBindings.findChildViewById(root, id);
            if (thirdTabIndicator == null) {
                break lookup;
            }
            id = R.id.third_tab_text;
            TextView thirdTabText = (TextView) ViewBindings.findChildViewById(root, id);
            if (thirdTabText == null) {
                break lookup;
            }
            mainBinding = new ActivityMainBinding((FrameLayout) root, firstPage, secondPage, thirdPage,
                    firstTab, secondTab, thirdTab, firstTabIndicator, secondTabIndicator, thirdTabIndicator,
                    firstTabIcon, secondTabIcon, thirdTabIcon, firstTabText, secondTabText, thirdTabText);
        }
        // A layout missing any required view fails here at once with that view's resource name,
        // rather than later on a null view.
        if (mainBinding == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        binding = mainBinding;
        setContentView(root);

        // Listeners go on before showStartPage, because it selects the tab through performClick,
        // which only runs a listener already set.
        binding.firstTab.setOnClickListener(new MainTabFirstClickListener(this));
        binding.secondTab.setOnClickListener(new TabSwitchListener(this));
        binding.thirdTab.setOnClickListener(new MainTabSecondClickListener(this));
        showStartPage(getIntent());

        // Guarded so this instance is registered with EventBus at most once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras instead of the ones the
        // activity was created with.
        setIntent(intent);
        showStartPage(intent);
    }

    /**
     * Selects the tab the intent asks for (home tools when it names none) and, when asked, shows
     * the rating dialog.
     */
    public final void showStartPage(Intent intent) {
        // Any value other than 1 or 2, whether missing, negative or too large, lands on the first
        // tab: 5 selects home tools, like 0 does.
        int pos = intent.getIntExtra(EXTRA_START_PAGE_POS, 0);
        if (pos == 1) {
            binding.secondTab.performClick();
        } else if (pos == 2) {
            binding.thirdTab.performClick();
        } else {
            binding.firstTab.performClick();
        }
        // Read on every intent, so askRating shows the dialog both on a fresh start and on a
        // reused instance.
        if (intent.getBooleanExtra(EXTRA_ASK_RATING, false)) {
            showRatingDialog();
        }
    }

    public final void showRatingDialog() {
        if (ratingDialog == null || ratingDialog.getParent() == null) {
            // A rated or closed dialog removes itself from the root, so a new one is made.
            ratingDialog = RatingDialog.create(binding.rootLayout);
        }
        // Reached for both a new and an existing dialog, so each call ends with it visible.
        ratingDialog.setVisibility(View.VISIBLE);
    }

    /**
     * Reloads My Files from MyFileManager in the background.
     */
    public final void refreshFiles() {
        MainThreadPoster.runInBackground(new DispatchTask(18, binding.secondPage));
    }

    /**
     * All four file events lead to the same full reload on the main thread, so several events in a
     * row each start one reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewFile(NewFileEvent event) {
        refreshFiles();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveFile(RemoveFileEvent event) {
        refreshFiles();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRenameFile(RenameFileEvent event) {
        refreshFiles();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearAll(ClearAllEvent event) {
        refreshFiles();
    }

    /**
     * Login or logout: the user page (MinePage) listens to UserEventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        // Only forwards the event; LoginActivity.handleLoginResult has already stored and saved
        // the login before posting it.
        UserEventBus.Holder.INSTANCE.setValue(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactUs(ContactUsEvent event) {
        // Added to the root once at full size and afterwards only shown or hidden, so repeated
        // events never stack overlays.
        if (contactDialog == null) {
            contactDialog = new ContactDialog(this);
            binding.rootLayout.addView(contactDialog, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
        contactDialog.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // While the contact overlay is visible, back only hides it; otherwise the activity handles
        // back as usual.
        if (contactDialog != null && contactDialog.getVisibility() == View.VISIBLE) {
            contactDialog.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Mirrors the guarded register in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
