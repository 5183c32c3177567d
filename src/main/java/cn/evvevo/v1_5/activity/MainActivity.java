/*
 * Hosts the launcher home screen: a focusable title tab strip drives a ViewPager of tab fragments
 * built from a HomeData object passed in the starting intent or restored from saved state. getData
 * checks that data, and only when it holds block data does it start three background requests
 * (upgrade check, play-source rules, scrolling broadcast text), whose replies return to
 * onRequestSuccess keyed by task id. A main-thread Handler builds the pager adapter and drives a
 * status-bar clock, while two broadcast receivers update the network icon and recommend-tab
 * posters. lastSelectPagePosition and pageChange are shared by the page, focus and key callbacks
 * to decide where BACK, MENU and DPAD_DOWN go.
 */
package cn.evvevo.v1_5.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.App;
import cn.evvevo.v1_5.adapter.HomeTitleAdapter;
import cn.evvevo.v1_5.adapter.HomeViewPageAdapter;
import cn.evvevo.v1_5.bean.HomeData;
import cn.evvevo.v1_5.bean.HomeSpace;
import cn.evvevo.v1_5.bean.NewVersionInfo;
import cn.evvevo.v1_5.bean.PlaySourceRegularInfo;
import cn.evvevo.v1_5.callback.MetroItemFocusListener;
import cn.evvevo.v1_5.callback.OnMoveToListener;
import cn.evvevo.v1_5.dialog.UpgradeDialogFragment;
import cn.evvevo.v1_5.fragment.LaunchBaseFragment;
import cn.evvevo.v1_5.fragment.LiveFragment;
import cn.evvevo.v1_5.fragment.RecommendFragment;
import cn.evvevo.v1_5.fragment.SettingFragment;
import cn.evvevo.v1_5.request.CheckUpgradeRequest;
import cn.evvevo.v1_5.request.GetPlaySourceRegularRequest;
import cn.evvevo.v1_5.request.LaunchBroadcastRequest;
import cn.evvevo.v1_5.result.CheckUpgradeResult;
import cn.evvevo.v1_5.result.GetPlaySourceRegularResult;
import cn.evvevo.v1_5.result.LaunchBroadcastResult;
import cn.evvevo.v1_5.service.LoadSoManager;
import cn.evvevo.v1_5.service.TaskService;
import cn.evvevo.v1_5.service.UserUploadPointService;
import cn.evvevo.v1_5.task.CheckLoginFlagTask;
import cn.evvevo.v1_5.task.DataMigrationTask;
import cn.evvevo.v1_5.util.BookingProgramUtils;
import cn.evvevo.v1_5.util.CommonData;
import cn.evvevo.v1_5.util.Constants;
import cn.evvevo.v1_5.util.MakeDecisionUtils;
import cn.evvevo.v1_5.util.UserConfig;
import cn.evvevo.v1_5.util.Utils;
import cn.evvevo.v1_5.weixin.LocalHttpService;
import cn.evvevo.v1_5.widget.CreatedFrameLayout;
import cn.evvevo.v1_5.widget.CustomToast;
import cn.evvevo.v1_5.widget.FixedSpeedScroller;
import cn.evvevo.v1_5.widget.LaunchHorizontalScrollView;
import cn.evvevo.v1_5.widget.MarqueeView;
import cn.evvevo.v1_5.widget.MetroHorizontalListView;
import cn.evvevo.v1_5.widget.StyledTextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.PrefsUtils;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.velbeno.clientcommon.TokenUtils;
import com.velbeno.clientcommon.stat.StatAgent;
import com.velbeno.clientcommon.stat.StatConf;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

@SuppressLint("HandlerLeak")
public class MainActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, MetroItemFocusListener {

	/**
	 * Bundle keys written in onSaveInstanceState and read back in onCreate before super.onCreate.
	 */
	private static final String SAVED_INSTANCE_PAGE_POSITION = "saved_instance_page_position";

	private static final String SAVED_INSTANCE_STATE_DATA = "saved_instance_state_data";

	/**
	 * Tab titles from the v2_launch_titles string array, fed to the title adapter.
	 */
	private String[] titleRes;

	private HomeTitleAdapter mTitleAdapter;

	private HomeViewPageAdapter mContentAdapter;

	private MetroHorizontalListView mTitleTabView;

	private ViewPager mContentPagerView;

	private static final int H_LOAD_LIST_FINISH = 1;

	private static final int H_CLEAR_BACK_EVENT = 3;

	private static final int H_REFRERSH_PAGE_DATA = 4;

	private static final int H_REFRESH_TIME = 5;

	private static final int H_REFRESH_MEMORY_INFO = 6;

	private static final String TAG = "MainActivity";

	private App appliction;

	private StyledTextView timeTextView;

	private ImageView searchBtn;

	private static final String ETHERNET_NAME = "ethernet";

	private RelativeLayout statusHeader;

	private LaunchReceiver statusReceiver;

	private ImageView networkIcon;

	private CustomToast mCustomToast;

	private MakeDecisionUtils mKeyDownDecision;

	/**
	 * Created once by the first setScrollerTime call; later calls only change its duration.
	 */
	private FixedSpeedScroller scroller = null;

	/**
	 * Passed to Utils.getTimeByPart for every clock update; initStatusBar sets it to false.
	 */
	private boolean isTimeZone = false;

	private ConnectivityManager mConnMgr;

	/**
	 * Index of the page the ViewPager last reported as selected; saved across recreation and
	 * compared against in the key, pause and resume handlers.
	 */
	private int lastSelectPagePosition;

	private SimpleDraweeView loginIconView;

	private RecommendFragment recommendFragment;

	/**
	 * Set when the page changes while the title strip holds focus; the next DPAD_DOWN on the strip
	 * clears it and moves focus into the page.
	 */
	private boolean pageChange;

	private LoadingPicDownloadReceiver downloadReceiver;

	private static final String DLG_UPGRADE_VERSION_TAG = "dlg_upgrade_version_tag";

	/**
	 * Ids created once when the class loads; onRequestSuccess compares the reply's id against them
	 * to tell the three requests apart.
	 */
	private static final int CHECK_UPGRADE_TASK_ID = RequestIdGenFactory.gen();

	private static final int PLAY_SOURCE_REGULAR_TASK_ID = RequestIdGenFactory
			.gen();
    private static final int GET_BROADCAST_TASK_ID = RequestIdGenFactory.gen();

	private NewVersionInfo mNewVersionInfo;

	private LiveFragment liveFragment;

	/**
	 * Taken from the intent extra or restored state; its cache is cleared and the field nulled in
	 * onDestroy.
	 */
	private HomeData homeData;

	private Map<String, List<HomeSpace>> blockDatas;
	
	private RelativeLayout broadcastLayout;

    private MarqueeView broadcastTextView;

	/**
	 * Runs on the main thread, so the view changes in each case are made there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent once at the end of getData, even when homeData is null, so the adapter is
			// always built after the data checks.
			case H_LOAD_LIST_FINISH:
				Log.d(TAG, "@H_LOAD_LIST_FINISH." + String.valueOf(homeData));
				mTitleTabView.setVisibility(View.VISIBLE);
				statusHeader.setVisibility(View.VISIBLE);
				mContentAdapter = new HomeViewPageAdapter(mContext,
						getSupportFragmentManager(), homeData);

				mContentPagerView.setAdapter(mContentAdapter);
				recommendFragment = (RecommendFragment) mContentAdapter
						.getItem(Constants.LAUNCH_TAB_POSTION_RECOMMEND);
				// Both fragments are kept so posters and the favourite list can be driven later
				// without asking the adapter again.
				liveFragment = (LiveFragment) mContentAdapter.getItem(Constants.LAUNCH_TAB_POSTION_LIVE);
				// After recreation lastSelectPagePosition holds the restored page, so that
				// fragment's focus is restored here.
				LaunchBaseFragment fragment = mContentAdapter
						.getItem(lastSelectPagePosition);
				if (null != fragment) {
					fragment.refreshItemFocus();
				}
				BookingProgramUtils.initBookingTask(MainActivity.this);
				break;

			// Only drops any other pending copies of this message; it changes no view.
			case H_CLEAR_BACK_EVENT:
				removeMessages(H_CLEAR_BACK_EVENT);
				break;

			// Page changes and the periodic tick share the clock update; each run queues another
			// tick 60000 ms later.
			case H_REFRERSH_PAGE_DATA:
			case H_REFRESH_TIME:
				timeTextView.setText(Utils.getTimeByPart(isTimeZone, true));
				mHandler.sendEmptyMessageDelayed(H_REFRESH_TIME, 60000);
				break;

			// Logs memory use and queues itself again every 3000 ms once started.
			case H_REFRESH_MEMORY_INFO:
				Utils.printlnAppMemoryInfo();
				mHandler.sendEmptyMessageDelayed(H_REFRESH_MEMORY_INFO, 3000);
				break;

			}
		}

	};

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.e("MainActivity", "onCreateonCreateonCreate");
		// Restores the page data and tab before super.onCreate runs, so the later setup already
		// sees them; getData may still replace homeData from the intent.
		if (savedInstanceState != null) {
			homeData = savedInstanceState
					.getParcelable(SAVED_INSTANCE_STATE_DATA);
			lastSelectPagePosition = savedInstanceState
					.getInt(SAVED_INSTANCE_PAGE_POSITION);
		}
		App.getInstance().setAppRandomId(new Random().nextInt(Integer.MAX_VALUE));
		super.onCreate(savedInstanceState);
		appliction = (App) getApplication();
		// Publishes this instance on the App object; onDestroy clears it only if it still points
		// here.
		appliction.mainActivity = this;
		setContentView(R.layout.v2_activity_main_layout);
		// Uses mTitleTabView, mContentPagerView and searchBtn, which initUI assigns, so initUI has
		// to have run by this point.
		initUserEvent();
		getData();
		registerReceiver();
		PrefsUtils.saveStatHost(this, "stat-host.example");
		StatConf.start(getApplicationContext());
		UserUploadPointService.start(this);
		TaskService.run(mContext, new DataMigrationTask(),
				Constants.UPLOAD_HISTORY_OR_FAVORITE_TASK_ID);
		TaskService.runInLow(mContext, new CheckLoginFlagTask());
		StatAgent.onAppLaunch(mContext);
		LocalHttpService.start(mContext);
		TaskService.runInLow(mContext, new CheckLoginFlagTask());

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
		// The poster rotation runs only while the recommend tab is the selected page; onPause
		// stops it under the same condition.
		if (lastSelectPagePosition == Constants.LAUNCH_TAB_POSTION_RECOMMEND && recommendFragment != null) {
			recommendFragment.startPlayPoster();
		}
		refreshLoginStatus();
	}

	/**
	 * Refresh current login status.
	 */
	private void refreshLoginStatus() {
        // With a token, shows the stored avatar URL resized to the login icon dimensions, or the
        // default logged-in icon when the URL is invalid; without a token, shows the not-logged-in
        // icon.
        if (TokenUtils.hasToken(mContext)) {
            String iconUrl = UserConfig.getUserAvatar(mContext);
            Log.d(TAG, "@refreshLoginStatus:" + iconUrl);
            if (CommonUtils.isStringInvalid(iconUrl)) {
                loginIconView.setImageResource(R.drawable.home_login_icon);
            } else {
                Utils.setDraweeViewWithResize(loginIconView,
                        UriUtil.parseUriOrNull(iconUrl), Utils.
                                getDimen(R.dimen.login_icon_width), Utils.
                                getDimen(R.dimen.login_icon_height));
            }

        } else {
            loginIconView.setImageResource(R.drawable.home_not_login_icon);
        }
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (lastSelectPagePosition == Constants.LAUNCH_TAB_POSTION_RECOMMEND && recommendFragment != null) {
			recommendFragment.stopPlayPoster();
		}
	}

	@Override
	public void finish() {
		super.finish();
		UserUploadPointService.stop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both receivers are registered in onCreate via registerReceiver; the null checks cover a
		// destroy before that ran.
		if (statusReceiver != null) {
			this.unregisterReceiver(statusReceiver);
		}
		if (null != homeData) {
			homeData.cleanCacheData();
			homeData = null;
		}
		if (downloadReceiver != null) {
			this.unregisterReceiver(downloadReceiver);
		}
		StatConf.shutdown(getApplicationContext());
		// Removing pending clock messages stops the Handler from touching views after the activity
		// is gone.
		mHandler.removeMessages(H_REFRERSH_PAGE_DATA);
		mHandler.removeMessages(H_REFRESH_TIME);
		LocalHttpService.stop(mContext);
		BookingProgramUtils.clearOrderTask(this);
		((App) getApplication()).closePicasso();
		System.gc();
		LoadSoManager.Close();
		// Only clears the App reference when no newer MainActivity has replaced it in the
		// meantime.
		if (appliction.mainActivity == this) {
			appliction.mainActivity = null;
		}
	}

	@Override
	protected void initBackground() {
		// Assigns the background view before the base class sets it up, since that setup uses the
		// field.
		mBackgroundDrawee = (SimpleDraweeView) this
				.findViewById(R.id.background_drawee_view);
		super.initBackground();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the add-favourite-channel result code from LiveListActivity is handled; it
		// refreshes the live tab's favourite list.
		if (resultCode == LiveListActivity.RESULT_CODE_ADD_FAV_CHANNEL
				&& liveFragment != null) {
			liveFragment.refreshFavList();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.d(TAG, "@onSaveInstanceState..");
		outState.putParcelable(SAVED_INSTANCE_STATE_DATA, homeData);
		outState.putInt(SAVED_INSTANCE_PAGE_POSITION, lastSelectPagePosition);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void initUI() {
		super.initUI();
		mKeyDownDecision = new MakeDecisionUtils();
		mTitleTabView = (MetroHorizontalListView) findViewById(R.id.title_tab);
		mContentPagerView = (ViewPager) findViewById(R.id.content_page);
		titleRes = getResources().getStringArray(R.array.v2_launch_titles);
		mTitleAdapter = new HomeTitleAdapter(mContext, titleRes);
		// Select(0) highlights the first title before any page data arrives.
		mTitleTabView.isLaunchTab();
		mTitleTabView.setAdapter(mTitleAdapter);
		mTitleTabView.setSelect(0);
		// 260 ms is the duration handed to the scroller that replaces the pager's own one.
		setScrollerTime(260);
		statusHeader = (RelativeLayout) findViewById(R.id.status_header);
		broadcastTextView = (MarqueeView) findViewById(R.id.broadcast_text);
		broadcastLayout = (RelativeLayout) findViewById(R.id.broadcast_layout);
		searchBtn = (ImageView) findViewById(R.id.search_btn);
		loginIconView = (SimpleDraweeView) findViewById(R.id.login_icon);
		initStatusBar();
		// The loading screen is closed once the home views exist, and the reference is dropped.
		if (appliction.loadingActivity != null) {
			appliction.loadingActivity.finish();
			appliction.loadingActivity = null;
		}
		// A limit of 4 keeps up to four pages on each side of the current one attached, so
		// switching tabs does not rebuild their fragments.
		mContentPagerView.setOffscreenPageLimit(4);
		mCustomToast = new CustomToast(this);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Defaults to true, so key-downs handled here, such as jumping to the recommend tab or
		// showing the exit hint, are not passed on.
		boolean consumed = true;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			Log.d(TAG, "@@diapatchKeyEvent:" + event.getKeyCode());
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				// When the empty or error view is showing, BACK gets the default handling straight
				// away.
				if (mEmptyView.getVisibility() == View.VISIBLE
						|| mErrorLayout.getVisibility() == View.VISIBLE) {
					return super.dispatchKeyEvent(event);
				} else if (lastSelectPagePosition != Constants.LAUNCH_TAB_POSTION_RECOMMEND) {
					mContentPagerView.setCurrentItem(Constants.LAUNCH_TAB_POSTION_RECOMMEND);
					mTitleTabView.setSelect(Constants.LAUNCH_TAB_POSTION_RECOMMEND);
				} else if (!mKeyDownDecision.tick(mContext)) {
					mCustomToast.text(R.string.home_back_remend).duration(Toast.LENGTH_SHORT)
							.show();
				} else {
					mCustomToast.cancel();
					consumed = super.dispatchKeyEvent(event);
				}
				break;
			case KeyEvent.KEYCODE_MENU:
				// MENU opens search only from the recommend or VOD tab; on other tabs it gets the
				// default handling.
				if (lastSelectPagePosition == Constants.LAUNCH_TAB_POSTION_RECOMMEND || lastSelectPagePosition == Constants.LAUNCH_TAB_POSTION_VOD) {
					Intent it = new Intent(this, SearchVideoActivity.class);
					startActivity(it);
				} else {
					consumed = super.dispatchKeyEvent(event);
				}
				break;
			default:
				consumed = super.dispatchKeyEvent(event);
				break;
			}
		} else {
			consumed = super.dispatchKeyEvent(event);
		}
		return consumed;
	}

	private void registerReceiver() {
		statusReceiver = new LaunchReceiver();
		// One receiver follows connectivity changes for the network icon; the other listens for
		// the file-cache action sent when a poster image has been cached.
		this.registerReceiver(statusReceiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
		downloadReceiver = new LoadingPicDownloadReceiver();
		this.registerReceiver(downloadReceiver, new IntentFilter(
				"action_notify_file_cache"));
	}

	private void initUserEvent() {
		mTitleTabView.setOnItemFocusListener(this);
		mContentPagerView.addOnPageChangeListener(this);
		mTitleTabView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean consumed = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					Log.d(TAG, "@onKey:" + keyCode + "/change:" + pageChange
							+ "/lastSelectPagePosition:"
							+ lastSelectPagePosition);
					// DPAD_DOWN is taken only right after a page change made from the strip; on
					// the settings tab any key-down is taken. Both cases hand focus to the page
					// via moveToLeft.
					if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN && pageChange)
							|| lastSelectPagePosition == Constants.LAUNCH_TAB_POSTION_SETTING) {
						Log.d(TAG, "@onKey: into..");
						LaunchBaseFragment fragment = mContentAdapter
								.getItem(lastSelectPagePosition);
						fragment.moveToLeft();
						pageChange = false;
						consumed = true;
					}
				}
				return consumed;

			}
		});

		mTitleTabView.setOnMoveToListener(new OnMoveToListener() {
			@Override
			public void onMoveTo(View oldFocus, float rate, int w, int h,
					boolean animation) {
			}
		});

		mTitleTabView.setOnLayoutEndListener(new CreatedFrameLayout.OnLayoutEndListener() {
			@Override
			public void onLayoutEnd(View newFocus, float rate, int w, int h,
					boolean animation) {
			}
		});
		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(
						MainActivity.this,
						SearchVideoActivity.class);
				startActivity(it);
			}
		});
	}

	private void initStatusBar() {
		timeTextView = (StyledTextView) findViewById(R.id.home_time);
		networkIcon = (ImageView) findViewById(R.id.home_wifi);
		mHandler.removeMessages(H_REFRESH_TIME);
		// The first clock update comes after 1000 ms; the Handler then repeats it every 60000 ms.
		mHandler.sendEmptyMessageDelayed(H_REFRESH_TIME, 1000);
		isTimeZone = false;
		mConnMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	private void resumeShowInterentIcon() {
		Log.d(TAG, "resumeShowInterentIcon..");
		mConnMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network shows the disconnected icon; Ethernet is matched by type name and
		// needs isConnected; Wi-Fi also needs isAvailable. For any other type, such as mobile
		// data, the icon and isConnectNET stay as they were.
		NetworkInfo networkInfo = mConnMgr.getActiveNetworkInfo();
		if (networkInfo == null) {
			appliction.isConnectNET = false;
			networkIcon.setImageResource(R.drawable.home_disconnect);
		} else if (networkInfo.getTypeName().toString()
				.equalsIgnoreCase(ETHERNET_NAME)) {// 如果是以太网
			if (networkInfo.isConnected()) {
				appliction.isConnectNET = true;
				networkIcon.setImageResource(R.drawable.home_ethernet);
			} else {
				appliction.isConnectNET = false;
				networkIcon.setImageResource(R.drawable.home_disconnect);
			}

		} else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {// 如果是无线以网络
			if (networkInfo.isConnected() && networkInfo.isAvailable()) {
				appliction.isConnectNET = true;
				networkIcon.setImageResource(R.drawable.home_wifi);
			} else {
				appliction.isConnectNET = false;
				networkIcon.setImageResource(R.drawable.home_disconnect);
			}
		}
	}

	/**
	 * Report a umeng event for the given tab position.
	 * 
	 * @param position
	 *            tab position; nothing is reported for 0.
	 * @param titleName
	 *            title attached to the event when not empty.
	 */
	public void umengEventStat(int position, String titleName) {
		if (position > 0) {
			// The position is used as a key into UMENG_STAT_MAPPING; with a null or empty title
			// the event is sent with a null attribute map.
			String eventId = Constants.UMENG_STAT_MAPPING.get(position);
			Map<String, String> data = null;
			if (titleName != null && !titleName.equals("")) {
				data = new HashMap<String, String>();
				data.put("title", titleName);
			}
			MobclickAgent.onEvent(this, eventId, data);
		}
	}

	private class LaunchReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only connectivity broadcasts update the network icon; any other action is ignored.
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				resumeShowInterentIcon();
			}
		}
	}

	@Override
	public void onItemFocus(View parent, View focus, int index, int total) {
		// Focusing a title moves the pager to the same index, so the strip selects the page rather
		// than the other way round.
		if (parent.getId() == R.id.title_tab) {
			Log.d(TAG, "onItemFocus2:" + index);
			mContentPagerView.setCurrentItem(index);
			if (mContentAdapter != null) {
				LaunchBaseFragment fragment = mContentAdapter
						.getItem(index);
				// The settings page is skipped because only the other pages are looked up for a
				// tab_scroll_view to scroll back to its start.
				if (index != Constants.LAUNCH_TAB_POSTION_SETTING) {
					LaunchHorizontalScrollView scrollView = (LaunchHorizontalScrollView) fragment
							.getViewById(R.id.tab_scroll_view);
					Log.d(TAG, "mTitleTabView. HAS FOCUS");
					if (scrollView != null) {
						scrollView.scrollToFront();
					}
				}
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Each selection schedules one clock refresh, so the clock also updates soon after a tab
		// switch.
		scheduleClockRefresh(position);
		// When focus is inside a page, the strip's highlight is moved to follow the pager without
		// taking focus.
		if (!mTitleTabView.hasFocus()) {
			mTitleTabView.changeItemFocus(position, true);
		}
		// Search is hidden on the live and settings tabs, matching the MENU key, which opens
		// search only from the recommend and VOD tabs.
		if (position == Constants.LAUNCH_TAB_POSTION_LIVE || position == Constants.LAUNCH_TAB_POSTION_SETTING) {
			searchBtn.setVisibility(View.INVISIBLE);
		} else {
			searchBtn.setVisibility(View.VISIBLE);
		}
		if (position == Constants.LAUNCH_TAB_POSTION_SETTING && mContentAdapter != null) {
			SettingFragment settingFragment = (SettingFragment) mContentAdapter
					.getItem(Constants.LAUNCH_TAB_POSTION_SETTING);
			if (settingFragment != null && !settingFragment.isDetached()) {
				settingFragment.showUpgradFlag();
			}
		}
		if (recommendFragment != null) {
			if (position == Constants.LAUNCH_TAB_POSTION_RECOMMEND) {
				recommendFragment.startPlayPoster();
			} else {
				recommendFragment.stopPlayPoster();
			}
		}
		// Compared before lastSelectPagePosition is updated; for example moving from tab 0 to 1
		// with the strip focused sets pageChange, and reselecting tab 1 does not.
		if (mTitleTabView.hasFocus() && position != lastSelectPagePosition) {
			pageChange = true;
		}
		lastSelectPagePosition = position;
	}

	private void scheduleClockRefresh(int index) {
		// Dropping the pending message before queuing a new one means rapid swipes cause a single
		// refresh 500 ms after the last selection.
		mHandler.removeMessages(H_REFRERSH_PAGE_DATA);
		Message message = new Message();
		message.what = H_REFRERSH_PAGE_DATA;
		message.arg1 = index;
		mHandler.sendMessageDelayed(message, 500);
	}

	private class LoadingPicDownloadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Updates a recommend-tab poster from a cache broadcast while that fragment is still
			// attached.
			if (recommendFragment != null && !recommendFragment.isDetached()) {
				if (intent != null) {
					String cachePath = intent
							.getStringExtra("extra_file_cache_path");
					// The position defaults to -1, so a broadcast without a position is ignored.
					int position = intent
							.getIntExtra(
									"extra_download_pic_position",
									-1);
					if (position >= 0) {
						recommendFragment.refreshShowPosterView(position,
								cachePath);
					}
				}
			}
		}
	}

	@Override
	protected void getData() {
		// A non-null intent extra replaces any homeData restored in onCreate.
		HomeData dataTemp = (HomeData) getIntent().getParcelableExtra(
				"home_data");

		if (dataTemp != null) {
			homeData = dataTemp;
		}
		boolean networkErr = getIntent().getBooleanExtra(
				"home_data_network_err", false);
		// A network error, missing data and an empty block map each show a toast instead of
		// starting requests.
		if (networkErr) {
			new CustomToast(this).text(R.string.disCeonnect).duration(Toast.LENGTH_SHORT).show();
		} else if (homeData == null) {
			new CustomToast(this).text(R.string.search_no_result).duration(Toast.LENGTH_SHORT)
					.show();
		} else {
			blockDatas = homeData.getBlockDatas();
			if (blockDatas == null || blockDatas.size() == 0) {
				new CustomToast(this).text(R.string.search_no_result).duration(
						Toast.LENGTH_SHORT).show();
			} else {
				// The three requests start only when block data exists; their replies arrive in
				// onRequestSuccess.
				checkUpgrade();
				getPlaySourceRegular();
                getBroadcast();
			}
		}
		mHandler.sendEmptyMessage(H_LOAD_LIST_FINISH);

	}

	/**
	 * Execute to check upgrade information from server.
	 */
	private void checkUpgrade() {
		CheckUpgradeRequest request = new CheckUpgradeRequest(mContext,
				new CheckUpgradeResult(mContext));
		// This task gets its callback through the constructor; the other two requests set it with
		// setCallback before dispatch.
		HttpTask task = new HttpTask(this, request, this, CHECK_UPGRADE_TASK_ID);
		mTaskDispatcher.dispatch(task);
	}

    /**
     * 获取后台配置的开机字幕消息
     */
    private void getBroadcast() {
        LaunchBroadcastRequest request = new LaunchBroadcastRequest(MainActivity.this,
                new LaunchBroadcastResult(MainActivity.this));
        HttpTask task = new HttpTask(MainActivity.this, request,
                GET_BROADCAST_TASK_ID);
        task.setCallback(this);
        mTaskDispatcher.dispatch(task);
    }

	/**
	 * get regular pushed by back-end.
	 */
	private void getPlaySourceRegular() {
		BaseRequest request = new GetPlaySourceRegularRequest(this,
				new GetPlaySourceRegularResult(this));
		HttpTask task = new HttpTask(this, request,
				PLAY_SOURCE_REGULAR_TASK_ID);
		task.setCallback(this);
		mTaskDispatcher.dispatch(task);
	}

	public void setScrollerTime(int time) {
		try {
			// Later calls only change the duration of the installed scroller.
			if (scroller != null) {
				scroller.setTime(time);
			} else {
				// Replaces the ViewPager's private mScroller field by reflection so page changes
				// use a fixed duration with deceleration; any failure is swallowed, leaving the
				// pager's default scroller.
				final Field mScroller = ViewPager.class
						.getDeclaredField("mScroller");
				mScroller.setAccessible(true);
				scroller = new FixedSpeedScroller(mContentPagerView
						.getContext(), new DecelerateInterpolator());
				scroller.setTime(time);
				mScroller.set(mContentPagerView, scroller);
			}
		} catch (Exception e) {
		}
	}

	private void showUpgradeDialog() {
		// Shows nothing until an upgrade reply has arrived and reports a new version.
		if (mNewVersionInfo != null && mNewVersionInfo.hasNewVersion()) {
			UpgradeDialogFragment f = (UpgradeDialogFragment) UpgradeDialogFragment
					.instantiate(mContext, UpgradeDialogFragment.class.getName());
			f.setData(mNewVersionInfo);
			// commitAllowingStateLoss lets the dialog be added even when the reply arrives after
			// the activity state was saved, where commit would throw.
			getSupportFragmentManager().beginTransaction()
					.add(f, DLG_UPGRADE_VERSION_TAG).commitAllowingStateLoss();
		}
	}

	@Override
	public void onRequestSuccess(int reqId, BaseResult result) {
		// Replies that arrive while the activity is finishing are dropped, so no views are touched
		// after that point.
		if (isFinishing()) {
			return;
		}
		if (reqId == PLAY_SOURCE_REGULAR_TASK_ID) {
			GetPlaySourceRegularResult r = (GetPlaySourceRegularResult) result;
			List<PlaySourceRegularInfo> regulars = r.getRegulars();
			// The regulars are stored in the CommonData singleton for other parts of the app to
			// read.
			CommonData.getInstance().setRegulars(regulars);
		} else if (reqId == CHECK_UPGRADE_TASK_ID) {
			CheckUpgradeResult checkUpgradeResult = (CheckUpgradeResult) result;
			mNewVersionInfo = checkUpgradeResult.getNvInfo();
			showUpgradeDialog();
		} else if (reqId == GET_BROADCAST_TASK_ID) {
			LaunchBroadcastResult launchBroadcastResult = (LaunchBroadcastResult) result;
			String text = launchBroadcastResult.getBroadcast();
			Log.d(TAG, "@broadcast:" + text);
			// The broadcast bar becomes visible only for valid text, and the text is trimmed
			// before display.
			if (!CommonUtils.isStringInvalid(text)) {
                broadcastLayout.setVisibility(View.VISIBLE);
				broadcastTextView.setText(text.trim());
			}
		}
	}

	@Override
	public void onRequestFail(int reqId, BaseResult result) {
	}

	@Override
	public void onRequestCancel(int reqId) {
	}

	public boolean hasNewVersion() {
		// Returns false until the upgrade reply has set mNewVersionInfo.
		return mNewVersionInfo == null ? false : mNewVersionInfo
				.hasNewVersion();
	}

}
