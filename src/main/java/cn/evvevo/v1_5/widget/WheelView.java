/*
 * A vertical picker that draws a list of strings as equal-height rows inside a padded band, with
 * one row marked by a selection rectangle. onMeasure splits the band into mUnitNumber rows, and
 * setSelectionByPlain builds one ItemView per string so the chosen entry sits under that
 * rectangle; onDraw then paints the focus drawable and each item, sizing and coloring its text by
 * its distance from the rectangle. D-pad keys go through wheeling, which either shakes the
 * rectangle at an edge, slides the rectangle, or scrolls every item, each on a worker thread that
 * mutates shared positions and posts MSG_REFRESH_VIEW to redraw. Touch drags shift items directly,
 * and a release snaps them back to the row grid.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.App;
import cn.evvevo.v1_5.util.WeakReferenceHandler;

import com.velbeno.clientcommon.log.FormatDebuger;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements the handler callback so that redraw requests posted by worker threads arrive in
 * handleMessage.
 */
public class WheelView extends View implements WeakReferenceHandler.IHandlerCallback {

    private static final String TAG = "WheelView";

    private static final FormatDebuger D = new FormatDebuger(TAG);

    /**
     * The only message handleMessage acts on; worker threads post it instead of invalidating from
     * their own thread.
     */
    private static final int MSG_REFRESH_VIEW = 1;

    /**
     * Pixel size for text exactly on the selection row; when it is below 1, onMeasure derives it
     * as a quarter of the visible band's height.
     */
    private float mSelectedTextSize = 0;

    /**
     * Pixel size for text a full row or more away from the selection; when below 1, onMeasure
     * derives it as 0.8333333 times the selected size.
     */
    private float mNormalTextSize = 0;
    
    /** text color of selected item text */
    private int mSelectedTextColor = 0;

    /** text color of normal item text */
    private int mNormalTextColor = 0;

    /** text color of highlight item text */
    private int mHighlightTextColor = 0;

    /**
     * Measured size, stored by onMeasure; while either value is below 1, measuring and drawing
     * stop early.
     */
    protected int mWidth = 0;

    protected int mHeight = 0;

    /**
     * The band that holds the rows after padding; setSelectionByPlain may raise its bottom so a
     * short list fills only as many rows as it has.
     */
    private Rect mVisibleRect = new Rect();

    /** top padding of {@link #mVisibleRect} */
    private int mVisiblePaddingTop = 0;

    /** bottom padding of {@link #mVisibleRect} */
    private int mVisiblePaddingBottom = 0;

    /**
     * Height of one row, computed in onMeasure; it stays 0 until the first measure, and the row
     * math divides by it.
     */
    protected int mUnitHeight = 0;

    /**
     * Number of rows shown; init keeps it odd so getWheelPosition gives a true middle row.
     */
    private int mUnitNumber = 3;
    
    /**
     * Current selection row; key threads, clicks and setSelectionByPlain move it, and several of
     * them lock on the Rect itself while changing it.
     */
    private Rect mSelectedRect = new Rect();
    
    /**
     * Fixed middle row; the selection rectangle returns here whenever the list is long enough to
     * scroll.
     */
    private Rect mWheelSelectedRect = new Rect();
    
    /** define select item position */
    private int mDefineSelIndex = -1;
    
    private NinePatchDrawable mFocusDrawable = null;

    /**
     * Y of the previous touch event, used to turn each ACTION_MOVE into a relative shift.
     */
    private int mLastY = 0;

    /**
     * Y at ACTION_DOWN; a release within 5 pixels of it counts as a click.
     */
    private int mTouchDownY = 0;
    
    protected Context mContext = null;

    protected OnSelectedListener mOnSelectedListener = null;

    protected OnSelectedRectMoveListener mOnSelRectMoveListener = null;

    protected OnWheelViewFocusListener mOnWheelViewFocusListener = null;

    protected ItemView mSelectedItem = null;

    /**
     * False while the view is stepping toward mSelectedItem; the move and wheel threads call
     * rollback2selected again at their end while it stays false, and listener callbacks for
     * rectangle moves and shakes are skipped until it is true.
     */
    protected boolean mRollbackSelCompleted = true;
    
    /**
     * Copy-on-write so worker threads can iterate while the UI thread clears and refills the list;
     * each loop sees a fixed snapshot.
     */
    private List<ItemView> mItemList = new CopyOnWriteArrayList<ItemView>();
    
    private List<String> mDataList = null;

    private WeakReferenceHandler mUpdateHandler = new WeakReferenceHandler(this);

    /**
     * UP moves the selection toward earlier entries; UNKNOW maps to a sign of 0 in the sign
     * helpers.
     */
    public enum Direction{
        UP,DOWN,UNKNOW;
    }

    /**
     * Guards the shake thread's running flag.
     */
    private Object mRectShakingLock = new Object();
    private SelectRectShakeThread mRectShakingThread = null;

    /**
     * Guards the move thread's running flag, remaining distance and sign.
     */
    private Object mRectMovingLock = new Object();
    private SelectRectMoveThread mRectMovingThread = null;

    /**
     * Guards a KeyWheelThread's remaining move, sign and running flag, so updateMove can merge new
     * key presses into a scroll already under way.
     */
    protected Object mKeyWheelLock = new Object();
    /**
     * Counts KeyWheelThread runs in progress; only the run that brings it below 1 does the final
     * snap.
     */
    protected Integer mKeyWheelCount = 0;
    /**
     * Held for a KeyWheelThread's whole run, so two runs never step items at the same time.
     */
    private final Object mKeyWheelCountLock = new Object();
    protected KeyWheelThread mKeyWheelThread = null;

    public WheelView(Context context) {
        super(context);
        init(context, null);
    }

    public WheelView(Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    
    public WheelView(Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }
    
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case MSG_REFRESH_VIEW:
            invalidate();
            break;
        default:
            break;
        }
    }

    /**
     * Reads styled attributes only when they are given; without them mUnitNumber stays 3 and the
     * other values stay 0, so onMeasure derives the text sizes.
     */
    private void init(Context context, final AttributeSet attrs) {
        mContext = context;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WheelView);
            // A missing unitNumber attribute defaults to 1 row.
            mUnitNumber = typedArray.getInteger(R.styleable.WheelView_unitNumber, 1);
            mSelectedTextSize = typedArray.getDimension(R.styleable.WheelView_selectedTextSize, 0);
            mNormalTextSize = typedArray.getDimension(R.styleable.WheelView_normalTextSize, 0);
            Drawable focusDrawable = typedArray.getDrawable(R.styleable.WheelView_focusImage);              
            mSelectedTextColor = typedArray.getColor(R.styleable.WheelView_selectedTextColor, mContext.getResources().getColor(android.R.color.holo_red_light));
            mNormalTextColor = typedArray.getColor(R.styleable.WheelView_normalTextColor, mContext.getResources().getColor(android.R.color.holo_purple));
            mHighlightTextColor = typedArray.getColor(R.styleable.WheelView_highlightTextColor, mContext.getResources().getColor(android.R.color.holo_green_light));
            mVisiblePaddingTop = (int)typedArray.getDimension(R.styleable.WheelView_visiblePaddingTop, 0);
            mVisiblePaddingBottom = (int)typedArray.getDimension(R.styleable.WheelView_visiblePaddingBottom, 0);
            typedArray.recycle();
            //keep unit number odd
            if(mUnitNumber%2 != 1) {
                // Even counts drop by one, for example 4 becomes 3; 0 would give -1, so the floor
                // of 1 applies.
                mUnitNumber = Math.max(mUnitNumber - 1, 1);
            }            
            // Only a nine-patch drawable is kept, because handleFocus stretches it to the
            // selection bounds; any other drawable means no focus image.
            if(focusDrawable instanceof NinePatchDrawable) {
                mFocusDrawable = (NinePatchDrawable)focusDrawable;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Lays out the row grid from the measured height. Example: height 100, no padding, 3 rows
        // gives a remainder of 1, which goes to the bottom padding, so the band is 0..99, rows are
        // 33 high and the middle row is 33..66.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        if (mWidth < 1 || mHeight < 1)
            return;
        int paddingTop = mVisiblePaddingTop;
        int paddingBottom = mVisiblePaddingBottom;
        // The leftover height that does not divide into whole rows is split between top and bottom
        // padding, with any odd pixel going to the bottom.
        int modUnitHeight = (mHeight - (paddingTop + paddingBottom)) % mUnitNumber;
        if(modUnitHeight > 0) {
            int averPadding = modUnitHeight / 2;
            paddingTop += averPadding;
            paddingBottom += averPadding;
            int modPadding = modUnitHeight % 2;
            if(modPadding > 0) {
                paddingBottom += modPadding;
            }
        }
            
        mVisibleRect.left = 0;
        mVisibleRect.top = paddingTop;
        mVisibleRect.right = mWidth;
        mVisibleRect.bottom = mHeight - paddingBottom;        
        mUnitHeight = (mVisibleRect.bottom - mVisibleRect.top) / mUnitNumber;

        if (mSelectedTextSize < 1)
            mSelectedTextSize = (mVisibleRect.bottom - mVisibleRect.top) / 4.0f;
        if (mNormalTextSize < 1)
            mNormalTextSize = mSelectedTextSize * 0.8333333f;
        
        int pos = getWheelPosition();
        mWheelSelectedRect.left = 0;
        mWheelSelectedRect.top = mUnitHeight * pos + mVisibleRect.top;
        mWheelSelectedRect.right = mWidth;
        mWheelSelectedRect.bottom = mWheelSelectedRect.top + mUnitHeight;
        // The selection starts on the middle row; setSelectionByPlain below may move it again for
        // short lists or positions near either end.
        synchronized (mSelectedRect) {
            mSelectedRect.set(mWheelSelectedRect);
        }
        
        //init data list
        if(mDataList != null && mDataList.size() > 0) {
            int index = 0;
            if(mDefineSelIndex > -1) {
                index = mDefineSelIndex;
            }
            setSelectionByPlain(index);
        }
    }
      
    /**
     * Index of the middle row, for example 1 for 3 rows or 2 for 5.
     */
    private int getWheelPosition() {
        return (mUnitNumber / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mWidth < 1 || mHeight < 1)
            return;
        // The focus image is drawn before the text so the labels stay on top of it.
        mVisibleRect.left = 0;
           
        if(mDataList != null && mDataList.size() > 0) {
            handleFocus(canvas);                
            drawItems(canvas);
        }
    }
    
    /**
     * With the pixel unit, applyDimension returns the size unchanged.
     */
    private void setPaintTextSize(Paint paint, float size) {
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, size, mContext.getResources().getDisplayMetrics());       
        paint.setTextSize(textSize);
    }

    /**
     * The focus image is drawn only while the view holds focus, stretched to the current selection
     * rectangle.
     */
    private void handleFocus(final Canvas canvas) {
        if (isFocused()){
            if (mFocusDrawable != null) {
                synchronized (mSelectedRect) {
                    mFocusDrawable.setBounds(mSelectedRect);
                }
                mFocusDrawable.draw(canvas);
            }
        }
    }

    private void drawItems(final Canvas canvas) {
        for (final ItemView it : mItemList) {
            it.drawSelf(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed: moves shift all items by the finger's delta, and a release both
        // tests for a click and starts a TouchWheelThread to snap items back onto the grid.
        final int y = (int) event.getY();
        D.debug("onTouchEvent, y: " + y + ", mTouchDownY: " + mTouchDownY + ", mLastY: " + mLastY + ", motion action: " + event.getAction());
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mTouchDownY = y;
            break;
        case MotionEvent.ACTION_MOVE:
            final int move = y - mLastY;
            touchMoving(move);
            break;
        case MotionEvent.ACTION_UP:
            if (Math.abs(y - mTouchDownY) < 5) {
                performClick2(event);
            }
            // With a move of 1 the thread's scroll loop does not run (1 > 3 is false), so it only
            // aligns the nearest item to the top of the band.
            new TouchWheelThread(1).start();
            break;
        default:
            break;
        }
        mLastY = y;
        return true;
    }

    private void touchMoving(final int move) {
        for (final ItemView it : mItemList) {
            it.newY(move);
            it.prepareDraw();
        }
        invalidate();
    }

    /**
     * Moves the selection rectangle to the row that was tapped and reports the item found there.
     */
    private void performClick2(final MotionEvent event) {
        int y = (int) event.getY();
        // Clamping keeps the tap strictly inside the band, so the computed row is never outside
        // it.
        y = Math.max(mVisibleRect.top + 1, y);
        y = Math.min(mVisibleRect.bottom - 1, y);
        synchronized (mSelectedRect) {
            // For a rectangle on 0-based row r, (bottom - top) / height is r + 1. Example with
            // rows of 33 starting at 0: a rectangle at 33..66 gives 2, a tap at y 80 gives (80 +
            // 33) / 33 = 3, so the rectangle shifts by 33 to 66..99.
            int timesSelection = (mSelectedRect.bottom - mVisibleRect.top)
                    / mUnitHeight;
            int timesTouch = (y - mVisibleRect.top + mUnitHeight) / mUnitHeight;
            int shift = (timesTouch - timesSelection) * mUnitHeight;
            mSelectedRect.top += shift;
            mSelectedRect.bottom += shift;
        }
        // When no item lies within half a row of the new rectangle, the stored index becomes -1
        // and no listener is called.
        mSelectedItem = findSelectedItem();
        if (mSelectedItem == null) {
            mDefineSelIndex = -1;
        } else {
            mDefineSelIndex = mSelectedItem.getId();
            if (mOnSelectedListener != null) {
                mOnSelectedListener.onSelection(this, mSelectedItem.getId());
            }
        } 
        for (final ItemView it : mItemList) {
            it.prepareDraw();
        }
        invalidate();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (mItemList.size() < 1){
            result = super.onKeyDown(keyCode, event);
        } else if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
            // Setting this first lets moveSelRect and selRectShaking notify the rectangle listener
            // and ends any rollback in progress.
            mRollbackSelCompleted = true;
            wheeling(mUnitHeight, Direction.UP);
        } else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
            mRollbackSelCompleted = true;
            wheeling(mUnitHeight, Direction.DOWN);
        } else if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode  
                || KeyEvent.KEYCODE_ENTER == keyCode) {
            // Center or enter commits the item under the rectangle; both the old and new items are
            // re-prepared so their selected color is updated.
            ItemView oldItem = mSelectedItem;
            mSelectedItem = findSelectedItem();
            if (oldItem != null) {
                oldItem.refreshPrepareDraw();
            } else {
                for (final ItemView it : mItemList) {
                    it.refreshPrepareDraw();
                }
            }
            if (mSelectedItem == null) {                
                mDefineSelIndex = -1;                
            } else {
                mSelectedItem.refreshPrepareDraw();
                mDefineSelIndex = mSelectedItem.getId();
                if (mOnSelectedListener != null) {
                    mOnSelectedListener.onSelection(this, mSelectedItem.getId());
                }
            }            
            mUpdateHandler.sendEmptyMessage(MSG_REFRESH_VIEW);
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (mOnWheelViewFocusListener != null) {
            mOnWheelViewFocusListener.onWheelViewFocus(this, mSelectedRect, gainFocus);
        }
        mRollbackSelCompleted = gainFocus;
        if(!gainFocus && mSelectedItem != null) {            
            rollback2selected();
        }
    }
    
    /**
     * item view to show text content
     *
     */
    private class ItemView {
        private int _id = -1;
        private String _text = "";
        private int _x = 0;
        private int _y = 0;
        private Paint _textPaint = null;
        /**
         * The paint used for drawing is a copy kept through a weak reference and recreated when it
         * has been collected.
         */
        private WeakReference<Paint> _wrefTextPaint = null;
        private float _textSize = 0;
        private float _baselineX = 0;
        private float _baselineY = 0;
        /**
         * Cleared by every change to text, x or y, so prepareDraw recomputes size, color and
         * baselines only when needed.
         */
        private Boolean _preparedDraw = false;
        private final Object _lock = new Object();
        private boolean _hasBaseInit = false;
        private boolean _isSelected = false;

        private Rect _textRect = null;
        /**
         * Signed change of the last setY call; it is recorded only when both the old and new y are
         * nonzero.
         */
        private int _moveDirection = 0;

        public int getId() {
            return _id;
        }

        public void setId(final int id) {
            _id = id;
        }

        public String getText() {
            return _text;
        }

        public void setText(final String text) {
            synchronized (_lock) {
                _text = text;
                _preparedDraw = false;
            }
        }

        public int getX() {
            return _x;
        }

        public void setX(final int x) {
            synchronized (_lock) {
                _x = x;
                _preparedDraw = false;
            }
        }

        public int getY() {
            return _y;
        }

        public void setY(final int y) {
            synchronized (_lock) {
                // A y of 0 is not used to record a direction, whether it is the old value or the
                // new one.
                if (_y != 0 && y != 0)
                    _moveDirection = y - _y;
                _y = y;
                _preparedDraw = false;
            }
        }

        public void newY(final int move) {
            setY(_y + move);
        }

        public boolean getIsSelected() {
            return _isSelected;
        }

        public void setIsSelected(final boolean isSelected) {
            _isSelected = isSelected;
        }

        public int getMoveDirection() {
            return _moveDirection;
        }

        private float parabola(float zero, float x) {
            float y = (float) Math.pow(x / zero, 2) * 1.5f;
            y = Math.max(1, Math.min(0, 1 - y));
            return y;
        }

        public void refreshPrepareDraw() {
            synchronized (_lock) {
                _preparedDraw = false;
            }
            prepareDraw();
        }

        /**
         * Recomputes text size and color from the distance to the selection rectangle. Example
         * with rows of 33: an item 16 pixels from the rectangle top gets scale 1 - 16/33 ≈ 0.52,
         * so its size is just over halfway between normal and selected and its color is the
         * highlight color.
         */
        public void prepareDraw() {
            synchronized (_lock) {
                if (!_preparedDraw) {
                    if (!_hasBaseInit)
                        baseInit();
                    float scale = (float) Math.abs(_y - mSelectedRect.top) / mUnitHeight;                    
                    // Items a full row or more away get scale 0, which means the normal size and
                    // the normal color.
                    scale = 1.0f - Math.min(1.0f, scale);
                    float textSize = (mSelectedTextSize - mNormalTextSize) * scale + mNormalTextSize;
                    setPaintTextSize(_textPaint, textSize);
                    if (scale > 0.5f) {
                        _textPaint.setColor(mHighlightTextColor);
                    } else {
                        _textPaint.setColor(mNormalTextColor);
                    }                    
                    // The committed selection always uses the selected color, whatever its
                    // distance.
                    if(this == mSelectedItem){
                        _textPaint.setColor(mSelectedTextColor);
                    }                     
                    _textPaint.getTextBounds(_text, 0, _text.length(), _textRect);
                    // Centres the text across the view's width and within its own row, using the
                    // measured text bounds.
                    _baselineX = _x + (mWidth - _textRect.width()) / 2.0f;
                    _baselineY = _y + (mUnitHeight + _textRect.height()) / 2.0f;
                    _preparedDraw = true;
                }
            }
        }

        /**
         * Values are copied under the lock and the text is drawn outside it, so a worker thread
         * changing the item does not tear a single draw.
         */
        public void drawSelf(final Canvas canvas) {
            if (!isInView())
                return;
            if (!_hasBaseInit)
                baseInit();
            int x = 0;
            int y = 0;
            float baselineX = 0;
            float baselineY = 0;
            String text = "";
            Paint p = null;
            synchronized (_lock) {
                prepareDraw();
                x = _x;
                y = _y;
                baselineX = _baselineX;
                baselineY = _baselineY;
                text = _text;
                if (_wrefTextPaint == null || (p = _wrefTextPaint.get()) == null) {
                    _wrefTextPaint = new WeakReference<Paint>(new Paint());
                    p = _wrefTextPaint.get();
                }
                p.set(_textPaint);
            }

            canvas.drawText(text, baselineX, baselineY, p);
        }

        private Paint _debugPaint = null;

        /**
         * Created lazily, on the first prepare or draw, so that items built before any drawing
         * allocate no paints.
         */
        private void baseInit() {
            _textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            if (App.usingStyledTextFace)
                _textPaint.setTypeface(App.typeFace);
            _debugPaint = new Paint();
            _hasBaseInit = true;
            _textRect = new Rect();
            _debugPaint.setTextSize(12.0f);
            _debugPaint.setColor(mContext.getResources().getColor(android.R.color.holo_red_light));
        }

        /**
         * True when any part of the row overlaps 0..mHeight, so rows entirely off-screen are
         * skipped.
         */
        private boolean isInView() {
            return (_y > -mUnitHeight && _y < mHeight);
        }

        public String debugString() {
            StringBuilder sb = new StringBuilder();
            sb.append("_id: ").append(_id);
            sb.append(", _text: ").append(_text);
            sb.append(", _x: ").append(_x);
            sb.append(", _y: ").append(_y);
            sb.append(", _moveDirection: ").append(_moveDirection);
            sb.append(", _baselineX: ").append(_baselineX);
            sb.append(", _baselineY: ").append(_baselineY);
            return sb.toString();
        }
    }

    /**
     * Scrolls every item by a fixed step every 10 ms, then snaps the nearest item to the top of
     * the band.
     */
    private class TouchWheelThread extends Thread {
        private final int _sleep = 10;

        private boolean _running = true;

        /**
         * Set by plainTerminate to leave run at once and skip the snap; fectTerminate only ends
         * the loop, so the snap still happens.
         */
        private boolean _quickTerminate = false;

        private int _speed = 4;

        private int _move = 0;

        private int _sign = 1;

        public TouchWheelThread(int move) {
            // A move of 0 or less scrolls upward, that is, with a negative sign.
            _sign = (move <= 0) ? -1 : 1;
            _move = Math.abs(move);
        }

        @Override
        public void run() {
            if (mItemList.size() < 1) {
                Log.w(TAG, "TouchWheelThread::run, item list size is 0");
                return;
            }
            // The loop runs only while at least one full step of 4 remains; a smaller remainder is
            // left to the snap.
            _running = _move > _speed - 1;
            while (_running) {
                if (_quickTerminate)
                    return;
                final int speed = _sign * _speed;
                for (final ItemView it : mItemList) {
                    it.newY(speed);
                    it.prepareDraw();
                }
                mUpdateHandler.sendEmptyMessage(MSG_REFRESH_VIEW);
                try {
                    Thread.sleep(_sleep);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                _move -= _speed;
                _running = _move > _speed - 1;
            }
            // auto shift to correct position
            int criterion = mVisibleRect.top;
            int min = Integer.MAX_VALUE;
            ItemView minItem = null;
            for (final ItemView it : mItemList) {
                int deviation = Math.abs(it.getY() - criterion);
                if (deviation >= min)
                    continue;
                min = deviation;
                minItem = it;
            }
            final int move = criterion - minItem.getY();
                        
            for (final ItemView it : mItemList) {
                it.newY(move);
                it.prepareDraw();
            }
            mUpdateHandler.sendEmptyMessage(MSG_REFRESH_VIEW);
        }

        public void plainTerminate() {
            _quickTerminate = true;
        }
        
        public void fectTerminate() {
            _running = false;
        }
    }

    /**
     * Scrolls all items toward a merged target distance, then lines the item nearest the selection
     * rectangle up with it.
     */
    private class KeyWheelThread extends Thread {
        private final int TOTAL_SLEEP = 90;
        private final int MAX_SPEED = 6;
        private final int MIN_SPEED = 3;

        /**
         * Spreads roughly 90 ms over each row. Example: rows of 90 give (90 * 3) / 90 = 3 ms per
         * step; with integer division, rows taller than 270 give 0.
         */
        private final int _sleep = (TOTAL_SLEEP * MIN_SPEED) / mUnitHeight;

        private int _speed = MIN_SPEED;

        private int _move = 0;

        private int _sign = 0;

        private boolean _running = false;

        public KeyWheelThread() {
        }

        public int getMove() {
            synchronized (mKeyWheelLock) {
                return _move * _sign;
            }
        }

        @Override
        public void run() {

            synchronized (mKeyWheelCountLock) {
                mKeyWheelCount ++;
                synchronized (mKeyWheelLock) {
                    // Each step recomputes the speed from the distance left and re-checks under
                    // the lock, so moves merged in by updateMove extend the same run.
                    _running = _move > _speed-1;
                }
                while (_running) {
                    synchronized (mKeyWheelLock) {
                        _speed = calSpeed(_move);
                        for (final ItemView it : mItemList) {
                            it.newY(_speed * _sign);
                            it.prepareDraw();
                        }
                        _move -= _speed;
                        _running = _move > _speed-1;
                    }
                    mUpdateHandler.sendEmptyMessage(MSG_REFRESH_VIEW);
                    try {
                        Thread.sleep(_sleep);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // The part smaller than one step is applied in a single jump.
                if(_move != 0){
                    for (final ItemView it : mItemList) {
                        it.newY(_move * _sign);
                    }
                    mUpdateHandler.sendEmptyMessage(MSG_REFRESH_VIEW);
                }
                mKeyWheelCount --;
                // Only the last overlapping run snaps, moving all items by the gap between
                // mSelectedRect.top and the item found within half a row of it.
                if(mKeyWheelCount < 1){
                    //auto shift to select pos
                    ItemView it = findSelectedItem();
                    if (it == null) {
                        Log.w(TAG, String.format("KeyWheelThread::run(), findSelectedItem return null"));
                        return;
                    }
                    
                    int deviation = mSelectedRect.top - it.getY();
                    if(deviation != 0) {
                        int sign = 1;
                        if(deviation <= 0) {
                            sign = -1;
                        }
                        int move = Math.abs(deviation);
                        for (final ItemView item : mItemList) {
                            item.newY(move * sign);
                            item.prepareDraw();
                        }
                        mUpdateHandler.sendEmptyMessage(MSG_REFRESH_VIEW);
                    }
                }
            }
            // While a rollback is pending, this advances it by one more row.
            if(!mRollbackSelCompleted) {                
                rollback2selected();
            }
        }

        /**
         * Larger remaining distances scroll faster. Example with rows of 60: 50 left gives 1 and
         * speed 3, 150 gives 3 and speed (6 + 3) / 2 = 4, and 300 gives 6 and speed 6.
         */
        private int calSpeed(int move) {
            int times = (move / mUnitHeight) + 1;
            switch (times) {
            case 3:
            case 4:
                return (MAX_SPEED + MIN_SPEED) / 2;
            case 1:
            case 2:
                return MIN_SPEED;
            default:
                return MAX_SPEED;
            }
        }

        public void updateMove(int move, int sign) {
            updateMove(move, sign, true);
        }
        
        /**
         * Merges a new request into the pending signed move. Example: a pending +30 plus a request
         * of 60 with sign -1 gives -30, so the sign becomes -1 and the move 30; a total of 0 gets
         * sign -1 and move 0.
         */
        public void updateMove(int move, int sign, boolean limitMove) {
            move = Math.abs(move);
            synchronized (mKeyWheelLock) {
                //merge
                _move = _move * _sign + move * sign;
                _sign = _move > 0 ? 1 : -1;
                if(limitMove) {
                    // Limiting keeps the pending move below one screen of rows, for example 120
                    // becomes 21 with 3 rows of 33.
                    _move =  Math.abs(_move) % (mUnitNumber * mUnitHeight);
                } else {
                    _move =  Math.abs(_move);
                }
            }
        }

        public boolean isRunning() {
            synchronized (mKeyWheelLock) {
                return _running;
            }
        }        
    }

    /**
     * Nudges the selection rectangle out and back to signal that it cannot go further in a
     * direction.
     */
    private class SelectRectShakeThread extends Thread {
        private final int DISTANCE = 12;

        private int _speed = 1;

        private Direction _direction = Direction.UNKNOW;

        private boolean _running = false;

        private SelectRectShakeThread() {
        }

        @Override
        public void run() {
            synchronized (mRectShakingLock) {
                _running = true;
            }
            int dstY = mSelectedRect.top;
            // With a 12-pixel distance and 1-pixel steps, each call moves 11 pixels, the first in
            // the direction's sign and the second back; the top is then reset to its starting
            // value.
            move(measureShakeSign(_direction));
            move(measureShakeSign(_direction)*-1);
            mSelectedRect.top = dstY;
            mUpdateHandler.sendEmptyMessage(MSG_REFRESH_VIEW);
            synchronized (mRectShakingLock) {
                _running = false;
            }
        }

        private void move(int sign) {
            int move = DISTANCE;
            boolean conti = move > _speed;
            while (conti) {
                mSelectedRect.top += _speed * sign;
                mSelectedRect.bottom += _speed * sign;
                mUpdateHandler.sendEmptyMessage(MSG_REFRESH_VIEW);
                move -= _speed;
                conti = move > _speed;
                try {
                    Thread.sleep(3);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        
        public Direction getDirection() {
            return _direction;
        }

        public void setDirection(final Direction d) {
            _direction = d;
        }
        public boolean isRunning() {
            synchronized (mRectShakingLock) {
                return _running;
            }
        }
    }

    /**
     * Slides the selection rectangle 3 pixels every 3 ms, then snaps it onto the nearest row.
     */
    private class SelectRectMoveThread extends Thread {
        private final int _speed = 3;

        private int _sign = 0;

        private int _move = 0;

        private boolean _running = false;

        private SelectRectMoveThread() {
        }

        public int getMove() {
            synchronized (mRectMovingLock) {
                return _move * _sign;
            }
        }

        @Override
        public void run() {
            synchronized (mRectMovingLock) {
                _running = true;
            }

            // When the rectangle is already against the band edge in the direction of travel, a
            // shake is shown instead of moving.
            if (_sign > 0 && mSelectedRect.bottom + _speed >= mVisibleRect.bottom) {
                selRectShaking(Direction.DOWN);
                synchronized (mRectMovingLock) {
                    _running = false;
                }
                return;
            } else if (_sign < 0 && mSelectedRect.top - _speed <= mVisibleRect.top) {
                selRectShaking(Direction.UP);
                synchronized (mRectMovingLock) {
                    _running = false;
                }
                return;
            }
            // Steps only while more than one step remains. Example: a move of 33 takes 10 steps of
            // 3, and the last 3 pixels are closed by the snap below.
            boolean conti = _move > _speed;
            while (conti) {
                synchronized (mSelectedRect) {
                    mSelectedRect.top += _sign * _speed;
                    mSelectedRect.bottom += _sign * _speed;
                }
                mUpdateHandler.sendEmptyMessage(MSG_REFRESH_VIEW);
                for (final ItemView it : mItemList) {
                    // Items are re-prepared on every step, so their size and color follow the
                    // moving rectangle.
                    it.refreshPrepareDraw();
                }
                synchronized (mRectMovingLock) {
                    _move -= _speed;
                    conti = _move > _speed;
                    _running = conti;
                }
                try {
                    Thread.sleep(3);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            synchronized (mSelectedRect) {
                //find deviation
                int deviation = Integer.MAX_VALUE;
                // Row tops are visible.top + k * unitHeight; the first row with the smallest
                // distance to the rectangle top wins. Example with rows of 33: a top at 30 snaps
                // to 33..66.
                for (int pos = mVisibleRect.top; pos < mVisibleRect.bottom - _speed; pos += mUnitHeight) {
                   deviation = Math.min(deviation, Math.abs(mSelectedRect.top - pos));
                }
                if(deviation != 0) {
                    int pos = mVisibleRect.top;
                    for (; pos < mVisibleRect.bottom - _speed; pos += mUnitHeight) {
                        if(Math.abs(mSelectedRect.top - pos) == deviation){
                            break;
                         }
                    }
                    mSelectedRect.top = pos;
                    mSelectedRect.bottom = pos + mUnitHeight;
                    mUpdateHandler.sendEmptyMessage(MSG_REFRESH_VIEW);
                }
            }
            if(!mRollbackSelCompleted) {                
                rollback2selected();
            }
        }

        /**
         * Replaces the remaining distance and direction rather than adding to them;
         * isNecessaryMoveSelRect already counts any pending move when deciding to call this.
         */
        public void updateMove(int move, Direction d) {
            synchronized (mRectMovingLock) {
                _sign = measureMoveRectSign(d);
                _move = Math.abs(move);
            }
        }

        public boolean isRunning() {
            synchronized (mRectMovingLock) {
                return _running;
            }
        }
    }

    /**
     * Get the number of {@link #mItemList} 
     * @return int item view count
     */
    public int getItemViewCount() {
        // mItemList is never set to null here, so this returns its size.
        return mItemList == null ? -1 : mItemList.size();
    }
    
    /**
     * Get height of itemview,the wheelview consists of items
     * @return int height of itemview
     */
    public int getUnitHeight() {
        return mUnitHeight;
    }
    
    /**
     * Rect that show focus even if not get focus
     * @return focus rectangle
     */
    public Rect getSelectedRect() {
        // Returns the live rectangle that the animation threads keep changing, not a copy.
        return mSelectedRect;
    }

    /**
     * Replaces the data and rebuilds items at index 0; before the first measure mUnitHeight is 0,
     * so onMeasure later rebuilds them using mDefineSelIndex.
     */
    public void setData(List<String> datas) {
        mDataList = datas;
        mItemList.clear();
        setSelectionByPlain(0);
    }
    
    /**
     * set the position of which item will be at the middle line of focuse
     * @param position position of specific item in list
     */
    public void setSelectionByRollback(int position) {
        if (mItemList.size() < 1) {
            Log.w(TAG, "setSelectionByRollback mItemList size < 1");
            return;
        }
        if(position > mItemList.size() -1) {
            Log.w(TAG, "setSelectionByRollback mItemList size: " + mItemList.size() + 
                    ", position: " + position);
            return;
        }
        if(position < 0) {
            Log.w(TAG, "setSelectionByRollback(), invalidate position: " + position);
            return;
        }
        for (final ItemView it : mItemList) {
            if (it.getId() == position) {
                mSelectedItem = it;
                break;
            }
        }
        mDefineSelIndex = position;
        mRollbackSelCompleted = false;
        rollback2selected();
    }
    /**
     * plain set the position of which item will be at the middle line of focuse
     * @param position position of specific item in list
     */
    public void setSelectionByPlain(final int position) {
        if(mDataList == null || mDataList.size() < 1) {
            Log.w(TAG, "setSelectionByPlain(), mDataList is null or mDataList size = 0");
            return;
        }
        if(position > mDataList.size() -1) {
            Log.w(TAG, "setSelectionByPlain mItemList size: " + mItemList.size() + 
                    ", position: " + position);
            return;
        }
        if(position < 0) {
            Log.w(TAG, "setSelectionByPlain(), invalidate position: " + position);
            return;
        }
        mItemList.clear();
        mDefineSelIndex = position;
        //check size
        if(mDataList.size() < mUnitNumber + 1) {
            mVisibleRect.bottom = mVisibleRect.top + 
                    (Math.min(mDataList.size(), mUnitNumber) * mUnitHeight);
        }
        
        int wheelPos = getWheelPosition();
        synchronized (mSelectedRect) {
            if(mDataList.size() < mUnitNumber + 1) {
                //can not wheeling       
                mSelectedRect.top = mVisibleRect.top;
                mSelectedRect.top += (mUnitHeight * position);
                mSelectedRect.bottom = mSelectedRect.top + mUnitHeight;
            } else if(position < wheelPos) {
                //can not wheeling       
                mSelectedRect.top = mVisibleRect.top;
                mSelectedRect.top += (mUnitHeight * position);
                mSelectedRect.bottom = mSelectedRect.top + mUnitHeight;
            } else if((mUnitNumber - wheelPos + position) > mDataList.size()) {
                //can not wheeling       
                mSelectedRect.top = mVisibleRect.top;
                mSelectedRect.top += (mUnitHeight * (mUnitNumber - (mDataList.size() - position)));
                mSelectedRect.bottom = mSelectedRect.top + mUnitHeight;
            } else {
                mSelectedRect.set(mWheelSelectedRect);
            }
        }
        // Items are stacked one row apart, starting so that entry position lands exactly at the
        // rectangle's top.
        int minY = mSelectedRect.top - mUnitHeight * position;
        int itemY = minY;
        for (int i=0; i<mDataList.size(); i++) {
            String data = mDataList.get(i);
            ItemView it = new ItemView();
            it.setId(i);
            it.setText(data);
            it.setX(0);
            it.setY(itemY);
            mItemList.add(it);
            itemY += mUnitHeight;
        }
        mSelectedItem = findSelectedItem();
        mUpdateHandler.sendEmptyMessage(MSG_REFRESH_VIEW);
    }

    /**
     * Takes a single one-row step toward mSelectedItem; the move and wheel threads call it again
     * at their end until the item under the rectangle has the target's id, which sets
     * mRollbackSelCompleted.
     */
    private void rollback2selected() {
        if (mRollbackSelCompleted)
            return;
        if (mSelectedItem == null) {
            mRollbackSelCompleted = true;
            return;
        }
        ItemView findSelect = findSelectedItem();        
        if (findSelect == null) {
            mRollbackSelCompleted = true;
            return;
        } else if (findSelect.getId() == mSelectedItem.getId()) {
            mRollbackSelCompleted = true;
            return;
        } 
        Direction d = Direction.UNKNOW;
        // A target with a lower id than the current item lies above it, so the step goes UP.
        if (mSelectedItem.getId() < findSelect.getId()) {
            d = Direction.UP;
        } else {
            d = Direction.DOWN;
        }
        wheeling(mUnitHeight, d);
    }

    public static interface OnSelectedListener {
        /**
         * @param wheelView the wheel view
         * @param position - adapter position
         */
        public void onSelection(View wheelView, int position);
    }

    public static interface OnWheelViewFocusListener {
        public void onWheelViewFocus(View wheelView, Rect rect, boolean hasFocus);
    }

    public static interface OnSelectedRectMoveListener {
        public void onRectMove(View wheelView, Rect srcRect, Rect dstRect);

        public void onRectShake(View wheelView, Rect rect, Direction d);
    }

    public void setOnSelectedListener(final OnSelectedListener listener) {
        mOnSelectedListener = listener;
    }

    public void setOnSelectedRectMoveListener(final OnSelectedRectMoveListener listener) {
        mOnSelRectMoveListener = listener;
    }

    public void setOnWheelViewFocusListener(final OnWheelViewFocusListener listener) {
        mOnWheelViewFocusListener = listener;
    }

    /**
     * Find the item view whose top is nearest to the top of {@link #mSelectedRect},
     * within half of its height
     * @return nearest item view, or null if none is close enough
     */
    private ItemView findSelectedItem() {
        ItemView ret = null;
        int min = Integer.MAX_VALUE;
        int choosen = mSelectedRect.height() / 2;

        for (final ItemView it : mItemList) {
            int distanceSel = Math.abs(it.getY() - mSelectedRect.top);
            if (distanceSel > choosen)
                continue;
            if (distanceSel < min) {
                ret = it;
                min = distanceSel;
            }
        }
        return ret;
    }

    /**
     * A shake already running swallows the request. The listener is told only when no rollback is
     * in progress.
     */
    private void selRectShaking(final Direction d) {
        if (mRectShakingThread != null && mRectShakingThread.isRunning()) {
            Log.i(TAG, "selRectShaking(), mRectShakingThread at running status");
            return;
        }

        if (mOnSelRectMoveListener != null && mRollbackSelCompleted) {
            mOnSelRectMoveListener.onRectShake(this, mSelectedRect, d);
        }

        mRectShakingThread = new SelectRectShakeThread();
        mRectShakingThread.setDirection(d);
        mRectShakingThread.start();
    }

    /**
     * Entry point for one row step: at an edge it shakes, otherwise moveSelRect either slides the
     * rectangle or scrolls the items. The sign of move is ignored; only the direction counts.
     */
    public void wheeling(final int move, final Direction d) {
        if(mDataList == null || mDataList.size() < 1) {
            Log.w(TAG, "mDataList: " +mDataList);
            return;
        }
        final int abs = Math.abs(move);
        final boolean isShake = isNecessaryShaking(d);
        if (isShake) {            
            selRectShaking(d);            
        } else {
            moveSelRect(abs, d);
        }
    }

    private boolean isNecessaryShaking(Direction d) {
        boolean necessary = true;
        // While a shake runs, a request in the same direction counts as a shake and is then
        // dropped by selRectShaking; the opposite direction goes on to moving.
        if (mRectShakingThread != null && mRectShakingThread.isRunning()) {
            necessary = d == mRectShakingThread.getDirection();
        } else if (Direction.UP == d) {
            // UP shakes when the rectangle top is at or above the band top; DOWN shakes when its
            // bottom is at or below the band bottom.
            necessary = mSelectedRect.top - 1 < mVisibleRect.top ? true : false;
        } else {
            necessary = mSelectedRect.bottom + 1 > mVisibleRect.bottom ? true : false;
        }
        return necessary;
    }

    private int measureShakeSign(Direction d) {
        int sign = Integer.MIN_VALUE;
        if (Direction.UP == d)
            sign = -1;
        else if (Direction.DOWN == d)
            sign = 1;
        else if (Direction.UNKNOW == d) {
            sign = 0;
        } else
            Log.e(TAG, "measureShakeSign, unspecial direction: " + d);
        return sign;
    }
    
    /**
     * Slides the rectangle when isNecessaryMoveSelRect allows it, merging into a running move
     * thread; otherwise it scrolls the items with a limited distance.
     */
    private void moveSelRect(final int move, final Direction d) {
        final boolean isMoveRect = isNecessaryMoveSelRect(move, d);
        if (isMoveRect) {
            
            if (mOnSelRectMoveListener != null && mRollbackSelCompleted) {
                // The destination is computed before any move starts, so the listener gets the
                // current live rectangle and where it is expected to end up.
                int actualMove = move * measureMoveRectSign(d);
                final Rect dstRect = new Rect(mSelectedRect.left, mSelectedRect.top + actualMove,
                        mSelectedRect.right, mSelectedRect.bottom + actualMove);
                mOnSelRectMoveListener.onRectMove(this, mSelectedRect, dstRect);
            }
            if (mRectMovingThread != null && mRectMovingThread.isRunning()) {
                mRectMovingThread.updateMove(move, d);
            } else {
                mRectMovingThread = new SelectRectMoveThread();
                mRectMovingThread.updateMove(move, d);
                mRectMovingThread.start();
            }            
        } else {            
            wheelMove(move, d, true);
        }
    }

    /**
     * Decides between sliding the rectangle and scrolling the items, using the rectangle's
     * projected top after any pending move. While a key scroll runs, the answer is always no.
     */
    private boolean isNecessaryMoveSelRect(final int move, final Direction d) {
        boolean necessary = false;
        int finMove = 0;
        if (mRectMovingThread != null && mRectMovingThread.isRunning()) {
            finMove = mRectMovingThread.getMove() + move * measureMoveRectSign(d);
        } else {
            finMove = move * measureMoveRectSign(d);
        }
        if (mKeyWheelThread != null && mKeyWheelThread.isRunning()) {
            Log.i(TAG, "isNecessaryMoveSelRect, wheeling thread is running");
            necessary = false;
        } else if (Direction.UP == d) {
            ItemView item = mItemList.get(0);
            // UP slides the rectangle when it would still be below the middle row, or when it
            // would stay inside the band and the first item is already at or below the band top,
            // so nothing is left to scroll.
            if (mSelectedRect.top + finMove + 1 > mWheelSelectedRect.top) {
                necessary = true;
            } else if (mSelectedRect.top + finMove + 1 > mVisibleRect.top
                    && item.getY() + 1 > mVisibleRect.top) {
                necessary = true;
            } 
        } else {
            ItemView item = mItemList.get(mItemList.size() - 1);
            // DOWN mirrors this: slide while the rectangle would be above the middle row, or when
            // the last item already ends inside the band.
            if (mSelectedRect.top + finMove - 1 < mWheelSelectedRect.top) {
                necessary = true;
            } else if (mSelectedRect.bottom + finMove - 1 < mVisibleRect.bottom
                    && item.getY() + mUnitHeight - 1 < mVisibleRect.bottom) {
                necessary = true;
            } 
        }
        return necessary;
    }

    /**
     * For the rectangle, UP is -1 because it moves toward smaller y.
     */
    private int measureMoveRectSign(Direction d) {
        int sign = Integer.MIN_VALUE;
        if (Direction.UP == d)
            sign = -1;
        else if (Direction.DOWN == d)
            sign = 1;
        else if (Direction.UNKNOW == d) {
            sign = 0;
        } else
            Log.e(TAG, "measureShakeSign, unspecial direction: " + d);
        return sign;
    }

    /**
     * Starts a KeyWheelThread or merges into the running one under mKeyWheelLock, so the running
     * check and the merge cannot interleave with the thread's own steps.
     */
    private void wheelMove(final int move, final Direction d, final boolean limitMove) {
        boolean isWheeling = isNecessaryWheeling(move, d);
        if (isWheeling) {
            synchronized (mKeyWheelLock) {
                int sign = measureWheelSign(d);
                if (mKeyWheelThread != null && mKeyWheelThread.isRunning()) {
                    mKeyWheelThread.updateMove(move, sign, limitMove);
                } else {
                    mKeyWheelThread = new KeyWheelThread();
                    mKeyWheelThread.updateMove(move, sign, limitMove);
                    mKeyWheelThread.start();
                }
            }
        }
    }

    /**
     * Refuses the whole scroll when it would pull the first item below the band top (UP) or the
     * last item's bottom above the band bottom (DOWN); the move is not shortened.
     */
    private boolean isNecessaryWheeling(final int move, final Direction d) {
        boolean necessary = true;
        int finMove = 0;
        if (mKeyWheelThread != null && mKeyWheelThread.isRunning()) {
            finMove = mKeyWheelThread.getMove() + move * measureWheelSign(d);
        } else {
            finMove = move * measureWheelSign(d);
        }
        if (Direction.UP == d) {
            ItemView item = mItemList.get(0);
            if (item.getY() + finMove - 1 >= mVisibleRect.top) {
                necessary = false;
            }
        } else {
            ItemView item = mItemList.get(mItemList.size() - 1);
            if (item.getY() + mUnitHeight + finMove + 1 <= mVisibleRect.bottom) {
                necessary = false;
            }
        }
        return necessary;
    }

    /**
     * The opposite of measureMoveRectSign: UP is +1 because the items move down to bring earlier
     * entries into view.
     */
    private int measureWheelSign(Direction d) {
        int sign = Integer.MIN_VALUE;
        if (Direction.UP == d)
            sign = 1;
        else if (Direction.DOWN == d)
            sign = -1;
        else if (Direction.UNKNOW == d) {
            sign = 0;
        } else
            Log.e(TAG, "measureShakeSign, unspecial direction: " + d);
        return sign;
    }
}
