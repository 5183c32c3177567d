package cnc.cad.h2p;

import cnc.cad.logging.RunningLog;
import cnc.cad.logging.StatsRecord;

import java.util.TimerTask;

/**
 * Each tick writes one tab-separated "player-status" line from the shared StatsRecord, resets the
 * per-interval counters, then calls uploadLog.
 */
final class ReportTask extends TimerTask {
    ReportTask(ReportScheduler sch) {}

	@Override
    public final void run()
    {
    	final StatsRecord rec = P2pState.stats;
    	final StringBuffer sb = new StringBuffer();
        // Thirteen columns in this order: name, sequence, durationMs, 0, okCount, 0, timeoutCount,
        // p2pCount, 0, totalBytes, remark, priority, 0.
        sb.append("player-status\t")
          .append((new StringBuilder(String.valueOf(rec.sequence++))).append("\t").toString())
          .append((new StringBuilder(String.valueOf(rec.durationMs))).append("\t").toString())
          .append((new StringBuilder(String.valueOf(0))).append("\t").toString())
          .append((new StringBuilder(String.valueOf(rec.okCount))).append("\t").toString())
          .append((new StringBuilder(String.valueOf(0))).append("\t").toString())
          .append((new StringBuilder(String.valueOf(rec.timeoutCount))).append("\t").toString())
          .append((new StringBuilder(String.valueOf(rec.p2pCount))).append("\t").toString())
          .append((new StringBuilder(String.valueOf(0))).append("\t").toString())
          .append((new StringBuilder(String.valueOf(rec.totalBytes))).append("\t").toString())
          .append((new StringBuilder(String.valueOf(rec.remark))).append("\t").toString())
          .append((new StringBuilder(String.valueOf(rec.priority))).append("\t").toString())
          .append(0);
        RunningLog.writeLine(sb.toString(), 1);
        // Only the counters are reset. sequence, totalBytes, remark and priority carry over into
        // the next line.
        final StatsRecord resetRec = P2pState.stats;
        resetRec.okCount = 0;
        resetRec.timeoutCount = 0;
        resetRec.p2pCount = 0;
        resetRec.cdnCount = 0;
        resetRec.prefetchCount = 0;
        resetRec.cacheHits = 0;
        resetRec.cacheMisses = 0;
        resetRec.reconnectCount = 0;
        resetRec.packetLoss = 0;
        RunningLog.uploadLog();
    }
}
