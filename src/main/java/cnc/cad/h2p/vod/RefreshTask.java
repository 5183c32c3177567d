package cnc.cad.h2p.vod;

import java.util.TimerTask;

/**
 * 状态刷新定时任务
 */
final class RefreshTask extends TimerTask {

    /** 所属控制器实例 */
    private VodDownloadController controller;

    /**
     * 构造函数
     * @param ctrl 所属控制器
     */
    RefreshTask(VodDownloadController ctrl) {
		controller = ctrl;
	}

    /**
     * 执行状态刷新
     */
    @Override
    public final void run() {
		// Each timer tick trims the cached blocks once, as in delete-while-play mode.
		VodDownloadController.regularDelData(controller);
	}
}
