/*
 * Reports the current item view to an OnLayoutEndListener after a layout pass that a subclass has
 * set up, together with a scale, offsets and a smooth flag, and only while this layout has focus.
 * A subclass enables the report with resetStatus, marks the expected layout with layoutChildren
 * and may set the values with setLayoutEndParams. The next onLayout clears both flags. When the
 * report fires, the values return to scale 1, zero offsets and smooth.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class CreatedFrameLayout extends FrameLayout {

    private boolean isLayoutEnd = false;
    private boolean isFocus = false;
    private boolean isFirst = false;
    private float scale = 1.0f;
    private int offsetX = 0;
    private int offsetY = 0;
    private boolean isSmooth = true;

    public interface OnLayoutEndListener {
        public void onLayoutEnd(View view, float scale, int offsetX, int offsetY, boolean isSmooth);
    }

    protected OnLayoutEndListener mOnLayoutEndListener;

    public void setOnLayoutEndListener(OnLayoutEndListener l) {
        mOnLayoutEndListener = l;
    }
        
    public CreatedFrameLayout(Context context) {
        super(context);
    }
    
    public CreatedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public CreatedFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        isFocus = gainFocus;
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        
        // notify only once per requested layout pass, and only while focused
        if (isLayoutEnd) {
            // Both flags are cleared even when the layout is unfocused or has no listener, so that
            // report is dropped and the stored parameters stay for the next one.
            isLayoutEnd = false;
            if (isFirst) {
                isFirst = false;
                if (isFocus && mOnLayoutEndListener != null) {
                    mOnLayoutEndListener.onLayoutEnd(getCurrItemView(), scale, offsetX, offsetY, isSmooth);
                    scale = 1.0f;
                    offsetX = 0;
                    offsetY = 0;
                    isSmooth = true;
                }
            }
        }
    }

    /**
     * Supplies the view that is passed to the listener.
     */
    protected abstract View getCurrItemView();

    protected void layoutChildren() {
        // Only marks the next layout; nothing is reported unless resetStatus has also been called.
        isLayoutEnd = true;
    }
    
    protected void resetStatus() {
        isFirst = true;
    }

    protected void setLayoutEndParams(float scale, int offsetX, int offsetY, boolean isSmooth) {
        this.scale = scale;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.isSmooth = isSmooth;
    }
}
