/*
 * Timer task that, each time it runs, broadcasts the stored program position and status under the
 * "action_program_update" action. The values are fixed at construction, so running it repeatedly
 * resends the same pair.
 */
package cn.evvevo.v1_5.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.TimerTask;

/**
 * 手机端定时更新节目列表状态，通过广播通知节目的位置和状态。
 * 
 */
public class UpdateProgramStatusTask extends TimerTask {
    private Context mCtx;

    /**
     * 节目在列表中的位置
     */
    private int position;

    /**
     * 节目状态
     */
    private int status;

    public UpdateProgramStatusTask(Context context, int position, int status) {
        mCtx = context;
        this.position = position;
        this.status = status;
    }

    @Override
    public void run() {
        // Receivers read both ints from the extras bundle under these two keys.
        Intent intent = new Intent("action_program_update");
        Bundle bundle = new Bundle();
        bundle.putInt("live_program_position", position);
        bundle.putInt("live_program_status", status);
        intent.putExtras(bundle);
        mCtx.sendBroadcast(intent);
    }

    public int getPosition() {
        return position;
    }

    public int getStatus() {
        return status;
    }
}
