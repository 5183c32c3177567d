package cn.evvevo.v1_5;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The host's part of a run under Robolectric, standing in for the system: it starts the activities and
 * services the app asks for, finishes what the app finishes (handing a result back to the activity that asked for
 * it), and keeps the main looper running with time passing, while the app's worker threads and the stand-in server
 * run for real.
 */
public final class AppHost {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final List<Service> services = new ArrayList<>();
    /** An activity started for a result: the one that asked (on top when it asked) and its request code. */
    private final Map<Activity, Object[]> resultTo = new HashMap<>();
    /** How far each running activity is in its life: RESUMED on top, PAUSED under a see-through one, else STOPPED. */
    private final Map<Activity, Integer> states = new HashMap<>();
    private static final int STOPPED = 0, PAUSED = 1, RESUMED = 2;
    private final Set<SurfaceHolder.Callback> toldSurfaces = Collections.newSetFromMap(new IdentityHashMap<>());
    /** Every activity the host has started, in order. */
    public final List<Activity> started = new ArrayList<>();
    /** Intents for activities outside the app (the system's installer, another installed app), in order. */
    public final List<Intent> outside = new ArrayList<>();
    /** The start id each running service was given last; a service stops itself with it (or with none). */
    private final Map<Service, Integer> startIds = new HashMap<>();
    private int lastStartId;

    public AppHost() {
        // The device's clock: the app's code reads it (System.currentTimeMillis() there is the looper's clock, see
        // robolectric.properties) from this machine's time on, as the host runs the looper; the stand-in server keeps to it.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        StubServer.setClock(ShadowSystem::currentTimeMillis);
        // The system delivers an alarm when the clock reaches it (uptime, elapsed and wall time are one clock here).
        ShadowAlarmManager.setAutoSchedule(true);
        ShadowMediaPlayer.setMediaInfoProvider(AppHost::mediaInfo);
        // The system creates a service of the app that is bound, and hands its binder to the one that binds.
        System.setProperty("robolectric.bindRealServices", "true");
        // The device is on Wi-Fi, and the system keeps the last connectivity change sticky, handing it to each new receiver.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The device's storage (Robolectric's folders for it, the app's external files among them) has the room of the disk.
        File storage = Environment.getExternalStorageDirectory().getParentFile();
        ShadowStatFs.registerStats(storage, (int) (storage.getTotalSpace() / 4096), (int) (storage.getFreeSpace() / 4096),
                (int) (storage.getUsableSpace() / 4096));
    }

    /**
     * What the system MediaPlayer makes of a source: one that answers (a URL, through the proxy settings, or a file)
     * plays for its length, an HLS playlist for the sum of its segments (one without an end tag, a live list, until it is
     * stopped), any other for a minute, and reports its first frame; one that
     * doesn't answer never gets prepared.
     */
    static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        String src = ReflectionHelpers.getField(source, "dataSource");
        byte[] body = null;
        try {
            if (src.startsWith("http://") || src.startsWith("https://")) {
                URL url = new URL(src);
                boolean loopback = "127.0.0.1".equals(url.getHost()) || "localhost".equals(url.getHost());
                HttpURLConnection c = (HttpURLConnection) (loopback ? url.openConnection(Proxy.NO_PROXY) : url.openConnection());
                c.setConnectTimeout(5000);
                c.setReadTimeout(5000);
                if (c.getResponseCode() == 200) {
                    try (InputStream in = c.getInputStream()) {
                        body = in.readAllBytes();
                    }
                }
            } else {
                File f = new File(src.startsWith("file://") ? src.substring(7) : src);
                if (f.isFile()) {
                    body = Files.readAllBytes(f.toPath());
                }
            }
        } catch (IOException | RuntimeException e) {
            body = null;
        }
        if (body == null) {
            return new ShadowMediaPlayer.MediaInfo(0, -1);
        }
        String text = new String(body, 0, Math.min(body.length, 64 * 1024), StandardCharsets.UTF_8);
        int millis = 60_000;
        if (text.startsWith("#EXTM3U")) {
            double seconds = 0;
            for (String line : text.split("\n")) {
                if (line.startsWith("#EXTINF:")) {
                    seconds += Double.parseDouble(line.substring(8).split(",")[0].trim());
                }
            }
            millis = (int) (seconds * 1000);
        }
        boolean live = text.startsWith("#EXTM3U") && !text.contains("#EXT-X-ENDLIST");
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(live ? Integer.MAX_VALUE : millis, 100);
        info.duration = millis; // a live list's completion never comes
        info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0); // the first frame shows
        return info;
    }

    public Activity start(Intent intent) {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri == null) {
                throw new IllegalStateException("no activity for " + intent);
            }
            cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
            intent = new Intent(intent).setComponent(cn);
        }
        // The system hands the new activity its own copy of the intent, as across processes.
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        p.setDataPosition(0);
        intent = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        intent.setExtrasClassLoader(app.getClassLoader());
        // singleTask (and CLEAR_TOP) takes the running instance, closing those above it; singleTop one on top
        int launchMode;
        try {
            launchMode = app.getPackageManager().getActivityInfo(cn, 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        boolean clearTop = launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        boolean singleTop = launchMode == ActivityInfo.LAUNCH_SINGLE_TOP || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        for (int k = activities.size() - 1; k >= 0; k--) {
            ActivityController<? extends Activity> c = activities.get(k);
            if (c.get().getClass().getName().equals(cn.getClassName()) && !c.get().isFinishing()
                    && (clearTop || (singleTop && k == activities.size() - 1))) {
                for (ActivityController<? extends Activity> above : activities.subList(k + 1, activities.size())) {
                    above.get().finish();
                }
                pump();
                settle();
                c.newIntent(intent);
                return c.get();
            }
        }
        try {
            Class<? extends Activity> cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            // the one on top pauses before the new one starts
            Activity below = top();
            if (below != null && states.get(below) == RESUMED) {
                activities.get(activities.size() - 1).pause();
                states.put(below, PAUSED);
            }
            c.setup().visible();
            activities.add(c);
            states.put(c.get(), RESUMED);
            started.add(c.get());
            settle();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The one on top is resumed; those under a see-through one (a dialog, a translucent screen) paused, the rest stopped. */
    private void settle() {
        int want = RESUMED;
        for (int k = activities.size() - 1; k >= 0; k--) {
            ActivityController<? extends Activity> c = activities.get(k);
            int state = states.get(c.get());
            if (want < state) {
                if (state == RESUMED) {
                    c.pause();
                }
                if (want == STOPPED) {
                    c.stop();
                }
            } else if (want > state) {
                if (state == STOPPED) {
                    c.restart();
                }
                if (want == RESUMED) {
                    c.resume();
                }
            }
            states.put(c.get(), want);
            if (want != STOPPED) {
                TypedArray a = c.get().getTheme().obtainStyledAttributes(
                        new int[] {android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating});
                want = a.getBoolean(0, false) || a.getBoolean(1, false) ? PAUSED : STOPPED;
                a.recycle();
            }
        }
    }

    /**
     * Finishes and destroys every activity still running, as when the app's process ends; screens that keep
     * themselves in static fields (the home tabs) let go of them, so the next run starts as a new process would.
     */
    public void finishAll() {
        // a screen may open another as it finishes (the live player opens home)
        for (int round = 0; round < 5 && !activities.isEmpty(); round++) {
            for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
                c.get().finish();
            }
            pump();
        }
    }

    /**
     * A broadcast of the system, to the receivers the app registered and to those its manifest declares for it
     * (Robolectric registers those by their actions alone, so one whose filter also names data is reached here).
     */
    public void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        if (intent.getData() != null) {
            for (ResolveInfo ri : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
                try {
                    ((BroadcastReceiver) Class.forName(ri.activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(app, intent);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** The system recreates a running activity, as on a configuration change, handing the new one its saved state. */
    public Activity recreate(Activity a) {
        for (ActivityController<? extends Activity> c : activities) {
            if (c.get() == a) {
                Integer state = states.remove(a);
                c.recreate();
                states.put(c.get(), state);
                started.add(c.get());
                return c.get();
            }
        }
        throw new IllegalStateException(a + " is not running");
    }

    /** The activity on top, or null when all have finished. */
    public Activity top() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    /** Runs the main looper for the given time of the app's clock, serving what the app starts meanwhile. */
    public void run(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            pump();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Runs until an activity of the class is on top, at most maxMillis of real time. */
    public <T extends Activity> T runUntil(Class<T> cls, long maxMillis) {
        runUntil(() -> cls.isInstance(top()), maxMillis);
        return cls.isInstance(top()) ? cls.cast(top()) : null;
    }

    /** Runs until the condition holds, at most maxMillis of real time; the app's clock runs faster. */
    public boolean runUntil(BooleanSupplier condition, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            run(100);
        }
        return condition.getAsBoolean();
    }

    private void pump() {
        if (ShadowProcess.wasKilled(android.os.Process.myPid())) {
            endProcess();
        }
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            startService(i);
        }
        ShadowActivity.IntentForResult r;
        while ((r = nextStartedActivity()) != null) {
            if (!ours(r.intent)) {
                outside.add(r.intent);
                continue;
            }
            Activity caller = top();
            Activity a = start(r.intent);
            if (r.requestCode >= 0 && caller != null) {
                resultTo.put(a, new Object[] {caller, r.requestCode});
            }
        }
        // A service that stopped itself with its last start id (or with none) stops as one stopped from outside.
        for (int k = services.size() - 1; k >= 0; k--) {
            Service service = services.get(k);
            ShadowService s = shadowOf(service);
            if (s.isStoppedBySelf() && (s.getStopSelfId() == 0 || s.getStopSelfId() == startIds.get(service))) {
                startIds.remove(service);
                stopService(new Intent(app, service.getClass()));
            }
        }
        while ((i = shadowOf(app).getNextStoppedService()) != null) {
            stopService(i);
        }
        for (ActivityController<? extends Activity> c : activities) {
            makeSurfaces(c.get().getWindow().getDecorView());
        }
        boolean changed = false;
        for (int k = activities.size() - 1; k >= 0; k--) {
            ActivityController<? extends Activity> c = activities.get(k);
            if (c.get().isFinishing()) {
                activities.remove(k);
                int state = states.remove(c.get());
                if (state == RESUMED) {
                    c.pause();
                }
                // the caller gets the result set by finish(), before the activity stops and is destroyed
                Object[] to = resultTo.remove(c.get());
                if (to != null && !((Activity) to[0]).isDestroyed()) {
                    shadowOf((Activity) to[0]).callOnActivityResult((Integer) to[1], shadowOf(c.get()).getResultCode(),
                            shadowOf(c.get()).getResultIntent());
                }
                if (state != STOPPED) {
                    c.stop();
                }
                c.destroy();
                changed = true;
            }
        }
        if (changed) {
            settle();
        }
    }

    /**
     * The app ended its own process (Process.killProcess), as after starting itself again: its screens and services
     * are destroyed (that frees what they hold, as the end of a process does) and what they start meanwhile is
     * dropped; then the activities it started before are started in the new one.
     */
    private void endProcess() {
        ShadowProcess.clearKilledProcesses();
        List<ShadowActivity.IntentForResult> pending = new ArrayList<>();
        ShadowActivity.IntentForResult r;
        while ((r = nextStartedActivity()) != null) {
            pending.add(r);
        }
        for (int k = activities.size() - 1; k >= 0; k--) {
            ActivityController<? extends Activity> c = activities.get(k);
            int state = states.get(c.get());
            if (state == RESUMED) {
                c.pause();
            }
            if (state != STOPPED) {
                c.stop();
            }
            c.destroy();
        }
        activities.clear();
        states.clear();
        resultTo.clear();
        Set<Service> ended = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Service s : services) {
            if (ended.add(s)) {
                s.onDestroy();
            }
        }
        for (Object record : boundRecords().values()) {
            Service s = ReflectionHelpers.getField(record, "service");
            if (s != null && ended.add(s)) {
                s.onDestroy();
            }
        }
        boundRecords().clear();
        services.clear();
        startIds.clear();
        while (nextStartedActivity() != null) {
            // dropped
        }
        while (shadowOf(app).getNextStartedService() != null || shadowOf(app).getNextStoppedService() != null) {
            // dropped
        }
        for (ShadowActivity.IntentForResult p : pending) {
            if (ours(p.intent)) {
                start(p.intent);
            } else {
                outside.add(p.intent);
            }
        }
    }

    /** The next activity the app asked to start (with its request code), taken from the record, or null. */
    private ShadowActivity.IntentForResult nextStartedActivity() {
        ShadowActivity.IntentForResult r = ReflectionHelpers.callInstanceMethod(shadowOf(InstrumentationRegistry.getInstrumentation()),
                "getNextStartedActivityForResult");
        if (r != null) {
            shadowOf(app).getNextStartedActivity();
        }
        return r;
    }

    /** Whether the intent names, or resolves to, an activity of the app (else it is another app's, the system's). */
    private boolean ours(Intent intent) {
        ComponentName cn = intent.getComponent();
        ResolveInfo ri = cn != null ? null : app.getPackageManager().resolveActivity(intent, 0);
        return app.getPackageName().equals(cn != null ? cn.getPackageName() : ri == null ? null : ri.activityInfo.packageName);
    }

    /** The service an intent names; one without a component goes to the service whose filter takes it, as the system resolves it. */
    private ComponentName serviceComponent(Intent intent) {
        if (intent.getComponent() != null) {
            return intent.getComponent();
        }
        ResolveInfo ri = app.getPackageManager().resolveService(intent, 0);
        return ri == null ? null : new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name);
    }

    private void stopService(Intent intent) {
        ComponentName cn = serviceComponent(intent);
        for (int k = services.size() - 1; k >= 0; k--) {
            if (cn != null && services.get(k).getClass().getName().equals(cn.getClassName())) {
                Object record = boundRecords().get(cn);
                if (record != null) {
                    Set<?> connections = ReflectionHelpers.getField(record, "connections");
                    connections.remove(STARTED);
                    if (!connections.isEmpty()) {
                        services.remove(k);
                        continue; // still bound: it lives on
                    }
                    boundRecords().remove(cn);
                }
                services.remove(k).onDestroy();
            }
        }
    }

    /** Stands for a service's start among its connections, so that it outlives its last unbinding until it is stopped. */
    private static final ServiceConnection STARTED = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /** The services that Robolectric binds for real, by component: one started service is the same one that is bound. */
    private static Map<ComponentName, Object> boundRecords() {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(shadowOf(InstrumentationRegistry.getInstrumentation()), "realBoundServices"),
                "records");
    }

    /** The system gives each shown SurfaceView a surface, telling each callback added to its holder. */
    private void makeSurfaces(View v) {
        if (v instanceof SurfaceView && v.isShown()) {
            SurfaceHolder holder = ((SurfaceView) v).getHolder();
            for (SurfaceHolder.Callback cb : new ArrayList<>(shadowOf((SurfaceView) v).getFakeSurfaceHolder().getCallbacks())) {
                if (toldSurfaces.add(cb)) {
                    cb.surfaceCreated(holder);
                    cb.surfaceChanged(holder, PixelFormat.RGBX_8888, v.getWidth(), v.getHeight());
                }
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                makeSurfaces(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private void startService(Intent intent) {
        ComponentName cn = serviceComponent(intent);
        if (cn == null) {
            return;
        }
        try {
            Class<? extends Service> cls = Class.forName(cn.getClassName()).asSubclass(Service.class);
            Service s = null;
            for (Service running : services) {
                if (running.getClass() == cls) {
                    s = running;
                }
            }
            if (s == null) {
                Object record = boundRecords().get(cn);
                if (record == null) {
                    s = Robolectric.buildService(cls, intent).create().get();
                    record = ReflectionHelpers.callConstructor(Class.forName("org.robolectric.shadows.RealBoundServices$ServiceRecord"),
                            ReflectionHelpers.ClassParameter.from(ComponentName.class, cn));
                    ReflectionHelpers.setField(record, "service", s);
                    boundRecords().put(cn, record);
                } else {
                    s = ReflectionHelpers.getField(record, "service");
                }
                ReflectionHelpers.<Set<ServiceConnection>>getField(record, "connections").add(STARTED);
                services.add(s);
            }
            startIds.put(s, ++lastStartId);
            s.onStartCommand(intent, 0, lastStartId);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the TextViews in a view's tree, in order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
