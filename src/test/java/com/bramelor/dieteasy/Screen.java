/*
 * Drives the app's activities like a user, for the tests and the start command. A Screen keeps its
 * own back stack of activity controllers, a parallel stack with the request code each one was
 * started with, and a queue of started activities not yet followed. Every action (start,
 * broadcast, click, type, swipe, menu, allow, back) ends in settle(). settle() runs the main
 * looper and gives other threads time, then pushes the activities the top one started and pops
 * finished ones, handing results back. View lookups start at root(), so a dialog shown by the
 * current activity is searched instead of the activity's window.
 */
package com.bramelor.dieteasy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/** Drives the app under Robolectric as a user would: starts screens, follows the activities they start, taps and types. */
public class Screen {

    /**
     * Controllers of the activities this Screen follows, newest on top; current() reads the top
     * one's activity.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Kept in step with stack, one code per controller: -1 for activities opened by start().
     * settle() hands a result back only for a code of 0 or more.
     */
    private final Deque<Integer> requestCodes = new ArrayDeque<>();
    /**
     * Starts seen by settle() but not yet followed, oldest first; each looper pass follows at most
     * one.
     */
    private final Deque<org.robolectric.shadows.ShadowActivity.IntentForResult> started = new ArrayDeque<>();

    public Screen() {
        StubServer.start();
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Extras as written on the command line: name=value, name:int=5, name:bool=true, name:file=path, name:notification=title. */
    public static Intent extras(Intent intent, String... pairs) {
        // Each pair splits at its first '=', so "url=a=b" gives key url and value "a=b", while a
        // pair with no '=' throws StringIndexOutOfBoundsException. A ':' in the key picks the
        // type, and no ':' means a String extra.
        for (String pair : pairs) {
            int eq = pair.indexOf('=');
            String key = pair.substring(0, eq), value = pair.substring(eq + 1), type = "";
            if (key.contains(":")) {
                type = key.substring(key.indexOf(':') + 1);
                key = key.substring(0, key.indexOf(':'));
            }
            try {
                switch (type) {
                    // "n:int=x" throws NumberFormatException, while bool gives false for any text
                    // but "true" in any letter case.
                    case "int": intent.putExtra(key, Integer.parseInt(value)); break;
                    case "bool": intent.putExtra(key, Boolean.parseBoolean(value)); break;
                    // The file's bytes go in as a byte array; a read failure becomes an
                    // IllegalArgumentException naming the pair.
                    case "file": intent.putExtra(key, Files.readAllBytes(new File(value).toPath())); break;
                    // Builds a notification on channel "daily" with the value as its title, the
                    // same shape NotificationPublisherTest sends.
                    case "notification": intent.putExtra(key, new Notification.Builder(app(), "daily")
                            .setContentTitle(value).setSmallIcon(android.R.drawable.ic_dialog_info).build()); break;
                    // An unknown type such as "x:long=5" lands here and stores the String "5"
                    // under key x.
                    default: intent.putExtra(key, value);
                }
            } catch (java.io.IOException e) {
                throw new IllegalArgumentException(pair, e);
            }
        }
        return intent;
    }

    public Activity start(Intent intent) {
        // setup() takes the activity through create, start and resume. Its request code of -1
        // means it never sends a result back when it finishes.
        stack.push(Robolectric.buildActivity(activityClass(intent), intent).setup());
        requestCodes.push(-1);
        settle();
        return current();
    }

    public Activity start(Class<? extends Activity> cls, String... extras) {
        return start(extras(new Intent(app(), cls), extras));
    }

    public void broadcast(Class<?> receiver, String... extras) {
        // The intent names the receiver class, so it needs no action; settle() then gives the main
        // looper and background work time to run.
        app().sendBroadcast(extras(new Intent().setComponent(new ComponentName(app(), receiver)), extras));
        settle();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The class is loaded by name from the intent's component. settle() follows only
            // starts that have a component, and because the cast is unchecked, a class that is not
            // an Activity fails only where it is used.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity current() {
        // Null only before the first start(): settle() removes the last activity only when
        // replacing it with one it started.
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Runs the main looper and waits for background work, then follows started and finished activities. */
    public void settle() {
        // Each pass moves the looper clock 100 ms on and sleeps 20 ms of real time for other
        // threads. A pass that follows a start or a finish resets i to 0, so settling ends after
        // about 30 passes in a row with nothing to follow, roughly 3 s of looper time.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            Activity top = current();
            if (top == null) return;
            // Robolectric hands back the latest start first: follow the starts of one step in the order made.
            Deque<org.robolectric.shadows.ShadowActivity.IntentForResult> fresh = new ArrayDeque<>();
            // Pushing each start onto fresh and then popping reverses them: for starts A, B, C
            // Robolectric gives C, B, A, and started receives A, B, C.
            for (org.robolectric.shadows.ShadowActivity.IntentForResult f;
                    (f = shadowOf(top).getNextStartedActivityForResult()) != null; ) fresh.push(f);
            while (!fresh.isEmpty()) started.add(fresh.pop());
            // Any other starts wait in started and are followed on later passes, each on top of
            // the activity pushed before it.
            org.robolectric.shadows.ShadowActivity.IntentForResult forResult = started.poll();
            // A start with no component is polled and dropped, not followed.
            if (forResult != null && forResult.intent.getComponent() != null) {
                // An activity that finished while starting another is destroyed and leaves both
                // stacks, so going back from the new one skips it. Otherwise it is only paused and
                // stopped, as it would be under a new activity on a real back stack.
                if (top.isFinishing()) {
                    stack.pop().pause().stop().destroy();
                    requestCodes.pop();
                } else {
                    stack.peek().pause().stop();
                }
                stack.push(Robolectric.buildActivity(activityClass(forResult.intent), forResult.intent).setup());
                requestCodes.push(forResult.requestCode);
                // Following a start resets the quiet count.
                i = 0;
            } else if (top.isFinishing() && stack.size() > 1) {
                ActivityController<? extends Activity> done = stack.pop().pause();
                int request = requestCodes.pop();
                // If the activity under it is finishing too, it gets no result and is not resumed;
                // a later pass pops it in turn if anything lies under it.
                if (!current().isFinishing()) {
                    // The result code and intent are those the finished activity set through
                    // setResult.
                    if (request >= 0) {
                        shadowOf(current()).receiveResult(done.getIntent(),
                                shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
                    }
                    stack.peek().restart().resume();
                }
                // The finished activity is stopped and destroyed only after the one under it
                // resumes, the order Android uses.
                done.stop().destroy();
                i = 0;
            }
        }
    }

    /** The latest dialog, while it shows over the current screen. */
    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        Context owner = dialog.getContext();
        // A dialog's context may wrap the activity, so unwrapping finds its owner. Only the latest
        // dialog is checked, and one left showing by another activity does not count.
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        return owner == current() ? dialog : null;
    }

    private View root() {
        Dialog dialog = dialog();
        // While a dialog of the current activity shows, searches start at its window, so views
        // behind it cannot be found or clicked.
        return (dialog != null ? dialog.getWindow() : current().getWindow()).getDecorView();
    }

    private static View find(View view, String text) {
        // Searches depth-first and the first match wins. An invisible or gone view hides its whole
        // subtree.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (text.startsWith("#")) {
            // Ids up to 0xFFFFFF, which include unset (-1) and View.generateViewId() ids, have no
            // resource entry. They are skipped before getResourceEntryName, which throws for ids
            // it cannot resolve.
            if (view.getId() > 0xFFFFFF && /* not a generated id */ view.getResources().getResourceEntryName(view.getId()).equals(text.substring(1))) {
                return view;
            }
        } else if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public View view(String textOrId) {
        View view = find(root(), textOrId);
        // A missing view fails with the whole of what the screen does show, from shown().
        if (view == null) throw new AssertionError("not on screen: " + textOrId + "\n" + shown());
        return view;
    }

    /** Taps the view showing this text (or #id): the first clickable view from it up, or the list row holding it. */
    public Screen click(String textOrId) {
        View view = view(textOrId);
        // Walks up from the found view and acts on the first view with a listener, or the first
        // clickable one. A clickable TextView above the found view is passed over.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            ViewParent parent = v.getParent();
            if (v.hasOnClickListeners() || (v.isClickable() && !(v instanceof TextView && v != view))) {
                v.performClick();
                break;
            }
            // A view directly inside an AdapterView is a row: its position is looked up and the
            // list's item click runs. If no view up the chain qualifies, nothing is tapped, but
            // settle() still runs.
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                break;
            }
        }
        settle();
        return this;
    }

    /**
     * Sets the text directly, with no key events. A view with this id that is not an EditText
     * throws ClassCastException.
     */
    public Screen type(String id, String text) {
        ((EditText) view("#" + id)).setText(text);
        settle();
        return this;
    }

    /** Shows page N of the pager with this id, as the user's swipe would. */
    public Screen swipe(String id, int page) {
        ((ViewPager) view("#" + id)).setCurrentItem(page);
        settle();
        return this;
    }

    public Screen menu(String id) {
        // A name with no id resource makes getIdentifier return 0 and taps the home/up button
        // instead, so "menu:home" or any unknown name goes up.
        int res = app().getResources().getIdentifier(id, "id", app().getPackageName());
        shadowOf(current()).clickMenuItem(res == 0 ? android.R.id.home : res);
        settle();
        return this;
    }

    /** Answers the system's permission request as a user tapping Allow. */
    public Screen allow() {
        // Grants the latest requested permissions and calls the activity back with all results 0,
        // which is PackageManager.PERMISSION_GRANTED.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(current()).getLastRequestedPermission();
        shadowOf((android.app.Application) app()).grantPermissions(request.requestedPermissions);
        current().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        settle();
        return this;
    }

    public Screen back() {
        current().onBackPressed();
        settle();
        return this;
    }

    /** Runs the steps with the network down: no connection to the backend gets through. */
    public static void offline(Runnable steps) throws Exception {
        // A TLS context with an empty trust manager list trusts no certificate, so HTTPS
        // connections using the default factory fail their handshake. finally restores the
        // previous factory even if the steps throw.
        SSLSocketFactory online = HttpsURLConnection.getDefaultSSLSocketFactory();
        SSLContext none = SSLContext.getInstance("TLS");
        none.init(null, new TrustManager[0], null);
        HttpsURLConnection.setDefaultSSLSocketFactory(none.getSocketFactory());
        try {
            steps.run();
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(online);
        }
    }

    public static boolean progressShows() {
        // Looks at every dialog shown so far, not only the latest, for a ProgressDialog still
        // showing.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast has been made; otherwise the latest toast's text.
        return toast == null ? null : ShadowToast.getTextOfLatestToast();
    }

    /** What the screen shows: texts of visible views, a web view's address, a showing dialog's texts, the latest toast. */
    public String shown() {
        // The header names the current activity and marks it if it is finishing. A dialog is
        // listed only when dialog() finds one showing over the current activity.
        StringBuilder out = new StringBuilder("[" + current().getClass().getSimpleName()
                + (current().isFinishing() ? " finished" : "") + "]\n");
        texts(current().getWindow().getDecorView(), out);
        Dialog dialog = dialog();
        if (dialog != null) {
            out.append("[dialog]\n");
            texts(dialog.getWindow().getDecorView(), out);
        }
        if (toast() != null) out.append("[toast] ").append(toast()).append('\n');
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String value = text.getText().toString().trim();
            // An empty field shows its hint in brackets, and EditText lines get a '>' mark, so an
            // empty field with hint Name prints "  > (Name)".
            if (value.isEmpty() && text.getHint() != null) value = "(" + text.getHint() + ")";
            if (!value.isEmpty()) out.append(view instanceof EditText ? "  > " : "  ").append(value).append('\n');
        }
        if (view instanceof WebView) out.append("  [web] ").append(((WebView) view).getUrl()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
