package cn.evvevo.v1_5.callback;

import android.view.View;

/**
 * 处理FlowView的事件的handler
 *
 */
public class FlowViewHandler {
    /**
     * 移动到指定View
     *
     * @param view     指定View
     * @param scale    缩放比
     * @param offsetX  x轴设置偏移值
     * @param offsetY  y轴设置偏移值
     * @param isSmooth 是否平滑移动
     */
    public void handleMoveTo(View view, float scale, int offsetX, int offsetY, boolean isSmooth) {
    }

    /**
     * 平移到某坐标;
     *
     * @param x x坐标
     * @param y y坐标
     */
    public void handleMoveTo(int x, int y) {
    }

}
