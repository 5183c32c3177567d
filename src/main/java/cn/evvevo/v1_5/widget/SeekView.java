/*
 * Draws a playback control bar: a bottom strip with play/pause, next and a third button, a track
 * with buffer and played fills, a timeline marker, a floating current-time label above the track,
 * and the total-time text on the right. updatePosition feeds in times and a percentage and
 * invalidates. onDraw then recomputes the rectangles in a fixed order, because later ones are
 * derived from earlier ones, and paints them. onTouchEvent builds touch zones from those
 * rectangles, so it relies on an earlier onDraw, and it reports taps and drags to an
 * OnSeekBarChangeListener.
 */
package cn.evvevo.v1_5.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.util.VideoInfoUtils;

import com.velbeno.clientcommon.CommonUtils;

/**
 * The lint warning is suppressed because onTouchEvent handles taps itself and the shown code never
 * calls performClick.
 */
@SuppressLint("ClickableViewAccessibility")
public class SeekView extends View {

    private static final String TAG = "SeekView";

    private Drawable    mBackgroundDrawable;
    private Drawable    mPlayDrawable;
    private Drawable    mPauseDrawable;
    private Drawable    mPlayNextDrawable;
    private Drawable    mPlayNextDrawable2;
    private Drawable    mDlnaDrawable;
    private Drawable    mProgressSecondaryDrawable;
    private Drawable    mProgressDrawable;
    private Drawable    mTimelineDrawable;
    private Drawable    mCurrentTimeBgDrawable;
    private Drawable    mBufferDrawable;
    /**
     * Starts true, so the pause drawable is what gets drawn until setIsPlaying(false) is called.
     */
    private boolean isPlaying                 = true;
    /**
     * Starts false, so drawPlayNext uses mPlayNextDrawable2 until setVideoDramaChooseable(true) is
     * called.
     */
    private boolean isVideoDramaChooseable;

    private Rect        mBackgroundRect;
    private Rect        mPlayOrPauseRect;
    private Rect        mPlayNextRect;
    private Rect        mDlnaRect;
    private Rect        mProgressSecondaryRect;
    private Rect        mProgressRect;
    private Rect        mBufferRect;
    private Rect        mTimelineRect;
    private Rect        mCurrentTimeBgRect;
    /**
     * These three stay null until initTouchRect builds them; onDraw and initVariable reset them to
     * null so the zones follow the latest layout.
     */
    private Rect        mPauseTouchRect         = null; // 暂停控制区域
    private Rect        mNextTouchRect          = null; // 下一集控制区域
    private Rect        mDlnaTouchRect          = null; // 多项控制区域

    /**
     * Intrinsic sizes of the label background, read once in init and used both for measuring and
     * for placing the label at the top of the view.
     */
    private int         mCurrentTimeBgWidth;
    private int         mCurrentTimeBgHeight;
    private int         mBackgroundHeight;

    private int         mPlayWidth;
    private int         mPlayHeight;

    private int         mVideoDlnaRightPadding;

    private int         mProgressHeight;
    private int         mTimelineWidth;
    private int         mTimelineHeight;

    private int         mCurrentTimeTextSize;
    private int         mTotalTimeTextSize;
    private Paint       mPaint;
    private String      mCurrentTimeText;
    private String      mTotalTimeText;
    private float       mTotalTimeTextX;
    private float       mTotalTimeTextY;
    private float       mTotalTimeTextWidth;
    private float       mCurrentTimeTextX;
    private float       mCurrentTimeTextY;
    private int         mTextColor;

    /**
     * Whole seconds; updatePosition compares them to skip redraws when only milliseconds changed.
     */
    private int         mTotalSeconds;
    private int         mCurrentSeconds;
    /**
     * Played share of the track as a percentage from 0 to MAX_PROGRESS, set by updatePosition or
     * by dragging.
     */
    private float       mProgress;
    private int         mBufferProgress;

    private boolean     mIsDragging               = false;
    /**
     * Full-scale value for mProgress; obtainCurrentPosition and trackTouchEvent both divide or
     * multiply by it.
     */
    private static final int MAX_PROGRESS            = 100;
    private int         mTouchDownX;
    private int         mTouchDownY;

    private OnSeekBarChangeListener mSeekBarChangeListener;

    private int         mPlayLeftPadding;
    private int         mPlayNextLeftPadding;
    private int         mTotalTimeLeftPadding;

    private int         mLeftPadding;
    private int         mRightPadding;

    public SeekView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekView(Context context) {
        this(context, null);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.view.View#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    	// The width is taken from the spec as given, whatever its mode.
    	int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
    	int measuredHeight = 0;
    	// Height stacks the label, the part of the timeline hanging outside the strip and the
    	// strip; e.g. background 60, progress 6, timeline 20, label 30 gives 60 + (20 - 27) + 30 -
    	// 6 = 77.
    	measuredHeight += mBackgroundHeight;
    	measuredHeight += mTimelineHeight - (mBackgroundHeight - mProgressHeight) / 2;
    	measuredHeight += mCurrentTimeBgHeight;
    	measuredHeight -= mProgressHeight;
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
        int w=getWidth();
        int h=getHeight();
        // Drawing waits for a laid-out view and for both time texts; the texts are only filled in
        // by updatePosition, and the later calculations measure them.
        if(w<=0 || h<=0 || CommonUtils.isStringInvalid(mCurrentTimeText)||CommonUtils.isStringInvalid(mTotalTimeText))
        	return;
        // Order matters: play-next is placed from play/pause, the total-time position feeds the
        // third button and the track, buffer and progress take their top and width from the track,
        // the timeline follows the progress end, and the current-time text follows its background.
        calcBackgroundBounds();
        calcPlayOrPauseBounds();
        calcPlayNextBounds();
        calcTotalTimeTextPosition(); // 需要首先计算，以用于之后的计算
        calcVideoDlnaRect();
        calcProgressSecondaryBounds();
        calcBufferBounds();
        calcProgressBounds();
        calcTimelineBounds();
        calcCurrentTimeBgBounds();
        calcCurrentTimeTextPosition();
        // Clearing the zones makes the next touch event rebuild them from the positions just
        // computed.
        mPauseTouchRect = null;
        mNextTouchRect = null;
        mDlnaTouchRect = null;

        // Paint order sets stacking: the strip first, then the buttons and the total time, the
        // track under the buffer fill under the played fill, and the label text on top.
        drawBackground(canvas);
        drawPlayOrPause(canvas);
        drawPlayNext(canvas);
        drawTotalTimeText(canvas);
        drawVideoDlna(canvas);
        drawProgressSecondary(canvas);
        drawBuffer(canvas);
        drawProgress(canvas);
        drawTimeline(canvas);
        drawCurrentTimeBg(canvas);
        drawCurrentTimeText(canvas);
    }

    /**
     * Loads every drawable, size, colour and padding once; the layout later works only from these
     * cached values and the view size.
     */
    private void init() {
        final Resources res = getResources();
        mBackgroundDrawable = res.getDrawable(R.drawable.video_seek_bg);
        mPlayDrawable = res.getDrawable(R.drawable.video_seek_play_bg);
        mPauseDrawable = res.getDrawable(R.drawable.video_seek_pause_bg);
        mPlayNextDrawable = res.getDrawable(R.drawable.video_seek_next_bg);
        mPlayNextDrawable2 = res.getDrawable(R.drawable.video_seek_next_bg2);
        mDlnaDrawable = res.getDrawable(R.drawable.video_dlna_bg);
        mProgressDrawable = res.getDrawable(R.drawable.video_seek_progress_bg);
        mProgressSecondaryDrawable = res.getDrawable(R.drawable.video_seek_progress_secondary_bg);
        mTimelineDrawable = res.getDrawable(R.drawable.video_seek_timeline);
        mCurrentTimeBgDrawable = res.getDrawable(R.drawable.video_seek_current_time_bg);
        mBufferDrawable = res.getDrawable(R.drawable.video_seek_progress_buffer_bg);

        // 快进界面背景高度
        mBackgroundHeight = mBackgroundDrawable.getIntrinsicHeight();
        // 播放按钮宽度
        mPlayWidth = mPlayDrawable.getIntrinsicWidth();
        // The next and third buttons reuse these play-button dimensions.
        mPlayHeight = mPlayDrawable.getIntrinsicHeight();

        mProgressHeight = res.getDimensionPixelSize(R.dimen.video_seek_progress_height);
        mTimelineWidth = mTimelineDrawable.getIntrinsicWidth();
        mTimelineHeight = mTimelineDrawable.getIntrinsicHeight();

        mCurrentTimeBgWidth = mCurrentTimeBgDrawable.getIntrinsicWidth();
        mCurrentTimeBgHeight = mCurrentTimeBgDrawable.getIntrinsicHeight();

        // Rectangles are allocated once and overwritten on every draw.
        mBackgroundRect = new Rect();
        mPlayOrPauseRect = new Rect();
        mPlayNextRect = new Rect();
        mDlnaRect = new Rect();
        mProgressRect = new Rect();
        mProgressSecondaryRect = new Rect();
        mTimelineRect = new Rect();
        mCurrentTimeBgRect = new Rect();
        mBufferRect = new Rect();
        mDlnaRect = new Rect();

        // One paint is shared by both texts, so its size is switched before each measure or draw.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCurrentTimeTextSize = res.getDimensionPixelSize(R.dimen.video_seek_current_time_text_size);
        mTotalTimeTextSize = res.getDimensionPixelSize(R.dimen.video_seek_total_time_text_size);
        mTextColor = res.getColor(R.color.video_loading_text_color);
        mPaint.setColor(mTextColor);

        mPlayLeftPadding = res.getDimensionPixelSize(R.dimen.video_seek_play_left_padding);
        mPlayNextLeftPadding = res.getDimensionPixelSize(R.dimen.video_seek_play_next_left_padding);
        mVideoDlnaRightPadding = res.getDimensionPixelSize(R.dimen.video_dlna_right_padding);
        mLeftPadding = res.getDimensionPixelSize(R.dimen.video_seek_left_padding);
        mRightPadding = res.getDimensionPixelSize(R.dimen.video_seek_right_padding);
        mTotalTimeLeftPadding = res.getDimensionPixelSize(R.dimen.video_seek_total_time_left_padding);

        initVariable();
    }

    /**
     * Resets times, progress and touch zones; the time strings keep their last values.
     */
    private void initVariable() {
        mProgress = 0;
        mTotalSeconds = 0;
        mCurrentSeconds = 0;
        mBufferProgress = 0;

        mDlnaTouchRect = null;
        mNextTouchRect = null;
        mPauseTouchRect = null;
        invalidate();
    }

    private void calcBackgroundBounds() {
        mBackgroundRect.setEmpty();
        mBackgroundRect.left = 0;
        // The strip is anchored to the bottom of the view and spans its full width; the space
        // above it holds the label and timeline.
        mBackgroundRect.top = getHeight() - mBackgroundHeight;
        mBackgroundRect.right = mBackgroundRect.left + getWidth();
        mBackgroundRect.bottom = mBackgroundRect.top + mBackgroundHeight;
    }

    private void calcPlayOrPauseBounds() {
        mPlayOrPauseRect.setEmpty();
        mPlayOrPauseRect.left = mPlayLeftPadding;
        // Centres the button in the strip; e.g. height 77, strip 60, button 40 gives top 77 - 50 =
        // 27, bottom 67, centre 47, the same as the strip's (17 + 77) / 2.
        mPlayOrPauseRect.top = getHeight() - (mBackgroundHeight + mPlayHeight) / 2;
        mPlayOrPauseRect.right = mPlayOrPauseRect.left + mPlayWidth;
        mPlayOrPauseRect.bottom = mPlayOrPauseRect.top + mPlayHeight;
    }

    private void calcPlayNextBounds() {
        mPlayNextRect.setEmpty();
        // Placed after the play/pause button plus a gap, so calcPlayOrPauseBounds must run first.
        mPlayNextRect.left = mPlayOrPauseRect.right + mPlayNextLeftPadding;
        mPlayNextRect.top = getHeight() - (mBackgroundHeight + mPlayHeight) / 2;
        mPlayNextRect.right = mPlayNextRect.left + mPlayWidth;
        mPlayNextRect.bottom = mPlayNextRect.top + mPlayHeight;
    }

    private void calcTotalTimeTextPosition() {
        mPaint.setTextSize(mTotalTimeTextSize);
        mTotalTimeTextWidth = mPaint.measureText(mTotalTimeText);
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // The text starts one and a half text widths left of the right padding; e.g. width 720,
        // padding 20, text 100 gives x = 550.
        mTotalTimeTextX = getWidth() - mRightPadding - 3.0f * (mTotalTimeTextWidth / 2);
        // Centres the baseline in the strip (ascent is negative); e.g. height 77, strip 60, ascent
        // -20, descent 5 gives y = 77 - 22.5 = 54.5, and the text's middle at 54.5 - 7.5 = 47.
        mTotalTimeTextY = getHeight() - (mBackgroundHeight + fontMetrics.descent + fontMetrics.ascent) / 2;
    }

    private void calcVideoDlnaRect() {
        mDlnaRect.setEmpty();
        // The button's right edge sits mVideoDlnaRightPadding left of where the total-time text
        // starts, and it takes the play-button width.
        mDlnaRect.right = (int) mTotalTimeTextX - mVideoDlnaRightPadding;
        mDlnaRect.left = mDlnaRect.right - mPlayWidth;
        mDlnaRect.top = getHeight() - (mBackgroundHeight + mPlayHeight) / 2;
        mDlnaRect.bottom = mDlnaRect.top + mPlayHeight;
    }

    private void calcProgressSecondaryBounds() {
        mProgressSecondaryRect.setEmpty();
        // The track starts mLeftPadding right of the next button's left edge.
        mProgressSecondaryRect.left = mPlayNextRect.left + mLeftPadding;
        mProgressSecondaryRect.top = getHeight() - (mBackgroundHeight + mProgressHeight) / 2;
        // The track ends half a text width plus mTotalTimeLeftPadding before the total-time x;
        // with x 550, text 100 and padding 10 that is 490.
        mProgressSecondaryRect.right = (int) (mTotalTimeTextX - (mTotalTimeTextWidth / 2) - mTotalTimeLeftPadding);
        mProgressSecondaryRect.bottom = mProgressSecondaryRect.top + mProgressHeight;
    }

    private void calcBufferBounds() {
        mBufferRect.setEmpty();
        mBufferRect.left = mPlayNextRect.left + mLeftPadding;
        mBufferRect.top = mProgressSecondaryRect.top;
        // The buffer fill shares the track's left and top and spans the buffer share of the track
        // width.
        mBufferRect.right = mBufferRect.left + obtainBufferPosition();
        mBufferRect.bottom = mBufferRect.top + mProgressHeight;
    }

    private void calcProgressBounds() {
        mProgressRect.setEmpty();
        mProgressRect.left = mPlayNextRect.left + mLeftPadding;
        mProgressRect.top = mProgressSecondaryRect.top;
        // The played fill grows from the track's left by obtainCurrentPosition, so the track must
        // be computed first.
        mProgressRect.right = mProgressRect.left + obtainCurrentPosition();
        mProgressRect.bottom = mProgressRect.top + mProgressHeight;
    }

    private void calcTimelineBounds() {
        mTimelineRect.setEmpty();
        // The marker's right edge lines up with the end of the played fill.
        mTimelineRect.left = mProgressRect.right - mTimelineWidth;
        // The marker hangs directly below the label, which occupies the top mCurrentTimeBgHeight
        // pixels.
        mTimelineRect.top = mCurrentTimeBgHeight;
        mTimelineRect.right = mTimelineRect.left + mTimelineWidth;
        mTimelineRect.bottom = mTimelineRect.top + mTimelineHeight;
    }

    private void calcCurrentTimeBgBounds() {
        mCurrentTimeBgRect.setEmpty();
        // The label is centred on the end of the played fill in view coordinates; e.g. a track
        // left of 150, 50% of a 340 px track and a label 80 wide give left 150 + 170 - 40 = 280.
        int currentPositionOnGlobal = mPlayNextRect.left + mLeftPadding + obtainCurrentPosition();
        mCurrentTimeBgRect.left = currentPositionOnGlobal - mCurrentTimeBgWidth / 2;
        // Near the start the centred label would begin left of the view, so it is held at x = 0.
        if (mCurrentTimeBgRect.left < 0) {
            mCurrentTimeBgRect.left = 0;
        }
        mCurrentTimeBgRect.top = 0;
        mCurrentTimeBgRect.right = mCurrentTimeBgRect.left + mCurrentTimeBgWidth;
        mCurrentTimeBgRect.bottom = mCurrentTimeBgRect.top + mCurrentTimeBgHeight;
    }

    private void calcCurrentTimeTextPosition() {
        mPaint.setTextSize(mCurrentTimeTextSize);
        float currentTimeTextWidth = mPaint.measureText(mCurrentTimeText);
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // Centres the text horizontally in the label background.
        mCurrentTimeTextX = mCurrentTimeBgRect.left + (mCurrentTimeBgRect.width() - currentTimeTextWidth) / 2;
        // The label's top is 0, so this is the vertically centred baseline measured from the top
        // of the view.
        mCurrentTimeTextY = (mCurrentTimeBgRect.height() - fontMetrics.descent - fontMetrics.ascent) / 2;
    }

    private int obtainCurrentPosition() {
        // Pixel offset of the played end inside the track, truncated: progress 50 on a 340 px
        // track gives 170. It reads the track width, so calcProgressSecondaryBounds must run
        // first.
        int currentToProgressWidthRatio = (int) (mProgress * mProgressSecondaryRect.width() * 1.0f / MAX_PROGRESS);
        return currentToProgressWidthRatio;
    }

    private int obtainBufferPosition() {
        // Same mapping as obtainCurrentPosition, but driven by mBufferProgress.
        int currentToProgressWidthRatio = (int) (mBufferProgress * mProgressSecondaryRect.width() * 1.0f / MAX_PROGRESS);
        return currentToProgressWidthRatio;
    }

    private void drawBackground(Canvas canvas) {
        mBackgroundDrawable.setBounds(mBackgroundRect);
        mBackgroundDrawable.draw(canvas);
    }

    private void drawPlayOrPause(Canvas canvas) {
        // The play drawable is shown only when not playing; while playing, the pause drawable is
        // shown.
        if (!isPlaying) {
            mPlayDrawable.setBounds(mPlayOrPauseRect);
            mPlayDrawable.draw(canvas);
        } else {
            mPauseDrawable.setBounds(mPlayOrPauseRect);
            mPauseDrawable.draw(canvas);
        }
    }

    private void drawPlayNext(Canvas canvas) {
        // The choice between the two next-button drawables is driven only by
        // isVideoDramaChooseable.
        if (isVideoDramaChooseable) {
            mPlayNextDrawable.setBounds(mPlayNextRect);
            mPlayNextDrawable.draw(canvas);
        } else {
            mPlayNextDrawable2.setBounds(mPlayNextRect);
            mPlayNextDrawable2.draw(canvas);
        }
    }

    private void drawTotalTimeText(Canvas canvas) {
        mPaint.setTextSize(mTotalTimeTextSize);
        canvas.drawText(mTotalTimeText, mTotalTimeTextX, mTotalTimeTextY, mPaint);
    }

    private void drawProgressSecondary(Canvas canvas) {
        mProgressSecondaryDrawable.setBounds(mProgressSecondaryRect);
        mProgressSecondaryDrawable.draw(canvas);
    }
    
    private void drawBuffer(Canvas canvas) {
        mBufferDrawable.setBounds(mBufferRect);
        mBufferDrawable.draw(canvas);
    }

    private void drawProgress(Canvas canvas) {
        mProgressDrawable.setBounds(mProgressRect);
        mProgressDrawable.draw(canvas);
    }

    private void drawTimeline(Canvas canvas) {
        mTimelineDrawable.setBounds(mTimelineRect);
        mTimelineDrawable.draw(canvas);
    }

    private void drawVideoDlna(Canvas canvas) {
        mDlnaDrawable.setBounds(mDlnaRect);
        mDlnaDrawable.draw(canvas);
    }

    private void drawCurrentTimeBg(Canvas canvas) {
        mCurrentTimeBgDrawable.setBounds(mCurrentTimeBgRect);
        mCurrentTimeBgDrawable.draw(canvas);
    }

    private void drawCurrentTimeText(Canvas canvas) {
        // The size must be set again here because drawTotalTimeText left the paint at the
        // total-time size.
        mPaint.setTextSize(mCurrentTimeTextSize);
        canvas.drawText(mCurrentTimeText, mCurrentTimeTextX, mCurrentTimeTextY, mPaint);
    }

    public void setOnSeekChangeListener(OnSeekBarChangeListener l) {
        mSeekBarChangeListener = l;
    }

    /**
     * initVariable already invalidates, so this adds a second invalidate.
     */
    public void clearSeekState() {
    	initVariable();
    	invalidate();
    }
    
    public void updatePosition(int currentMillis, int bufferingMillis, int totalDurationMillis) {
        // Work is done only when the whole-second current or total time changes or no current text
        // exists yet, so calls several times per second still redraw about once a second.
        if (mCurrentSeconds != currentMillis / 1000 || mTotalSeconds != totalDurationMillis / 1000
                || CommonUtils.isStringInvalid(mCurrentTimeText)) {
            mCurrentTimeText = VideoInfoUtils.formatVideoDuration(currentMillis);
            mTotalTimeText = VideoInfoUtils.formatVideoDuration(totalDurationMillis);
            mTotalSeconds = totalDurationMillis / 1000;
            mCurrentSeconds = currentMillis / 1000;
            // The percentage is truncated to a whole number: 65400 ms of 3600000 ms gives 65 * 100
            // / 3600 = 1.8, stored as 1. A zero total gives 0 rather than dividing by zero.
            mProgress = mTotalSeconds > 0 ? (int) (mCurrentSeconds * 100.0f / mTotalSeconds) : 0;
            mBufferProgress = bufferingMillis;
            invalidate();
        }
    }

    /**
     * Touch zones are built once, from positions computed in onDraw. They stay fixed until
     * the next onDraw or initVariable clears them.
     */
    private void initTouchRect() {
        // All three zones are rebuilt together if any is missing, using the rectangles and
        // total-time x from the last onDraw.
        if (mPauseTouchRect == null || mNextTouchRect == null || mDlnaTouchRect == null) {
            // The pause zone covers the strip's height from x = 0 to halfway across the gap
            // between play/pause and next.
            mPauseTouchRect = new Rect(0, getHeight() - mBackgroundHeight, mPlayOrPauseRect.left + mPlayWidth
                    + mPlayNextLeftPadding / 2, getHeight());
            // The next zone starts where the pause zone ends and reaches one button width plus
            // half of mLeftPadding further.
            mNextTouchRect = new Rect(mPauseTouchRect.right, getHeight() - mBackgroundHeight, mPauseTouchRect.right
                    + mPlayWidth + mLeftPadding / 2, getHeight());
            // The third zone spans from one button width plus its padding left of the total-time
            // text up to where the text begins.
            mDlnaTouchRect =
                    new Rect((int) (mTotalTimeTextX - mPlayWidth - mVideoDlnaRightPadding), getHeight()
                            - mBackgroundHeight, (int) mTotalTimeTextX, getHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Zones are built on the first event after a draw, so touches before any onDraw see zeroed
    	// positions.
    	initTouchRect();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchDownX = (int) event.getX();
                mTouchDownY = (int) event.getY();
                Log.i(TAG, " mTouchDownX : " + mTouchDownX + " mTouchDownY : " + mTouchDownY);
                // With no listener, a press neither reports a tap nor starts a drag, so
                // ACTION_MOVE and ACTION_UP do nothing.
                if (mSeekBarChangeListener != null) {
                    // Zones are tested in order: pause, next, third button, then the track. The
                    // first hit wins, and the drawable resource id passed to onClickView names the
                    // button.
                    if (mPauseTouchRect.contains(mTouchDownX, mTouchDownY)) {
                        mSeekBarChangeListener.onClickView(R.drawable.video_seek_play_bg);
                        break;
                    } else if (mNextTouchRect.contains(mTouchDownX, mTouchDownY)) {
                        mSeekBarChangeListener.onClickView(R.drawable.video_seek_next_bg);
                        break;
                    } else if (mDlnaTouchRect.contains(mTouchDownX, mTouchDownY)) {
                        mSeekBarChangeListener.onClickView(R.drawable.video_dlna_bg);
                        break;
                    } else if ((mTouchDownX > mProgressSecondaryRect.left && mTouchDownX < mProgressSecondaryRect.right && mTouchDownY > mBackgroundRect.top)
                            || mCurrentTimeBgRect.contains(mTouchDownX, mTouchDownY)) {
                        onStartTrackingTouch();
                        break;
                    }
                }

                break;

            case MotionEvent.ACTION_MOVE:
                if (mIsDragging) {
                    trackTouchEvent(event);
                }
                break;

            // The release position is applied before the drag ends, so the listener sees the final
            // progress before onStopTrackingTouch.
            case MotionEvent.ACTION_UP:
                if (mIsDragging) {
                    trackTouchEvent(event);
                    onStopTrackingTouch();
                }
                break;

            // A cancelled gesture ends the drag without applying the last position.
            case MotionEvent.ACTION_CANCEL:
                if (mIsDragging) {
                    onStopTrackingTouch();
                }
                break;
        }

        // Every event is consumed, so this view keeps receiving the rest of each gesture.
        return true;
    }

    /**
     * 开始拖动
     */
    private void onStartTrackingTouch() {
        mIsDragging = true;
        mSeekBarChangeListener.onStartTrackingTouch(this);
    }

    /**
     * 停止拖动
     */
    private void onStopTrackingTouch() {
        mIsDragging = false;
        mSeekBarChangeListener.onStopTrackingTouch(this);
    }

    private void trackTouchEvent(MotionEvent event) {
        // Equals mPlayNextRect.left + mLeftPadding, the track's left edge.
        int mProgressLeftPadding =
                mPlayLeftPadding + mPlayWidth + mPlayNextLeftPadding + mLeftPadding;
        // Works out so that getWidth() - mProgressRightPadding equals the track's right edge: 720
        // - (20 + 200 + 10) = 490 for width 720, padding 20, text 100, gap 10.
        int mProgressRightPadding = (int) (mRightPadding + 4.0f * (mTotalTimeTextWidth / 2)) + mTotalTimeLeftPadding;
        // The track's width, recomputed the same way as calcProgressSecondaryBounds.
        int mProgressTotalWidth = (int) (mTotalTimeTextX - (mTotalTimeTextWidth / 2) - mTotalTimeLeftPadding) - mPlayNextRect.left - mLeftPadding;
        final int x = (int) event.getX();
        float scale;
        // Touches beyond either end clamp to 0 or 1; inside, a track left of 150 and width 340 map
        // x = 320 to a scale of 0.5 and progress 50.
        if (x < mProgressLeftPadding) {
            scale = 0.0f;
        } else if (x > getWidth() - mProgressRightPadding) {
            scale = 1.0f;
        } else {
            scale = (float) (x - mProgressRect.left) / (float) mProgressTotalWidth;
        }
        setProgress(MAX_PROGRESS * scale);
        mSeekBarChangeListener.onProgressChanged(this, mProgress);
    }

    /**
     * 设置当前进度
     * 
     * @param progress
     *            the new progress.
     */
    public void setProgress(float progress) {
        // Stores the value as given; callers are expected to stay within 0 to MAX_PROGRESS.
        mProgress = progress;
    }

    /**
     * 获取当前进度
     * 
     * @return the current progress.
     */
    public float getProgress() {
        return mProgress;
    }

    /**
     * 监听进度开始和结束拖动之间改变
     */
    public interface OnSeekBarChangeListener {
        /**
         * 进度改变
         * 
         * @param seekBar
         * @param progress
         */
        void onProgressChanged(SeekView seekBar, float progress);

        /**
         * 开始拖动
         * 
         * @param seekView
         */
        void onStartTrackingTouch(SeekView seekView);

        /**
         * 拖动结束
         * 
         * @param seekView
         */
        void onStopTrackingTouch(SeekView seekView);

        /**
         * 点击了控制布局上的项
         * 
         * @param id
         */
        void onClickView(int id);
    }

    /**
     * Invalidates so the play/pause drawable switches on the next draw.
     */
    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
        invalidate();
    }

    public void setVideoDramaChooseable(boolean isVideoDramaChooseable) {
        this.isVideoDramaChooseable = isVideoDramaChooseable;
        invalidate();
    }
}
