package cnc.cad.h2p.vod;

/**
 * 下载报告监听器接口
 */
public interface ReportListener {
    /**
     * 进度回调
     * @param cachePath 缓存路径
     * @param blockNo 块号
     */
    void onProgress(String cachePath, int blockNo);

    /**
     * 错误回调
     * @param cachePath 缓存路径
     * @param blockNo 块号
     */
    void onError(String cachePath, int blockNo);
}
