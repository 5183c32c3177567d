package cn.evvevo.v1_5;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.TextView;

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
 * -Dlaunch.extras=k=v,...), following every screen the app opens; sends -Dlaunch.keys (KEYCODE names, or click:NAME to
 * click the shown view whose id name, text or image resource name is NAME, once it shows) in order and
 * keeps running -Dlaunch.wait seconds. After each step it prints the view tree and saves a PNG in target/screenshots.
 * Not part of the normal test run: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    private int step;
    private int outside;

    @Test
    public void launch() throws Exception {
        StubServer.startForApp();
        AppHost host = new AppHost();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        String name = System.getProperty("launch.activity", "");
        Intent intent = name.isEmpty()
                ? RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg)
                : new Intent().setClassName(pkg, name);
        for (String kv : System.getProperty("launch.extras", "").split(",")) {
            int eq = kv.indexOf('=');
            if (eq > 0) {
                intent.putExtra(kv.substring(0, eq), kv.substring(eq + 1));
            }
        }
        host.start(intent);
        int seen = 0;
        seen = follow(host, seen, 3000);
        for (String key : System.getProperty("launch.keys", "").split(",")) {
            if (key.isEmpty() || host.top() == null) {
                continue;
            }
            if (key.startsWith("click:")) {
                System.out.println("CLICK      " + key.substring(6));
                View v = find(key.substring(6));
                // a user waits for what is to be tapped to show, up to 20 s
                for (int wait = 0; v == null && wait < 40; wait++) {
                    seen = follow(host, seen, 250);
                    v = find(key.substring(6));
                }
                if (v == null) {
                    System.out.println("NOT FOUND  " + key.substring(6));
                } else {
                    // a tap goes to the clickable view around what it hits
                    while (!v.isClickable() && v.getParent() instanceof View) {
                        v = (View) v.getParent();
                    }
                    v.performClick();
                }
                seen = follow(host, seen, 1000);
                dump(host.top(), "click");
                continue;
            }
            int code = KeyEvent.keyCodeFromString(key.startsWith("KEYCODE_") ? key : "KEYCODE_" + key);
            System.out.println("KEY        " + key);
            host.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            host.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
            seen = follow(host, seen, 1000);
            dump(host.top(), "key-" + key);
        }
        follow(host, seen, (long) (Double.parseDouble(System.getProperty("launch.wait", "0")) * 1000));
        if (host.top() != null) {
            dump(host.top(), "end");
        }
    }

    /** The shown view whose id name, text or image's resource name is the name, in the topmost window that has one (dialogs included). */
    private static View find(String name) {
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = find(roots.get(i), name);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static View find(View v, String name) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && name.equals(((TextView) v).getText().toString())) {
            return v;
        }
        int image = v instanceof ImageView ? (Integer) ReflectionHelpers.getField(v, "mResource") : 0;
        for (int id : new int[] {v.getId(), image}) {
            try {
                if (id > 0 && name.equals(v.getResources().getResourceEntryName(id))) {
                    return v;
                }
            } catch (RuntimeException e) {
                // an id without a name
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the looper, printing and saving each newly opened screen. */
    private int follow(AppHost host, int seen, long millis) throws IOException {
        for (long t = 0; t <= millis; t += 500) {
            host.run(500);
            while (seen < host.started.size()) {
                Activity a = host.started.get(seen++);
                System.out.println("LAUNCHED   " + a.getClass().getName());
                host.run(500);
                dump(a, "launch");
            }
            while (outside < host.outside.size()) {
                System.out.println("OUTSIDE    " + host.outside.get(outside++));
            }
        }
        return seen;
    }

    private void dump(Activity a, String what) throws IOException {
        View root = a.getWindow().getDecorView();
        print(root, "");
        int w = root.getWidth() > 0 ? root.getWidth() : 1280;
        int h = root.getHeight() > 0 ? root.getHeight() : 720;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        File f = new File(dir, a.getClass().getSimpleName() + "-" + what + "-" + (step++) + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SCREENSHOT " + f + " (" + w + "x" + h + ")");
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
