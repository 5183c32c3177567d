/*
 * Draws a small triangle pointing left, sized and coloured from resources loaded once in the
 * constructor, and reports that fixed size from onMeasure whatever the parent asks. Each draw
 * rebuilds the path, fills it, then strokes its outline. It then overdraws the right-hand side in
 * the fill colour, so only the two slanted sides look outlined.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import cn.evvevo.mobile.R;

public class DlgItemIndicatorTriggleView extends View {
	@SuppressWarnings("unused")
	private static final String TAG = "DlgItemIndicatorTriggleView";

	private Paint mPaint;
	private Path mPath;
	private int mWidth;
	private int mHeight;
	private int mFillColor;
	private int mEdgeColor;
	private float mStrokeWidth;

	public DlgItemIndicatorTriggleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public DlgItemIndicatorTriggleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DlgItemIndicatorTriggleView(Context context) {
		this(context, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(mWidth, mHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		calcPath();
		drawTriggle(canvas);
		drawEdge(canvas);
	}

	private void init() {
		Resources res = getResources();
		mWidth = res.getDimensionPixelSize(R.dimen.video_menu_indicator_width);
		mHeight = res.getDimensionPixelSize(R.dimen.video_menu_indicator_height);
		mFillColor = res.getColor(R.color.video_dlg_triggle_fill_color);
		mEdgeColor = res.getColor(R.color.video_dlg_triggle_edge_color);
		mStrokeWidth = res.getDimension(R.dimen.video_menu_item_divider);
		mPath = new Path();
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	private void calcPath() {
		// The path runs from the top right to the left middle, to the bottom right and back;
		// mHeight / 2 is integer division, so an odd height puts the tip half a pixel high.
		mPath.reset();
		mPath.moveTo(mWidth, 0);
		mPath.lineTo(0, mHeight / 2);
		mPath.lineTo(mWidth, mHeight);
		mPath.lineTo(mWidth, 0);
	}

	private void drawTriggle(Canvas canvas) {
		// mPaint is shared with drawEdge, which leaves it in STROKE style, so the style and colour
		// must be set again before each fill.
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mFillColor);
		canvas.drawPath(mPath, mPaint);
	}

	private void drawEdge(Canvas canvas) {
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(mEdgeColor);
		mPaint.setStrokeWidth(mStrokeWidth);
		canvas.drawPath(mPath, mPaint);
		// Restrokes the vertical base in the fill colour over the edge colour.
		mPaint.setColor(mFillColor);
		canvas.drawLine(mWidth, 0, mWidth, mHeight, mPaint);
	}
}
