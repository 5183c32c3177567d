/*
 * Changes how the horizontal scroller measures its child when UiUtil.isNeedFixMarshmallowLayout()
 * returns true; otherwise the stock measuring runs. In that mode both measuring methods give the
 * child an UNSPECIFIED width, so content can be wider than the viewport. The height keeps the
 * parent's spec. Padding is read from View's private fields by reflection through getIntField, and
 * margins and used space are subtracted like padding.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import cn.evvevo.v1_5.util.UiUtil;

import java.lang.reflect.Field;

public class FixedHorizontalScrollView extends HorizontalScrollView {
    private static final String TAG = FixedHorizontalScrollView.class.getSimpleName();
    private static int pair = 0;

    public FixedHorizontalScrollView(Context context) {
        this(context, null, 0);
    }

    public FixedHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // The check is made on every measure pass, not cached.
        if (!UiUtil.isNeedFixMarshmallowLayout()) {
            super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
        } else {
            // width is left unconstrained; padding is read from View's fields by reflection
            final ViewGroup.LayoutParams lp = child.getLayoutParams();
            // The parent's width is wrapped as UNSPECIFIED. A child with an exact lp.width still
            // gets exactly that width; match_parent or wrap_content children get an UNSPECIFIED
            // spec.
            final int childWidthMeasureSpec = getChildMeasureSpec(
                    MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(parentWidthMeasureSpec), MeasureSpec.UNSPECIFIED),
                    getIntField("mPaddingLeft") + getIntField("mPaddingRight"),
                    lp.width);
            final int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec,
                    getIntField("mPaddingTop") + getIntField("mPaddingBottom"),
                    lp.height);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        if (!UiUtil.isNeedFixMarshmallowLayout()) {
            super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed,
                    parentHeightMeasureSpec, heightUsed);
        } else {
            // The cast needs the child's layout params to carry margins.
            final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // For example, parent width 1080, padding 20 + 20, margins 10 + 10 and widthUsed 0
            // leave 1020 px offered to the child, still with an UNSPECIFIED mode.
            final int childWidthMeasureSpec = getChildMeasureSpec(
                    MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(parentWidthMeasureSpec),
                            MeasureSpec.UNSPECIFIED),
                    getIntField("mPaddingLeft")
                            + getIntField("mPaddingRight") + lp.leftMargin + lp.rightMargin
                            + widthUsed, lp.width);
            final int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec,
                    getIntField("mPaddingTop")
                            + getIntField("mPaddingBottom") + lp.topMargin + lp.bottomMargin
                            + heightUsed, lp.height);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }

    }

    /**
     * Reads an int field declared on View, by name, from this view. If reflection fails in any of
     * the three caught ways, it prints the stack trace and returns 0, so measuring goes on with
     * zero for that padding.
     */
    private int getIntField(String name) {
        int ret = 0;
        Field field = null;
        try {
            field = View.class.getDeclaredField(name);
            field.setAccessible(true);
            ret = field.getInt(this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
