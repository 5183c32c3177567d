/*
 * Helpers that open the live media player activity, optionally for a given channel id.
 */
package cn.evvevo.v1_5.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.evvevo.v1_5.activity.LiveMediaPlayerActivity;

public class Api 
{
    private static final String TAG = Api.class.getName();

	public static String VIDEOID_TAG = "videoId";
	public static String INFOID_TAG = "infoId";

    public static void startLiveMediaNewTask(Context ctx, String channelId)
    {
        Intent intent = getLiveMediaIntent(ctx, channelId);
        // NEW_TASK lets this start from a context that is not an Activity, such as a service or
        // the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
        Log.i(TAG, "startLiveMedia channeld:" + channelId);
    }
    
    public static Intent getLiveMediaIntent(Context ctx, String channelId)
    {
        Intent intent = new Intent(ctx, LiveMediaPlayerActivity.class);
        // A null channelId leaves out the extra, so the player receives no "channelId" value at
        // all.
        if(channelId != null)
        {
            intent.putExtra("channelId", channelId.toString());
        }
        Log.i(TAG, "getLiveMediaIntent channeld:" + channelId);
        return intent;
    }
}
