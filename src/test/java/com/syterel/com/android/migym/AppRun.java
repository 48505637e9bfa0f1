package com.syterel.com.android.migym;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.amazonaws.mobile.PushListenerService;
import com.syterel.com.android.migym.View.Views.MiGym;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/**
 * The start example: runs the app in its host, Robolectric, against the replacement backend, and lets a script act
 * on the screen, one action a line: tap TEXT-OR-ID, longtap TEXT-OR-ID, type ID TEXT, enter ID (the keyboard's
 * search key), choose ID TEXT (a spinner's item), back, wait MILLIS, print, shot FILE.png, and for pushes: home
 * (leave the app), push JSON (the device hands the app a message), notification (open the latest). With no
 * script it picks the nearest club at the first start, and prints and saves the home screen.
 * Run it with: mvn -q test -Dtest=AppRun [-Dscript=FILE]. Tests drive the app through the same methods.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    private static final List<String> HOME_SCRIPT = Arrays.asList("wait 10000", "tap Go", "wait 8000", "print", "shot home.png");

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private boolean left;

    @Test
    public void run() throws Exception {
        String script = System.getProperty("script");
        start();
        for (String line : script == null ? HOME_SCRIPT : Files.readAllLines(Paths.get(script))) {
            act(line.trim());
        }
    }

    /** Starts the replacement backend and launches the app at MiGym, as the launcher does. */
    public void start() {
        BackendServer.start();
        // The app's clock reads the real date, as on a device, so that the classes ahead are in the future.
        SystemClock.setCurrentTimeMillis(new Date().getTime());
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "12");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        launch(new Intent(RuntimeEnvironment.getApplication(), MiGym.class));
    }

    public void act(String line) throws Exception {
        String[] words = line.split(" ", 2);
        String arg = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "tap":
                tap(arg);
                break;
            case "type":
                String[] field = arg.split(" ", 2);
                ((EditText) find(field[0])).setText(field.length > 1 ? field[1] : "");
                break;
            case "choose":
                String[] choice = arg.split(" ", 2);
                choose(choice[0], choice.length > 1 ? choice[1] : "");
                break;
            case "longtap":
                longTap(arg);
                break;
            case "enter":
                ((TextView) find(arg)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                break;
            case "back":
                back();
                break;
            case "wait":
                waitFor(Long.parseLong(arg));
                break;
            case "print":
                System.out.println("== " + current().getClass().getSimpleName() + "\n" + String.join("\n", texts()));
                break;
            case "shot":
                shot(arg);
                break;
            case "home":
                stack.peek().pause().stop();
                left = true;
                break;
            case "push":
                JSONObject message = new JSONObject(arg);
                Intent push = new Intent(RuntimeEnvironment.getApplication(), PushListenerService.class);
                for (Iterator<String> keys = message.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    push.putExtra(key, message.get(key).toString());
                }
                Robolectric.buildService(PushListenerService.class, push).create().startCommand(0, 1);
                break;
            case "notification":
                Notification latest = Collections.max(shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                        .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications(), (a, b) -> Long.compare(a.when, b.when));
                System.out.println("-> notification: " + latest.extras.getCharSequence(Notification.EXTRA_TEXT));
                latest.contentIntent.send();
                break;
            default:
                if (!line.isEmpty() && !line.startsWith("#")) {
                    throw new IllegalArgumentException("unknown action: " + line);
                }
        }
        waitFor(500);
    }

    public Activity current() {
        return stack.peek().get();
    }

    public void tap(String textOrId) {
        for (View view = find(textOrId); view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            if (view.hasOnClickListeners() || view.isClickable()) {
                view.performClick();
                return;
            }
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError("nothing to tap at " + textOrId);
    }

    /** Chooses a spinner's item by its text, as a person does: a touch opens the spinner, then the item is picked. */
    public void choose(String id, String text) {
        Spinner spinner = (Spinner) find(id);
        long now = SystemClock.uptimeMillis();
        spinner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        for (int i = 0; i < spinner.getCount(); i++) {
            if (text.equalsIgnoreCase(spinner.getItemAtPosition(i).toString())) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no item " + text + " in " + id);
    }

    public void longTap(String textOrId) {
        for (View view = find(textOrId); view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            if (view.isLongClickable()) {
                view.performLongClick();
                return;
            }
        }
        throw new AssertionError("nothing to long-tap at " + textOrId);
    }

    /** Back: the showing dialog is cancelled, else the screen takes the device's back key, as on a device. */
    public void back() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.onBackPressed();
        } else {
            current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
    }

    /**
     * Runs the main looper for the app's timers and launches what the app starts. The app's clock stands still while
     * its background tasks (such as its calls to the backend) run, as they take next to no time on a device.
     */
    public void waitFor(long millis) {
        int busy = 0;
        for (long waited = 0; waited < millis; ) {
            // At most 30 s of real time in one wait, should a task never end.
            if (backgroundTaskRunning() && busy++ < 3000) {
                ShadowLooper.idleMainLooper();
            } else {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                waited += 100;
            }
            slide(current().getWindow().getDecorView());
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                launch(intent);
            }
            while (stack.size() > 1 && current().isFinishing()) {
                stack.pop().pause().stop().destroy();
                stack.peek().restart().resume();
            }
        }
    }

    /** A background task is running (not waiting, as one of the Facebook SDK's does for a service that never binds). */
    private static boolean backgroundTaskRunning() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("AsyncTask") && thread.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return !((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getQueue().isEmpty();
    }

    /** The texts a person sees: the showing dialog's, else the screen's (closed drawers left out). */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(root(), texts, null);
        return texts;
    }

    public View find(String textOrId) {
        List<View> found = new ArrayList<>();
        collect(root(), null, found);
        for (boolean onScreen : new boolean[] {true, false}) {
            for (View view : found) {
                if (view instanceof TextView && textOrId.equalsIgnoreCase(((TextView) view).getText().toString().trim())
                        && (!onScreen || view.getGlobalVisibleRect(new Rect()))) {
                    return view;
                }
            }
        }
        for (View view : found) {
            if (view.getId() != View.NO_ID && textOrId.equals(idName(view))) {
                return view;
            }
        }
        for (View view : found) {
            if (view instanceof AbsListView && view.canScrollVertically(1)) {
                ((AbsListView) view).scrollListBy(view.getHeight() / 2);
                return find(textOrId);
            }
            if (view instanceof RecyclerView && view.isShown() && view.canScrollVertically(1)) {
                view.scrollBy(0, view.getHeight() / 2);
                return find(textOrId);
            }
        }
        throw new AssertionError("no view " + textOrId + " on " + current().getClass().getSimpleName() + ": " + texts());
    }

    private void launch(Intent intent) {
        if (intent.getComponent() == null) {
            System.out.println("-> opens " + intent);
            return;
        }
        try {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (!stack.isEmpty() && !left) {
                stack.peek().pause().stop();
                if (current().isFinishing()) {
                    stack.pop().destroy();
                }
            }
            left = false;
            stack.push(Robolectric.buildActivity(screen, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private View root() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : current().getWindow().getDecorView();
    }

    /** Runs the drawers' slides, which a device moves as it draws its frames and Robolectric, not drawing, never does. */
    private static void slide(View view) {
        if (view instanceof DrawerLayout) {
            view.computeScroll();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                slide(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void collect(View view, List<String> texts, List<View> views) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (views != null) {
            views.add(view);
        }
        if (texts != null && view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                boolean closedDrawer = group instanceof DrawerLayout
                        && ((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity != Gravity.NO_GRAVITY
                        && !((DrawerLayout) group).isDrawerOpen(child);
                if (!closedDrawer) {
                    collect(child, texts, views);
                }
            }
        }
    }

    private void shot(String file) throws Exception {
        View view = root().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("-> saved " + file);
    }
}
