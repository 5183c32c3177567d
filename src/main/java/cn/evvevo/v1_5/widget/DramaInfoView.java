/*
 * Draws a tooltip-like box: a background drawable with a line of text, plus a filled triangle
 * below it that points at the horizontal center of an anchor view. Sizes and colors come from
 * resources in init. setText must supply the text and anchor before the view is drawn. The
 * measured width follows the text, and the triangle's position is worked out from screen
 * coordinates at every draw.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.App;

public class DramaInfoView extends View {

	private static final String TAG = "DramaInfoView";
	
	private View mAnchorView;
	
	/**
	 * 提示文字的颜色
	 */
	private int mTextColor;
	
	/**
	 * 提示文字的大小
	 */
	private int mTextSize;
	
	/**
	 * 提示框背景颜色
	 */
	private int mBgColor;
	private Drawable mBgDrawable;
	private String mTextContent;
	/**
	 * Height of the background box, which is also where the triangle's base sits; it is read from
	 * video_drama_info_height.
	 */
	private int mTextHeight;
	/**
	 * Full height of the view. The triangle's tip touches the bottom, so the strip below
	 * mTextHeight holds the triangle.
	 */
	private int mWidgetHeight;
	private int mTextWidth;
	private Paint mPaint;
	
	/**
	 * 提示框的三角的长边长度的一半
	 */
	private int mTriangleHSpan;
	
	private int mPadding;
	
	public DramaInfoView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init();
	}
	
	public DramaInfoView(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}
	
	public DramaInfoView(Context c){
		this(c, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Ignores the parent's constraints. For example, 100 px of text with 12 px padding gives a
		// width of 124 and a height of mWidgetHeight.
		setMeasuredDimension(mTextWidth + mPadding * 2, mWidgetHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth(), h = getHeight();
		// Nothing is drawn until layout has given the view a size.
		if (w == 0 || h == 0) {
			return;
		}
		
		mBgDrawable.setBounds(0, 0, w, mTextHeight);
		mBgDrawable.draw(canvas);
		
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		// x centers the text across the width. y puts the baseline where the glyph box, from
		// ascent to descent, is centered in the box. For example, box 40, ascent -28, descent 8
		// gives y = 20 - 8 + 18 = 30, so the glyphs span 2 to 38.
		float x = w/2 - mTextWidth/2, y = mTextHeight/2 - fm.descent + (fm.descent - fm.ascent)/2;
		mPaint.setColor(mTextColor);
		canvas.drawText(mTextContent, x, y, mPaint);
		Path path = calcTrianglePath();
		mPaint.setColor(mBgColor);
		// The paint is never given a style, so it keeps its default fill and the open triangle
		// path is drawn filled in the box color.
		canvas.drawPath(path, mPaint);
	}
	
	private void init(){
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		if (App.usingStyledTextFace) {
			mPaint.setTypeface(App.typeFace);
		}
		mBgColor = getResources().getColor(R.color.drama_info_bg_color);
		mTextSize = getResources().getDimensionPixelSize(R.dimen.video_drama_info_text_size);
		mTextColor = getResources().getColor(R.color.video_drama_info_text_color);
		mWidgetHeight = getResources().getDimensionPixelSize(R.dimen.video_drama_info_text_height);
		mTextHeight = getResources().getDimensionPixelSize(R.dimen.video_drama_info_height);
		mPaint.setTextSize(mTextSize);
		mBgDrawable = getResources().getDrawable(R.drawable.drama_info_bg);
		mPadding = getResources().getDimensionPixelSize(R.dimen.video_drama_info_text_padding);
		mTriangleHSpan = getResources().getDimensionPixelSize(R.dimen.video_drama_info_triangle_h_span);
	}
	
	public void setText(String content, View anchor) {
		mTextContent = content;
		mAnchorView = anchor;
		// The width is measured once here and kept; onMeasure uses it to size the view.
		mTextWidth = Math.round(mPaint.measureText(mTextContent));
		invalidate();
	}
	
	/**
	 * Turns the anchor's center from screen coordinates into this view's coordinates. For example,
	 * the view at screen x 300 and the anchor at 350 with width 80 give a center of 390, which
	 * becomes 90. The triangle then runs from (90 - span, mTextHeight) down to (90, height) and
	 * back up to (90 + span, mTextHeight).
	 */
	private Path calcTrianglePath() {
		int relativeOffset[] = new int[2];
		getLocationOnScreen(relativeOffset);
		
		int absoluteOffset[] = new int[2];
		mAnchorView.getLocationOnScreen(absoluteOffset);
		int absoluteAnchorCenterX = absoluteOffset[0] + mAnchorView.getWidth()/2;
		int relativeAnchorCenterX = absoluteAnchorCenterX - relativeOffset[0];
		
		Path p = new Path();
		p.moveTo(relativeAnchorCenterX - mTriangleHSpan, mTextHeight); // 左
		p.lineTo(relativeAnchorCenterX, getHeight()); // 下
		p.lineTo(relativeAnchorCenterX + mTriangleHSpan, mTextHeight); // 右
		return p;
	}

}
