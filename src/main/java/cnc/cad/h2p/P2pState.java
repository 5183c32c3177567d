package cnc.cad.h2p;

import cnc.cad.logging.StatsRecord;

public final class P2pState 
{
	public static int lastUploadSpeed;
	public static int lastDownloadSpeed;
	/**
	 * This class never sets stats. SocketReaderThread, StatsHandler and ReportTask dereference it,
	 * so it must be assigned before they run.
	 */
	public static StatsRecord stats;
	
	public static String playerId = "";
	public static String streamUrl = "";
	public static String channelId = "";
	public static boolean liveEnabled;
	public static boolean mediaHealthy = false;
	
	public static boolean paused;
	public static long sampleWindow;
	public static boolean seekable;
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
		// Default sample window is 10.
		P2pState.sampleWindow = 10L;
		P2pState.seekable = false;
		P2pState.vodMode = false;
	}
}
