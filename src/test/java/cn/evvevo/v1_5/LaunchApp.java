package cn.evvevo.v1_5;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.input.InputManagerGlobal;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import stubserver.StubServer;

/**
 * Starts the app as a device would: the stand-in server, then the launcher activity (or -Dlaunch.activity with
 * -Dlaunch.extras=k=v,...), following every screen the app opens; runs the steps of -Dlaunch.keys in order (README,
 * Start) and keeps running -Dlaunch.wait seconds. After each step it prints every shown window's view tree and each
 * new toast, and saves a PNG in target/screenshots. Not part of the normal test run: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    private int step;
    private int outside;
    private int toasts;

    @Test
    public void launch() throws Exception {
        StubServer server = StubServer.startForApp();
        AppHost host = new AppHost();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        String name = System.getProperty("launch.activity", "");
        Intent intent = name.isEmpty() ? launcher : new Intent().setClassName(pkg, name);
        for (String kv : System.getProperty("launch.extras", "").split(",")) {
            int eq = kv.indexOf('=');
            if (eq > 0) {
                intent.putExtra(kv.substring(0, eq), kv.substring(eq + 1));
            }
        }
        host.start(intent);
        int seen = 0;
        seen = follow(host, seen, 3000);
        // steps are split at commas, but not before a digit (the Y of tap:NAME@X,Y)
        for (String key : System.getProperty("launch.keys", "").split(",(?!\\d)")) {
            if (key.isEmpty() || host.top() == null) {
                continue;
            }
            int colon = key.indexOf(':');
            String what = colon < 0 ? key : key.substring(0, colon);
            String arg = key.substring(colon + 1);
            if (key.equals("restart")) {
                // the user closes every screen of the app and opens it again; the device keeps its state
                System.out.println("RESTART");
                host.finishAll();
                host.start(launcher);
            } else if (what.equals("wait")) {
                System.out.println("WAIT       " + arg);
                seen = follow(host, seen, (long) (Double.parseDouble(arg) * 1000));
            } else if (colon < 0) {
                int code = KeyEvent.keyCodeFromString(key.startsWith("KEYCODE_") ? key : "KEYCODE_" + key);
                System.out.println("KEY        " + key);
                // the system's input service sends it to the focused window
                long now = SystemClock.uptimeMillis();
                InputManagerGlobal.getInstance().injectInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0), 0);
                InputManagerGlobal.getInstance().injectInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0), 0);
            } else {
                System.out.println(String.format("%-10s %s", what.toUpperCase(), arg));
                int cut = what.equals("type") ? arg.indexOf('=') : what.equals("tap") ? arg.lastIndexOf('@') : -1;
                String target = cut < 0 ? arg : arg.substring(0, cut);
                View v = find(host, target);
                // a user waits for what is to be tapped to show, up to 20 s
                for (int wait = 0; v == null && wait < 40; wait++) {
                    seen = follow(host, seen, 250);
                    v = find(host, target);
                }
                if (v == null) {
                    System.out.println("NOT FOUND  " + target);
                } else {
                    seen = act(host, seen, server, what, arg.substring(target.length()), v);
                }
            }
            seen = follow(host, seen, 1000);
            if (host.top() != null) {
                dump(host, host.top(), key.replaceAll("[^\\w]+", "_"));
            }
        }
        follow(host, seen, (long) (Double.parseDouble(System.getProperty("launch.wait", "0")) * 1000));
        if (host.top() != null) {
            dump(host, host.top(), "end");
        } else {
            System.out.println("CLOSED     no screen of the app is left");
        }
    }

    /** One step on a shown view: click, longclick, type (rest "=TEXT"), pullup, tap (rest "@X,Y"). */
    private int act(AppHost host, int seen, StubServer server, String what, String rest, View v) throws IOException {
        switch (what) {
            case "click":
            case "longclick":
                boolean longClick = what.equals("longclick");
                // a tap goes to the clickable view around what it hits; a row of a list or grid is picked by the list
                while (!(longClick ? v.isLongClickable() : v.isClickable()) && v.getParent() instanceof View
                        && !(v.getParent() instanceof AdapterView)) {
                    v = (View) v.getParent();
                }
                if (v.getParent() instanceof AdapterView && !(longClick ? v.isLongClickable() : v.isClickable())) {
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    if (!longClick) {
                        list.performItemClick(v, position, list.getItemIdAtPosition(position));
                    } else if (list.getOnItemLongClickListener() != null) {
                        list.getOnItemLongClickListener().onItemLongClick(list, v, position, list.getItemIdAtPosition(position));
                    }
                } else if (longClick) {
                    v.performLongClick();
                } else {
                    v.performClick();
                }
                return seen;
            case "type":
                String text = rest.substring(1);
                // what the user reads off the captcha picture or the phone
                for (int wait = 0; text.startsWith("@") && code(server, text) == null && wait < 40; wait++) {
                    seen = follow(host, seen, 250);
                }
                if (text.startsWith("@")) {
                    text = String.valueOf(code(server, text));
                    System.out.println("TYPED      " + text);
                }
                v.requestFocus();
                ((TextView) v).setText(text);
                if (v instanceof EditText) {
                    ((EditText) v).setSelection(text.length());
                }
                return seen;
            case "pullup":
                // the user swipes to the list's end, then drags it up by a third of the screen
                View list = v instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) v).getRefreshableView() : v;
                if (list instanceof AbsListView) {
                    ((AbsListView) list).setSelection(((AbsListView) list).getCount() - 1);
                    seen = follow(host, seen, 250);
                }
                int[] at = new int[2];
                v.getLocationOnScreen(at);
                int x = at[0] + v.getWidth() / 2;
                int y = at[1] + v.getHeight() * 3 / 4;
                long down = SystemClock.uptimeMillis();
                touch(down, MotionEvent.ACTION_DOWN, x, y);
                for (int k = 1; k <= 10; k++) {
                    host.run(20);
                    touch(down, MotionEvent.ACTION_MOVE, x, y - k * 24);
                }
                touch(down, MotionEvent.ACTION_UP, x, y - 240);
                return seen;
            case "tap":
                String[] xy = rest.substring(1).split(",");
                int[] origin = new int[2];
                v.getLocationOnScreen(origin);
                long t = SystemClock.uptimeMillis();
                touch(t, MotionEvent.ACTION_DOWN, origin[0] + Integer.parseInt(xy[0].trim()), origin[1] + Integer.parseInt(xy[1].trim()));
                host.run(100);
                touch(t, MotionEvent.ACTION_UP, origin[0] + Integer.parseInt(xy[0].trim()), origin[1] + Integer.parseInt(xy[1].trim()));
                return seen;
            default:
                System.out.println("UNKNOWN    " + what);
                return seen;
        }
    }

    /** A touch event at screen pixels, through the system's input service to the window it hits. */
    private static void touch(long downTime, int action, int x, int y) {
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        InputManagerGlobal.getInstance().injectInputEvent(e, 0);
        e.recycle();
    }

    /** @captcha: the code of the captcha picture the app fetched last; @sms:PHONE:TYPE: the last SMS code sent to PHONE. */
    private static String code(StubServer server, String text) {
        if (text.startsWith("@sms:")) {
            String[] p = text.split(":");
            return server.smsCode(p[1], Integer.parseInt(p[2]));
        }
        return server.lastCaptcha(0);
    }

    /**
     * The shown view whose id name, text or image's resource name is the name, in the topmost window that has one
     * (dialogs included); one on the screen comes before one scrolled off it (another page of a pager).
     */
    private static View find(AppHost host, String name) {
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (boolean onScreen : new boolean[] {true, false}) {
            for (int i = roots.size() - 1; i >= 0; i--) {
                View v = shown(host, roots.get(i)) ? find(roots.get(i), name, onScreen) : null;
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private static View find(View v, String name, boolean onScreen) {
        if (!v.isShown()) {
            return null;
        }
        boolean named = v instanceof TextView && name.equals(((TextView) v).getText().toString());
        int image = v instanceof ImageView ? (Integer) ReflectionHelpers.getField(v, "mResource") : 0;
        for (int id : new int[] {v.getId(), image}) {
            try {
                named |= id > 0 && name.equals(v.getResources().getResourceEntryName(id));
            } catch (RuntimeException e) {
                // an id without a name
            }
        }
        if (named && (!onScreen || v.getGlobalVisibleRect(new Rect()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), name, onScreen);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the looper, printing and saving each newly opened screen, and printing each new toast. */
    private int follow(AppHost host, int seen, long millis) throws IOException {
        for (long t = 0; t <= millis; t += 500) {
            host.run(500);
            while (seen < host.started.size()) {
                Activity a = host.started.get(seen++);
                System.out.println("LAUNCHED   " + a.getClass().getName());
                host.run(500);
                dump(host, a, "launch");
            }
            while (outside < host.outside.size()) {
                System.out.println("OUTSIDE    " + host.outside.get(outside++));
            }
            List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            while (toasts < shown.size()) {
                Toast toast = shown.get(toasts++);
                String text = ReflectionHelpers.getField(shadowOf(toast), "text");
                System.out.println("TOAST      " + (toast.getView() != null ? String.join(" ", AppHost.texts(toast.getView())) : text));
            }
        }
        return seen;
    }

    /** Prints the view tree of every shown window, bottom to top (the screen, its dialogs and pop-ups), and saves a PNG of them. */
    private void dump(AppHost host, Activity a, String what) throws IOException {
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<WindowManager.LayoutParams> params = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mParams");
        int w = 1280;
        int h = 720;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        for (int i = 0; i < roots.size(); i++) {
            View root = roots.get(i);
            if (!root.isShown() || root.getWindowVisibility() != View.VISIBLE || !shown(host, root)) {
                continue;
            }
            int type = params.get(i).type;
            System.out.println("WINDOW     " + (type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION ? "screen"
                    : type == WindowManager.LayoutParams.TYPE_APPLICATION ? "dialog" : "pop-up") + " " + params.get(i).getTitle());
            print(root, "");
            int[] xy = new int[2];
            root.getLocationOnScreen(xy);
            canvas.save();
            canvas.translate(xy[0], xy[1]);
            if (root.getWidth() > 0 && (params.get(i).flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (params.get(i).dimAmount * 255), 0, 0, 0));
            }
            root.draw(canvas);
            canvas.restore();
        }
        File dir = new File("target/screenshots");
        dir.mkdirs();
        File f = new File(dir, a.getClass().getSimpleName() + "-" + what + "-" + (step++) + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SCREENSHOT " + f + " (" + w + "x" + h + ")");
    }

    /** A window is shown unless it belongs to a screen that is stopped (covered) or gone. */
    private static boolean shown(AppHost host, View root) {
        for (Activity a : host.started) {
            if (a.getWindow().getDecorView().getApplicationWindowToken() == root.getApplicationWindowToken()) {
                Stage stage = ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(a);
                return stage == Stage.RESUMED || stage == Stage.PAUSED || stage == Stage.STARTED;
            }
        }
        return true;
    }

    private void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (v.getId() > 0) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                id = " #" + v.getId();
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        int[] xy = new int[2];
        v.getLocationOnScreen(xy);
        System.out.println("VIEW       " + indent + v.getClass().getSimpleName() + id + text
                + " [" + xy[0] + "," + xy[1] + " " + v.getWidth() + "x" + v.getHeight() + "]"
                + (v.isFocused() ? " focused" : ""));
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
