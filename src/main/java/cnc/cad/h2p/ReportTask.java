/*
 * Builds one tab-separated "player-status" line from P2pState.stats, writes it through RunningLog,
 * resets the period counters and asks RunningLog to upload. It runs on ReportScheduler's timer
 * thread and reads the same record that SocketReaderThread writes.
 */
package cnc.cad.h2p;

import cnc.cad.logging.RunningLog;
import cnc.cad.logging.StatsRecord;

import java.util.TimerTask;

final class ReportTask extends TimerTask {
    ReportTask(ReportScheduler sch) {}

	@Override
    public final void run()
    {
    	final StatsRecord rec = P2pState.stats;
    	// sequence is post-incremented: with sequence 5 the line carries 5 and the record keeps 6,
    	// so successive lines count up by one. The last column is appended with no trailing tab.
    	final StringBuffer sb = new StringBuffer();
        // Thirteen columns in this order: name, sequence, durationMs, 0, okCount, 0, periodMinBuffered,
        // periodMaxBuffered, 0, lastHttpDataSize, remark, priority, 0.
        sb.append("player-status\t")
          .append((new StringBuilder(String.valueOf(rec.sequence++))).append("\t").toString())
          .append((new StringBuilder(String.valueOf(rec.durationMs))).append("\t").toString())
          .append((new StringBuilder(String.valueOf(0))).append("\t").toString())
          .append((new StringBuilder(String.valueOf(rec.okCount))).append("\t").toString())
          .append((new StringBuilder(String.valueOf(0))).append("\t").toString())
          .append((new StringBuilder(String.valueOf(rec.periodMinBuffered))).append("\t").toString())
          .append((new StringBuilder(String.valueOf(rec.periodMaxBuffered))).append("\t").toString())
          .append((new StringBuilder(String.valueOf(0))).append("\t").toString())
          .append((new StringBuilder(String.valueOf(rec.lastHttpDataSize))).append("\t").toString())
          .append((new StringBuilder(String.valueOf(rec.remark))).append("\t").toString())
          .append((new StringBuilder(String.valueOf(rec.priority))).append("\t").toString())
          .append(0);
        RunningLog.writeLine(sb.toString(), 1);
        // Only the counters are reset. sequence, lastHttpDataSize, remark and priority carry over into
        // the next line.
        rec.okCount = 0;
        rec.periodMinBuffered = 0;
        rec.periodMaxBuffered = 0;
        // cdnCount, prefetchCount, cacheHits, cacheMisses, reconnectCount and
        // periodForcedHttpCount are not written to the line, but they are also zeroed every
        // period.
        rec.cdnCount = 0;
        rec.prefetchCount = 0;
        rec.cacheHits = 0;
        rec.cacheMisses = 0;
        rec.reconnectCount = 0;
        rec.periodForcedHttpCount = 0;
        RunningLog.uploadLog();
    }
}
