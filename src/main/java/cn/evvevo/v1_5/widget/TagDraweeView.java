/*
 * A Fresco SimpleDraweeView that paints an extra drawable, the tag, over the loaded image at one
 * of five spots. The constructor reads the tag, its position and its paddings from XML attributes.
 * setImageURI clears mDataLoaded and attaches a listener that sets it again once the final image
 * arrives. Until then onDraw skips the tag. After that, each draw reads the view size and the
 * tag's intrinsic size, computes mTagRect for the chosen position and draws the tag into it.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import cn.evvevo.mobile.R;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * <dt><b> Com.facebook.drawee.view.SimpleDraweeView图片控件的扩展类，图片上可绘制一个其他的图片或特效，例如打标 </b>
 */
public class TagDraweeView extends SimpleDraweeView{

	private static final String TAG = "CustomImageView";

	/**
	 * Tag在图片中显示的位置
	 */
	private static final int POSITION_LEFT_TOP = 0;

	private static final int POSITION_RIGHT_TOP = 1;

	private static final int POSITION_LEFT_BOTTOM = 2;

	private static final int POSITION_RIGHT_BOTTOM = 3;

	/**
	 * The values 0 to 4 are matched against the tagPosition attribute; any other value matches no
	 * case in calcTagDrawableBound.
	 */
	private static final int POSITION_CENTER = 4;

	/**
	 * 标签显示的位置，默认为左上角
	 */
	private int mTagPosition;

	/**
	 * 标签显示的图片
	 */
	private Drawable mTagDrawable;
	
	/**
	 * Tag 显示图片的边框
	 */
	protected Rect mTagRect;

	/**
	 * 控件的宽、高，以及标签图片的固有宽、高
	 */
	protected int mHeight;
	
	/**
	 * Read again from the drawable's intrinsic size on every draw, so a replaced drawable is
	 * measured anew; a drawable with no intrinsic size reports -1.
	 */
	private int mTagHeight;
	
	private int mTagWidth;
	
	protected int mWidth;

	/**
	 * 标签的四边填充值。默认为0。
	 */
	private float mTagPaddingLeft, mTagPaddingTop, mTagPaddingRight, mTagPaddingBottom;
	
	/**
	 * 图片数据是否已加载完成
	 */
	private boolean mDataLoaded;

	public TagDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Runs after super, so the tag fields and mTagRect exist before the first onDraw.
		extractAttrs(context, attrs, defStyleAttr);
	}

	public TagDraweeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TagDraweeView(Context context) {
		this(context, null);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The image is drawn first, so the tag is painted on top of it.
		super.onDraw(canvas);
		mWidth = getWidth();
		mHeight = getHeight();
		// 只有设置了Tag元素并且图片已加载完成、控件有尺寸时才绘制Tag
		if (mTagDrawable == null || !isDataLoaded()) {
			return;
		}
		if (mWidth == 0 || mHeight == 0) {
			return;
		}
		// The intrinsic size must be read first, because every bound calculation uses mTagWidth
		// and mTagHeight.
		retriveTagDrawableAttr();
		calcTagDrawableBound();
		drawTagDrawable(canvas);

	}

	/**
	 * 将res图片设置为Tag，-1 表示清除Tag
	 * 
	 * @param tagResId
	 */
	public void setTagDrawable(int tagResId) {
		// The value -1 clears the tag; any other value must be a valid drawable resource id.
		if (tagResId == -1) {
			setTagDrawable(null);
		} else {
			setTagDrawable(getResources().getDrawable(tagResId));
		}
	}

	/**
	 * 直接将Drawable设置为Tag
	 * 
	 * @param tagDrawable
	 */
	public void setTagDrawable(Drawable tagDrawable) {
		this.mTagDrawable = tagDrawable;
		// Requests a redraw, but the tag still appears only once mDataLoaded is true.
		invalidate();
	}

	/**
	 * 根据tag显示的位置，计算绘制的边框
	 */
	private void calcTagDrawableBound() {
		// There is no default case, so an unknown position keeps the last computed bounds, which
		// start as an empty Rect from extractAttrs.
		switch (mTagPosition) {
		case POSITION_LEFT_TOP:
			calcTagDrawableBoundWithLeftTop();
			break;
		case POSITION_RIGHT_TOP:
			calcTagDrawableBoundWithRightTop();
			break;
		case POSITION_LEFT_BOTTOM:
			calcTagDrawableBoundWithLeftBottom();
			break;
		case POSITION_RIGHT_BOTTOM:
			calcTagDrawableBoundWithRightBottom();
			break;
		case POSITION_CENTER:
			calcTagDrawableBoundWithCenter();
			break;
		}
	}

	protected void calcTagDrawableBoundWithLeftTop() {
		// Paddings are floats and are rounded to whole pixels, so a left padding of 5.6 gives left
		// 6.
		mTagRect.left = Math.round(mTagPaddingLeft);
		mTagRect.top = Math.round(mTagPaddingTop);
		mTagRect.right = mTagRect.left + mTagWidth;
		mTagRect.bottom = mTagRect.top + mTagHeight;
	}

	/**
	 * 右上角计算Tag在SimpleDraweeView中的位置
	 */
	protected void calcTagDrawableBoundWithRightTop() {
		// For example, width 200, a tag 40 wide and right padding 10.4 give left 200-40-10=150 and
		// right 190.
		mTagRect.left = mWidth - mTagWidth - Math.round(mTagPaddingRight);
		mTagRect.top = Math.round(mTagPaddingTop);
		mTagRect.right = mTagRect.left + mTagWidth;
		mTagRect.bottom = mTagRect.top + mTagHeight;
	}

	/**
	 * 右下角计算Tag在SimpleDraweeView中的位置
	 */
	protected void calcTagDrawableBoundWithRightBottom() {
		mTagRect.left = mWidth - mTagWidth - Math.round(mTagPaddingRight);
		// For example, height 100, a tag 20 high and bottom padding 8 give top 72 and bottom 92.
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
		// Center placement ignores all paddings; width 201 and a tag 40 wide give (161)/2=80.5,
		// which rounds to left 81 and right 121.
		mTagRect.left = Math.round((mWidth - mTagWidth) / 2f);
		mTagRect.top = Math.round((mHeight - mTagHeight) / 2f);
		mTagRect.right = mTagRect.left + mTagWidth;
		mTagRect.bottom = mTagRect.top + mTagHeight;
	}

	private void drawTagDrawable(Canvas canvas) {
		// The bounds always equal the tag's intrinsic size, so the tag is drawn unscaled.
		mTagDrawable.setBounds(mTagRect);
		mTagDrawable.draw(canvas);
	}

	/**
	 * 每次View 被初始化的时候都会调用该方法，提取Styleable中的属性。
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyleAttr
	 */
	private void extractAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
		// tagShape is not read. The defaults are no tag, position
		// 0 (left top) and padding 0. getDimension returns pixels.
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.tag_drawee_view_style,
				defStyleAttr, 0);
		// Without a styled array the tag stays null and every padding stays 0.
		if (typedArray != null) {
			mTagDrawable = typedArray.getDrawable(R.styleable.tag_drawee_view_style_tagIcon);
			mTagPosition = typedArray.getInt(R.styleable.tag_drawee_view_style_tagPosition, 0);
			mTagPaddingLeft = typedArray.getDimension(R.styleable.tag_drawee_view_style_tagPaddingLeft, 0);
			mTagPaddingTop = typedArray.getDimension(R.styleable.tag_drawee_view_style_tagPaddingTop, 0);
			mTagPaddingRight = typedArray.getDimension(R.styleable.tag_drawee_view_style_tagPaddingRight, 0);
			mTagPaddingBottom = typedArray.getDimension(R.styleable.tag_drawee_view_style_tagPaddingBottom, 0);
			typedArray.recycle();
		}
		// The tag stays hidden until an image load completes or setDataloaed(true) is called.
		mDataLoaded = false;
		mTagRect = new Rect();
		mHeight=0;
		mWidth=0;
	}

	@Override
	public void setImageURI(Uri uri) {
		// The flag is cleared before the new request, so the previous image's tag is not shown
		// over the new image until the new load finishes.
		mDataLoaded = false;
		PipelineDraweeControllerBuilder controller = Fresco
				.newDraweeControllerBuilder()
				.setUri(uri)
				.setOldController(getController())
				.setControllerListener(listener);
		setController(controller.build());
	}

	/**
	 * Only sets the flag; the tag appears at the next onDraw of the view.
	 */
	private ControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
		@Override
		public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
			// A null image info leaves the flag false, so the tag stays hidden.
			if (imageInfo == null) {
				return;
			}
			// 最终图片已设置，标记数据已加载
			mDataLoaded = true;
		}
	};

	/**
	 * 提取Tag的相关属性
	 */
	private void retriveTagDrawableAttr() {
		mTagWidth = mTagDrawable.getIntrinsicWidth();
		mTagHeight = mTagDrawable.getIntrinsicHeight();
	}

	protected boolean isDataLoaded() {
		return mDataLoaded;
	}
	
	/**
	 * Lets callers mark the image as loaded when it was not set through setImageURI.
	 */
	public void setDataloaed(boolean flag){
		this.mDataLoaded = flag;
	}
}
