package cnc.cad.h2p.vod;

import java.util.TimerTask;

import cnc.cad.h2p.P2pState;
import cnc.cad.logging.LogUtil;

/**
 * 下载状态检查定时任务
 * 根据当前状态选择下载调度策略（纯HTTP或按块调度）
 */
final class DownloadCheckTask extends TimerTask {

    /** 所属控制器实例 */
    private VodDownloadController controller;

    /**
     * 构造函数
     * @param ctrl 所属控制器
     */
    DownloadCheckTask(VodDownloadController ctrl) {
        controller = ctrl;
    }

    /**
     * 执行下载状态检查，根据当前调度模式执行下载调度
     */
    @Override
    public final void run() {
        // After a start or a seek, the first blocks are fetched over HTTP, before the mode is checked.
        VodDownloadController.fillHttpBlocks(controller);
        LogUtil.debug("VodDownloadController", "P2p :" + controller.p2pSuccessCount + " http:"
                + controller.httpSuccessCount);
        // Block scheduling runs only when both forceHttp and moreHttpMode are false. If either is
        // set, every tick downloads over HTTP only.
        if (!P2pState.forceHttp && !P2pState.moreHttpMode) {
            // Any scheduleMode other than 0 or 1 does nothing on this tick.
            switch (controller.scheduleMode) {
                case 0:
                    VodDownloadController.p2pSchedule(controller);
                    break;
                case 1:
                    if (controller.mediaOpened)
                        VodDownloadController.accurateScheduleByTime(controller);
                    else
                        VodDownloadController.accurateScheduleByData(controller);
            }
        } else {
            LogUtil.debug("VodDownloadController", "In More Http Download mode!!!");
            VodDownloadController.httpModeSchedule(controller);
        }
    }
}
