package cnc.cad.h2p.p2p;

import android.os.Environment;
import android.util.Log;

import cnc.cad.h2p.P2pState;
import cnc.cad.h2p.api.DownloadListener;
import cnc.cad.h2p.api.DownloadResult;
import cnc.cad.h2p.vod.ReportListener;
import cnc.cad.logging.LogUtil;

/**
 * P2P下载器，封装p2p-jni本地库
 */
public class P2PDownloader {

	private DownloadListener taskListener = null;
	private ReportListener blockListener = null;

	private boolean initialized = false;

	// native方法
	private native int addChannel(String peerEntry, String taskName,
				String taskDir, long cacheSize, int epoch, int maxDegree);

	private native int removeChannel(String peerEntry);

	private native int wantFile(String peerEntry, String taskName,
				String taskDir, long taskType);

	// 取消P2p下载任务请求
	private native int cancelFile(String peerEntry, String taskDir,
				long taskType);

	private native int haveFile(String peerEntry, String taskName,
				String taskDir, long taskType);

	private native int forceHTTP(String peerEntry, String partUrl,
				long taskType);

	private native int setTxBandwidth(String taskName, long bandwidth);

	private native int init(String configInfo);

	private native int finish();

	private static P2PDownloader instance = null;

	static {
		// The native library loads once when the class is first initialized; if it is absent, this
		// throws UnsatisfiedLinkError and no instance can be made.
		System.loadLibrary("p2p-jni");
	};

	/**
	 * Every instance, including the shared one, passes the configuration to native init on
	 * construction.
	 */
	public P2PDownloader() {
		initClient();
	}

	public static P2PDownloader getInstance() {
		if (instance == null) {
			instance = new P2PDownloader();
		}
		return instance;
	}

	/**
	 * 将下载结果回报给监听者
	 * 
	 * @param peerEntry
	 * @param seq
	 * @param err
	 */
	public void onFinish(String peerEntry, long seq, int err) {
		// err 0 means success and anything else failure; both listeners hear it, and seq is
		// narrowed to int for the block listener.
		LogUtil.debug("P2PDownloader", "P2PDownload call finish download seq :"+ seq + "err"+err+" .......................");

		if (taskListener != null) {
			if (err == 0)
				taskListener.onP2pDownloadFinished(seq);
			else
				taskListener.onDownloadFailed(seq);
		}
		if (blockListener != null) {
			if (err == 0)
				blockListener.onProgress(peerEntry, (int)seq);
			else
				blockListener.onError(peerEntry, (int)seq);
		}
	}

	public void setBlockListener(ReportListener listener) {
		this.blockListener = listener;
	}

	public void setTaskListener(DownloadListener listener) {
		this.taskListener = listener;
	}

	/**
	 * 直接请求P2p下载某个切片
	 */
	public void requestTask(final DownloadResult task) {
		if (taskListener != null)
			taskListener.onDownloadStart(task);
		// The slice sequence number goes to native code as the task type, as in reportHaveTask,
		// cancelTask and forceHttpFallback.
		wantFile(P2pState.channelId, task.url, task.fileName,
					task.seq);
	}

	/**
	 * 关闭P2P channel。
	 * 
	 * @param desEntry
	 */
	public void removeP2pChannel(String desEntry) {
		removeChannel(desEntry);
	}

	/**
	 * 向P2P channel请求目标文件
	 * 
	 * @param dstEntry
	 * @param blockNo
	 */
	public void requestFile(String dstEntry, final int blockNo) {
		// The entry is both channel and task name, and the block number's decimal text serves as
		// directory; cancelRequest, markFileHave and cancelPieceRequest build the same arguments,
		// so they address the same file.
		wantFile(dstEntry, dstEntry, String.valueOf(blockNo), blockNo);
	}

	/**
	 * 取消指定Entry对目标文件的请求
	 * 
	 * @param dstEntry
	 * @param blockNo
	 */
	public void cancelRequest(String dstEntry, final int blockNo) {
		cancelFile(dstEntry, String.valueOf(blockNo), blockNo);
	}

	/**
	 * 设置P2P可用的带宽容量
	 * 
	 * @param remoteAddr
	 * @param size
	 */
	public void limitTxBandwidth(String remoteAddr, long size) {
		setTxBandwidth(remoteAddr, size);
	}

	/**
	 * 通知指定的P2P Channel目标文件已经有了
	 * 
	 * @param channelName
	 * @param blockNo
	 */
	public void markFileHave(String channelName, final int blockNo) {
		haveFile(channelName, channelName, String.valueOf(blockNo),
					blockNo);
	}

	/**
	 * 添加一个P2P相关的peer
	 * 
	 * @param desAddr
	 * @param taskName
	 * @param taskDir
	 * @param cacheSize
	 * @param bandwidth
	 */
	public void addP2pChannel(String desAddr, String taskName,
				String taskDir, long cacheSize, int bandwidth) {
		Log.d("P2PDownloader", "addP2pChannel:" + desAddr);
		// Epoch is fixed at 204800 (200 * 1024) and maxDegree at 5.
		addChannel(desAddr, taskName, taskDir, cacheSize, 200 * 1024, 5);
	}

	/**
	 * 初始化P2P客户端，日志写入sdcard的/libp2p/目录
	 */
	public void initClient() {
		LogUtil.debug("P2PDownloader", "tracker:" + P2pState.trackerAddress);
		StringBuilder sb = new StringBuilder("");
		// trackerAddress and channelId are inserted without escaping, so they must not contain XML
		// markup characters. Equal port bounds mean one fixed listen port, 51290.
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>\r\n")
					.append("<P2pClient>\r\n").append("\t<tracker>")
					.append(P2pState.trackerAddress).append("</tracker>\r\n")
					.append("\t<rdzserver>").append(P2pState.channelId)
					.append("</rdzserver>\r\n")
					.append("\t<logger>192.168.27.74:8888</logger>\r\n")
					.append("\t<piece-length>20480</piece-length>\r\n")
					.append("\t<listen-port-min>51290</listen-port-min>\r\n")
					.append("\t<listen-port-max>51290</listen-port-max>\r\n")
					.append("\t<log-dir>")
					.append(Environment.getExternalStorageDirectory())
					.append("/libp2p</log-dir>\r\n")
					.append("\t<log-level>3</log-level>\r\n")
					.append("\t<use-logcat>0</use-logcat>")
					.append("</P2pClient>");
		int startResult = init(sb.toString());
		LogUtil.debug("cghs", " P2P startInit result:" + startResult);
		// isReady reports true only after init returned 0; stopDownload clears it.
		if (startResult == 0)
			initialized = true;
	}

	/**
	 * 通知自己已经有这个文件
	 * 
	 * @param task
	 */
	public void reportHaveTask(final DownloadResult task) {
		haveFile(P2pState.channelId, task.url, task.fileName,
					task.seq);
	}

	/**
	 * 取消指定任务的P2P下载请求
	 * 
	 * @param task
	 */
	public void cancelTask(DownloadResult task) {
		cancelFile(P2pState.channelId, task.fileName, task.seq);
	}

	// P2P客户端是否初始化成功
	public boolean isReady() {
		return initialized;
	}

	/**
	 * 停止P2P下载器
	 */
	public void stopDownload() {
		LogUtil.debug("cghs", " P2P stopDownload ... ...");
		finish();
		initialized = false;
	}

	/**
	 * 强制将任务切换为HTTP下载
	 * 
	 * @param task
	 */
	public void forceHttpFallback(DownloadResult task) {
		forceHTTP(P2pState.channelId, task.fileName, task.seq);
	}

	/**
	 * 取消指定Entry对某个分片的请求
	 * 
	 * @param peerEntry
	 * @param pieceSeq
	 */
	public void cancelPieceRequest(String peerEntry, int pieceSeq) {
		cancelFile(peerEntry, String.valueOf(pieceSeq), pieceSeq);
	}

}
