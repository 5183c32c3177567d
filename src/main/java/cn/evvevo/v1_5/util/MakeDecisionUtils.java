/*
 * Tells a double action from a single one: tick returns true only when a second tick comes within
 * 2000 ms of the first. Odd-numbered ticks open a window. For example, ticks at 0 ms and 1500 ms
 * confirm and reset. Ticks at 0 ms and 2500 ms do not, and the later tick opens a new window.
 */
package cn.evvevo.v1_5.util;

import android.content.Context;

import com.velbeno.clientcommon.key.KeyUtils;

/**
 * 采用基于时间戳和计数的方式，搞定单或双的判别。
 */
public class MakeDecisionUtils {
    private long mEventLastTimestamp = 0l;

    private int mTickCount = 0;

    private static final int CONFIRM_RANGE = 2;

    private static final long TAKE_ACTION_TIME_SPAN = 2000;

    public boolean tick(Context ctx) {
        boolean confirmed = false;

        int cnt = mTickCount + 1;
        mTickCount = cnt;

        long now = KeyUtils.getCurrentTime(ctx);

        if (cnt % CONFIRM_RANGE == 1) {
            mEventLastTimestamp = now;
        } else if (now - mEventLastTimestamp <= TAKE_ACTION_TIME_SPAN ) {
            confirmed = true;
            removeTicker();
        } else {
            // Bumping the count makes it odd again, so this late tick takes the place of the first
            // tick of a new pair.
            mTickCount = cnt + 1;
            mEventLastTimestamp = now;
        }

        return confirmed;
    }

    private void removeTicker() {
        mEventLastTimestamp = 0;
        mTickCount = 0;
    }
}
