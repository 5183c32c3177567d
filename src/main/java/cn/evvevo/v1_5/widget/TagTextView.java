/*
 * A StyledTextView that paints a tag drawable in its top-right corner over the text, and plays a
 * scale animation when selected or deselected. init creates the rect and two ObjectAnimators from
 * ScaleUtils once, and setSelected picks one of them. setTagDrawable(int) remembers the resource
 * id so that asking for the same id again does no reload.
 */
package cn.evvevo.v1_5.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import cn.evvevo.v1_5.util.ScaleUtils;

/**
 * <dt><b> StyledTextView的扩展类，右上角可绘制一个标签图片，选中时放大、取消选中时缩小 </b>
 */
public class TagTextView extends StyledTextView{

	/**
	 * 标签显示的图片
	 */
	private Drawable mTagDrawable;
	
	/**
	 * Tag 显示图片的边框
	 */
	private Rect mRect;

	/**
	 * -1 means the tag was not set from a resource id. setTagDrawable(int) compares against this value so it can skip reloading
	 * the same resource.
	 */
	private int mTagDrawableId;
	
	/**
	 * Both animators are built once in init and reused for every change of selection.
	 */
	private ObjectAnimator mScaleOutAnim = null;
	
	private ObjectAnimator mScaleInAnim = null;
	
	public TagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public TagTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TagTextView(Context context) {
		this(context, null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The text is drawn first, so the tag sits on top of it.
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		// 只有控件有尺寸并且设置了Tag元素时才绘制Tag
		if (width == 0 || height == 0) {
			return;
		}
		if (mTagDrawable == null) {
			return;
		}
		calcTagRect();
		mTagDrawable.setBounds(mRect);
		mTagDrawable.draw(canvas);
	}

	private void init() {
		mTagDrawable = null;
		mTagDrawableId = -1;
		mRect = new Rect();
		mScaleOutAnim = ScaleUtils.getPropertyScaleOutAnimation(this);
		mScaleInAnim = ScaleUtils.getPropertyScaleInAnimation(this);
	}

	/**
	 * 计算Tag在右上角绘制的边框
	 */
	private void calcTagRect() {
		mRect.setEmpty();
		
		int drawableWidth = mTagDrawable.getIntrinsicWidth();
		int drawableHeight = mTagDrawable.getIntrinsicHeight();
		int width = getWidth();
		
		// The tag is right-aligned and unscaled; width 120 and a 24x16 drawable give the rect (96,
		// 0, 120, 16).
		mRect.left = width - drawableWidth;
		mRect.top   = 0;
		mRect.right = width;
		mRect.bottom = mRect.top + drawableHeight;
	}

	/**
	 * 将res图片设置为Tag，-1 表示清除Tag
	 * 
	 * @param drawableResId
	 */
	public void setTagDrawable(int drawableResId) {
		// The same id as last time does nothing, which avoids loading the resource again.
		if (mTagDrawableId != drawableResId) {
			if (drawableResId == -1) {
				setTagDrawable(null);
			} else {
				setTagDrawable(getResources().getDrawable(drawableResId));
			}
			// This must come after setTagDrawable(Drawable), because that call resets the id to
			// -1.
			mTagDrawableId = drawableResId;
		}
	}

	/**
	 * 直接将Drawable设置为Tag
	 * 
	 * @param tagDrawable
	 */
	public void setTagDrawable(Drawable tagDrawable) {
		// Any tag set directly forgets the cached id, so a later setTagDrawable(int) always loads
		// again.
		mTagDrawableId = -1;
		// The comparison is by identity, so passing the same Drawable instance does not redraw.
		if(mTagDrawable != tagDrawable){
			mTagDrawable = tagDrawable;
			invalidate();
		}
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		scale(selected ? ScaleUtils.ScaleStatus.OUT : ScaleUtils.ScaleStatus.IN);
	}

	/**
	 * The opposite animator is cancelled before the new one starts, so the two never run at once.
	 */
	public void scale(ScaleUtils.ScaleStatus scaleStatus) {
		switch (scaleStatus) {
		case OUT:
			mScaleInAnim.cancel();
			mScaleOutAnim.start();
			break;
		case IN:
			mScaleOutAnim.cancel();
			mScaleInAnim.start();
			break;
		default:
			break;
		}
	}
}
