/*
 * Runs ReportTask one second after start and then every 60 seconds on a single Timer; start
 * replaces any timer already running, and stop cancels it.
 */
package cnc.cad.h2p;

import java.util.Timer;

public final class ReportScheduler 
{

    private Timer timer;
    private static ReportScheduler instance;

    public ReportScheduler()
    {
        timer = null;
    }

    public static ReportScheduler getInstance()
    {
        if(instance == null)
            instance = new ReportScheduler();
        return instance;
    }

    public final void start()
    {
        if(timer != null)
            timer.cancel();
        // durationMs matches the 60 s period, so each report line states the span it covers;
        // P2pState.stats must already be set.
        P2pState.stats.durationMs = 60000L;
        timer = new Timer();
        timer.schedule(new ReportTask(this), 1000L, 60000L);
    }

    public final void stop()
    {
        if(timer != null)
        {
            timer.cancel();
            timer = null;
        }
    }

    static 
    {
        instance = null;
    }
}
