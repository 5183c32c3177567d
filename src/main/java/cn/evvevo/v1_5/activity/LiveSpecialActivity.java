/*
 * Shows the programs of one live subject in a one-column grid on a remote-driven screen, with the
 * subject's background picture behind them. getData picks the subject id, paints the background
 * URL cached for that subject, and dispatches the subject request. onRequestSuccess stores the
 * program list and background URL, then either goes through fillData to refreshPrograms or reports
 * no content. refreshPrograms builds or updates the adapter, re-caches the background URL and
 * shows the menu tips. Clicking an item opens the live player on that program's channel, and
 * long-pressing one toggles its booking.
 */
package cn.evvevo.v1_5.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.adapter.LiveSpecialAdapter;
import cn.evvevo.v1_5.bean.ChannelProgram;
import cn.evvevo.v1_5.callback.MetroItemClickListener;
import cn.evvevo.v1_5.callback.MetroItemLongClickListener;
import cn.evvevo.v1_5.request.ChannelSubjectRequest;
import cn.evvevo.v1_5.result.ChannelSubjectResult;
import cn.evvevo.v1_5.util.BookingProgramUtils;
import cn.evvevo.v1_5.util.Constants;
import cn.evvevo.v1_5.util.HttpUtils;
import cn.evvevo.v1_5.util.TimeUtils;
import cn.evvevo.v1_5.widget.CustomToast;
import cn.evvevo.v1_5.widget.MetroRecyclerView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.Prefs;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.List;

public class LiveSpecialActivity extends BaseActivity implements
		MetroItemClickListener, MetroItemLongClickListener {

	private static final String TAG = "LiveSpecialActivity";

	/**
	 * Generated once when the class loads. The same id is used to dispatch the request, to cancel
	 * it in onStop and to pick out its result in onRequestSuccess.
	 */
	private static final int LIVE_SUBJECT_TASK_ID = RequestIdGenFactory.gen();

	private MetroRecyclerView mRecyclerView;

	private LiveSpecialAdapter subjectAdp;

	/**
	 * Stays null until a successful response sets it. onRestart reads null as meaning no result
	 * has arrived. onItemClick indexes this list directly, because the adapter is built from the
	 * same list.
	 */
	private List<ChannelProgram> programs;

	private String subjectId;

	private String backPicUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_live_special_list);

		getData();

	}

	@Override
	protected void initUI() {
		super.initUI();
		// 初始化recyclerview
		mRecyclerView = (MetroRecyclerView) findViewById(R.id.special_gridview);
		MetroRecyclerView.MetroGridLayoutManager gridLayoutManager = new MetroRecyclerView.MetroGridLayoutManager(
				this, 1, 0);
		mRecyclerView.setLayoutManager(gridLayoutManager);

		// Item clicks and long-clicks reach this activity through the two listener interfaces it
		// implements.
		mRecyclerView.setOnItemClickListener(this);
		mRecyclerView.setOnItemLongClickListener(this);
		mLoadingPb.setVisibility(View.VISIBLE);
	}

	private void setTips() {
		mTitleLayout.setVisibility(View.VISIBLE);
		mBackIcon.setVisibility(View.GONE);
		mMainTitleTxt.setVisibility(View.GONE);
		mSubTitleTxt.setVisibility(View.GONE);
		String tips = getResources().getString(
				R.string.live_recommend_operation_tips_setting);
		int tipsColor = getResources().getColor(R.color.hightlight_text_color);
		// Only the characters from index 0 up to 2 of the tips text get the highlight colour.
		mMenuTipTxt.setText(CommonUtils.genHightlightText(tips, 0, 2, tipsColor));
	}

	/**
	 * The first call creates the adapter and attaches it. Later calls pass the new list to the
	 * same adapter, so the RecyclerView keeps a single adapter instance.
	 */
	private void refreshPrograms() {
		if (subjectAdp == null) {
			subjectAdp = new LiveSpecialAdapter(this, programs);
			mRecyclerView.setAdapter(subjectAdp);

		} else
			subjectAdp.refreshDataList(programs);

		// The URL is saved under a per-subject key, for example "subject_bg_icon_url_3" for
		// subject "3". The next visit can then paint it in getData before the response arrives.
		if (!TextUtils.isEmpty(backPicUrl)) {
			// 保存背景URL到配置文件
			Prefs.getInstance(mContext).save(Prefs.TYPE_STRING,
					"subject_bg_icon_url_" + subjectId, backPicUrl);
			mBackgroundDrawee.setImageURI(UriUtil.parseUriOrNull(CommonUtils
					.fixImageRequestUrl("media.example",
							HttpUtils.getImageIp(), backPicUrl)));
		}
		// Focus moves to the list so that remote-key navigation starts inside it.
		mRecyclerView.requestFocus();
		setTips();
	}

	@Override
	public void onRequestSuccess(int id, BaseResult result) {
		if (id == LIVE_SUBJECT_TASK_ID) {
			// The cast holds because the request for this id was built with a ChannelSubjectResult
			// in getData.
			ChannelSubjectResult mResult = (ChannelSubjectResult) result;
			programs = mResult.getPrograms();
			backPicUrl = mResult.getBgUrl();
			// A null list leaves programs null, so onRestart requests again. An empty list is
			// stored and is not re-requested.
			if (programs != null && programs.size() > 0) {
				fillData();
			} else {
				notifyNoContent();
			}

		}
	}

	@Override
	protected void fillData() {
		super.fillData();
		refreshPrograms();
	}

	@Override
	public void onRequestCancel(int id) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void getData() {
		// When the intent carries no subject id, subject "1" is used.
		subjectId = "1";
		if (getIntent().hasExtra("live_subject_id"))
			subjectId = getIntent().getStringExtra(
					"live_subject_id");

		// Falls back to an empty string when nothing is cached, and the check below then skips
		// painting.
		backPicUrl = (String) Prefs.getInstance(mContext).get(
				Prefs.TYPE_STRING, "subject_bg_icon_url_" + subjectId, "");
		if (null != backPicUrl && !backPicUrl.equals("")) {
			mBackgroundDrawee.setImageURI(UriUtil.parseUriOrNull(CommonUtils
					.fixImageRequestUrl("media.example",
							HttpUtils.getImageIp(), backPicUrl)));
		}
		BaseRequest request = new ChannelSubjectRequest(mContext,
				new ChannelSubjectResult(mContext), subjectId);
		HttpTask task = new HttpTask(mContext, request, LIVE_SUBJECT_TASK_ID);
		// Responses come back to onRequestSuccess, tagged with LIVE_SUBJECT_TASK_ID.
		task.setCallback(this);
		mTaskDispatcher.dispatch(task);

	}

	/**
	 * 取消专题数据请求
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// The subject request is cancelled here and sent again from onRestart if no result
		// arrived before the screen was left.
		mTaskDispatcher.cancel(LIVE_SUBJECT_TASK_ID);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-requests only while no program list has been stored.
		if (programs == null) {
			getData();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@SuppressWarnings("unused")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			// 在activity中重写onkeydown检测到menukey点击事件
			int totalCount = programs != null ? programs.size() : 0;

			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(View parent, View view, int position) {
		Log.d("", "live subject itemClickListener position:" + position);
		// The position is an adapter position. It maps one-to-one onto programs because the
		// adapter was built from that list.
		ChannelProgram prog = programs.get(position);
		Intent intent = new Intent(mContext, LiveMediaPlayerActivity.class);
		// The channel extra is added only when the program has a channel id. The subject id below
		// is always sent.
		if (prog.getChannelId() != null) {
			intent.putExtra("channelId", prog.getChannelId());
		}
		// 记录历史栏目ID
		intent.putExtra("live_subject_id", subjectId);
		// The statistics bundle this activity received is forwarded unchanged to the player.
		Bundle bundle = getIntent().getBundleExtra(Constants.EXTRA_STAT_DATA);
		intent.putExtra(Constants.EXTRA_STAT_DATA, bundle);
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(View parent, View view, int position) {
		// Returning true consumes the long click, so it is not also treated as a click.
		refreshOrdered(position);
		return true;
	}

	private void refreshOrdered(int selectionPostion) {
		// Four outcomes are possible, in order: an already started program only shows a toast, and
		// a booked program is unbooked. Otherwise the program is booked if
		// BookingProgramUtils.isBookable allows it, or a "will play" toast appears. After each
		// change, notifyDataSetChanged redraws the items so their booking marks update.
		ChannelProgram progInfo = (ChannelProgram) subjectAdp
				.getItem(selectionPostion);
		// 已开始播出的节目不能再预约
		if (TimeUtils.compareDate(new Date(),
				TimeUtils.getDate(progInfo.getTimeStart()))) {
			BookingProgramUtils.showBookingToast(mContext,
					BookingProgramUtils.BookingToastType.PLAYING, progInfo);
			return;
		}

		boolean isProgeventOrdered = BookingProgramUtils.hasBookingProgram(
				mContext, progInfo);
		// 判断是否已经预约
		if (isProgeventOrdered) {
			BookingProgramUtils.delBookingProgram(mContext, progInfo);
			BookingProgramUtils.showBookingToast(mContext,
					BookingProgramUtils.BookingToastType.REMOVE, progInfo);
			subjectAdp.notifyDataSetChanged();
		} else if (BookingProgramUtils.isBookable(mContext,
				progInfo.getTimeStart())) {
			BookingProgramUtils.addBookingProgram(mContext, progInfo);
			BookingProgramUtils.showBookingToast(mContext,
					BookingProgramUtils.BookingToastType.ADD, progInfo);
			subjectAdp.notifyDataSetChanged();
		} else {
			new CustomToast(mContext).text(R.string.live_program_will_play)
					.show();
		}
	}

	@Override
	protected void initBackground() {
		// The view is looked up before the base implementation runs, so mBackgroundDrawee is
		// already set when the base code executes.
		mBackgroundDrawee = (SimpleDraweeView) findViewById(R.id.background_drawee_view);
		super.initBackground();
	}

}
