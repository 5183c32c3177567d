/*
 * Maps each intent action to at most one empty message on the handler given at construction,
 * comparing the action against VideoInfoUtils constants. Only the play, paused and stopped actions
 * send a message. The device-change, volume-change and last-change actions match empty branches.
 * They and unknown actions are only logged and otherwise dropped. Messages are queued with
 * sendEmptyMessage, so the handler's thread handles them after onReceive returns.
 */
package cn.evvevo.v1_5.aidl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import cn.evvevo.v1_5.util.VideoInfoUtils;

/**
 * Turns transport-state broadcasts into handler messages. The handler's owner must handle what
 * VideoInfoUtils.MSG_PLAY, MSG_PAUSE and MSG_STOP stand for.
 */
public class TransportStateBroadcastReceiver extends BroadcastReceiver {
    
    private static final String TAG = TransportStateBroadcastReceiver.class.getSimpleName();
    
    private Handler mHandler;
    
    /**
     * The handler must not be null, since onReceive calls it without checking.
     */
    public TransportStateBroadcastReceiver(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "intent.getAction()=" + intent.getAction());
        // Calling equals on the constant means a null action matches no branch instead of
        // throwing.
        if (VideoInfoUtils.ACTION_PLAY.equals(intent.getAction())) {
            Log.d(TAG, "VideoInfoUtils.ACTION_PLAY");
            mHandler.sendEmptyMessage(VideoInfoUtils.MSG_PLAY);
        } else if (VideoInfoUtils.ACTION_PAUSED.equals(intent.getAction())) {
            Log.d(TAG, "VideoInfoUtils.MSG_PAUSE");
            mHandler.sendEmptyMessage(VideoInfoUtils.MSG_PAUSE);
        } else if (VideoInfoUtils.ACTION_STOPPED.equals(intent.getAction())) {
            Log.d(TAG, "VideoInfoUtils.ACTION_STOPPED");
            mHandler.sendEmptyMessage(VideoInfoUtils.MSG_STOP);
        } else if (VideoInfoUtils.ACTION_CHANGE_DEVICE.equals(intent.getAction())) {

        } else if (VideoInfoUtils.ACTION_CHANGE_VOLUME.equals(intent.getAction())) {
            
        } else if (VideoInfoUtils.ACTION_UPDATE_LAST_CHANGE.equals(intent.getAction())) {
            
        }
    }

}
