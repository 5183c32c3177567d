/*
 * Draws one line of text that can scroll horizontally in a loop, with edges that fade while it
 * scrolls. Styled attributes set the text, size, color, speed, gap, gravity and marquee style.
 * Once the view has a size, onMeasure and onSizeChanged call measureItemView, which works out the
 * spacing between two copies of the text and where their baseline sits inside the padding.
 * Scrolling is a message loop on mHandler: START schedules PERFORM every 100 ms, each PERFORM
 * shifts both copies by mSpeed and redraws, and STOP puts them back at rest. measureItemView
 * starts the loop for the static styles and onFocusChanged starts it for the when-selected styles;
 * onDraw clips to the content area and draws both copies.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.App;
import cn.evvevo.v1_5.util.WeakReferenceHandler;

import com.velbeno.clientcommon.log.FormatDebuger;

public class MarqueeView extends View implements WeakReferenceHandler.IHandlerCallback {

	private static final String TAG = "MarqueeView";

	private static final FormatDebuger D = new FormatDebuger(TAG);

	private static final String EXTRA_GAINED_FOCUS = "extra_gained_focus";

	private static final int DELAYED_MARQUEE = 600;

	/**
	 * Marquee styles: nothing starts scrolling for NEVER. measureItemView decides the two STATIC
	 * styles and onFocusChanged decides the two WHEN_SELECTED styles. The AUTO variants scroll
	 * only when the text is wider than the view.
	 */
	public static final int MARQUEE_NEVER = 0x00000000;

	public static final int MARQUEE_AUTO_STATIC = 0x00000001;

	public static final int MARQUEE_ALWAYS_STATIC = 0x00000002;

	public static final int MARQUEE_AUTO_WHEN_SELECTED = 0x00000003;

	public static final int MARQUEE_ALWAYS_WHEN_SELECTED = 0x00000004;

	/**
	 * Gravity flags combine by OR, and LEFT is zero. measureItemView matches exact combinations,
	 * and any combination it does not list falls to centering on both axes.
	 */
	public static final int TEXT_GRAVITY_LEFT = 0x00000000;

	public static final int TEXT_GRAVITY_TOP = 0x00000001;

	public static final int TEXT_GRAVITY_BOTTOM = 0x00000002;

	public static final int TEXT_GRAVITY_CENTER = 0x00000004;

	public static final int TEXT_GRAVITY_CENTER_HORIZONTAL = 0x00000008;

	public static final int TEXT_GRAVITY_CENTER_VERTICAL = 0x00000010;

	/**
	 * Negative sentinels for mMarqueeGap; any other value is a gap in pixels between the end of
	 * one copy and the start of the next.
	 */
	public static final int MARQUEE_GAP_NONE = -1;

	public static final int MARQUEE_GAP_SELFWEIFHT = -2;

	/**
	 * Message codes handled in handleMessage.
	 */
	private static final int MSG_INVALIDATE = 1;

	private static final int MSG_START_MARQUEE = 2;

	private static final int MSG_PERFORM_MARQUEE = 3;

	private static final int MSG_STOP_MARQUEE = 4;

	private Context mContext = null;

	private String mText = null;

	private ColorStateList mTextColor = null;

	private int mMaxWidth = 0;

	/**
	 * Horizontal shift per scroll step, in pixels, stored negative so the text moves left; for
	 * example, speed 5 becomes -5.
	 */
	private int mSpeed = -3;

	/**
	 * Width in pixels of the fade at each edge of the scrolling text; at least 1 when it comes
	 * from attributes.
	 */
	private int mShaderWidth = 12;

	private Drawable mTextBackground = null;

	private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Content area: the view bounds minus padding, in view coordinates. onDraw clips to it and
	 * translates to its top-left corner.
	 */
	private Rect mCompoundPaddingRect = new Rect();

	private int mTextGravity = TEXT_GRAVITY_CENTER;

	private int mMarqueeGap = MARQUEE_GAP_SELFWEIFHT;

	private int mMarqueeStyle = MARQUEE_NEVER;

	/**
	 * Tight text bounds from Paint.getTextBounds, refreshed in every onMeasure. Its width drives
	 * the spacing, the centering and the auto-scroll test.
	 */
	private Rect mTextRect = new Rect();

	/**
	 * Horizontal distance between the two copies. The first rests at 0 and the second at this
	 * value, and a copy wraps to this value once it has scrolled fully off the left.
	 */
	private int mMarqueeLen = 0;

	private LinearGradient mTextShader = null;

	/**
	 * Two copies of the same text, so one can follow the other across the view and the loop looks
	 * continuous.
	 */
	private ItemText mItems[] = { new ItemText(), new ItemText() };

	/**
	 * Messages posted here come back to handleMessage on this view.
	 */
	WeakReferenceHandler mHandler = new WeakReferenceHandler(this);

	/**
	 * Set by setText so the next onMeasure repositions the copies even when the size has not
	 * changed.
	 */
	private boolean mTextChanged = false;

	private boolean mMarqueeRunning = false;

	/**
	 * Size recorded by the last measureItemView; onMeasure compares the new measured size against
	 * it.
	 */
	private int mLastWidth = 0;

	private int mLastHeight = 0;

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.MarqueeView);
		int attrCount = typedArray.getIndexCount();
		for (int i = 0; i < attrCount; i++) {
			int attr = typedArray.getIndex(i);
			switch (attr) {
			case R.styleable.MarqueeView_normalTextSize: {
				// Falls back to 20 px when the attribute has no value.
				float textSize = typedArray.getDimension(attr, 20.0F);
				mTextPaint.setTextSize(textSize);
				break;
			}
			case R.styleable.MarqueeView_maxWidth:
				// Values below 1 are replaced after the loop by the default display width.
				mMaxWidth = (int) typedArray.getDimension(attr, -1);
				break;
			case R.styleable.MarqueeView_speed: {
				// Zero becomes 3 and the sign is forced negative, so 3, -3 and 0 all give -3.
				int speed = typedArray.getInteger(attr, 3);
				if (speed == 0) {
					speed = 3;
				}
				mSpeed = Math.abs(speed) * -1;
				break;
			}
			case R.styleable.MarqueeView_normalTextColor:
				mTextColor = typedArray.getColorStateList(attr);
				break;
			case R.styleable.MarqueeView_shaderWidth: {
				int shaderWidth = typedArray.getInt(attr, 12);
				mShaderWidth = Math.max(1, shaderWidth);
				break;
			}
			case R.styleable.MarqueeView_textBackground:
				mTextBackground = typedArray.getDrawable(attr);
				if (mTextBackground != null) {
					mTextBackground.setVisible(getVisibility() == VISIBLE,
							false);
				}
				break;
			case R.styleable.MarqueeView_text: {
				CharSequence text = typedArray.getText(attr);
				if (text == null) {
					text = "";
				}
				mText = text.toString();
				break;
			}
			case R.styleable.MarqueeView_marqueeStyle:
				mMarqueeStyle = typedArray.getInteger(attr, MARQUEE_AUTO_WHEN_SELECTED);
				break;
			case R.styleable.MarqueeView_marqueeGap: {
				mMarqueeGap = (int) typedArray.getDimension(attr, MARQUEE_GAP_SELFWEIFHT);
				break;
			}
			case R.styleable.MarqueeView_textGravity:
				mTextGravity = typedArray.getInt(attr, TEXT_GRAVITY_LEFT);
				// A purely horizontal value gets TOP added, so LEFT becomes TOP and
				// CENTER_HORIZONTAL becomes TOP|CENTER_HORIZONTAL, which match cases in
				// measureItemView. ORing LEFT into a vertical value leaves it unchanged because
				// LEFT is zero.
				switch (mTextGravity) {
				case TEXT_GRAVITY_LEFT:
				case TEXT_GRAVITY_CENTER_HORIZONTAL:
					mTextGravity |= TEXT_GRAVITY_TOP;
					break;
				case TEXT_GRAVITY_TOP:
				case TEXT_GRAVITY_BOTTOM:
				case TEXT_GRAVITY_CENTER_VERTICAL:
					mTextGravity |= TEXT_GRAVITY_LEFT;
					break;
				}
				break;
			}
		}
		typedArray.recycle();
		if (mTextColor == null) {
			mTextColor = ColorStateList.valueOf(0xFF000000);
		}
		if (mMaxWidth < 1) {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			WindowManager windowManager = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			display.getMetrics(displayMetrics);
			mMaxWidth = displayMetrics.widthPixels;
		}

		if(App.usingStyledTextFace){
		    mTextPaint.setTypeface(App.typeFace);
        }
		// The SCREEN transfer mode blends text into what lies beneath it, lightening it rather
		// than painting over it.
		mTextPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
	}

	@Override
	public void handleMessage(Message msg) {
		if (MSG_INVALIDATE == msg.what) {
			invalidate();
		} else if (MSG_START_MARQUEE == msg.what) {
			mMarqueeRunning = true;
			mHandler.removeMessages(MSG_PERFORM_MARQUEE);
			mHandler.sendEmptyMessageDelayed(MSG_PERFORM_MARQUEE, 100);
		} else if (MSG_PERFORM_MARQUEE == msg.what) {
			mMarqueeRunning = true;
			for (ItemText it : mItems) {
				it.moveX(mSpeed);
				it.prepareDraw();
			}
			invalidate();
			mHandler.removeMessages(MSG_PERFORM_MARQUEE);
			mHandler.sendEmptyMessageDelayed(MSG_PERFORM_MARQUEE, 100);
		} else if (MSG_STOP_MARQUEE == msg.what) {
			mMarqueeRunning = false;
			for (int i = 0; i < mItems.length; i++) {
				ItemText it = mItems[i];
				it.setX(mMarqueeLen * i);
				it.prepareDraw();
			}
			invalidate();
			mHandler.removeMessages(MSG_PERFORM_MARQUEE);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int rw = MeasureSpec.getSize(widthMeasureSpec);
		int rh = MeasureSpec.getSize(heightMeasureSpec);

		if (mText == null) {
			mText = "";
		}
		mTextPaint.getTextBounds(mText, 0, mText.length(), mTextRect);
		Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();

		int width = 0;
		int height = 0;

		if (MeasureSpec.EXACTLY == widthMode) {
			width = rw;
		} else {
			// The wrap-content width is the text advance plus 6 px, or 0 for empty text; in every
			// mode the result is then capped at mMaxWidth.
			width = (int) Math.ceil(mTextPaint.measureText(mText))
			        + 6;
			if(mText.isEmpty()){
			    width = 0;
			}
		}

		width = Math.min(mMaxWidth, width);
		
		
		if (MeasureSpec.EXACTLY == heightMode) {
			height = rh;
		} else {
			height = getPaddingTop() + getPaddingBottom() + (int) Math.abs(fontMetrics.bottom - fontMetrics.top + fontMetrics.leading);
		}

		setMeasuredDimension(width, height);
		
		// The copies are repositioned only after a text change or a size change, and only when the
		// view already has a real size; before that, onSizeChanged does the work.
		if (mTextChanged || mText == null || mLastWidth != width
				|| mLastHeight != height) {
			if(getWidth()>0&&getHeight()>0){
				measureItemView();
			}
		} 
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && h > 0) {
			measureItemView();
		}
	}

	/**
	 * Recomputes the content rect, the copy spacing, the baseline origin and the fade, and resets
	 * both copies to rest. For the static styles it also starts or stops scrolling. Relies on
	 * mTextRect from the latest onMeasure.
	 */
	protected void measureItemView() {
		D.debug("measureItemView");
		mLastWidth = getWidth();
		mLastHeight = getHeight();
		mTextChanged = false;
		mCompoundPaddingRect.set(getPaddingLeft(), getPaddingTop(), getWidth()
				- getPaddingRight(), getHeight() - getPaddingBottom());
		if (mTextBackground != null) {
			// The bounds start at 0,0 because onDraw has already translated the canvas to the
			// content origin.
			mTextBackground.setBounds(0, 0, mCompoundPaddingRect.width(),
					mCompoundPaddingRect.height());
		}

		// Example with text width 300 and content width 200: NONE gives 300 (the copies touch),
		// SELFWEIFHT gives 500 (a content-width gap), and a gap of 40 gives 340. Zero and other
		// negative values act like SELFWEIFHT.
		if (MARQUEE_GAP_NONE == mMarqueeGap) {
			mMarqueeLen = mTextRect.width();
		} else if (MARQUEE_GAP_SELFWEIFHT == mMarqueeGap) {
			mMarqueeLen = mTextRect.width() + mCompoundPaddingRect.width();
		} else if (mMarqueeGap > 0) {
			mMarqueeLen = mTextRect.width() + mMarqueeGap;
		} else {
			mMarqueeLen = mTextRect.width() + mCompoundPaddingRect.width();
		}

		float x = 0;
		float y = 0;
		Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
		float fontHeight = Math.abs(fontMetrics.bottom - fontMetrics.top)
				+ Math.abs(fontMetrics.leading);
		// x and y form the baseline origin inside the content rect. TOP puts the font top at the
		// top edge, and BOTTOM puts the descent at the bottom edge.
		if (TEXT_GRAVITY_TOP == mTextGravity) {
			y = Math.abs(fontMetrics.top);
		} else if (TEXT_GRAVITY_BOTTOM == mTextGravity) {
			y = mCompoundPaddingRect.height() - Math.abs(fontMetrics.descent);
		} else if (TEXT_GRAVITY_CENTER_VERTICAL == mTextGravity) {
			x = 0;
			if (fontHeight < mCompoundPaddingRect.height()) {
				y = mCompoundPaddingRect.height()
						- (mCompoundPaddingRect.height() - fontHeight) / 2
						- Math.abs(fontMetrics.descent);
			} else {
				y = mCompoundPaddingRect.height()
						- Math.abs(fontMetrics.descent);
			}
		} else if ((TEXT_GRAVITY_TOP | TEXT_GRAVITY_CENTER_HORIZONTAL) == mTextGravity) {
			// Horizontal centering applies only when the text fits; wider text starts at the left
			// edge.
			if (mTextRect.width() < mCompoundPaddingRect.width()) {
				x = (mCompoundPaddingRect.width() - mTextRect.width()) / 2;
			}
			y = Math.abs(fontMetrics.top);
		} else if ((TEXT_GRAVITY_BOTTOM | TEXT_GRAVITY_CENTER_HORIZONTAL) == mTextGravity) {
			if (mTextRect.width() < mCompoundPaddingRect.width()) {
				x = (mCompoundPaddingRect.width() - mTextRect.width()) / 2;
			}
			y = mCompoundPaddingRect.height() - Math.abs(fontMetrics.descent);
		} else if (TEXT_GRAVITY_CENTER == mTextGravity) {
			if (mTextRect.width() < mCompoundPaddingRect.width()) {
				x = (mCompoundPaddingRect.width() - mTextRect.width()) / 2;
			}
			if (fontHeight < mCompoundPaddingRect.height()) {
				y = mCompoundPaddingRect.height()
						- (mCompoundPaddingRect.height() - fontHeight) / 2
						- Math.abs(fontMetrics.descent);
			} else {
				y = mCompoundPaddingRect.height()
						- Math.abs(fontMetrics.descent);
			}
		} else {
			if (mTextRect.width() < mCompoundPaddingRect.width()) {
				x = (mCompoundPaddingRect.width() - mTextRect.width()) / 2;
			}
			if (fontHeight < mCompoundPaddingRect.height()) {
				y = mCompoundPaddingRect.height()
						- (mCompoundPaddingRect.height() - fontHeight) / 2
						- Math.abs(fontMetrics.descent);
			} else {
				y = mCompoundPaddingRect.height()
						- Math.abs(fontMetrics.descent);
			}
		}

		// Both copies restart at rest: the first at 0, the second one spacing to its right.
		for (int i = 0; i < mItems.length; i++) {
			ItemText it = mItems[i];
			it.setX(mMarqueeLen * i);
			it.setY(0);
			it.setOriginX(x);
			it.setOriginY(y);
			it.prepareDraw();
		}

		// The static styles are decided again on each re-layout: AUTO scrolls only when the text
		// is wider than the view, and ALWAYS scrolls regardless. Any pending START is removed
		// before sending, so starts do not pile up.
		switch (mMarqueeStyle) {
		case MARQUEE_AUTO_STATIC:
			if (mTextRect.width() > getWidth()) {
				mHandler.removeMessages(MSG_START_MARQUEE);
				mHandler.sendEmptyMessage(MSG_START_MARQUEE);
			} else {
				mHandler.sendEmptyMessage(MSG_STOP_MARQUEE);
			}
			break;
		case MARQUEE_ALWAYS_STATIC:
			mHandler.removeMessages(MSG_START_MARQUEE);
			mHandler.sendEmptyMessage(MSG_START_MARQUEE);
			break;
		default:
			break;
		}

		// Dropping the shader forces a rebuild for the new width. If scrolling has not begun yet,
		// onDraw builds it once the running flag is set.
		mTextShader = null;
		measureShader();
	}

	/**
	 * Builds the edge-fade gradient only while scrolling, and only when the color has changed or
	 * no gradient exists. The edge stops are the text color with alpha 0; the inner stops OR 0x70
	 * into the alpha, so an opaque color stays opaque. Width 200 with shaderWidth 12 gives stops
	 * 0, 0.06, 0.94 and 1; widths under 24 use a fixed 0.4 and 0.6.
	 */
	private void measureShader() {
		int color = mTextColor.getColorForState(getDrawableState(),
				0xFF000000);
		if (mMarqueeRunning
				&& (mTextPaint.getColor() != color || mTextShader == null)) {
			int firstColor = color & 0x00FFFFFF;
			int otherColor = color | 0x70000000;
			int w = mCompoundPaddingRect.width();
			if (w > 0) {
				int[] starts = new int[] { firstColor, otherColor, otherColor,
						firstColor };
				float[] ends;
				if (w < mShaderWidth * 2) {
					ends = new float[] { 0, (float) 0.4, (float) 0.6, 1 };
				} else {
					float lpercent = (mShaderWidth / (float) w);
					float mpercent = 1 - lpercent;
					ends = new float[] { 0, lpercent, mpercent, 1 };
				}
				mTextShader = new LinearGradient(0, 0, w, 0, starts, ends,
						Shader.TileMode.CLAMP);
			} else {
				mTextShader = null;
			}
		}
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (mTextBackground != null) {
			mTextBackground.setVisible(visibility == VISIBLE, false);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Nothing is drawn until layout has given the view a size.
		if (getWidth() < 1 || getHeight() < 1) {
			return;
		}

		int restoreCount = canvas.save();
		// Clipping and translating let the copies and the background use content-relative
		// coordinates, and cut scrolled text off at the padding.
		canvas.clipRect(mCompoundPaddingRect);
		canvas.translate(mCompoundPaddingRect.left, mCompoundPaddingRect.top);

		if (mTextBackground != null) {
			mTextBackground.draw(canvas);
		}

		int color = mTextColor.getColorForState(getDrawableState(),
				0xFF000000);
		// Follows the state color, for example when focused. A change discards the gradient that
		// was built for the old color.
		if (mTextPaint.getColor() != color) {
			mTextPaint.setColor(color);
			mTextShader = null;
		}

		if (mMarqueeRunning && mTextShader == null) {
			measureShader();
		}
		// The shader is applied only while scrolling, so text at rest is drawn in plain color.
		if (mTextShader != null && mMarqueeRunning) {
			mTextPaint.setShader(mTextShader);
		} else {
			mTextPaint.setShader(null);
		}

		for (ItemText it : mItems) {
			it.drawSelf(canvas);
		}

		canvas.restoreToCount(restoreCount);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		
		// Focus-driven styles: AUTO scrolls on focus only when the text is wider than the view,
		// and ALWAYS scrolls on any focus. Losing focus stops and resets both. Other styles ignore
		// focus.
		switch (mMarqueeStyle) {
		case MARQUEE_AUTO_WHEN_SELECTED:
			if (gainFocus && mTextRect.width() > getWidth()) {
				mHandler.removeMessages(MSG_START_MARQUEE);
				mHandler.sendEmptyMessage(MSG_START_MARQUEE);
			} else {
				mHandler.sendEmptyMessage(MSG_STOP_MARQUEE);
			}
			break;
		case MARQUEE_ALWAYS_WHEN_SELECTED:
			if (gainFocus) {
				mHandler.removeMessages(MSG_START_MARQUEE);
				mHandler.sendEmptyMessage(MSG_START_MARQUEE);
			} else {
				mHandler.sendEmptyMessage(MSG_STOP_MARQUEE);
			}
			break;
		default:
			break;
		}
	}

	public void setText(String text) {
	    Log.d(TAG, "setText");
		// A null argument is stored as empty text. The change flag makes the coming onMeasure
		// reposition the copies even if the size stays the same.
		if (mText == null || text == null || !mText.equals(text)) {
			mTextChanged = true;
			mText = text == null ? "" : text;
			requestLayout();
		}
	}

	public void setTextSize(float textSize) {
		// Requesting layout makes onMeasure take the new text bounds and size.
		if (mTextPaint.getTextSize() != textSize) {
			mTextPaint.setTextSize(textSize);
			requestLayout();
			invalidate();
		}
	}

	public void setTextColor(int textColor) {
		// Replaces any state-dependent colors with this single color. Clearing the shader makes
		// the fade rebuild in the new color.
		mTextColor = ColorStateList.valueOf(textColor);
		if (mTextPaint.getColor() != textColor) {
			mTextPaint.setColor(textColor);
			mTextShader = null;
			invalidate();
		}
	}
	
	public void setTypeface(Typeface typeface){
		mTextPaint.setTypeface(typeface);
		requestLayout();
		invalidate();
	}

	/**
	 * One drawn copy of the text: an integer scroll offset plus a float origin from gravity,
	 * summed into a cached baseline by prepareDraw. prepareDraw must run after any move and before
	 * the next draw.
	 */
	private class ItemText {

		private int _x = 0;

		private int _y = 0;

		private float _originX = 0;

		private float _originY = 0;

		private float _baselineX = 0;

		private float _baselineY = 0;

		public ItemText() {
			super();
		}

		/**
		 * Wraps a copy that has left on the left side. With mMarqueeLen 200, an x of -201 becomes
		 * 200, which puts the copy back behind the other one.
		 */
		public void setX(int x) {
			_x = x;
			if (_x + mMarqueeLen < 0) {
				_x = mMarqueeLen;
			}
		}

		public void setY(int y) {
			_y = y;
		}

		public void setOriginX(float x) {
			_originX = x;
		}

		public void setOriginY(float y) {
			_originY = y;
		}

		public void moveX(int move) {
			setX(_x + move);
		}

		public void moveY(int move) {
			setY(_y + move);
		}

		public void prepareDraw() {
			_baselineX = _x + _originX;
			_baselineY = _y + _originY;
		}

		public void drawSelf(Canvas canvas) {
			// Uses the shared mText and mTextPaint, so the color and shader that onDraw sets apply
			// to both copies.
			canvas.drawText(mText, _baselineX, _baselineY, mTextPaint);
		}
	}
}
