/*
 * Delivers Handler messages to a callback held only weakly, so queued messages never keep the
 * callback's owner alive; messages arriving after it is collected are dropped.
 */
package cn.evvevo.v1_5.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakReferenceHandler extends Handler {

    private WeakReference<IHandlerCallback> mReference = null;

    public WeakReferenceHandler(IHandlerCallback callback) {
        mReference = new WeakReference<IHandlerCallback>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandlerCallback callback = mReference.get();
        if(callback != null) {
            callback.handleMessage(msg);
        }
    }

    public interface IHandlerCallback {
        void handleMessage(Message msg);
    }
}
