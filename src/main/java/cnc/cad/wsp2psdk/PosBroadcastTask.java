/*
 * Reads a media player's position and duration on each timer tick and broadcasts both, with their
 * ratio, under the action "cnc.cad.playpos".
 */
package cnc.cad.wsp2psdk;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;

import java.util.TimerTask;

final class PosBroadcastTask extends TimerTask {
	private final MediaPlayer player;
	private final Context context;

	PosBroadcastTask(final MediaPlayer player, final Context ctx) {
		this.player = player;
		this.context = ctx;
	}

	@Override
	public final void run() {
		if(player != null)
		{
			// Catching here keeps a player error from escaping run, since an uncaught exception
			// would end the Timer's thread and stop later ticks.
			try{
				final int positionMs = player.getCurrentPosition();
				final int durationMs = player.getDuration();
				// Double division: 30000 of 120000 ms gives 0.25, and a zero duration gives NaN or
				// Infinity instead of an exception.
				final double playRatio = (double)positionMs/(double)durationMs;
				Intent intent = new Intent("cnc.cad.playpos");
				Log.d("cghs","now:"+positionMs+" len:"+durationMs+" pos:"+playRatio);
				intent.putExtra("now", positionMs);
				intent.putExtra("len", durationMs);
				intent.putExtra("pos", playRatio);			
				context.sendBroadcast(intent);
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
