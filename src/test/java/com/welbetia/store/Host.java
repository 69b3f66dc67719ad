package com.welbetia.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: runs the app's screens the way the host does. It keeps a stack of activities,
 * starts the ones the top screen asks for, closes finished ones and hands their result to the
 * screen that asked for it. The screen below pauses while another covers it and resumes when it
 * is back on top. Services that a screen starts run too.
 */
public class Host {

    private static final List<ActivityController<? extends Activity>> live = new ArrayList<ActivityController<? extends Activity>>();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
    private final List<Intent> requests = new ArrayList<Intent>();
    /** What the screens handed to other apps (dialer, browser, market): intents naming no screen. */
    public final List<Intent> outside = new ArrayList<Intent>();

    public Host(Class<? extends Activity> screen) {
        this(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen));
    }

    public Host(Intent intent) {
        Waits.server();
        closeAll();
        start(intent, null);
    }

    /** Closes the screens of earlier hosts (an earlier test) after their last answers, as the system does when the app's task ends. */
    public static void closeAll() {
        for (int i = 0; i < 10 && !live.isEmpty(); i++) {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (ActivityController<? extends Activity> screen : live) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already closed
            }
        }
        live.clear();
    }

    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /**
     * Lets time pass on the main looper for the given milliseconds; the requests that the screens
     * send meanwhile get their answers (the app's request threads are waited for at each step).
     */
    public Host run(long millis) throws Exception {
        for (long t = 0; t <= millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            awaitNetwork();
            step();
        }
        return this;
    }

    /** Waits (at most 10 s) until the request threads of the app's two request paths are idle. */
    static void awaitNetwork() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        Thread.sleep(2);
        while (System.currentTimeMillis() < end && (busy(com.welbetia.store.model.request.RequestBase.class) || busy(unnamed.ApiClient.class))) {
            Thread.sleep(5);
        }
    }

    private static boolean busy(Class<?> requests) throws Exception {
        java.lang.reflect.Field field = requests.getDeclaredField("executor");
        field.setAccessible(true);
        java.util.concurrent.ThreadPoolExecutor executor = (java.util.concurrent.ThreadPoolExecutor) field.get(null);
        return executor.getActiveCount() > 0 || !executor.getQueue().isEmpty();
    }

    private void step() throws Exception {
        Intent service = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService();
        if (service != null) {
            Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(android.app.Service.class), service)
                    .create().startCommand(0, 1);
        }
        ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
        Activity top = below.get();
        ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
        if (next != null && next.intent.getComponent() == null) {
            outside.add(next.intent);
        } else if (next != null) {
            if (!backTo(next.intent)) {
                below.pause();
                start(next.intent, next.requestCode >= 0 ? next.intent : null);
                below.stop();
            }
        } else if (top.isFinishing() && stack.size() > 1) {
            ActivityController<? extends Activity> finished = stack.remove(stack.size() - 1);
            Intent request = requests.remove(requests.size() - 1);
            finished.pause();
            below = stack.get(stack.size() - 1);
            if (request != null) {
                shadowOf(top()).receiveResult(request, shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
            }
            below.restart().resume();
            finished.stop().destroy();
            live.remove(finished);
        }
    }

    /** A screen started with CLEAR_TOP while it is open: the screens above it close and it gets the intent. */
    private boolean backTo(Intent intent) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) return false;
        for (int i = stack.size() - 2; i >= 0; i--) {
            if (stack.get(i).get().getClass().getName().equals(intent.getComponent().getClassName())) {
                while (stack.size() > i + 1) {
                    ActivityController<? extends Activity> closed = stack.remove(stack.size() - 1);
                    requests.remove(requests.size() - 1);
                    closed.pause().stop().destroy();
                    live.remove(closed);
                }
                stack.get(i).newIntent(intent).restart().resume();
                return true;
            }
        }
        return false;
    }

    private void start(Intent intent, Intent request) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, intent);
            // a screen started for a result knows who asked (getCallingActivity)
            if (request != null) shadowOf(screen.get()).setCallingActivity(top().getComponentName());
            screen.setup();
            live.add(screen);
            stack.add(screen);
            requests.add(request);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The top screen is made anew, as the system does when the device turns. */
    public Host rotate() throws Exception {
        stack.get(stack.size() - 1).recreate();
        return run(200);
    }

    /** The text of the view with this id on the top screen. */
    public String text(int id) {
        return ((TextView) top().findViewById(id)).getText().toString();
    }

    public Host type(int id, String text) throws Exception {
        ((TextView) top().findViewById(id)).setText(text);
        return run(100);
    }

    /** Lets time pass until the screen or the last toast shows the text (an answer has come), at most 10 s. */
    public Host waitFor(String text) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!texts().contains(text) && !text.equals(toast())) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not shown: " + text + "\n" + texts());
            }
            run(0);
            Thread.sleep(20);
        }
        return this;
    }

    /** A user's pull on a pull-to-refresh list: the list shows it is refreshing and its listener runs. */
    @SuppressWarnings("unchecked")
    public Host pull(int id) throws Exception {
        com.handmark.pulltorefresh.library.PullToRefreshBase<View> view = (com.handmark.pulltorefresh.library.PullToRefreshBase<View>) top().findViewById(id);
        java.lang.reflect.Field f = com.handmark.pulltorefresh.library.PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
        f.setAccessible(true);
        view.setRefreshing();
        ((com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<View>) f.get(view)).onRefresh(view);
        return run(500);
    }

    /** The text of the last toast shown, or null. */
    public static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Logs the known test user in through the app's own account store, as the login screen does. */
    public static void login() throws Exception {
        login("13812345678");
    }

    /** Logs the seed user with this phone in (13912345678 has no wallet yet, 13612345678 a new one), as the login screen does. */
    public static void login(String phone) throws Exception {
        Waits.server();
        final com.welbetia.store.control.UserAccount account = com.welbetia.store.control.UserAccount.currentAccount();
        Waits.token();
        account.loginWith(phone, "secret");
        Waits.until(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return account.isLogin();
            }
        });
    }

    public Host click(int id) throws Exception {
        View view = top().findViewById(id);
        view.performClick();
        return run(200);
    }

    /** Taps the visible text on screen, whole or else a part (a list row as a row click). */
    public Host tap(String text) throws Exception {
        View view = null;
        for (View root : roots()) {
            if (view == null) view = find(root, text, true);
        }
        for (View root : roots()) {
            if (view == null) view = find(root, text, false);
        }
        if (view == null) throw new AssertionError("not on screen: " + text + "\n" + texts());
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable()) {
                v.performClick();
                break;
            }
            if (v.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int at = list.getPositionForView(v);
                list.performItemClick(v, at, list.getItemIdAtPosition(at));
                break;
            }
        }
        return run(200);
    }

    /** The showing dialog (if any), then the top screen. */
    private List<View> roots() {
        List<View> roots = new ArrayList<View>();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) roots.add(dialog.getWindow().getDecorView());
        roots.add(top().getWindow().getDecorView());
        return roots;
    }

    private static View find(View view, String text, boolean whole) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && (whole ? text.equals(((TextView) view).getText().toString())
                : ((TextView) view).getText().toString().contains(text))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, whole);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts on screen (a showing dialog's first), one per line, as a user sees them. */
    public String texts() {
        StringBuilder out = new StringBuilder();
        for (View root : roots()) texts(root, out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
