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
     * 下载失败回调
     * @param errorMsg 错误信息
     * @param errorCode 错误码
     */
    void onFailure(String errorMsg, String errorCode);

    /**
     * 下载更新回调
     * @param result 下载结果
     */
    void onUpdate(DownloadResult result);
}
