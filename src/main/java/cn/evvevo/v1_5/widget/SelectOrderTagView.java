/*
 * Draws a horizontal row of equally sized icons, highlighting the one at index select and drawing
 * the rest with the default icon. setSelect sets both the icon count and the highlighted index. It
 * then requests a layout, because the measured width is derived from count, and a redraw. With the
 * count of 0 set in init, the view measures to zero width and draws nothing.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import cn.evvevo.mobile.R;

public class SelectOrderTagView extends View {

    private static final String TAG = "SelectOrderTagView";

    private Drawable heiglightRateDrawable;
    private Drawable defRateDrawable;
    private int singleDrawableWidth;
    private int singleDrawableHeight;
    private int hSpace;
    /**
     * The initial 5 is overwritten with 0 by init.
     */
    private int count = 5;
    private int select;

    public SelectOrderTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SelectOrderTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectOrderTagView(Context context) {
        this(context, null);
    }

    private void init() {
        final Resources res = getResources();
        heiglightRateDrawable = res.getDrawable(R.drawable.full_rate_highlight);
        defRateDrawable = res.getDrawable(R.drawable.full_rate_def);
        hSpace = getResources().getDimensionPixelSize(R.dimen.home_order_tag_space);
        // The index is zero-based, so the default highlights the second icon once count allows it.
        select = 1;
        count = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both sizes are read from the same dimension, so each icon cell is square.
        singleDrawableWidth = getResources().getDimensionPixelSize(R.dimen.select_order_tag_item_width);
        singleDrawableHeight = getResources().getDimensionPixelSize(R.dimen.select_order_tag_item_width);
        int measuredWidth = 0;
        // Width is count cells plus the gaps between them; e.g. count 5, cell 40, gap 8 gives 5 *
        // 48 - 8 = 232.
        for (int i = 0; i < count; i++) {
            measuredWidth += singleDrawableWidth + hSpace;
        }
        if (count > 0) {
            measuredWidth -= hSpace;
        }
        int measuredHeight = singleDrawableHeight;
        setMeasuredDimension(measuredWidth, measuredHeight);

    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A negative select skips drawing entirely; a select at or past count draws every icon
        // unhighlighted.
        if (select >= 0 && count > 0) {
            final Rect[] rects = calcBounds();
            for (int i = 0; i < rects.length; i++) {
                Drawable drawable;
                if (i == select) {
                    drawable = heiglightRateDrawable;
                } else {
                    drawable = defRateDrawable;
                }
                drawable.setBounds(rects[i]);
                drawable.draw(canvas);
            }
        }
    }

    /**
     * A new array is built on each draw; cell i starts at i * (width + gap).
     */
    private Rect[] calcBounds() {
        final Rect[] rects = new Rect[count];
        for (int i = 0; i < rects.length; i++) {
            Rect rect = new Rect();
            rect.left = singleDrawableWidth * i + hSpace * i;
            rect.top = 0;
            rect.right = rect.left + singleDrawableWidth;
            rect.bottom = rect.top + singleDrawableHeight;
            rects[i] = rect;
        }
        return rects;
    }

    /**
     * Throws IllegalArgumentException when select exceeds count, so select == count is accepted.
     */
    public void setSelect(int select, int count) {
        this.count = count;
        this.select = select;
        if (select > count) {
            throw new IllegalArgumentException("select number should not big than 5!!!");
        }
        // The width depends on count, so a new count needs a new measure.
        requestLayout();
        invalidate();
    }

}
