package cn.evvevo.v1_5;

import android.hardware.input.InputManagerGlobal;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.InputEvent;
import android.view.InputEventReceiver;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewRootImpl;
import android.view.WindowManager;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputManagerGlobal;
import org.robolectric.shadows.ShadowUiAutomation;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.concurrent.FutureTask;

/**
 * The host's input service: an event the app injects (Instrumentation.sendKeySync and the like, from any thread) goes
 * to the focused window on the main thread, as the system's input dispatcher sends it; the caller waits for it.
 * A key takes the device out of touch mode and goes through the focused window's input stages (a dialog's when one
 * shows), so a DPAD key no view takes moves the focus; a touch puts it back in touch mode, and the
 * window it went down in takes the rest of its gesture.
 * Registered in robolectric.properties.
 */
@Implements(value = InputManagerGlobal.class, isInAndroidSdk = false, minSdk = 34)
public class HostInputManager extends ShadowInputManagerGlobal {

    @Implementation
    protected boolean injectInputEvent(InputEvent event, int mode) {
        FutureTask<Boolean> dispatch = new FutureTask<>(() -> dispatch(event));
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch.run();
        } else {
            new Handler(Looper.getMainLooper()).post(dispatch);
        }
        try {
            return dispatch.get();
        } catch (Exception e) {
            return false;
        }
    }

    /** The window a touch went down in, which takes the rest of its gesture, as the system's input dispatcher keeps it. */
    private static Object touchRoot;

    private static boolean dispatch(InputEvent event) {
        boolean touch = event instanceof MotionEvent;
        if (touch && ((MotionEvent) event).getActionMasked() != MotionEvent.ACTION_DOWN) {
            if (touchRoot == null || !ReflectionHelpers.<ViewRootImpl>getField(touchRoot, "impl").getView().isAttachedToWindow()) {
                return ShadowUiAutomation.injectInputEvent(event);
            }
            Point at = ReflectionHelpers.getField(touchRoot, "locationOnScreen");
            MotionEvent m = MotionEvent.obtain((MotionEvent) event);
            m.offsetLocation(-at.x, -at.y);
            boolean handled = ReflectionHelpers.<ViewRootImpl>getField(touchRoot, "impl").getView().dispatchTouchEvent(m);
            m.recycle();
            return handled;
        }
        InstrumentationRegistry.getInstrumentation().setInTouchMode(touch);
        List<?> roots = ReflectionHelpers.callStaticMethod(ShadowUiAutomation.class, "getViewRoots");
        ViewRootImpl focused = null;
        for (Object root : roots) {
            ViewRootImpl impl = ReflectionHelpers.getField(root, "impl");
            WindowManager.LayoutParams params = ReflectionHelpers.getField(root, "params");
            if (focused == null && (params.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0 && impl.getView().isShown()) {
                focused = impl;
            }
        }
        for (Object root : roots) {
            ViewRootImpl impl = ReflectionHelpers.getField(root, "impl");
            // the window manager gives the focused window the input focus, and takes it from the others
            if (!touch && impl.getView().hasWindowFocus() != (impl == focused)) {
                impl.windowFocusChanged(impl == focused);
                ReflectionHelpers.callInstanceMethod(impl, "handleWindowFocusChanged");
            }
            ReflectionHelpers.callInstanceMethod(impl, "ensureTouchModeLocally", ReflectionHelpers.ClassParameter.from(boolean.class, touch));
        }
        if (touch) {
            // the topmost touchable window that is modal or holds the point takes it (the last one in any case)
            Predicate<Object> touchable = ReflectionHelpers.getStaticField(ShadowUiAutomation.class, "IS_TOUCHABLE");
            List<?> under = roots.stream().filter(touchable).collect(Collectors.toList());
            touchRoot = null;
            for (int i = 0; i < under.size() && touchRoot == null; i++) {
                if (i == under.size() - 1 || ReflectionHelpers.<Boolean>callInstanceMethod(under.get(i), "isTouchModal")
                        || ReflectionHelpers.<Boolean>callInstanceMethod(under.get(i), "isTouchInside",
                                ReflectionHelpers.ClassParameter.from(MotionEvent.class, event))) {
                    touchRoot = under.get(i);
                }
            }
            return ShadowUiAutomation.injectInputEvent(event);
        }
        if (focused != null) {
            ReflectionHelpers.callInstanceMethod(focused, "enqueueInputEvent", ReflectionHelpers.ClassParameter.from(InputEvent.class, event),
                    ReflectionHelpers.ClassParameter.from(InputEventReceiver.class, null),
                    ReflectionHelpers.ClassParameter.from(int.class, 0), ReflectionHelpers.ClassParameter.from(boolean.class, true));
        }
        return focused != null;
    }
}
