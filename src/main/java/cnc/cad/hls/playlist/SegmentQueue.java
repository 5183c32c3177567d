package cnc.cad.hls.playlist;

import cnc.cad.download.model.Segment;
import cnc.cad.download.model.SegmentList;
import cnc.cad.download.model.SegmentState;
import cnc.cad.h2p.P2pState;
import cnc.cad.h2p.api.DownloadResult;
import cnc.cad.logging.LogUtil;
import cnc.cad.logging.RateLimiter;
import cnc.cad.logging.RunningLog;
import cnc.cad.logging.StatsRecord;
import cnc.cad.util.ErrorReporter;

import org.apache.http.HttpStatus;

/**
 * Write the play list m3u8 file
 */
public class SegmentQueue extends SegmentList {
	private final String tag = SegmentQueue.class.getSimpleName();
	private final StatsRecord stats = P2pState.stats;
	private final RateLimiter logThrottle = new RateLimiter();
	/**
	 * pos is the index of the current playing segment, with -1 meaning none. removeTimedOut shifts
	 * it so it stays on the same segment.
	 */
	private int pos = -1;
	private int cacheCount = -1;
	private boolean cleared = false;

	/**
	 * @return >=0 startIndex at queue; -1 no start seq at queue
	 */
	private int computeStartIndex() {
		int sz = entries.size();
		// Looks at most 4 cached segments ahead. A cacheCount of -1, as after reset, makes the
		// start unavailable.
		int aheadCount = (cacheCount <= 4) ? cacheCount : 4;
		if (sz == 0 || aheadCount < 0 || (aheadCount + 2) > sz) {
			LogUtil.error(tag, String.format(
					"Queue size[%d] < AheadCount[%d], retrying..", sz,
					aheadCount));
			return -1;
		}
		// The start leaves aheadCount + 2 entries up to the end. Example: with 10 entries,
		// cacheCount 3 gives index 5, and cacheCount 6 is capped to 4 and gives index 4.
		int maxStartIndex = sz - aheadCount - 2;
		return maxStartIndex;
	}

	/**
	 * Get the segment at the start index
	 */
	public final Segment getStartSegment() {
		Segment seg = null;
		synchronized (entries) {
			int start = computeStartIndex();
			int sz = entries.size();
			if (start >= 0 && start < sz) {
				seg = entries.get(start);
			}
		}
		return seg;
	}

	public final Boolean addSegment(Segment seg) {
		boolean inserted = true;
		synchronized (entries) {
			int listSize = entries.size();
			if (listSize > 0) {
				// The duplicate check covers only the newest 9 entries. A repeated seq
				// there is rejected with false.
				for (int i = listSize - 1; i > (listSize - 10); i--) {
					if (i < 0) {
						break;
					}
					if (entries.get(i).seq == seg.seq) {
						return false;
					}
				}
				int insertIndex = listSize;
				int startIndex = listSize - 1;
				// Walks back over at most 10 entries to find the first smaller seq and
				// inserts after it. If none is found in that window, the segment is appended at
				// the end.
				int count = 10 > listSize ? listSize : 10;
				for (int i = startIndex; i >= 0; i--) {
					if (entries.get(i).seq < seg.seq) {
						insertIndex = i + 1;
						break;
					} else if (--count <= 0) {
						break;
					}
				}
				if (insertIndex != listSize) {
					Segment lastSeg = entries.get(listSize - 1);
					LogUtil.warn(tag, "Ts jump insert: " + seg.seq
							+ ", last ts:" + lastSeg.seq + ".");
				}
				entries.add(insertIndex, seg);
			} else {
				entries.add(seg);
			}
		}
		return inserted;
	}

	/**
	 * build m3u8 playlist
	 */
	public final String buildPlaylist(boolean skipStateCheck) {
		String info = null;
		synchronized (entries) {
			int start = computeStartIndex();
			int sz = entries.size();
			if (start < 0) {
				// Waiting for a start is reported at most once per 30 s. The key is refreshed
				// below each time a start is found.
				if (logThrottle.isStale("err_wait_start_ts", 30000)) {
					ErrorReporter.reportWaitingStartTs();
				}
				LogUtil.error(tag, "Check: can't find starting TS at index("
						+ start + ")");
				return info;
			}
			logThrottle.recordTime("err_wait_start_ts");
			int make_ts_count = 2;
			if ((sz - start) < make_ts_count) {
				if (logThrottle.isAllowedAfter("check_make_Ts_count", 2000)) {
					LogUtil.warn(tag, "Check: not enough TS count: Need "
							+ make_ts_count + ", queue size:[" + sz
							+ "], start index:[" + start + "]");
				}
				return info;
			}
			// The media sequence is the first listed segment's seq. The target duration is
			// the inherited targetDuration field.
			long baseSeq = entries.get(start).seq;
			int duration = this.targetDuration;
			StringBuilder content = new StringBuilder();
			for (int i = start; i < start + make_ts_count; i++) {
				Segment tinfo = entries.get(i);
				// Unless the state check is skipped, if either segment is not yet TS_OK,
				// null is returned, so a partial playlist is never built.
				if (!skipStateCheck) {
					if (tinfo.state != SegmentState.TS_OK) {
						if (tinfo.state == SegmentState.TS_FAILED) {
							ErrorReporter.reportTsFailed();
						}
						if (tinfo.state == SegmentState.TS_DOWNLOADING) {
							// A download running past 20 s after the segment was added
							// is reported as slow.
							if (System.currentTimeMillis() - tinfo.addedTimeMs > 20000) {
								ErrorReporter.reportSlowTs(tinfo.seq);
							}
						}
						if (logThrottle.isAllowedAfter("ts_stat_failed", 2000)) {
							LogUtil.error(tag, "ts(" + tinfo.seq
									+ ") download not yet OK.");
						}
						return info;
					}
				}
				content.append("#EXTINF:").append(tinfo.duration).append(",\n");
				content.append(tinfo.filePath).append("\n");
			}
			logThrottle.recordTime("err_ts_stat_failed");
			StringBuilder m3u8 = new StringBuilder();
			m3u8.append("#EXTM3U\n");
			m3u8.append("#EXT-X-MEDIA-SEQUENCE:").append(baseSeq).append("\n");
			m3u8.append("#EXT-X-TARGETDURATION:").append(duration).append("\n");
			info = m3u8.append(content).toString();
			LogUtil
					.info(tag, "=== m3u8 result: #EXT-X-MEDIA-SEQUENCE:"
							+ baseSeq + ", #EXT-X-TARGETDURATION:" + duration
							+ ", Ts count:" + make_ts_count + ".");
			RunningLog.writeLine(stats.formatM3u8Response(HttpStatus.SC_OK, baseSeq), 1);
		}
		return info;
	}

	public final void setCacheCount(int count) {
		this.cacheCount = count;
	}

	/**
	 * Set Ts download status
	 * 
	 * @param result
	 * @param success
	 */
	public final void updateDownloadResult(DownloadResult result, boolean success) {
		synchronized (entries) {
			int size = entries.size();
			// Searches newest first and updates only the first segment whose seq equals
			// result.seq.
			for (int i = size - 1; i >= 0; i--) {
				Segment info = entries.get(i);
				if (info.seq == result.seq) {
					if (success) {
						info.state = SegmentState.TS_OK;
					} else {
						info.state = SegmentState.TS_FAILED;
					}
					LogUtil.info(
							tag,
							("Ts[" + info.seq
									+ "] download time :" + (System
									.currentTimeMillis() - info.addedTimeMs)));
					LogUtil.info(tag, "TsDownloadResult: SET seq["
							+ info.seq + "] => " + info.state);
					return;
				}
			}
			LogUtil.warn(tag, "update TsDownloadResult not found: seq["
					+ result.seq + "].");
		}
	}

	/**
	 * remove from queue which was Timed out
	 */
	public final void removeTimedOut() {
		// Example: cacheCount 3 and targetDuration 10 give 1830 s. After reset the value is 1800 s.
		long timeoutSec = (cacheCount * targetDuration + 1800);
		synchronized (entries) {
			int sz = entries.size();
			// Iterating backward keeps the unvisited indices valid after a remove.
			for (int i = sz - 1; i >= 0; i--) {
				Segment tinfo = entries.get(i);
				long delta = System.currentTimeMillis() - tinfo.addedTimeMs;
				if (delta > (timeoutSec * 1000)) {
					// Segments in TS_NONE or TS_DOWNLOADING are kept regardless of age.
					if (tinfo.state == SegmentState.TS_NONE
							|| tinfo.state == SegmentState.TS_DOWNLOADING) {
						LogUtil.warn(tag, "Ts[" + tinfo.seq
								+ "] not finished, can't be deleted.");
					} else {
						if (i < pos) {
							// deleted segment before current playing media
							// segement
							pos--;
						}
						entries.remove(i);
						String fmt = "Ts[%d] delete from Queue, Timeout[%d/%ds]";
						LogUtil.warn(tag, String.format(fmt,
								tinfo.seq, delta, timeoutSec));
					}
				}
			}
		}
	}

	@Override
	public final void reset() {
		// After this, cacheCount is -1, so no start segment or playlist is available until
		// setCacheCount is called again.
		super.reset();
		synchronized (entries) {
			LogUtil.warn(tag, "Ts queue clear!!");
			entries.clear();
			cleared = true;
			pos = -1;
			cacheCount = -1;
			targetDuration = 0;
		}
	}

	@Override
	public final String toString() {
		String info = "";
		synchronized (entries) {
			int sz = entries.size();
			String posInfo = "N/A";
			if (pos >= 0 && pos < sz) {
				Segment mi = entries.get(pos);
				posInfo = "" + mi.seq;
			}
			info += String.format("queue(size=%d, pos=%d[%s]" + ", duration=%d",
					sz, pos, posInfo, targetDuration);
			if (sz > 0) {
				info += ", cache ts(count=" + cacheCount + "): [";
				if (cacheCount >= 0 && cacheCount <= sz) {
					int start = sz - cacheCount;
					// Lists at most the last 10 cached offsets, with a leading ellipsis when the
					// list is cut short.
					if (cacheCount > 10) {
						start = sz - 10;
						info += "..., ";
					}
					for (int i = start; i < sz; i++) {
						Segment seg = entries.get(i);
						info += seg.seq + ", ";
					}
				}
				info += "].";
			}
		}
		return info;
	}
}
