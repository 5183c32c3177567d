/*
 * Process-wide static state for the P2P session: speeds and counters written by SocketReaderThread
 * and read by StatsHandler and ReportTask, plus settings whose defaults are set when the class
 * loads. stats starts null and must be assigned before any of those readers run.
 */
package cnc.cad.h2p;

import cnc.cad.logging.StatsRecord;

public final class P2pState 
{
	public static int lastUploadSpeed;
	public static int lastDownloadSpeed;
	/**
	 * SocketReaderThread, StatsHandler, ReportTask and ReportScheduler.start all dereference this
	 * record.
	 */
	public static StatsRecord stats;
	
	public static String logUploadUrl = "";
	public static String trackerAddress = "";
	public static String channelId = "";
	public static boolean liveEnabled;
	public static boolean moreHttpMode = false;
	
	public static boolean paused;
	public static long tsAheadTimeSec;
	public static boolean forceHttp;
	public static boolean vodMode;
	
	/**
	 * The play position (ms) last broadcast by the player.
	 */
	public static final class PeerChannel
	{
		public static int nowPlayTime;
	}
	
	static 
	{
		P2pState.paused = false;
		// Default ts ahead time is 10 s.
		P2pState.tsAheadTimeSec = 10L;
		P2pState.forceHttp = false;
		P2pState.vodMode = false;
	}
}
