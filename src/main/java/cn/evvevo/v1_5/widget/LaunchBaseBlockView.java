/*
 * Implements a focusable launcher tile that holds one home item, builds the Intent that item
 * opens, zooms when focused and launches the intent when clicked. setData picks the item and
 * passes it to setHomeItem, which calls setCategory, then setAction to build mIntent, then
 * setExtras, in that order. Clicks, long clicks and the centre/Enter keys all reach handleClick.
 * The first click on any block shows a full-screen statement dialog instead, because one shared
 * preference key records whether that click has happened. After that, clicks record statistics,
 * attach stat extras to mIntent and start it. Subclasses supply the layout in initUI and bind
 * views in fillData.
 */
package cn.evvevo.v1_5.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.App;
import cn.evvevo.v1_5.activity.LoginActivity;
import cn.evvevo.v1_5.activity.MainActivity;
import cn.evvevo.v1_5.activity.MemberCenterActivity;
import cn.evvevo.v1_5.bean.ChannelProgram;
import cn.evvevo.v1_5.bean.ExtraData;
import cn.evvevo.v1_5.bean.HomeItem;
import cn.evvevo.v1_5.bean.HomeSpace;
import cn.evvevo.v1_5.util.Constants;
import cn.evvevo.v1_5.util.Utils;

import com.velbeno.clientcommon.Prefs;
import com.velbeno.clientcommon.TokenUtils;
import com.velbeno.clientcommon.key.KeyUtils;
import com.velbeno.clientcommon.log.FormatDebuger;
import com.velbeno.clientcommon.stat.StatAgent;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * this is base launch block view
 */
public abstract class LaunchBaseBlockView extends RelativeLayout implements Target, View.OnFocusChangeListener {
    private static final String TAG = "LaunchBaseBlockView";

    private static final FormatDebuger D = new FormatDebuger(TAG);

    /**
     * Length in milliseconds of the focus zoom that onFocusChanged starts through changeItemState.
     */
    private static final int ANIM_DURATION_LONG = 100;

    /**
     * Scale a focused block grows to around its centre: 1.1 makes a 200 px wide block draw 220 px
     * wide.
     */
    private static final float SCALE_RATE = 1.1f;

    /**
     * Context given at construction; handleClick casts it to MainActivity when an intent is
     * started for result.
     */
    protected Context mCtx;

    /**
     * Shared Picasso instance taken from App; subclasses load posters through it, and the view is
     * itself a Target whose loaded bitmap becomes its background.
     */
    protected Picasso mPicasso;
    
    /** the poster image resource id */
    protected int mPoster;

    /** the poster image of the item */
    protected String mIcon;
    
    /** the title of the item */
    protected String mTitle;
    
    /** whether need to display the title */
    protected boolean mTitleVisible;
    
    /** the tab name in which the block exist */
    protected String mTabName;

    /** the position of the item */
    protected int mPosition;
    
    /** it is used to send BeeServer Stat */
    protected int mStatType;

    /** the action of the intent */
    protected String mAction;
    
    /** the category of the intent */
    protected String mCategory;
    
    /** the intent when click the item */
    protected Intent mIntent;
    
    /** whether the item is for result */
    protected boolean mIsForResult;
    
    /** the request code for startActivityForResult() */
    protected int mRequestCode;
    
    /** the data of the item */
    protected HomeItem mItemData;

    /** the data list of the space */
    protected List<HomeItem> mItemDataList;

    /** this is stand for a program */
    protected ChannelProgram mProgram;
    
    /**
     * Name/value pairs copied into mIntent by setExtras.
     */
    protected List<ExtraData> mExtras;

    /**
     * Poster view found by subclasses in initUI; it is null after clearImageCache.
     */
    protected PicassoImageView posterImageView;
    
    /**
     * OK button of the statement dialog; it exists only after initStatementDialog has run.
     */
    protected StyledTextView btnOk;

    /**
     * Built anew by initStatementDialog each time a first click is handled.
     */
    protected Dialog statementDialog;

    /** this is a resource id for layout */
    protected int mLayoutId;

    /** whether the block can be zoomed */
    protected boolean mScaleable;
    
    /**
     * When true and a remote icon is loaded, LaunchGeneralBlockView clears the block background so
     * the whole poster shows.
     */
    protected boolean mPosterFullParent;
    
    /**
     * Focus highlight inside the statement dialog; onFocusChange moves it to each dialog view that
     * gains focus, so it is null until the dialog is built.
     */
    protected FlowView mFlowView;

    /** whether the data has already been filled into the views */
    protected boolean fillData;

    public LaunchBaseBlockView(Context context) {
        this(context, null);
    }

    public LaunchBaseBlockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Without attrs every flag keeps its Java default, so mScaleable is false and the block never
     * zooms. With attrs, a missing scaleable attribute defaults to true.
     */
    public LaunchBaseBlockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mCtx = context;
        // Precondition: the application object must be App, or this cast throws
        // ClassCastException.
        App app = (App) mCtx.getApplicationContext();
        mPicasso = app.picasso;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.HomeBlockView);
            mPoster = typedArray.getResourceId(R.styleable.HomeBlockView_poster, 0);
            mTitle = typedArray.getString(R.styleable.HomeBlockView_titleName);
            mTitleVisible = typedArray.getBoolean(R.styleable.HomeBlockView_titleVisible,false);
            mLayoutId = typedArray.getResourceId(R.styleable.HomeBlockView_layoutId,0);
            mScaleable = typedArray.getBoolean(R.styleable.HomeBlockView_scaleable, true);
            mPosterFullParent = typedArray.getBoolean(R.styleable.HomeBlockView_posterFullParent, false);
            // The TypedArray is recycled only after all six attributes are read.
            typedArray.recycle();
        }
        // initUI runs inside this constructor, before any subclass constructor body, so overrides
        // may rely only on fields set above, such as mLayoutId and mPicasso.
        initUI();
        initUserEvent();
    }
    
    /**
     * Listeners only forward to handleClick and handleLongClick, so subclasses change click
     * behaviour by overriding those methods.
     */
    private void initUserEvent() {
    	setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleClick();
			}
		});
    	setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return handleLongClick();
			}
		});
    }

    public PicassoImageView getPosterImageView() {
        return posterImageView;
    }

    /**
     * Hook that subclasses use to inflate their layout and find their views; it is called once,
     * from the constructor.
     */
    protected void initUI() {

    }

    /**
     * The dialog's ScrollView and OK button report focus to this view, whose onFocusChange moves
     * mFlowView onto whichever of them gains focus.
     */
    protected void initStatementDialog() {
        statementDialog = new Dialog(mCtx, R.style.install_detail);
        statementDialog.setContentView(R.layout.home_statement_dialog);
        btnOk = (StyledTextView) statementDialog.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statementDialog.dismiss();
            }
        });
        ScrollView statementContent = (ScrollView) statementDialog.findViewById(R.id.statement_content);
        statementContent.setOnFocusChangeListener(this);
        btnOk.setOnFocusChangeListener(this);
        mFlowView =  (FlowView) statementDialog.findViewById(R.id.flow_view);
        btnOk.setOnFocusChangeListener(this);
        // The highlight can only be placed once the button has a size, so the listener waits for a
        // layout with width above 0 and then removes itself so it runs once.
        btnOk.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (btnOk.getWidth() > 0) {
                    btnOk.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    mFlowView.moveTo(btnOk, 1.0f);
                }
            }
        });
        btnOk.requestFocus();
        statementDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0)); //去除四个角背景
        // Sizes the dialog window to the full screen in pixels, for example 1920 by 1080 on a
        // 1080p display.
        WindowManager.LayoutParams params = statementDialog.getWindow().getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        params.width = dm.widthPixels;
        params.height = dm.heightPixels;
        statementDialog.getWindow().setAttributes(params);
    }
    
    /**
     * The zoom starts before RelativeLayout's own focus handling; startRate 1.0 is the resting
     * scale.
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        changeItemState(gainFocus, ANIM_DURATION_LONG, 1.f);
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    /**
     * Receives focus changes from the statement dialog's views, not from this block.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        mFlowView.moveTo(v, 1.0f);
    }

    /**
     * With startRate 1.0, gaining focus animates 1.0 to 1.1 over duration ms and losing focus
     * animates 1.1 back to 1.0. setSelected lets subclasses react; LaunchCylceItemBlock starts its
     * marquee on it.
     */
    public void changeItemState(boolean hasFocus, int duration, float startRate) {
        if (hasFocus) {
            zoomAnim(startRate, SCALE_RATE, startRate, SCALE_RATE, duration, true, null);
            setSelected(true);
        } else {
            zoomAnim(SCALE_RATE, startRate, SCALE_RATE, startRate, duration, true, null);
            setSelected(false);
        }
        invalidate();
    }

    /**
     * Drops the poster and block backgrounds so their bitmaps can be reclaimed. posterImageView is
     * null afterwards.
     */
    public void clearImageCache() {
        Log.d("ttt","clearImageCache:"+getId()+" "+getClass().getName()+" "+mTitle);
        if (posterImageView != null) {
            posterImageView.setBackgroundResource(0);
            posterImageView = null;
        }
        this.setBackgroundResource(0);
    }

    /**
     * Null items are ignored. setAction builds mIntent from the mCategory it holds at that moment,
     * so the category is set first. Extras and the item name reach the intent only if one exists
     * after setAction.
     */
    private void setHomeItem(HomeItem homeItem) {
        if (homeItem != null) {
            this.mItemData = homeItem;
            this.mTitle = mItemData.name;
            this.mIcon = mItemData.icon;
            this.mPosition = mItemData.position;
            this.mStatType = mItemData.type;
            this.mTabName = mItemData.tableName;
            if (mItemData.category != null && !"".equals(mItemData.category)) {
                setCategory(mItemData.category);
            }
            if (mItemData.action != null && !"".equals(mItemData.action)) {
                setAction(mItemData.action);
            }

            if (mItemData.extras != null) {
                setExtras(mItemData.extras);
            }
            if (mIntent != null) {
                mIntent.putExtra("home_item_name", mItemData.name);
            }
        }
    }

    /**
     * Accepts a HomeSpace, HomeItem or ChannelProgram and ignores null or any other type. For a
     * HomeSpace the last item drives the block (3 items means index 2) while the whole list stays
     * in mItemDataList; an empty or null list sets no item.
     */
    public void setData(Object data) {
        if(data != null) {
            if((data instanceof HomeSpace)){
               this.mItemDataList = ((HomeSpace) data).items;
               int size = mItemDataList != null ? mItemDataList.size() : 0;
               Log.d(TAG, "@HomeSpace size:" + size);
               if(mItemDataList != null && size > 0) {
                   setHomeItem(mItemDataList.get(size-1));
               }
            }else if(data instanceof HomeItem) {
                setHomeItem((HomeItem)data);
            } else if(data instanceof ChannelProgram) {
                mProgram = (ChannelProgram) data;
                if(mProgram != null) {
                    mTitle = mProgram.getName();
                }
            }
        }
    }

    public void setPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    /**
     * The base version only checks the flag. Subclasses bind mTitle and mIcon to their views and
     * then set fillData, so later calls return early.
     */
    public void fillData() {
        if (fillData) {
            return;
        }
    }

    /**
     * Must be called before the click; handleClick then calls startActivityForResult through
     * MainActivity with this code.
     */
    public void setActionForResult(int requestCode) {
        mIsForResult = true;
        this.mRequestCode = requestCode;
    }
    
    /**
     * Extras are added only to an existing mIntent, so this must follow setAction or setIntent. A
     * name that repeats is overwritten, so the last value wins.
     */
    public void setExtras(List<ExtraData> extraDatas) {
        mExtras = extraDatas;
        if (mExtras != null) {
            ExtraData ed;
            int size = mExtras.size();
            for (int i = 0; i < size; i++) {
                ed = mExtras.get(i);
                if (mIntent != null) {
                    mIntent.putExtra(ed.name, ed.value);
                }
            }
        }
    }

    public void setCategory(String category) {
        mCategory = category;
    }
    
    /**
     * Builds an implicit intent restricted to this app's package, with mCategory if it is set and
     * CATEGORY_DEFAULT otherwise. A null or empty action leaves mIntent unchanged; any other
     * action replaces the previous intent along with its extras.
     */
    public void setAction(String action) {
        mAction = action;
        if (action != null && !"".equals(action)) {
            mIntent = new Intent(action);
            if (mCategory != null && !"".equals(mCategory)) {
                mIntent.addCategory(mCategory);
            } else {
                mIntent.addCategory(Intent.CATEGORY_DEFAULT);
            }
            mIntent.setPackage(mCtx.getPackageName());
        }
    }
    
    public Intent getIntent() {
        return mIntent;
    }

    /**
     * Marks the intent explicit, so handleClick starts it directly and skips the resolvability
     * check and the account routing.
     */
    public void setIntent(Intent intent) {
        mIntent = intent;
        explicitIntent = true;
    }

    /**
     * Set to true only by setIntent.
     */
    protected boolean explicitIntent;

    /**
     * Does nothing when mScaleable is false. The pivot is the block's centre (0.5 of its own width
     * and height). bringToFront draws the enlarged block over its neighbours, and fillAfter keeps
     * the final scale once the animation ends.
     */
    private void zoomAnim(float fromX, float toX, float fromY, float toY, int duration,
            boolean fillAfter, Animation.AnimationListener animListener) {
        if(mScaleable) {
            android.view.animation.ScaleAnimation scaleAnim = null;
            bringToFront();
            scaleAnim = new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnim.setDuration(duration);
            scaleAnim.setFillAfter(fillAfter);
            scaleAnim.setAnimationListener(animListener);
            startAnimation(scaleAnim);
        }
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
    }

    /**
     * Used when this view is the Picasso target: the decoded bitmap replaces the block background.
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        setBackgroundDrawable(new BitmapDrawable(bitmap));
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    /**
     * Centre and Enter act as a click and Menu goes to handleMenu; both report the key as
     * consumed, and any other key gets RelativeLayout's default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "@@onKeyDown:" + keyCode);
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                result= handleClick();
                break;
            case KeyEvent.KEYCODE_MENU:
                result= handleMenu();
                break;
            default:
                result=  super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.d(TAG, "@@dispatchKeyEvent:" + event.getKeyCode());
        return super.dispatchKeyEvent(event);
    }

    /**
     * The preference defaults to true, so the very first click shows the statement dialog and
     * stores false; from then on, clicks on every block launch. The method always returns true, so
     * the event counts as consumed.
     */
    public boolean handleClick() {
        if(isFirstClick()){
            initStatementDialog();
            statementDialog.show();
            btnOk.requestFocus();
            Prefs.getInstance(mCtx).save(Prefs.TYPE_BOOLEAN, "block_first_click", false);
        } else {
            umengEventStat();
            // Must come before any startActivity, because beeServerStat puts the stat Bundle into
            // mIntent.
            beeServerStat();
            if(mIntent != null){
                if (explicitIntent) {
                    mCtx.startActivity(mIntent);
                } else {
                    String action = mIntent.getAction();
                    Log.d(TAG, "@handleClick:" + action);
                    // An implicit intent starts only if Utils.isIntentExisting accepts its action;
                    // otherwise the click does nothing visible.
                    if (Utils.isIntentExisting(mCtx, action)) {
                        if(Constants.ACTION_ACCOUNT.equals(action)) {
                            handleAcountEntry();
                        } else {
                            if(mIsForResult) {
                                ((MainActivity)mCtx).startActivityForResult(mIntent, mRequestCode);
                            } else {
                                mCtx.startActivity(mIntent);
                            }
                        }
                    }
                }
            } else {
                // A block without an intent shows the coming-soon toast.
                new CustomToast(mCtx).text(R.string.home_coming_soon).duration(Toast.LENGTH_SHORT).show();
            }
        }
        return true;
    }

    /**
     * Opens the member centre when a login token exists and the login screen otherwise; mIntent
     * and its extras are not used on this path.
     */
    private void handleAcountEntry() {
        Intent intent;
        if(TokenUtils.hasToken(mCtx)) {
            intent = new Intent(mCtx, MemberCenterActivity.class);
        } else {
            intent = new Intent(mCtx, LoginActivity.class);
        }
        mCtx.startActivity(intent);
    }

    /**
     * Returns false, so the long press is not consumed.
     */
    protected boolean handleLongClick() {
    	return false;
    }

    /**
     * Consumes the Menu key by default.
     */
    public boolean handleMenu() {
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

    }

    /**
     * Reads the boolean that handleClick clears; it is shared by all blocks and defaults to true
     * when nothing has been stored yet.
     */
    protected boolean isFirstClick(){
        return (Boolean)Prefs.getInstance(mCtx).get(Prefs.TYPE_BOOLEAN,"block_first_click",true);
    }

    /**
     * Reports only positions above 0, and looks up the event id at mPosition + 1, so position 3
     * uses key 4. The title is attached only when it is non-empty; otherwise the data map is null.
     */
    protected void umengEventStat() {
		if (mPosition > 0) {
			String eventId = Constants.UMENG_STAT_MAPPING.get(mPosition + 1);
			Map<String, String> data = null;
			if (mTitle != null && !mTitle.equals("")) {
				data = new HashMap<String, String>();
				data.put("title", mTitle);
			}
			MobclickAgent.onEvent(mCtx, eventId, data);
		}
    }

    /**
     * The position is sent modulo 100, so 205 becomes "5". The click event carries tab, position,
     * type, name and time. The same fields, except the time, go into mIntent as a Bundle under
     * EXTRA_STAT_DATA, so the started activity receives them.
     */
    private void beeServerStat() {
        ArrayMap<String, String> data = new ArrayMap<String, String>();
        data.put(Constants.EXTRA_TAB_NAME, mTabName);
        String pStr = String.valueOf(mPosition % 100);
        data.put(Constants.EXTRA_BLOCK_POSITION, pStr);
        data.put(Constants.EXTRA_BLOCK_TYPE, String.valueOf(mStatType));
        data.put(Constants.EXTRA_BLOCK_NAME, mTitle);
        data.put(Constants.EXTRA_CLICK_TIME, String.valueOf(KeyUtils.getCurrentTime(mCtx)));
        StatAgent.onEvent(mCtx, StatAgent.TYPE_HOME_CLICK, data);
        if (mIntent != null) {
            Bundle bundle = new Bundle();
            bundle.putString(Constants.EXTRA_TAB_NAME, mTabName);
            bundle.putString(Constants.EXTRA_BLOCK_POSITION, pStr);
            bundle.putString(Constants.EXTRA_BLOCK_TYPE, String.valueOf(mStatType));
            bundle.putString(Constants.EXTRA_BLOCK_NAME, mTitle);
            mIntent.putExtra(Constants.EXTRA_STAT_DATA, bundle);
        }
    }
}
