package cn.evvevo.v1_5.callback;

import android.view.View;

/**
 * 可平移控件回调接口，如FlowView
 *
 */
public interface OnMoveToListener {
	

    /**
     * 移动到指定View
     * @param view 指定View
     * @param scale 缩放比
     * @param offsetX x轴设置偏移值
     * @param offsetY y轴设置偏移值
     * @param isSmooth 是否平滑移动
     */
	void onMoveTo(View view, float scale, int offsetX, int offsetY, boolean isSmooth);
}
