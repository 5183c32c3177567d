/*
 * Shows three choice rows for playback preferences, restores each row's selection from Prefs
 * integer keys when the UI is built, and writes all three back when the activity is destroyed. The
 * static getters read the same keys through the application context, so other code can get the
 * stored values without an instance. The keys and defaults (definition 2, app start 0, remind 0)
 * must stay identical in loadParams and the getters, or a fresh install would show one value and
 * report another.
 */
package cn.evvevo.v1_5.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.App;
import cn.evvevo.v1_5.widget.PlaySettingItemView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.Prefs;
import com.umeng.analytics.MobclickAgent;

public class PlaySettingActivity extends BaseActivity {

	private static final String TAG = "PlaySettingActivity";

	private PlaySettingItemView mDefinitionSettingView;
	private PlaySettingItemView mAppStartSettingView;
	private PlaySettingItemView mRemindSettingView;//预约提醒开关

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_play_setting);

	}

	@Override
	protected void initUI() {
		super.initUI();
		mTitleLayout.setVisibility(View.VISIBLE);
		setMainTitle(getString(R.string.play_setting));
		mDefinitionSettingView = (PlaySettingItemView) findViewById(R.id.play_setting_definition);
		mAppStartSettingView = (PlaySettingItemView) findViewById(R.id.play_setting_app_start);
		mRemindSettingView = (PlaySettingItemView) findViewById(R.id.play_setting_remind);
		loadParams();
	}

	/**
	 * Runs at the end of initUI, after the three rows are found. A missing key yields the default,
	 * so a first launch selects index 2 for definition and 0 for the other two rows.
	 */
	private void loadParams() {
		Prefs prefs = Prefs.getInstance(mContext);
		mDefinitionSettingView.setSelection((int) prefs.get(
				Prefs.TYPE_INT, "prefs_key_definition_setting",
				2));
		mAppStartSettingView.setSelection((int) prefs.get(
				Prefs.TYPE_INT, "prefs_key_app_start_setting",
				0));
		mRemindSettingView.setSelection((int) prefs.get(
				Prefs.TYPE_INT, "prefs_key_remind_setting",
				0));

	}

	/**
	 * Called only from onDestroy, so changes persist when the activity is torn down, not when it
	 * is paused.
	 */
	private void saveParams() {
		Prefs prefs = Prefs.getInstance(mContext);
		prefs.save(Prefs.TYPE_INT,
				"prefs_key_definition_setting",
				mDefinitionSettingView.getSelectionIndex());
		prefs.save(Prefs.TYPE_INT, "prefs_key_app_start_setting",
				mAppStartSettingView.getSelectionIndex());
		prefs.save(Prefs.TYPE_INT, "prefs_key_remind_setting",
				mRemindSettingView.getSelectionIndex());
	}

	@Override
	protected void getData() {

	}

	@Override
	public void onRequestSuccess(int id, BaseResult result) {

	}

	@Override
	public void onRequestCancel(int id) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(TAG);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		saveParams();
	}

	/**
	 * Uses the same key and default as loadParams. It reads through the application context, so it
	 * works without this activity running.
	 */
	public static int getDefinitionSettingIndex() {
		Prefs prefs = Prefs.getInstance(App.getInstance().getBaseContext());
		return (int) prefs.get(Prefs.TYPE_INT, "prefs_key_definition_setting", 2);
	}

	public static int getBootSettingIndex() {
		//暂时没有开机自启动设置
		return 0;
	}

	public static int getAppStartSettingIndex() {
		Prefs prefs = Prefs.getInstance(App.getInstance().getBaseContext());
		return (int) prefs.get(Prefs.TYPE_INT, "prefs_key_app_start_setting", 0);
	}
	/**
	 * Turns the stored remind index into an entry of the setting_reservation_value integer array,
	 * widened to long. With index 0 the first array entry is returned, so the array order must
	 * match the order of the choices in the remind row.
	 */
	public static long getRemindSetting() {
		Prefs prefs = Prefs.getInstance(App.getInstance().getBaseContext());
		int remindSettingIndex = (int) prefs.get(Prefs.TYPE_INT, "prefs_key_remind_setting", 0);
		Resources res = App.getInstance().getBaseContext().getResources();
		int reservtionVal[] = res.getIntArray(R.array.setting_reservation_value);
		long preTime=Long.valueOf(reservtionVal[remindSettingIndex]);
		return preTime;
	}

	@Override
	protected void initBackground() {
		mBackgroundDrawee = (SimpleDraweeView) findViewById(R.id.background_drawee_view);
		super.initBackground();
	}

}
