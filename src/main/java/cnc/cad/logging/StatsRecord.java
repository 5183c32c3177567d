/*
 * A mutable record of playback and transfer statistics, with methods that turn parts of it into
 * tab-separated event lines. Every format method takes the next value of the shared sequence
 * counter, so one record's lines are numbered in call order from 0. Identifier fields start as "-"
 * and counters start at 0.
 */
package cnc.cad.logging;

public final class StatsRecord {

	public String encodedOriServer;
	
	public String oriServer;
	
	public String rangeHeader;
	
	public long responseBytes;
	
	public int responseStatus;

	public static final String PARAM_SEPARATOR = "\t";
	
	public String peerId = "-";
	
	/**
	 * Each format method post-increments this, so the first line gets 0 and the next gets 1.
	 */
	public int sequence = 0;
	
	public String gid = "-";
	
	public String deviceId = "-";

	public String sdkVersion = "-";
	
	public long tsAheadTimeSec = 0;
	
	public long bytesReceived = 0;
	
	public long elapsedMs = 0;
	
	public long startTime = 0;
	
	public long endTime = 0;
	
	public String requestUrl = "";
	
	public String p2pServer = "";
	
	public String originUrl = "";
	
	public String seedServer = "";
	
	private int m3u8Status;
	
	/**
	 * Stays -1 until formatM3u8Response stores a base sequence.
	 */
	private long m3u8BaseSeq = -1;
	
	public int errorCode = 0;
	
	public int minBuffered = 0;
	
	public int maxBuffered = 0;

	public int httpSuccessCount = 0;
	
	public int httpFailureCount = 0;
	
	public int p2pSuccessCount = 0;
	
	public int p2pFailureCount = 0;
	
	public int forcedHttpCount = 0;
	
	public long durationMs = 0;
	
	private int pendingCount = 0;
	
	private int failedCount = 0;
	
	public int okCount = 0;
	
	public int periodMinBuffered = 0;
	
	public int periodMaxBuffered = 0;
	
	public int cdnCount = 0;
	
	public long lastHttpDataSize = 0;
	
	public String remark = "";
	
	public int priority = 0;
	
	private int concurrency = 0;
	
	public int prefetchCount = 0;
	
	public int cacheHits = 0;
	
	public int cacheMisses = 0;
	
	public int reconnectCount = 0;
	
	public int periodForcedHttpCount = 0;
	
	public int p2pUpSpeed = 0;
	
	public int p2pDownSpeed = 0;
	
	public int downPeerCount = 0;
	
	public int httpFailCount = 0;
	
	public int upPeerCount = 0;
	
	public int retransmitCount = 0;
	
	public long uploadDataSize = 0;
	
	public long p2pDataSize = 0;
	
	public long httpDataSize = 0;
	
	/**
	 * With sequence 3 and fields E, O and R, this gives fvod_request\t3\tE\tO\tR and leaves
	 * sequence at 4. A null String field is appended as the text null.
	 */
	public final String formatFvodRequest() {
		return new StringBuffer()
					.append("fvod_request").append(PARAM_SEPARATOR)
					.append(sequence++).append(PARAM_SEPARATOR)
					.append(encodedOriServer).append(PARAM_SEPARATOR)
					.append(oriServer).append(PARAM_SEPARATOR)
					.append(rangeHeader).toString();
	}

	/**
	 * Line layout: m3u8_response, sequence, status, baseSeq.
	 */
	public final String formatM3u8Response(int status, long baseSeq) {
		// Saving these on the record keeps the last reported status and base sequence.
		this.m3u8Status = status;
		this.m3u8BaseSeq = baseSeq;
		
		return new StringBuffer()
				.append("m3u8_response").append(PARAM_SEPARATOR)
				.append(sequence++).append(PARAM_SEPARATOR)
				.append(this.m3u8Status).append(PARAM_SEPARATOR)
				.append(this.m3u8BaseSeq).toString();
	}
	
	/**
	 * seq is the segment's own sequence number, separate from this record's line counter.
	 */
	public final String formatFinishP2p(long seq, int result) {
		return new StringBuffer()
					.append("finish_p2p").append(PARAM_SEPARATOR)
					.append(sequence++).append(PARAM_SEPARATOR)
					.append(seq).append(PARAM_SEPARATOR)
					.append(result).toString();
	}

	/**
	 * Reads responseStatus and responseBytes, so the caller must set them before calling.
	 */
	public final String formatFvodResponse() {
		return new StringBuffer()
					.append("fvod_response").append(PARAM_SEPARATOR)
					.append(sequence++).append(PARAM_SEPARATOR)
					.append(responseStatus).append(PARAM_SEPARATOR)
					.append(responseBytes).toString();
	}

}
