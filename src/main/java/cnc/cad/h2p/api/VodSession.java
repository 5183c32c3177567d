package cnc.cad.h2p.api;

import android.text.TextUtils;

import cnc.cad.h2p.LocalSocketServer;
import cnc.cad.h2p.P2pState;
import cnc.cad.h2p.StoragePaths;
import cnc.cad.h2p.vod.VodDownloadController;
import cnc.cad.logging.LogUtil;

/**
 * P2P播放会话，封装播放和下载逻辑
 */
public final class VodSession {
    /**
     * 构造函数，初始化播放会话
     * <p>初始化步骤：</p>
     * <ol>
     *   <li>创建缓存目录</li>
     *   <li>清理过期缓存文件</li>
     *   <li>配置P2P连接参数</li>
     *   <li>启动Socket服务</li>
     * </ol>
     * @param cfg    服务器配置
     * @param ip  IP地址
     * @param cb  回调
     */
    public VodSession(ServerConfig cfg, String ip, DownloadCallback2 cb) {
       this.listener = cb;

        // The directory created comes from cfg.logDir, but cleanup runs on StoragePaths.mediaDir,
        // not on that directory.
        VodDownloadController.ensureDirectory(cfg.logDir);
        VodDownloadController.cleanMediaLong(StoragePaths.mediaDir, 432000000L);
        // Uses the same fallback host and the same shared P2pState fields as VodDownloader.
        if (TextUtils.isEmpty(ip)) {
            LogUtil.error("!!!", "serverIP is null, use default ip!!!!!!!");
            ip = "203.0.113.10";
        }
        P2pState.trackerAddress = ip + ":" + 51230;
        P2pState.channelId = ip + ":" + 51290;
        P2pState.logUploadUrl = "http://" + ip + ":" + "80/log?index=12313";

        this.manager = LocalSocketServer.getInstance();
        this.manager.startListening();
        // The listener is stored first because the same object is handed to the download
        // controller.
        this.downloader = new TsDownloadController(this.listener, cfg.mediaDir);
    }

    /**
     * 停止播放并释放资源
     */
    public final void stop() {
        // Only stop checks downloader for null. The other methods rely on the constructor having
        // set it.
        if (this.downloader != null) {
            this.downloader.reset();
        }
    }

    /**
     * 设置播放模式
     * @param playMode 播放模式
     */
    public final void setPlayMode(int playMode) {
        this.downloader.setPlayMode(playMode);
    }

    /**
     * 设置播放位置
     * @param seq 播放位置
     */
    public final void onPlayPosition(long seq) {
        this.downloader.onPlayPosition(seq);
    }

    /**
     * 开始下载并播放媒体文件
     * 时长和标志参数不被使用，固定传入5000L和true
     * @param url      媒体路径标识
     * @param duration 未使用
     * @param cb       未使用
     */
    public final void startDownload(String url, long duration, boolean cb) {
        // duration and cb are ignored. 5000L and true are always passed.
        this.downloader.play(url, 5000L, true);
    }

    /**
     * 添加分段
     * @param segments 分段数组
     */
    public final void addSegments(DownloadResult[] segments) {
        this.downloader.addSegments(segments);
    }

    /** 下载状态回调监听器 */
    private DownloadCallback2 listener;
    /** 本地Socket服务连接管理器 */
    private LocalSocketServer manager;
    /** TS列表下载控制器 */
    private TsDownloadController downloader;

}
