/*
 * Lets a RelativeLayout take a fixed width from the force_layout_width attribute. When that width
 * is positive, onMeasure replaces the parent's width spec with an EXACTLY spec of that size.
 * Height and everything else are measured as usual.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.evvevo.mobile.R;

public class FixedRelativeLayout extends RelativeLayout {

    private int mForceWidth = 0;

    public FixedRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FixedRelativeLayout);
        // Reads force_layout_width, with -1 when it is absent.
        mForceWidth = ta.getDimensionPixelSize(R.styleable.FixedRelativeLayout_force_layout_width, -1);
        ta.recycle();
    }

    public FixedRelativeLayout(Context context) {
        this(context, null);
    }

    public FixedRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modifiedWidthMeasureSpec = widthMeasureSpec;
        // Only a positive width overrides; a missing value (-1) or 0 keeps the parent's spec. For
        // example, 300 px forces exactly 300 whatever the parent offers.
        if (mForceWidth > 0) {
            modifiedWidthMeasureSpec = MeasureSpec.makeMeasureSpec(mForceWidth, MeasureSpec.EXACTLY);
        }
        super.onMeasure(modifiedWidthMeasureSpec, heightMeasureSpec);
    }
}
