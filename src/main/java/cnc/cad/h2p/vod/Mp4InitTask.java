/*
 * Reads cached 204800-byte blocks of an MP4 and passes them to mediaTransform.SetMp4Moov in a
 * polling loop until the moov data is accepted, then marks the controller's media opened. The loop
 * ends when mediaOpened is set or headerPending is cleared, reads blocks in order only while their
 * state is 1, and follows the offsets the transform returns.
 */
package cnc.cad.h2p.vod;

import cnc.cad.logging.LogUtil;

/**
 * MP4初始化任务
 * 在后台线程中初始化MP4媒体，通过读取moov box进行初始化
 */
final class Mp4InitTask implements Runnable {

    /** 所属控制器实例 */
    private VodDownloadController controller;

    /**
     * 构造函数
     * @param ctrl 所属控制器
     */
    Mp4InitTask(VodDownloadController ctrl) {
        controller = ctrl;
    }

    /**
     * 执行MP4初始化，读取缓存块并交给媒体转换处理
     */
	@Override
	public final void run() {
		boolean reset = false;
		int pos = 0;
		int off = 0;
		byte[] buffer = new byte[204800];

		while (true) {
			if (controller.mediaOpened || !controller.headerPending)
				return;
			if (controller.blockStates == null)
				continue;
			for (int i = pos; i < controller.blockCount && controller.blockStates != null; i++) {
				if (controller.blockStates[i] != 1) {
					pos = i;
					break;
				}

				int ret = controller.chunkStore.readChunk(controller.cachePath, i, buffer, off,
						204800 - off);
				if (ret == -1) {
					LogUtil.error("VodDownloadController", "initMp4: read block error, len:"
							+ ret);
				}

				long result;
				if (reset) {
					result = controller.mediaTransform.SetMp4Moov(
							controller.mediaHandle, buffer, ret, controller.contentLength, i
									* 204800, 1);
					reset = false;
					off = 0;
				} else {
					result = controller.mediaTransform.SetMp4Moov(
							controller.mediaHandle, buffer, ret, controller.contentLength, i
									* 204800, 0);
				}

				LogUtil.debug("VodDownloadController", "MediaTrans ret:" + result + " blockPos:"
						+ i + " len:" + ret);
				if (result == 0) {
					VodDownloadController.markMediaOpened(controller, true);
					break;
				}

				// Result 1 asks for more data; after the last block, pos moves to blockCount so
				// the for loop stops running.
				if (result == 1) {
					if (i == controller.blockCount - 1)
						pos = controller.blockCount;
				} else if (result == -1) {
					break;
				} else if (result > 1) {
					// 返回值大于1时为需要继续读取的文件偏移
					pos = (int) (result / 204800);
					// Example: result 512000 gives pos 2 and off 112000, so the next read fills
					// the buffer from byte 112000 and SetMp4Moov gets flag 1.
					off = (int) (result % 204800);
					reset = true;
					break;
				} else {
					LogUtil.error("VodDownloadController", "MediaTrans: error ret :" + result);
					return;
				}
			}
		}
	}
}
