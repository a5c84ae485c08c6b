package com.cyneria.aivoice.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Drives the app as Android would: builds the manifest's launcher Activity (Robolectric has
 * already built the manifest's Application), keeps the main looper running, launches the
 * Activities that the app starts, finishes them and hands back their results, and answers the
 * Activities of other apps (pickers) with files that the run made.
 */
public final class AppDriver {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Deque<Intent> requests = new ArrayDeque<>();
    private Intent pendingExternal;
    private int pendingExternalCode = -1;
    private Activity pendingExternalHost;
    private Object lastPermissionRequest;
    private int toastsSeen;
    /** Time passes on the app's clock in every step, as on a phone, and not only in {@link #elapse}. */
    public boolean phoneTime;
    private final PrintStream out;

    private AppDriver(PrintStream out) {
        this.out = out;
    }

    /** Starts the app from its launcher Activity, with every permission the manifest asks granted. */
    public static AppDriver start(PrintStream out) throws Exception {
        AppDriver driver = new AppDriver(out);
        PackageInfo info = driver.app.getPackageManager()
                .getPackageInfo(driver.app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            shadowOf(driver.app).grantPermissions(info.requestedPermissions);
        }
        Robolectric.setupContentProvider(PhoneMedia.class, "media");
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            long ms = lengthMs(where(source));
            return ms < 0 ? null : new ShadowMediaPlayer.MediaInfo((int) ms, 0);
        });
        Intent launch = driver.app.getPackageManager().getLaunchIntentForPackage(driver.app.getPackageName());
        driver.launch(launch, null);
        driver.settle(300);
        return driver;
    }

    /** Starts the app and agrees to the privacy consent where it shows: the home page. */
    public static AppDriver startHome(PrintStream out) throws Exception {
        AppDriver driver = start(out);
        if (driver.activity() != null && driver.activity().getClass().getSimpleName().equals("SplashActivity")) {
            driver.click("btn_ok");
        }
        return driver;
    }

    public Activity activity() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    public boolean closed() {
        return stack.isEmpty();
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent, Intent requestIntent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        boolean singleTask = false;
        try {
            singleTask = app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
                    == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (singleTask || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (ActivityController<? extends Activity> existing : stack) {
                if (existing.get().getClass() == cls) {
                    // Android brings the existing instance back: the ones above it finish.
                    while (stack.peek() != existing) {
                        requests.pop();
                        stack.pop().pause().stop().destroy();
                    }
                    existing.newIntent(intent).restart().resume();
                    return;
                }
            }
        }
        if (!stack.isEmpty()) {
            stack.peek().pause().stop();
        }
        // The system hands the new screen a parcelled copy of the intent, as on a phone.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, Intent.CREATOR.createFromParcel(parcel));
        parcel.recycle();
        stack.push(controller);
        requests.push(requestIntent == null ? new Intent() : requestIntent);
        controller.setup();
    }

    /**
     * Runs the main looper and lets background work go on for about ms milliseconds; the app's
     * clock moves with them where time passes as on a phone, else only with animation frames.
     */
    public void settle(long ms) throws Exception {
        pass(ms, phoneTime);
    }

    /**
     * Lets about ms milliseconds pass, as on a phone: background work goes on, and the app's clock
     * moves with it, so the main looper's delayed work, players, timers and animation frames run.
     */
    public void elapse(long ms) throws Exception {
        pass(ms, true);
    }

    private void pass(long ms, boolean clock) throws Exception {
        long end = System.currentTimeMillis() + ms;
        long last = System.currentTimeMillis();
        do {
            shadowOf(Looper.getMainLooper()).idle();
            step();
            Thread.sleep(20);
            long now = System.currentTimeMillis();
            if (clock) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(now - last));
            }
            last = now;
        } while (last < end);
        shadowOf(Looper.getMainLooper()).idle();
        step();
    }

    private void step() throws Exception {
        for (int guard = 0; guard < 20 && !stack.isEmpty(); guard++) {
            Activity top = stack.peek().get();
            ShadowActivity shadow = shadowOf(top);
            ShadowActivity.PermissionsRequest permissions = shadow.getLastRequestedPermission();
            if (permissions != null && permissions != lastPermissionRequest) {
                lastPermissionRequest = permissions;
                int[] granted = new int[permissions.requestedPermissions.length];
                top.onRequestPermissionsResult(permissions.requestCode, permissions.requestedPermissions, granted);
                continue;
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                ShadowActivity.IntentForResult forResult = shadow.peekNextStartedActivityForResult();
                int requestCode = -1;
                if (forResult != null && forResult.intent == next) {
                    shadow.getNextStartedActivityForResult();
                    requestCode = forResult.requestCode;
                }
                if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                    launch(next, requestCode >= 0 ? next : null);
                } else {
                    pendingExternal = next;
                    pendingExternalCode = requestCode;
                    pendingExternalHost = top;
                    out.println("[other app] " + next);
                }
                continue;
            }
            if (top.isFinishing() || top.isDestroyed()) {
                ActivityController<? extends Activity> done = stack.pop();
                Intent request = requests.pop();
                int code = shadow.getResultCode();
                Intent data = shadow.getResultIntent();
                done.pause().stop().destroy();
                if (stack.isEmpty()) {
                    out.println("[app closed]");
                    return;
                }
                ActivityController<? extends Activity> below = stack.peek();
                below.restart().resume();
                if (request.getComponent() != null) {
                    shadowOf(below.get()).receiveResult(request, code, data);
                }
                continue;
            }
            return;
        }
    }

    /** The window roots on screen: the top Activity's, then the dialogs it shows. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        if (!stack.isEmpty()) {
            roots.add(stack.peek().get().getWindow().getDecorView());
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                roots.add(dialog.getWindow().getDecorView());
            }
        }
        return roots;
    }

    private String idName(View view) {
        if (view.getId() == View.NO_ID || view.getId() < 0x7f000000) {
            return null;
        }
        try {
            return app.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean shown(View view) {
        return view.isShown();
    }

    private void collect(View view, List<View> into) {
        if (!shown(view)) {
            return;
        }
        into.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), into);
            }
        }
    }

    private List<View> visible() {
        List<View> views = new ArrayList<>();
        for (View root : roots()) {
            collect(root, views);
        }
        return views;
    }

    /**
     * What the screen shows: the Activity, then each visible view with an id or a text, and the
     * last toast shown since the last look.
     */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        if (stack.isEmpty()) {
            return "[no activity]\n";
        }
        sb.append("== ").append(stack.peek().get().getClass().getSimpleName()).append('\n');
        for (View view : visible()) {
            String id = idName(view);
            CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
            if (id == null && (text == null || text.length() == 0)) {
                continue;
            }
            sb.append("  ").append(id == null ? "-" : id).append(' ').append(view.getClass().getSimpleName());
            if (text != null && text.length() > 0) {
                sb.append(" \"").append(text.toString().replace('\n', ' ')).append('"');
            } else if (view instanceof EditText && ((EditText) view).getHint() != null) {
                sb.append(" hint \"").append(((EditText) view).getHint()).append('"');
            }
            if (view.isSelected()) {
                sb.append(" [selected]");
            }
            sb.append('\n');
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            Toast toast = ShadowToast.getLatestToast();
            View message = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
            sb.append("  [toast] ").append(message instanceof TextView ? ((TextView) message).getText() : ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return sb.toString();
    }

    /** The text of the n-th visible view with this id name or text (see {@link #find}). */
    public String text(String name) {
        return ((TextView) find(name)).getText().toString();
    }

    /** Runs the app until the condition holds; fails with the screen after 90 s. */
    public void until(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 90000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out on\n" + screen());
            }
            settle(100);
        }
    }

    /** The n-th visible view (from 1) with this id name, or with this text where no id matches. */
    public View find(String name) {
        int n = 1;
        int hash = name.lastIndexOf('#');
        if (hash > 0) {
            n = Integer.parseInt(name.substring(hash + 1));
            name = name.substring(0, hash);
        }
        int seen = 0;
        for (View view : visible()) {
            if (name.equals(idName(view)) && ++seen == n) {
                return view;
            }
        }
        for (View view : visible()) {
            if (view instanceof TextView && name.contentEquals(((TextView) view).getText()) && ++seen == n) {
                return view;
            }
        }
        throw new AssertionError("no visible view " + name + " on\n" + screen());
    }

    public void click(String name) throws Exception {
        View view = find(name);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle(300);
    }

    public void type(String name, String text) throws Exception {
        ((EditText) find(name)).setText(text);
        settle(100);
    }

    private void touch(String name, int action) throws Exception {
        touch(find(name), action);
        settle(100);
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger moves this list or scroll view on by one screen, down or, where it only scrolls across, along. */
    public void scroll(String name) throws Exception {
        View view = find(name);
        if (view.canScrollVertically(1)) {
            view.scrollBy(0, view.getHeight());
        } else {
            view.scrollBy(view.getWidth(), 0);
        }
        settle(300);
    }

    /** Holds a finger on the view (or the first ancestor that takes long presses) past the long-press time. */
    public void longPress(String name) throws Exception {
        View view = find(name);
        while (!view.isLongClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        touch(view, MotionEvent.ACTION_DOWN);
        elapse(ViewConfiguration.getLongPressTimeout() + 200);
        touch(view, MotionEvent.ACTION_UP);
        settle(300);
    }

    /** The keyboard opens or closes over the page: the system hands the page's root its bottom inset. */
    public void keyboard(boolean open) throws Exception {
        View root = ((ViewGroup) activity().findViewById(android.R.id.content)).getChildAt(0);
        ViewCompat.dispatchApplyWindowInsets(root,
                new WindowInsetsCompat.Builder().setSystemWindowInsets(Insets.of(0, 0, 0, open ? 800 : 0)).build());
        settle(100);
    }

    /** Installs another app's package on the phone. */
    public static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    public void press(String name) throws Exception {
        touch(name, MotionEvent.ACTION_DOWN);
    }

    public void release(String name) throws Exception {
        touch(name, MotionEvent.ACTION_UP);
    }

    public void back() throws Exception {
        stack.peek().get().onBackPressed();
        settle(300);
    }

    /** Answers the last request to another app (a picker) with this file. */
    public void pick(File file) throws Exception {
        answer(new Intent().setData(Uri.fromFile(file)));
    }

    /** The user grants the system's screen capture consent: the answer carries the system's projection token. */
    public void allow() throws Exception {
        Binder token = new Binder();
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[] {IMediaProjection.class}, (proxy, method, args) -> method.getName().equals("asBinder") ? token
                        : method.getReturnType() == boolean.class ? Boolean.TRUE : method.getReturnType() == int.class ? 0 : null);
        token.attachInterface(projection, IMediaProjection.class.getName());
        answer(new Intent().putExtra(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, token));
    }

    private void answer(Intent result) throws Exception {
        if (pendingExternal == null) {
            throw new AssertionError("no other app is asked on\n" + screen());
        }
        shadowOf(pendingExternalHost).receiveResult(pendingExternal, Activity.RESULT_OK, result);
        pendingExternal = null;
        settle(300);
    }

    /** ffprobe's value of one entry of a file or URL (format=duration, stream=codec_type), empty where it reads none. */
    public static String probe(String source, String entry) {
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entry, "-of", "default=nw=1:nk=1", source).start();
            String out = new String(p.getInputStream().readAllBytes()).trim();
            p.waitFor();
            return out;
        } catch (IOException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The length in ms of a file or URL's media, or -1 where it holds none. */
    public static long lengthMs(String source) {
        String seconds = probe(source, "format=duration");
        return seconds.matches("[\\d.]+") ? Math.round(1000 * Double.parseDouble(seconds)) : -1;
    }

    /** The path or URL that a player was given. */
    private static String where(DataSource source) {
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            String s = (String) field.get(source);
            return s.startsWith("file:") ? Uri.parse(s).getPath() : s;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs one step of a script: click ID, type ID TEXT, press ID, release ID, longpress ID, scroll ID, back,
     * wait [MS], pick FILE, allow, mic SOUND, media FILE, keyboard open|close, app PACKAGE, show.
     */
    public void run(String line) throws Exception {
        String[] parts = line.trim().split("\\s+", 3);
        String rest = line.trim().substring(parts[0].length()).trim();
        switch (parts[0]) {
            case "click":
                click(rest);
                break;
            case "longpress":
                longPress(rest);
                break;
            case "scroll":
                scroll(rest);
                break;
            case "media":
                PhoneMedia.put(new File(rest));
                break;
            case "keyboard":
                keyboard(rest.equals("open"));
                break;
            case "app":
                install(rest);
                break;
            case "type":
                type(parts[1], parts.length > 2 ? parts[2] : "");
                break;
            case "press":
                press(parts[1]);
                break;
            case "release":
                release(parts[1]);
                break;
            case "back":
                back();
                break;
            case "wait":
                elapse(parts.length > 1 ? Long.parseLong(parts[1]) : 1000);
                break;
            case "allow":
                allow();
                break;
            case "pick":
                pick(new File(rest));
                break;
            case "mic":
                PhoneAudioRecord.microphone(new File(rest));
                break;
            case "show":
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + line);
        }
    }
}
