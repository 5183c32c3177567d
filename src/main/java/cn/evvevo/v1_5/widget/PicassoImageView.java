/*
 * Shows an image delivered by Picasso as this view's background and overlays an optional tag
 * drawable in a corner or the centre. As a Picasso Target, it takes the placeholder in
 * onPrepareLoad and the bitmap in onBitmapLoaded, which also marks the data as loaded. The tag is
 * drawn only after that and only once the view has a non-zero size. Each onDraw re-reads the view
 * size and the tag's intrinsic size, then the position switch fills mTagRect through protected
 * calc methods that subclasses extend. Tag icon, position, paddings and the recycle flag come from
 * the picasso_view_style attributes.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import cn.evvevo.mobile.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class PicassoImageView extends View implements Target {
    private static final String TAG = "CustomImageView";
    /**
     * Values of the tagPosition attribute; anything else matches no case in calcTagDrawableBound.
     */
    private static final int POSITION_LEFT_TOP = 0;
    private static final int POSITION_RIGHT_TOP = 1;
    private static final int POSITION_RIGHT_BOTTOM = 2;
    private static final int POSITION_LEFT_BOTTOM = 3;
    private static final int POSITION_CENTER = 4;

   
    private Drawable mTagDrawable;
    private int mTagPosition;
    private float mTagPaddingLeft;
    private float mTagPaddingTop;
    private float mTagPaddingRight;
    private float mTagPaddingBottom;
    private int mTagWidth;
    private int mTagHeight;
    /**
     * Tag bounds in view coordinates, rewritten on each tagged draw and read by subclasses after
     * the calc methods return.
     */
    protected Rect mTagRect;
    /**
     * False until onBitmapLoaded; a failed load leaves it false, so no tag is drawn.
     */
    private boolean mDataLoaded;
    /**
     * Defaults to true; when set, detaching clears the background so the view drops the bitmap
     * drawable.
     */
    private boolean mRecycle;
    /**
     * Cached from getWidth and getHeight at the start of each onDraw; the calc methods place the
     * tag against these.
     */
    private int mWidth;
    private int mHeight;

    public PicassoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        extractAttrs(context, attrs, defStyle);
    }

    public PicassoImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PicassoImageView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (mRecycle) {
            // Resource id 0 removes the background drawable.
            this.setBackgroundResource(0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mWidth = getWidth();
        mHeight = getHeight();
        // Order matters: the intrinsic size comes first, then the bounds, then the drawing, since
        // the bounds use the size and the drawing uses the bounds.
        if (mTagDrawable != null && isDataLoaded() && mWidth != 0 && mHeight != 0) {
            retriveTagDrawableAttr();
            calcTagDrawableBound();
            drawTagDrawable(canvas);
        }
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        this.setBackgroundDrawable(new BitmapDrawable(bitmap));
        
        mDataLoaded = true;
        
        // A redraw is requested here only when a tag is waiting for the loaded flag.
        if (mTagDrawable != null) {
            invalidate();
        }
    }

    @Override
    public void onPrepareLoad(Drawable placeholder) {
        this.setBackgroundDrawable(placeholder);
    }

    public void setTagDrawable(int resId) {
        // -1 clears the tag; any other value is resolved as a drawable resource.
        if (resId == -1) {
            setTagDrawable((Drawable) null);
        } else {
            setTagDrawable(getResources().getDrawable(resId));
        }
    }

    public void setTagDrawable(Drawable drawable) {
        mTagDrawable = drawable;
        
        invalidate();
    }

    private void calcTagDrawableBound() {
        // Positions outside 0–4 leave mTagRect as it was, which is an empty Rect before any match.
        switch (mTagPosition) {
            case POSITION_LEFT_TOP:
                calcTagDrawableBoundWithLeftTop();
                break;

            case POSITION_RIGHT_TOP:
                calcTagDrawableBoundWithRightTop();
                
                break;

            case POSITION_RIGHT_BOTTOM:
                calcTagDrawableBoundWithRightBottom();
                
                break;

            case POSITION_LEFT_BOTTOM:
                calcTagDrawableBoundWithLeftBottom();
                
                break;

            case POSITION_CENTER:
                calcTagDrawableBoundWithCenter();
                
                break;
        }
    }

    protected void calcTagDrawableBoundWithLeftTop() {
        mTagRect.left = Math.round(mTagPaddingLeft);
        mTagRect.top = Math.round(mTagPaddingTop);
        mTagRect.right = mTagRect.left + mTagWidth;
        mTagRect.bottom = mTagRect.top + mTagHeight;
    }

    protected void calcTagDrawableBoundWithRightTop() {
        mTagRect.left = mWidth - mTagWidth - Math.round(mTagPaddingRight);
        mTagRect.top = Math.round(mTagPaddingTop);
        mTagRect.right = mTagRect.left + mTagWidth;
        mTagRect.bottom = mTagRect.top + mTagHeight;
    }

    protected void calcTagDrawableBoundWithRightBottom() {
        // Example: view 200×100, tag 40×20, right padding 8.4, bottom padding 5: left = 200 − 40 −
        // 8 = 152, top = 100 − 5 − 20 = 75, giving 152,75 to 192,95.
        mTagRect.left = mWidth - mTagWidth - Math.round(mTagPaddingRight);
        mTagRect.top = mHeight - Math.round(mTagPaddingBottom) - mTagHeight;
        mTagRect.right = mTagRect.left + mTagWidth;
        mTagRect.bottom = mTagRect.top + mTagHeight;
    }

    protected void calcTagDrawableBoundWithLeftBottom() {
        mTagRect.left = Math.round(mTagPaddingLeft);
        mTagRect.top = mHeight - Math.round(mTagPaddingBottom) - mTagHeight;
        mTagRect.right = mTagRect.left + mTagWidth;
        mTagRect.bottom = mTagRect.top + mTagHeight;
    }

    protected void calcTagDrawableBoundWithCenter() {
        // The centre position ignores all padding; a 200×100 view with a 40×20 tag gives left 80
        // and top 40.
        mTagRect.left = Math.round((mWidth - mTagWidth) / 2.0f);
        mTagRect.top = Math.round((mHeight - mTagHeight) / 2.0f);
        mTagRect.right = mTagRect.left + mTagWidth;
        mTagRect.bottom = mTagRect.top + mTagHeight;
    }

    private void drawTagDrawable(Canvas canvas) {
        mTagDrawable.setBounds(mTagRect);
        mTagDrawable.draw(canvas);
    }

    private void extractAttrs(Context context, AttributeSet attrs, int defStyle) {
        // Missing values default to 0: no tag,
        // left-top, no padding.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.picasso_view_style, defStyle, 0);
        if (a != null) {
            mTagDrawable = a.getDrawable(R.styleable.picasso_view_style_tagIcon);
            mTagPosition = a.getInt(R.styleable.picasso_view_style_tagPosition, 0);

            mTagPaddingLeft = a.getDimension(R.styleable.picasso_view_style_tagPaddingLeft, 0f);
            mTagPaddingTop = a.getDimension(R.styleable.picasso_view_style_tagPaddingTop, 0f);
            mTagPaddingRight = a.getDimension(R.styleable.picasso_view_style_tagPaddingRight, 0f);
            mTagPaddingBottom = a.getDimension(R.styleable.picasso_view_style_tagPaddingBottom, 0f);

            // recycle defaults to true when the attribute is not set.
            mRecycle = a.getBoolean(R.styleable.picasso_view_style_recycle, true);

            a.recycle();
        }

        mDataLoaded = false;
        // mTagRect must exist before the first draw reaches a calc method.
        mTagRect = new Rect();
        mHeight = 0;
        mWidth = 0;
    }

    private void retriveTagDrawableAttr() {
        // Drawables without an intrinsic size report -1 here.
        mTagWidth = mTagDrawable.getIntrinsicWidth();
        mTagHeight = mTagDrawable.getIntrinsicHeight();
    }

    /**
     * Gates tag drawing in onDraw; subclasses may override it to draw before a bitmap arrives.
     */
    protected boolean isDataLoaded() {
        return mDataLoaded;
    }
}
