/*
 * Handles the broadcast for a booked live programme. It reads the programme and its category from
 * the intent extras, removes the stored booking, and shows a reminder dialog over whatever is on
 * screen. Confirming the dialog opens LiveMediaPlayerActivity on that programme's channel.
 */
package cn.evvevo.v1_5.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.WindowManager;

import cn.evvevo.v1_5.activity.LiveMediaPlayerActivity;
import cn.evvevo.v1_5.bean.ChannelProgram;
import cn.evvevo.v1_5.db.DBHelper;
import cn.evvevo.v1_5.dialog.RecommendOrderDialog;

public class LiveOrderBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = LiveOrderBroadcastReceiver.class.getName();

    @Override
    public void onReceive(final Context context, Intent intent) {
        final ChannelProgram info = (ChannelProgram) intent.getParcelableExtra("intent_extra_live_orderd_progevent");
        final String categoryId = intent.getStringExtra("categoryId");

        Log.d(TAG, "@@@onReceive:" + info);

        if (info != null) {
            // The booking is matched by channel id and start time, so only the slot being reminded
            // is removed and other bookings on the same channel stay.
            DBHelper.getInstance(context).deleteProgramBookingByChannelId(info.getChannelId(), info.getTimeStart());
            RecommendOrderDialog recommedReorder = new RecommendOrderDialog(context, info,
                    new RecommendOrderDialog.OkCallBack() {
                @Override
                public void okCallBack() {
                    String channelId = info.getChannelId();
                    Intent intent = new Intent(context, LiveMediaPlayerActivity.class);
                    // With no channel id neither extra is set, so the player also starts without
                    // categoryId.
                    if (channelId != null) {
                        intent.putExtra("channelId", channelId);
                        intent.putExtra("categoryId", categoryId);
                    }
                    // The context here is not an activity, so starting one from it needs a new
                    // task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });

            // A receiver has no activity window to attach the dialog to, and the system-alert
            // window type lets it show from this context.
            recommedReorder.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            recommedReorder.show();
        }
    }

}
