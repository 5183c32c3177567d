package cn.evvevo.v1_5;

import android.hardware.input.InputManagerGlobal;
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
import java.util.concurrent.FutureTask;

/**
 * The host's input service: an event the app injects (Instrumentation.sendKeySync and the like, from any thread) goes
 * to the focused window on the main thread, as the system's input dispatcher sends it; the caller waits for it.
 * A key takes the device out of touch mode and goes through the focused window's input stages (a dialog's when one
 * shows), so a DPAD key no view takes moves the focus; a touch puts it back in touch mode.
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

    private static boolean dispatch(InputEvent event) {
        boolean touch = event instanceof MotionEvent;
        if (touch && ((MotionEvent) event).getActionMasked() != MotionEvent.ACTION_DOWN) {
            return ShadowUiAutomation.injectInputEvent(event);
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
