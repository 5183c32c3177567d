package cnc.cad.h2p.api;

/**
 * 下载状态回调接口
 */
public interface DownloadCallback2 {
    /**
     * 下载成功回调
     * @param result 下载结果
     */
    void onSuccess(DownloadResult result);

    /**
     * 播放列表下载完成回调
     * @param url 播放列表地址
     * @param content 播放列表内容
     */
    void onUpdateM3u8Finish(String url, String content);

    /**
     * 下载失败回调
     * @param result 下载结果
     */
    void onSegmentFailed(DownloadResult result);
}
