/*
 * Passes the first cached block of a TS stream, one 188-byte packet at a time, to
 * mediaTransform.SetTsMdat until it returns 0, then marks the media opened. The loop waits for
 * block 0 to reach state 1 and keeps its packet index cur between passes.
 */
package cnc.cad.h2p.vod;

import cnc.cad.logging.LogUtil;

/**
 * TS初始化任务
 * 在后台线程中初始化TS媒体，通过读取TS头部包进行初始化
 */
final class TsInitTask implements Runnable {

	/** 所属控制器实例 */
	private VodDownloadController controller;

    /**
     * 构造函数
     * @param ctrl 所属控制器
     */
    TsInitTask(VodDownloadController ctrl) {
		controller = ctrl;
	}

    /**
     * 执行TS初始化，读取TS包交给媒体转换处理
     */
    @Override
    public final void run() {
        byte[] buffer = new byte[188];
        int cur = 0;
        while (true) {
            if (controller.mediaOpened || !controller.headerPending)
                return;
            if (controller.blockStates == null
                    || controller.blockStates[0] != 1)
                continue;

            // 逐个读取首块中的188字节TS包
            for (int i = cur; i < 1089; i++) {
                // 1089 packets of 188 bytes fill 204732 bytes, the most whole packets in one
                // 204800-byte block; for example, packet 5 starts at 940.
                int offset = i * 188;
                int size = 188;

                controller.chunkStore.readChunk(controller.cachePath, 0, buffer, offset
                        % 204800, size);
                long ret = controller.mediaTransform.SetTsMdat(
                        controller.mediaHandle, buffer, buffer.length);
                LogUtil.debug("VodDownloadController", "initTS--- ret:" + ret);

                if (ret == 0) {
                    VodDownloadController.markMediaOpened(controller, true);
                    break;
                }
                if (ret == 1) {
                    // Result 1 moves cur to the next packet, while -1 keeps cur on this packet so
                    // the next pass retries it.
                    cur = i + 1 == 1089 ? 1089 : i + 1;
                } else if (ret == -1) {
                    cur = i;
                    break;
                } else if (ret > 1) {
                    break;
                } else {
                    LogUtil.error("VodDownloadController",
                            "MediaTrans: error ret :" + ret);
                    return;
                }
            }
        }
    }
}
