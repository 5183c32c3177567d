/*
 * Drives a four-column channel menu over a live player: channel types, channel categories,
 * channels and the selected channel's programs, framed by two arrows and five divider lines.
 * Left/right keys and arrow clicks call the show*View methods, which slide children with X
 * animations and start a horizontal ScaleAnimation on menuLayout. When the scale ends,
 * onAnimationEnd reads currentScaleAnim to reveal the next list, and the channel and program lists
 * are filled after a short Handler delay. animPlaying and loadingData block key navigation and
 * show() while a transition or fill is pending. The selection positions and
 * nowCategoryId/nowChannelId are shared by all paths; picking a channel saves it to Prefs and asks
 * the hosting activity to switch playback.
 */
package cn.evvevo.v1_5.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.activity.LiveMediaPlayerActivity;
import cn.evvevo.v1_5.adapter.MediaMenuCategoryAdapter;
import cn.evvevo.v1_5.adapter.MediaMenuChannelAdapter;
import cn.evvevo.v1_5.adapter.MediaMenuDefaultAdapter;
import cn.evvevo.v1_5.adapter.MediaMenuProgevnetAdapter;
import cn.evvevo.v1_5.bean.ChannelCategory;
import cn.evvevo.v1_5.bean.ChannelCategoryType;
import cn.evvevo.v1_5.bean.ChannelInfo;
import cn.evvevo.v1_5.bean.ChannelProgram;
import cn.evvevo.v1_5.bean.LiveMenuListData;
import cn.evvevo.v1_5.util.BookingProgramUtils;
import cn.evvevo.v1_5.util.TimeUtils;
import cn.evvevo.v1_5.util.Utils;

import com.velbeno.clientcommon.Prefs;
import com.velbeno.clientcommon.key.KeyUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The anonymous Handler below holds a reference to this view; the annotation only silences the
 * lint warning about that.
 */
@SuppressLint("HandlerLeak")
public class LiveMenuWidget extends RelativeLayout implements Animation.AnimationListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener, View.OnClickListener {
	/**
	 * The message codes, scale tags and show statuses reuse the numbers 1 to 4 for the same
	 * column, but they are separate sets and are never compared with each other.
	 */
	private static final String TAG = "LiveMenuWidget";
	private static final int HANDLE_MSG_REFRASH_CATEGORY = 2;//刷新频道类别的ListView
	private static final int HANDLE_MSG_REFRASH_CHANNEL = 3;//刷新频道的ListView
	private static final int HANDLE_MSG_REFRASH_PROGRAM = 4;//刷新节目的ListView
	private static final int SCALE_ANIM_TAG_CATEGORY = 2;
	private static final int SCALE_ANIM_TAG_CHANNEL = 3;
	private static final int SCALE_ANIM_TAG_PROGRAM = 4;
	private static final int SCALE_ANIM_TAG_TYPE = 1;
	private static final int SCALE_ANIM_TAG_INIT = 5;
	private static final int SHOW_STATUS_ORIGINAL = 0;
	private static final int SHOW_STATUS_CATEGORY = 2;
	private static final int SHOW_STATUS_CHANNEL = 3;
	private static final int SHOW_STATUS_PROGRAM = 4;
	private static final int SHOW_STATUS_TYPE = 1;
	/**
	 * Used by both the X slide animations and the layout scale animation, in milliseconds.
	 */
	private static final long ANIM_DURATION = 200;
	/**
	 * Wait, in milliseconds, between the end of a scale animation and the filling of the channel
	 * or program list.
	 */
	private static final long REFRESH_DELAY_TIME_GENERAL = 150;
	
	/**
	 * Container of all columns; it is the only view scaled, and its unscaled layout width is the
	 * base for every scale factor.
	 */
	private RelativeLayout menuLayout;
	private ListView typeListView;
	private ListView categoryListView;
	private ListView channelListView;
	private ListView programListView;
	private ImageView leftArrows;
	private ImageView rightArrows;
	private TextView channelNodataTextView;
	private TextView programNodataTextView;
	private View line1;
	private View line2;
	private View line3;
	private View line4;
	private View line5;
	/**
	 * Column, arrow and divider widths in pixels, read once from dimension resources; every X
	 * position and target menu width below is a sum of them.
	 */
	private int arrowsWidth;
	private int channelWidth;
	private int programWidth;
	private int categoryWidth;
	private int typeWidth;
	private int lineWidth;
	/**
	 * Scale the layout was left at by the last ScaleAnimation (fillAfter keeps it). The next
	 * animation starts from it, so consecutive transitions do not jump back to 1.
	 */
	private float lastScale = 1f;//上次scale的比例倍数
	/**
	 * True from the start of a transition until its scale animation ends or a list fill finishes;
	 * dispatchKeyEvent and show() ignore input while it is set.
	 */
	private boolean animPlaying = false;
	/**
	 * True from construction and after each hide until the first left/right navigation. While
	 * true, refreshCategoryListData selects the playing channel's category, and
	 * showProgramsView/showCategoryView skip some repositioning.
	 */
	private boolean isInitShow = true;
	private boolean isDaily;//判断是否是每日精彩
	/**
	 * Set when a delayed list fill is scheduled. It lets the refresh methods fill a list that is
	 * not yet visible and gives that list focus; the refresh clears it.
	 */
	private boolean showChannelListAction;//延迟显示频道列表项
	private boolean showProgramListAction;//延迟显示节目列表项
	/**
	 * 频道列数据
	 */
	private List<ChannelInfo> channelList;
	/**
	 * 频道分组列表数据
	 */
	private List<ChannelCategory> categoryList;
	/**
	 * 频道分类数据
	 */
	private List<ChannelCategoryType> typeList;
	/**
	 * 频道系列菜单数据
	 */
	private LiveMenuListData menuListData;
	/**
	 * 节目单
	 */
	private List<ChannelProgram> programList;
	/**
	 * Each adapter is created on the first fill of its list and refilled through refreshList
	 * afterwards.
	 */
	private MediaMenuProgevnetAdapter programAdapter;
	private MediaMenuCategoryAdapter categoryAdapter;
	private MediaMenuDefaultAdapter typeAdapter;
	private MediaMenuChannelAdapter channelAdapter;
	/**
	 * 当前选中的类别位置
	 */
	private int typeSelectPosition;
	/**
	 * 当前选中的类别的分组位置
	 */
	private int categorySelectPosition;
	/**
	 * Index of the selected channel in channelList. The menu data may return a negative value,
	 * which several methods treat as the first channel.
	 */
	private int channelSelectPosition;
	/**
	 * 当前选中的节目
	 */
	private int programSelectPosition;
	/**
	 * Layout last requested by a show*View method; onClick uses it to pick the next layout for
	 * each arrow.
	 */
	private int showStatus;
	/**
	 * Tag of the last scale animation started. All scale animations share this listener, so
	 * onAnimationEnd uses the tag to tell which transition finished.
	 */
	private int currentScaleAnim;
	/**
	 * 保存当前频道的类别id
	 */
	private String nowCategoryId;
	/**
	 * 保存当前频道的id
	 */
	private String nowChannelId;
	/**
	 * Channel last chosen through initPlayingChannelData; returned by getPlayingChannelInfo and
	 * passed to the activity on channel change.
	 */
	private ChannelInfo playingChannel;
	private ChannelCategory playingCategory;
	private Context mCtx;
	private LiveMediaPlayerActivity mActivity;
	/**
	 * Set on the first ACTION_DOWN and cleared on ACTION_UP, so key repeats from a held key do no
	 * navigation.
	 */
	private boolean isKeyDown = false;
	/**
	 * True while a channel or program fill is pending after showChannelView or showProgramsView.
	 * Unlike animPlaying, onAnimationEnd does not clear it; only the refresh methods do.
	 */
	private boolean loadingData = false;
	
	/**
	 * This constructor and the three-argument one do not inflate the layout or call initUI, so
	 * every view field stays null. Each constructor casts the context to LiveMediaPlayerActivity
	 * and throws ClassCastException for any other context.
	 */
	public LiveMenuWidget(Context context) {
		super(context);
		mCtx = context;
		mActivity = (LiveMediaPlayerActivity)mCtx;
	}
	
	public LiveMenuWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCtx = context;
		mActivity = (LiveMediaPlayerActivity)mCtx;
		
		// The layout is inflated into this view before initUI, because the findViewById lookups
		// need the inflated children.
		LayoutInflater.from(context).inflate(R.layout.live_menu_layout, this);
		initUI();
		initUserEvent();
	}

	public LiveMenuWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mCtx = context;
		mActivity = (LiveMediaPlayerActivity)mCtx;
	}

	private void initUI() {
		//Resources
		arrowsWidth = mCtx.getResources().getDimensionPixelSize(R.dimen.menu_arrows_width);
		channelWidth = mCtx.getResources().getDimensionPixelSize(R.dimen.menu_channel_width);
		programWidth = mCtx.getResources().getDimensionPixelSize(R.dimen.menu_program_width);
		categoryWidth = mCtx.getResources().getDimensionPixelSize(R.dimen.menu_category_width);
		typeWidth = mCtx.getResources().getDimensionPixelSize(R.dimen.menu_type_width);
		lineWidth = mCtx.getResources().getDimensionPixelSize(R.dimen.menu_line_width);
		//ui
		menuLayout = (RelativeLayout) findViewById(R.id.menu_layout);
		typeListView = (ListView) findViewById(R.id.type_list);
		categoryListView = (ListView) findViewById(R.id.category_list);
		channelListView = (ListView) findViewById(R.id.channel_list);
		programListView = (ListView) findViewById(R.id.program_list);
		leftArrows = (ImageView) findViewById(R.id.left_arrows);
		rightArrows = (ImageView) findViewById(R.id.right_arrows);
		line1 = findViewById(R.id.line1);
		line2 = findViewById(R.id.line2);
		line3 = findViewById(R.id.line3);
		line4 = findViewById(R.id.line4);
		line5 = findViewById(R.id.line5);
		programNodataTextView = (TextView)findViewById(R.id.program_no_data);
		channelNodataTextView = (TextView)findViewById(R.id.channel_no_data);
	}

	//=========animations===========
	/**
	 * 使用属性动画移动子view
	 * @param view
	 */
	private void startViewSetXAnim(View view, int to) {
		// The start value is the view's current X truncated to an int, so an animation that is
		// interrupted and then restarted begins from wherever the view actually is.
		int currentX = (int) view.getX();
		Log.d(TAG, "@startViewSetXAnim id" + view.getId() + " form:" + currentX + " to " + to);
		PropertyValuesHolder setXAnimProperty = PropertyValuesHolder.ofFloat("X", currentX, to);
		ObjectAnimator mSetXAnim = ObjectAnimator.ofPropertyValuesHolder(view, setXAnimProperty);
		//设置属性动画
		mSetXAnim.setDuration(ANIM_DURATION);
		mSetXAnim.start();
	}
	
	//使用ScaleAnimation
	private void scaleMenuLayout(int width, int tag) {
		// getWidth is the laid-out width, which a view animation does not change, so the factor is
		// always relative to the unscaled layout. For example, a 500 px layout with a 750 px
		// target gives 1.5. This four-argument ScaleAnimation pivots on the left edge, so the menu
		// grows or shrinks to the right.
		float currWidth = menuLayout.getWidth();
		Log.d(TAG, "@SCALE CURR WIDTH:" + currWidth);
		float currScale = width / currWidth;
		ScaleAnimation animation = new ScaleAnimation(lastScale, currScale, 1.0f, 1.0f);
		animation.setDuration(ANIM_DURATION);
		animation.setFillAfter(true);
		//设置改变scale
		currentScaleAnim = tag;
		animation.setAnimationListener(this);
		menuLayout.startAnimation(animation);
		lastScale = currScale;
	}
	
	//===========listeners===========
	private void initUserEvent() {
		// One listener serves all four lists: onItemClick tells them apart by parent id, and each
		// scroll callback notifies the activity.
		typeListView.setOnItemClickListener(this);
		categoryListView.setOnItemClickListener(this);
		channelListView.setOnItemClickListener(this);
		programListView.setOnItemClickListener(this);
		typeListView.setOnScrollListener(this);
		categoryListView.setOnScrollListener(this);
		channelListView.setOnScrollListener(this);
		programListView.setOnScrollListener(this);
		leftArrows.setOnClickListener(this);
		rightArrows.setOnClickListener(this);
	}
	
	//========handler================
	private Handler mHandler = new Handler() {
		// Each message re-reads the current selection positions when it is handled, not when it is
		// posted, so a selection change during the delay is honoured.
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case HANDLE_MSG_REFRASH_CATEGORY:
				refreshCategoryListData(typeList.get(typeSelectPosition));
				break;
			case HANDLE_MSG_REFRASH_CHANNEL:
				ChannelCategory category = categoryList.get(categorySelectPosition);
				refreshChannelListData(category);
				break;
			case HANDLE_MSG_REFRASH_PROGRAM:
				refreshProgramListData();
				break;
			}
		};
	};
	
	//===========显示============
	/**
	 * 显示频道类别列表(每日精彩，卫视...)
	 */
	private void showTypeList() {
		// Called from onAnimationEnd, so the column appears and takes focus only after the menu
		// has finished widening.
		typeListView.setVisibility(VISIBLE);
		typeListView.requestFocus();
	}

	/**
	 * 显示频道分类(按分组 :体育，戏曲...)
	 */
	private void showCategoryList() {
		categoryListView.setVisibility(VISIBLE);
		categoryListView.requestFocus();
	}
	
	/**
	 * 显示频道列表
	 */
	private void showChannelList() {
		// Shows the loading text and sets the flag first, so refreshChannelListData fills the list
		// even though it is still GONE at that point.
		showChannelListAction = true;
		channelNodataTextView.setText(R.string.loading_data);
		channelNodataTextView.setVisibility(VISIBLE);
		mHandler.sendEmptyMessageDelayed(HANDLE_MSG_REFRASH_CHANNEL, REFRESH_DELAY_TIME_GENERAL);
	}
	
	/**
	 * 显示节目单
	 */
	private void showProgramList() {
		// Same pattern as showChannelList for the program column; loadingData stays set until the
		// delayed refresh runs.
		showProgramListAction = true;
		programNodataTextView.setText(R.string.loading_data);
		programNodataTextView.setVisibility(VISIBLE);
		mHandler.sendEmptyMessageDelayed(HANDLE_MSG_REFRASH_PROGRAM, REFRESH_DELAY_TIME_GENERAL);
	}

	
	/**
	 * Collapses the menu to its initial channel-only layout. animPlaying is set so input is
	 * ignored until the SCALE_ANIM_TAG_INIT animation ends, and only then does onAnimationEnd hide
	 * the widget. The left arrow is re-enabled only outside daily mode, where it stays disabled.
	 */
	private void resetViews() {
		animPlaying = true;
		layoutChildren();
		typeListView.setVisibility(GONE);
		categoryListView.setVisibility(GONE);
		channelListView.setVisibility(VISIBLE);
		programListView.setVisibility(GONE);
		if (!isDaily) {
			leftArrows.setClickable(true);
			leftArrows.setImageResource(R.drawable.live_menu_left_arrow_selector);
		}
		rightArrows.setImageResource(R.drawable.live_menu_right_arrow_selector);
		rightArrows.setClickable(true);

		scaleMenuLayout(arrowsWidth * 2 + lineWidth * 2 + channelWidth, SCALE_ANIM_TAG_INIT);
		showStatus = SHOW_STATUS_ORIGINAL;
	}
	
	/**
	 * Places children for the initial layout: left arrow, divider, channel column, divider,
	 * program column and right arrow. With arrowsWidth 40, lineWidth 2 and channelWidth 300, the
	 * channel list sits at 42 and the program list and right arrow at 344.
	 */
	private void layoutChildren() {
		//重置子view位置
		line1.setX(arrowsWidth);
		line2.setX(arrowsWidth);
		line3.setX(arrowsWidth);
		line4.setX(arrowsWidth + lineWidth * 2 + channelWidth);
		line5.setX(arrowsWidth + lineWidth * 2 + channelWidth);
		leftArrows.setX(0);
		rightArrows.setX(arrowsWidth + lineWidth * 2 + channelWidth);
		typeListView.setX(arrowsWidth + lineWidth);
		categoryListView.setX(arrowsWidth + lineWidth);
		channelListView.setX(arrowsWidth + lineWidth);
		programListView.setX(arrowsWidth + lineWidth * 2 + channelWidth);
	}

	/**
	 * 隐藏菜单时调用
	 * 将还未执行的延迟刷新停止
	 */
	private void cleanViewStatus() {
		// Removes the pending delayed refreshes so none fills a list after the menu is hidden. It
		// resets isInitShow so the next fill selects the playing category again.
		mHandler.removeMessages(HANDLE_MSG_REFRASH_CATEGORY);
		mHandler.removeMessages(HANDLE_MSG_REFRASH_CHANNEL);
		mHandler.removeMessages(HANDLE_MSG_REFRASH_PROGRAM);
		showProgramListAction = false;
		showChannelListAction = false;
		animPlaying = false;
		isInitShow = true;
	}
	
	/**
	 * Navigation is skipped while a transition or fill runs, but autoHideMenuWidget is still
	 * called on every first key press. Which column has focus picks the move. Left: channel to
	 * category view, category to type view, and nothing in daily mode. Right: channel to programs,
	 * category to channels. The event always reaches super, so the focused list still handles
	 * up/down.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		/*长按按键时只处理第一次按下*/
		int code = event.getKeyCode();
		int action = event.getAction();
		Log.d(TAG, "dispatchKeyEvent...:" + animPlaying + " action:" + action + " keyCode:" + code);
		if (action == KeyEvent.ACTION_DOWN && !isKeyDown) {
			if (!animPlaying && !loadingData) {
				switch (code) {
				case KeyEvent.KEYCODE_DPAD_LEFT:
					Log.d(TAG, "dispatchKeyEvent up...:LEFT");
					if (!isDaily) {
						if (channelListView.hasFocus()) {
							showCategoryView();
						} else if (categoryListView.hasFocus()) {
							showTypeView();
						}
					}
					isInitShow = false;
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					Log.d(TAG, "dispatchKeyEvent up...:RIGHT" + channelListView.hasFocus());
					if (channelListView.hasFocus()) {
						showProgramsView();
					} else if (categoryListView.hasFocus()) {
						showChannelView();
					}
					isInitShow = false;
					break;
				default:
					break;
				}
			}
			mActivity.autoHideMenuWidget();
			isKeyDown = true;
		} else if (event.getAction() == KeyEvent.ACTION_UP){
			isKeyDown = false;
		}
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * Works only while the program column is GONE, so repeating the action cannot restart the
	 * transition. The target width is two arrows, three dividers and the channel and program
	 * columns. The right arrow jumps at once; the other views slide.
	 */
	private void showProgramsView() {
		Log.d(TAG, "@move showProgramsView");
		if (programListView.getVisibility() == GONE) {
			animPlaying = true;
			loadingData = true;
			scaleMenuLayout(arrowsWidth * 2 + channelWidth + programWidth + lineWidth * 3, SCALE_ANIM_TAG_PROGRAM);
			// After left navigation the channel column sits right of the category column, so it
			// and its dividers slide back to the first column and the category list is hidden.
			if (!isInitShow) {
				categoryListView.setVisibility(GONE);
				startViewSetXAnim(channelListView, arrowsWidth + lineWidth);
				startViewSetXAnim(line3, arrowsWidth + lineWidth);
				startViewSetXAnim(line4, channelWidth + lineWidth + arrowsWidth);
			}
			startViewSetXAnim(line5, channelWidth + programWidth + lineWidth * 2 + arrowsWidth);
			rightArrows.setX(channelWidth + programWidth + lineWidth * 3 + arrowsWidth);
			showStatus = SHOW_STATUS_PROGRAM;
		}
	}

	/**
	 * Widens to category and channel columns, with the channel list moving right by one category
	 * width plus a divider. The category list is shown only when the scale ends. In the initial
	 * layout line5 slides; otherwise the program column is hidden and line5 snaps to place.
	 */
	private void showCategoryView() {
		Log.d(TAG, "@move showCategoryView");
		if (categoryListView.getVisibility() == GONE) {
			animPlaying = true;
			if (isInitShow) {
				startViewSetXAnim(line5, arrowsWidth + lineWidth * 2 + categoryWidth + channelWidth);
			} else {
				programListView.setVisibility(GONE);
				line5.setX(arrowsWidth + lineWidth * 2 + categoryWidth + channelWidth);
			}
			programNodataTextView.setVisibility(View.INVISIBLE);
			int width = arrowsWidth * 2 + channelWidth + categoryWidth + lineWidth * 3;
			startViewSetXAnim(line3, arrowsWidth + lineWidth + categoryWidth);
			startViewSetXAnim(line4, arrowsWidth + lineWidth * 2 + categoryWidth + channelWidth);
			rightArrows.setX(arrowsWidth + lineWidth * 3 + categoryWidth + channelWidth);
			startViewSetXAnim(channelListView, arrowsWidth + lineWidth * 2 + categoryWidth);
			scaleMenuLayout(width, SCALE_ANIM_TAG_CATEGORY);
			showStatus = SHOW_STATUS_CATEGORY;
		}
	}

	/**
	 * Replaces the channel column with the type column and pushes the category column right. The
	 * left arrow is disabled because no column exists further left.
	 */
	private void showTypeView() {
		if (typeListView.getVisibility() == GONE) {
			animPlaying = true;
			channelNodataTextView.setVisibility(View.INVISIBLE);
			Log.d(TAG, "@move showTypeView");
			channelListView.setVisibility(GONE);
			startViewSetXAnim(line2, arrowsWidth + lineWidth + typeWidth);
			startViewSetXAnim(line3, arrowsWidth + lineWidth * 2 + typeWidth + categoryWidth);
			line4.setX(arrowsWidth + lineWidth * 2 + typeWidth + categoryWidth);
			line5.setX(arrowsWidth + lineWidth * 2 + typeWidth + categoryWidth);
			rightArrows.setX(arrowsWidth + lineWidth * 3 + typeWidth + categoryWidth);
			startViewSetXAnim(categoryListView, arrowsWidth + lineWidth * 2 + typeWidth);
			leftArrows.setClickable(false);
			leftArrows.setImageResource(R.drawable.v2_live_menu_arrow_left_disable);
			scaleMenuLayout(arrowsWidth * 2 + categoryWidth + typeWidth + lineWidth * 3, SCALE_ANIM_TAG_TYPE);
			showStatus = SHOW_STATUS_TYPE;
		}
	}

	/**
	 * Reverse of showTypeView: the type column is hidden, the category column slides back to the
	 * first slot and the left arrow is re-enabled. loadingData stays set until the delayed channel
	 * fill.
	 */
	private void showChannelView() {
		if (channelListView.getVisibility() == GONE) {
			Log.d(TAG, "@move showChannelView");
			animPlaying = true;
			loadingData = true;//正在加载数据
			typeListView.setVisibility(GONE);
			startViewSetXAnim(line2, arrowsWidth);
			startViewSetXAnim(line3, arrowsWidth + lineWidth + categoryWidth);
			startViewSetXAnim(line4, arrowsWidth + lineWidth * 2 + categoryWidth + channelWidth);
			startViewSetXAnim(line5, arrowsWidth + lineWidth * 2 + categoryWidth + channelWidth);
			startViewSetXAnim(categoryListView, arrowsWidth + lineWidth);
			rightArrows.setX(arrowsWidth + lineWidth * 3 + categoryWidth + channelWidth);
			leftArrows.setClickable(true);
			leftArrows.setImageResource(R.drawable.live_menu_left_arrow_selector);
			scaleMenuLayout(arrowsWidth * 2 + categoryWidth + channelWidth + lineWidth * 3, SCALE_ANIM_TAG_CHANNEL);
			showStatus = SHOW_STATUS_CHANNEL;
		}
	}

	//设置菜单数据并显示
	public void setData(String categoryId, String channelId, LiveMenuListData menuData) {
		// The ids are stored before fillData because the refresh methods read them to find the
		// playing category and channel. Visibility is set before initPlayingChannelData so that,
		// outside daily mode, it takes nowCategoryId from the selected category.
		layoutChildren();
		nowChannelId = channelId;
		nowCategoryId = categoryId;
		Log.d(TAG, "@setData:" + categoryId + "/" + channelId);

		menuListData = menuData;
		fillData();
		setVisibility(VISIBLE);
		//初始化正在播放的频道数据
		initPlayingChannelData();
	}
	
	/**
	 * 数据加载进来后 
	 * 填充数据
	 */
	private void fillData() {
		// setDaily must be called before this, since it picks the branch. With no types it returns
		// before the channel list is filled. typeSelectPosition keeps its value from earlier
		// calls, so the previously selected type is reused.
		ChannelCategory selectCategory;
		if (!isDaily) {
			typeList = menuListData.getTypes();
			if(typeList == null || typeList.size() == 0) return;
			typeAdapter = new MediaMenuDefaultAdapter(mCtx, typeList);
			typeListView.setAdapter(typeAdapter);
			//刷新类别分组列表
			refreshCategoryListData(typeList.get(typeSelectPosition));
			//更新selectCatetory
			selectCategory = categoryList.get(categorySelectPosition);
		} else {//每日精彩
			// Daily mode has no category list, so a category holding only the current id stands in
			// for the selection.
			selectCategory = new ChannelCategory();
			selectCategory.setId(nowCategoryId);
		}
		//刷新频道列表
		refreshChannelListData(selectCategory);
		categoryListView.clearFocus();
		channelListView.requestFocus();
		channelListView.setSelection(channelSelectPosition);

		if (isDaily) {
			//每日精彩时左箭头不可点击
			leftArrows.setImageResource(R.drawable.v2_live_menu_arrow_leftdisable);
			leftArrows.setClickable(false);
		}
	}

	/**
	 * 频道类别列表点击或者规定刷新频道分组列表
	 * 根据频道类别列表获取对应频道分组列表数据
	 * 刷新分组ListView
	 * 根据nowCategoryId找到并选中当前播放的Group
	 * @param categoryType
	 */
	public void refreshCategoryListData(ChannelCategoryType categoryType) {
		// The selection resets to the first category unless the menu is in its initial state. In
		// that state the playing category's position from menuListData is used, so reopening the
		// menu highlights what is playing.
		if (categoryType != null) {
			categorySelectPosition = 0;
		}
		int type = categoryType.getType();
		Log.d(TAG, "refrashCategoryListData.." + type);
		categoryList = menuListData.getCategoryList(type);
		if (isInitShow) {
			//初次显示时选中当前播放的分组
			categorySelectPosition = menuListData.getCategoryPositionById(nowCategoryId);
		}
		if (categoryAdapter == null) {
			categoryAdapter = new MediaMenuCategoryAdapter(mCtx, categoryList);
			categoryAdapter.setSelect(categorySelectPosition);
			categoryListView.setAdapter(categoryAdapter);
		} else {
			categoryAdapter.refreshList(categoryList);
			categoryAdapter.setSelect(categorySelectPosition);
			categoryListView.setSelection(categorySelectPosition);
		}
	}
	
	/**
	 * 频道分组点击或者规定刷新频道ListView
	 * 根据频道分组获取对应频道列表数据
	 * 刷新频道ListView
	 * @param category 当前频道分组
	 */
	public void refreshChannelListData(ChannelCategory category) {
		// A null category passes a null id, and menuListData decides what that returns. The views
		// change only when the channel list is visible, its no-data text is visible or a delayed
		// show is pending; otherwise only channelList and the position are updated. The blocking
		// flags are cleared on every path, which ends a channel transition.
		String categoryId = null;
		Log.d(TAG, "@refrashChannelListData:" + category);
		if (category != null)
			categoryId = category.getId();
		Log.d(TAG, "@refrashChannelListData:" + categoryId + "init:" + isInitShow);
		//根据类别获取频道列表
		channelList = menuListData.getChannelList(categoryId);
		channelSelectPosition = menuListData.getChannelPosition(nowChannelId, categoryId, nowCategoryId);
		Log.d(TAG, "@refrashChannelListData:position:" + channelSelectPosition + " id:" + nowChannelId);
		//刷新频道ListView界面
		if (channelListView.getVisibility() == VISIBLE
				|| channelNodataTextView.getVisibility() == VISIBLE
				|| showChannelListAction) {
			if (channelList == null || channelList.size() == 0) {
				//隐藏ListView
				channelListView.clearAnimation();
				channelListView.setVisibility(INVISIBLE);
				channelNodataTextView.setText(R.string.no_data);
				channelNodataTextView.setVisibility(VISIBLE);
			} else {		
				//创建频道的ListView
				channelListView.setVisibility(VISIBLE);
				channelNodataTextView.setVisibility(INVISIBLE);
				if (channelAdapter == null) {
					channelAdapter  = new MediaMenuChannelAdapter(mCtx, channelList);
					channelListView.setAdapter(channelAdapter);
					channelAdapter.setSelect(channelSelectPosition);
					channelListView.setSelection(channelSelectPosition);
				} else {
					channelAdapter.refreshList(channelList);
					channelAdapter.setSelect(channelSelectPosition);
					// A negative position, meaning the playing channel is not in this category,
					// scrolls to the top instead.
					if (channelSelectPosition < 0) {
						channelListView.setSelection(0);
					} else {
						channelListView.setSelection(channelSelectPosition);
					}
				}
				if (showChannelListAction) channelListView.requestFocus();
			}
		}
		animPlaying = false;
		loadingData = false;
		showChannelListAction = false;
	}
	
	/**
	 * 刷新节目ListView
	 * 1.更新节目单列表
	 * 2.刷新节目单ListView
	 */
	private void refreshProgramListData() {
		Log.d(TAG, "refreshProgramListData");
		// When the list is empty or the position is past its end, no channel is read. The flags
		// below are still cleared.
		if (!channelList.isEmpty() && channelSelectPosition < channelList.size()) {//防止越界
			// A zero or negative position both read the first channel. For example, position -1
			// passes the bound check above and yields channelList.get(0).
			ChannelInfo channelInfo = channelList.get(0);
			if (channelSelectPosition > 0) {//取选中的频道
				channelInfo = channelList.get(channelSelectPosition);
			}
			if (channelInfo != null) {//频道为空时不刷新
				programSelectPosition = 0;
				//刷新节目单列表
				programList = channelInfo.getProgamList();
				// Expired entries are removed from the list itself before it is shown, so the
				// first row is the current or next program.
				filterOverdProgram(programList);
				if (programListView.getVisibility() == VISIBLE
						|| showProgramListAction
						|| programNodataTextView.getVisibility() == VISIBLE) {
					if (programList == null || programList.size() == 0) {
						//隐藏节目单
						programListView.clearAnimation();
						programListView.setVisibility(INVISIBLE);
						programNodataTextView.setText(R.string.no_data);
						programNodataTextView.setVisibility(VISIBLE);
					} else {
						//刷新节目单界面
						programListView.setVisibility(VISIBLE);
						programNodataTextView.setVisibility(INVISIBLE);
						if (programAdapter == null) {
							programAdapter  = new MediaMenuProgevnetAdapter(mCtx, programList);
							programListView.setAdapter(programAdapter);
						} else {
							Log.d(TAG, "refreshProgramListData2");
							programAdapter.refreshList(programList);
							programListView.setSelection(programSelectPosition);
						}
						if (showProgramListAction) programListView.requestFocus();
					}
				}
			}
		}
		// These flags are cleared on every path.
		animPlaying = false;
		loadingData = false;
		showProgramListAction = false;
	}
	
	/**
	 * 过滤过期的节目单条目
	 * 1.当过期落在当前时间点前面的项一直移除
	 * 2.直到当前时间点在某一项内或者大于最后一场节目时，中断
	 * @param programList
	 */
	private void filterOverdProgram(List<ChannelProgram> programList) {
		// The current time comes from KeyUtils.getCurrentTime. Entries are removed from the front
		// until one ends at or after that time, and later entries are not checked. For example, at
		// 10:00 with programs ending 9:00, 9:30 and 10:30, the first two are removed.
		long currTime = KeyUtils.getCurrentTime(mCtx);
		if (programList != null) {
			while (programList.size() > 0) {
				ChannelProgram program = programList.get(0);
				long timeEnd = TimeUtils.getMilliseconds(program.getTimeEnd());//获取结束时间戳
				if (timeEnd >= currTime) {
					return;
				} else {
					programList.remove(program);
				}
			}
		}
	}
	
	/**
	 * 根据频道分组获取对应的频道列表
	 * @param categoryId 当前选中的频道分类
	 */
	public List<ChannelInfo> getChannelsByCategory(String categoryId) {
		// The result is always a new list, so changing it leaves channelList untouched. An empty
		// or null channelList gives an empty result, and a null id copies every channel.
		List<ChannelInfo> channels = new ArrayList<ChannelInfo>();
		if (categoryId != null) {
			if (channelList == null || channelList.size() <= 0 ) {
				return channels;
			}
			for (ChannelInfo channel : channelList) {
				String cate = channel.getCategory();
				// Category is a comma-separated id list. Wrapping it in commas lets the first and
				// last ids match, and the surrounding commas stop partial ids from matching. For
				// example, ",3,12," matches id "12" but not id "2".
				if (("," + cate + ",").contains("," + categoryId + ",")) {
					channels.add(channel);
					Log.d(TAG, "channel name:" + channel.getName());
				}
			}
		} else {
			channels.addAll(channelList);
		}
		return channels;
	}
	
	/**
	 * Does nothing unless the menu is shown and has data. cleanViewStatus runs first because it
	 * clears animPlaying, which resetViews then sets again for the collapse. channelList is then
	 * reloaded for the playing category, so preChannel and nextChannel step within the category
	 * being played.
	 */
	public void hide() {
		Log.d(TAG, "~!@ menu hide()");
		if (getVisibility() == VISIBLE && menuListData != null) {
			cleanViewStatus();
			resetViews();
			channelList = menuListData.getChannelList(nowCategoryId);
			channelSelectPosition = menuListData.getChannelPosition(nowChannelId, nowCategoryId, nowCategoryId);
			Log.d(TAG, "hide channelList size: mSelect:" + channelSelectPosition + "cateId:" + nowCategoryId);
		}
	}
	
	/**
	 * Refused while a transition or fill is pending. Children are repositioned because the last
	 * navigation may have moved them.
	 */
	public void show() {
		Log.d(TAG, "~!@ menu show()");
		if (animPlaying || loadingData) return;
		layoutChildren();
		setVisibility(VISIBLE);
		mActivity.autoHideMenuWidget();
	}
	
	public boolean isShow() {
		return getVisibility() == VISIBLE;
	}
	
	//======边栏切换前后频道=========
	public void preChannel() {
		// Stepping stops at the first channel with a toast; channels do not wrap. The selection is
		// moved before initPlayingChannelData, which reads it.
		if (channelList != null && channelList.size() > 0) {
			if (channelSelectPosition > 0) {
				channelSelectPosition--;
				channelListView.setSelection(channelSelectPosition);
				initPlayingChannelData();
				mActivity.changeChannel(playingChannel, nowCategoryId);
			} else {
				mActivity.showToast(mCtx.getResources().getString(R.string.channge_channel_prev_failed_hint));
			}
		}
	}

	/**
	 * For example, with 5 channels at position 4 the condition fails and the toast is shown
	 * instead of wrapping to the first channel.
	 */
	public void nextChannel() {
		if (channelList != null && channelList.size() > 0) {
			int size = channelList.size();
			if (channelSelectPosition < size -1) {
				channelSelectPosition++;
				Log.d(TAG, "nextChannel position:" + channelSelectPosition);
				initPlayingChannelData();
				mActivity.changeChannel(playingChannel, nowCategoryId);
				channelListView.setSelection(channelSelectPosition);
			} else {
				mActivity.showToast(mCtx.getResources().getString(R.string.channge_channel_next_failed_hint));
			}
		}
	}

	/**
	 * Must be set before setData, as fillData, key handling and item clicks branch on it.
	 */
	public void setDaily(boolean isDaily) {
		this.isDaily = isDaily;	
	}
	
	/**
	 * 初始化播放的频道信息
	 * 根据频道位置进行更新
	 */
	private void initPlayingChannelData() {
		// A negative position is clamped to the first channel. The category id is updated only
		// while the menu is visible and not in daily mode; while hidden, the stored id stays,
		// which matches the list hide() loaded.
		if (channelSelectPosition < 0)
			channelSelectPosition = 0;
		playingChannel = channelList.get(channelSelectPosition);
		//保存到内存
		nowChannelId = playingChannel.getId();
		//非每日精彩且菜单显示时更新nowCategoryId
		if (getVisibility() == VISIBLE && !isDaily) {
			playingCategory = categoryList.get(categorySelectPosition);
			Log.d(TAG, "@initPlayingChannelData:" + categorySelectPosition + "/" + playingCategory);
			nowCategoryId = playingCategory.getId();
		}
		saveLastPlayInfo(nowCategoryId, nowChannelId);
	}

	public ChannelInfo getPlayingChannelInfo() {
		return playingChannel;
	}
	
	/**
	 * 存播放的频道信息到本地
	 * @param categoryId
	 * @param channelId
	 */
	public void saveLastPlayInfo(String categoryId, String channelId) {
		// The channel id is always saved. The category key is cleared for a favorite category,
		// saved for an ordinary one and left unchanged for a daily one.
		if (Utils.isFavoriteChannel(categoryId)) {//收藏台永远不保存
			Prefs.getInstance(mCtx).save(Prefs.TYPE_STRING,
					"live_meida_history_category_id", null);
		} else if (!Utils.isDailyChannel(categoryId)) {
			//非每日精彩频道才保存分类id
			Prefs.getInstance(mCtx).save(Prefs.TYPE_STRING,
					"live_meida_history_category_id", categoryId);
		}
		Prefs.getInstance(mCtx).save(Prefs.TYPE_STRING,
				"live_meida_history_channel_id", channelId);
	}

	//==============================
	/**
	 * 添加预约节目单
	 */
	private void doProgOrder(View childView) {
		// The program is read at programSelectPosition in programList, the filtered list the
		// adapter shows. If TimeUtils.compareDate reports the start time against now, the PLAYING
		// toast is shown and nothing is booked. Otherwise an existing booking is removed, or a new
		// one is added if isBookable allows it. The row UI is set to the opposite of the previous
		// booking state.
		Log.d(TAG, "doProgOrder.." + programSelectPosition);
		ChannelProgram program = programList.get(programSelectPosition);
		if (program != null) {
			//判断是否已经播放
			if (TimeUtils.compareDate(new Date(), TimeUtils.getDate(program.getTimeStart()))) {
				BookingProgramUtils.showBookingToast(mCtx, BookingProgramUtils.BookingToastType.PLAYING, program);
			} else {
				boolean isProgeventOrdered = BookingProgramUtils.hasBookingProgram(mCtx, program);
				Log.d(TAG, "@isProgeventOrdered:" + isProgeventOrdered + " " + program.getId());
				if (isProgeventOrdered) {//缓存中已存在，表示用户已经预定过
					BookingProgramUtils.delBookingProgram(mCtx, program);
					BookingProgramUtils.showBookingToast(mCtx, BookingProgramUtils.BookingToastType.REMOVE, program);
					programAdapter.doChangeOrderStateUI(childView, isProgeventOrdered ? false : true);
				} else {
					//判断当前节目单的开始时间是否已过
					if (BookingProgramUtils.isBookable(mCtx, program.getTimeStart())) {
						BookingProgramUtils.addBookingProgram(mCtx, program);
						BookingProgramUtils.showBookingToast(mCtx, BookingProgramUtils.BookingToastType.ADD, program);
						programAdapter.doChangeOrderStateUI(childView, isProgeventOrdered ? false : true);
					} else {
						new CustomToast(mCtx).text(R.string.live_program_will_play).show();
					}
				}
			}
		}
	}
	
	//动画监听
	@Override
	public void onAnimationStart(Animation animation) {
		// Also set for the scale animations started by resetViews, so input stays blocked until
		// the collapse ends.
		animPlaying = true;//不允许接受按键操作
	}
	
	/**
	 * Only scale animations register this listener, so the tag identifies the transition. Channel
	 * and program columns are shown only after the delayed fill. The program case also disables
	 * the right arrow, and the category case restores it because the program view may have
	 * disabled it. The init case hides the widget. loadingData is not touched here.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		switch (currentScaleAnim) {
		case SCALE_ANIM_TAG_TYPE:
			showTypeList();
			line4.setX(arrowsWidth + lineWidth * 2 + typeWidth + categoryWidth);
			line5.setX(arrowsWidth + lineWidth * 2 + typeWidth + categoryWidth);
			rightArrows.setX(arrowsWidth + lineWidth * 3 + typeWidth + categoryWidth);
			break;
		case SCALE_ANIM_TAG_CATEGORY: //显示频道分组
			showCategoryList();
			//恢复右箭头
			rightArrows.setImageResource(R.drawable.live_menu_right_arrow_selector);
			rightArrows.setClickable(true);
			line5.setX(arrowsWidth + lineWidth * 2 + categoryWidth + channelWidth);
			rightArrows.setX(arrowsWidth + lineWidth * 3 + categoryWidth + channelWidth);
			break;
		case SCALE_ANIM_TAG_CHANNEL:
			showChannelList();
			break;
		case SCALE_ANIM_TAG_PROGRAM:
			showProgramList();
			rightArrows.clearAnimation();
			rightArrows.setImageResource(R.drawable.v2_live_menu_arrow_right_disable);
			rightArrows.setClickable(false);
			break;
		case SCALE_ANIM_TAG_INIT:
			Log.d(TAG, "@onAnimationEnd:NIT");
			setVisibility(INVISIBLE);
			break;
		}
		animPlaying = false;
	}

	/**
	 * Scale animations never repeat, so nothing is needed here.
	 */
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	//=======清理缓存数据==========
	public void clearCacheData() {
		//清空列表数据
		if(typeList != null) {
			// Each list is emptied in place and then dropped, and menuListData clears its own
			// caches. Methods that read these fields need a new setData call afterwards.
			typeList.clear();
			typeList = null;
		}
		if (categoryList != null) {
			categoryList.clear();
			categoryList = null;
		}
		if (channelList != null) {
			channelList.clear();
			channelList = null;
		}
		if (programList != null) {
			programList.clear();
			programList = null;
		}
		if (menuListData != null) {
			menuListData.clearCacheData();
			menuListData = null;
		}
	}

	/**
	 * Category and type clicks refresh the next column at once, without the delayed path. After
	 * any handled click the activity is notified, except for a channel click made while the
	 * channel list is not visible, which returns early.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.category_list://播放台类别分组ListView
			categoryAdapter.setSelect(position);
			categoryAdapter.notifyDataSetChanged();
			categorySelectPosition = position;
			refreshChannelListData(categoryList.get(position));
			break;
		case R.id.type_list://播放台类别ListView
			typeAdapter.setSelect(position);
			typeAdapter.notifyDataSetChanged();
			typeSelectPosition = position;
			refreshCategoryListData(typeList.get(position));
			break;
		case R.id.channel_list://播放台项
			channelAdapter.setSelect(position);
			channelAdapter.notifyDataSetChanged();
			channelSelectPosition = position;
			ChannelInfo channel = channelList.get(position);
			Log.d(TAG, "@Channel onItem:" + channel.getId() + " " + isDaily);
			ChannelCategory category;
			if (isDaily) {
				category = new ChannelCategory();
				category.setId(nowCategoryId);
			} else {
				category = categoryList.get(categorySelectPosition);
			}
			// 频道列表可见时才处理切换
			if (channelListView.getVisibility() == VISIBLE
					&& channel != null && category != null){
					String channelId = channel.getId();
					String categoryId = category.getId();
					boolean change = false;//设定标志判断是否切换节目
					if (nowCategoryId == null) {
						if (categoryId != null) change = true;
					} else if (!nowCategoryId.equals(categoryId)) {
						change = true;//切换台
					}
					if (!channelId.equals(nowChannelId)) {
						change = true;//切换节目
					}
					if (change) {
						// channelSelectPosition was set above, so this picks the clicked channel.
						// The program list is refreshed at once for the new channel.
						initPlayingChannelData();
						// 切换播放器播放的节目
						mActivity.changeChannel(playingChannel, nowCategoryId);
						refreshProgramListData();
					}
					break;
			}
			return;
		case R.id.program_list://节目单项
			programAdapter.setSelect(position);
			programAdapter.notifyDataSetChanged();
			programSelectPosition = position;
			doProgOrder(view);
			break;
		}
		mActivity.autoHideMenuWidget();
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Any list scroll notifies the activity through autoHideMenuWidget, the same way key presses
	 * and clicks do.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mActivity.autoHideMenuWidget();
	}
	
	/**
	 * The arrows follow showStatus, not focus. Left goes from the initial or program layout to
	 * categories, and from categories to types. Right goes to programs from the initial, channel
	 * or category layout, and from types to channels. Other statuses do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_arrows://左箭头点击事件
			Log.i(TAG, "@onClick left arrows");
			if (showStatus == SHOW_STATUS_ORIGINAL) {
				showCategoryView();
			} else if (showStatus == SHOW_STATUS_PROGRAM) {
				showCategoryView();
			} else if (showStatus == SHOW_STATUS_CATEGORY) {
				showTypeView();
			}
			mActivity.autoHideMenuWidget();
			isInitShow = false;
			break;
		case R.id.right_arrows://右箭头点击事件
			Log.i(TAG, "@onClick right arrows");
			if (showStatus == SHOW_STATUS_ORIGINAL) {
				showProgramsView();
			} else if (showStatus == SHOW_STATUS_CHANNEL) {
				showProgramsView();
			} else if (showStatus == SHOW_STATUS_TYPE) {
				showChannelView();
			} else if (showStatus == SHOW_STATUS_CATEGORY) {
				showProgramsView();
			}
			mActivity.autoHideMenuWidget();
			isInitShow = false;
			break;
		}
	}
}
