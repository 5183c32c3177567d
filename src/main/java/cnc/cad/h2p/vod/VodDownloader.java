package cnc.cad.h2p.vod;

import android.text.TextUtils;

import cnc.cad.h2p.LocalSocketServer;
import cnc.cad.h2p.P2pState;
import cnc.cad.h2p.StoragePaths;
import cnc.cad.logging.LogUtil;

/**
 * VoD P2P下载启动入口类
 * <p>初始化P2P内核相关配置并创建下载控制器</p>
 */
public final class VodDownloader {

    /** 本地Socket服务连接管理器 */
    private LocalSocketServer manager;

    /** VoD下载控制器 */
    private VodDownloadController controller;

    /**
     * 构造函数，初始化P2P内核配置并创建下载控制器
     * <p>初始化步骤：</p>
     * <ol>
     *   <li>创建日志和媒体目录并清理过期文件</li>
     *   <li>启动本地Socket服务连接管理器</li>
     *   <li>根据服务器IP配置P2P连接参数</li>
     *   <li>创建下载控制器</li>
     * </ol>
     * @param vodUrl        视频地址
     * @param contentLength 视频长度（字节）
     * @param serverIp  服务器IP地址
     * @param listener  消息监听器
     */
    public VodDownloader(String vodUrl, int contentLength, String serverIp, MessageListener listener) {
        // Directories are created before the cleanup calls that run on them.
        VodDownloadController.ensureDirectory(StoragePaths.logDir);
        VodDownloadController.ensureDirectory(StoragePaths.mediaDir);
        VodDownloadController.cleanMediaLong(StoragePaths.logDir, 432000000L);
        VodDownloadController.cleanMediaKeep(StoragePaths.mediaDir, 300000L);

        manager = LocalSocketServer.getInstance();
        manager.startListening();
        // A null or empty serverIp falls back to a fixed address. All three endpoints below are
        // built from the resulting host.
        if (TextUtils.isEmpty(serverIp)) {
            LogUtil.error("!!!", "serverIP is null, use default ip!!!!!!!");
            serverIp = "203.0.113.10";
        }
        P2pState.trackerAddress = serverIp + ":" + 51230;
        P2pState.channelId = serverIp + ":" + 51290;
        P2pState.logUploadUrl = "http://" + serverIp + ":" + "80/log?index=12313";
        // The controller is created last, after P2pState has been configured.
        controller = new VodDownloadController(vodUrl, contentLength, listener);
    }

    /**
     * 启动P2P服务
     */
    public final void start() {
        // start only delegates to the controller.
        controller.start();
    }

    /**
     * 跳转到指定块
     * @param blockNo 块号
     */
    public final void seek(int blockNo) {
        // blockNo is passed on unchanged and is not checked here.
        controller.seek(blockNo);
    }

    /**
     * 设置当前播放文件和源地址
     * @param vodUrl        视频地址
     * @param contentLength 视频长度（字节）
     * @param serverIp      服务器IP地址
     */
    public final void open(String vodUrl, int contentLength, String serverIp) {
        controller.switchVodFile(vodUrl, contentLength, serverIp);
    }

    /**
     * 停止P2P服务并释放资源
     */
    public final void stop() {
        controller.stop();
    }

    /**
     * 获取缓存块状态数组
     * @return 块状态数组
     */
    public final int[] getBlocks() {
        return controller.getBlockStates();
    }
}
