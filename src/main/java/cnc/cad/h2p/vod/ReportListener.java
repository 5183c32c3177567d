package cnc.cad.h2p.vod;

/**
 * 下载报告监听器接口
 */
public interface ReportListener {
    /**
     * 进度回调
     * @param url URL
     * @param percent 数值
     */
    void onProgress(String url, int percent);

    /**
     * 错误回调
     * @param error 错误信息
     * @param code 错误码
     */
    void onError(String error, int code);
}
