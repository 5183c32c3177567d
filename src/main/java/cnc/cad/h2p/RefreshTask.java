/*
 * Timer task that posts message 1 to FloatViewService.handler so the stats overlay is rebuilt on
 * the handler's thread; it keeps no reference to the service.
 */
package cnc.cad.h2p;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {
    RefreshTask(FloatViewService service)
    {
    }

    public final void run()
    {
 		FloatViewService.handler.sendEmptyMessage(1); 
    }
}
