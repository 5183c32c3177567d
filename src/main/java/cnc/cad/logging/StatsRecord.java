package cnc.cad.logging;

public final class StatsRecord {

	public String userId;
	
	public String channelId;
	
	public String videoUrl;
	
	public long responseBytes;
	
	public int responseStatus;

	/**
	 * Columns in every formatted line are tab-separated, matching the lines RunningLog writes.
	 */
	public static final String PARAM_SEPARATOR = "\t";
	
	public String host = "-";
	
	public int sequence = 0;
	
	public String serverIp = "-";
	
	public String clientIp = "-";

	public String peerId = "-";
	
	public long bytesSent = 0;
	
	public long bytesReceived = 0;
	
	public long elapsedMs = 0;
	
	public long startTime = 0;
	
	public long endTime = 0;
	
	public String codec = "";
	
	public String resolution = "";
	
	public String token = "";
	
	public String referer = "";
	
	private int responseType;
	
	private long responseTimeMs = -1;
	
	public int errorCode = 0;
	
	public int retryCount = 0;
	
	public int segmentCount = 0;

	public int segmentIndex = 0;
	
	public int bitrate = 0;
	
	public int width = 0;
	
	public int height = 0;
	
	public int frameCount = 0;
	
	public long durationMs = 0;
	
	private int pendingCount = 0;
	
	private int failedCount = 0;
	
	public int okCount = 0;
	
	public int timeoutCount = 0;
	
	public int p2pCount = 0;
	
	public int cdnCount = 0;
	
	public long totalBytes = 0;
	
	public String remark = "";
	
	public int priority = 0;
	
	private int concurrency = 0;
	
	public int prefetchCount = 0;
	
	public int cacheHits = 0;
	
	public int cacheMisses = 0;
	
	public int reconnectCount = 0;
	
	public int packetLoss = 0;
	
	public int jitter = 0;
	
	public int rttMs = 0;
	
	public int downPeerCount = 0;
	
	public int httpFailCount = 0;
	
	public int throughput = 0;
	
	public int retransmitCount = 0;
	
	public long firstByteMs = 0;
	
	public long lastByteMs = 0;
	
	public long idleMs = 0;
	
	/**
	 * Every format method advances sequence, so all lines share one increasing counter in call
	 * order. Null fields are written as the text null.
	 */
	public final String formatFvodRequest() {
		return new StringBuffer()
					.append("fvod_request").append(PARAM_SEPARATOR)
					.append(sequence++).append(PARAM_SEPARATOR)
					.append(userId).append(PARAM_SEPARATOR)
					.append(channelId).append(PARAM_SEPARATOR)
					.append(videoUrl).toString();
	}

	/**
	 * Line layout: m3u8_response, sequence, responseType, ms.
	 */
	public final String formatM3u8Response(int responseType, long ms) {
		this.responseType = responseType;
		this.responseTimeMs = ms;
		
		return new StringBuffer()
				.append("m3u8_response").append(PARAM_SEPARATOR)
				.append(sequence++).append(PARAM_SEPARATOR)
				.append(this.responseType).append(PARAM_SEPARATOR)
				.append(this.responseTimeMs).toString();
	}
	
	public final String formatFinishP2p(long ms, int tsCount) {
		return new StringBuffer()
					.append("finish_p2p").append(PARAM_SEPARATOR)
					.append(sequence++).append(PARAM_SEPARATOR)
					.append(ms).append(PARAM_SEPARATOR)
					.append(tsCount).toString();
	}

	public final String formatFvodResponse() {
		return new StringBuffer()
					.append("fvod_response").append(PARAM_SEPARATOR)
					.append(sequence++).append(PARAM_SEPARATOR)
					.append(responseStatus).append(PARAM_SEPARATOR)
					.append(responseBytes).toString();
	}

}
