/*
 * Shows one horizontal row of HD videos over a background image that the server supplies. onCreate
 * sets the layout and sends the category-list request through mTaskDispatcher. onRequestSuccess
 * stores the background URL and the item list, then calls fillData. When the list has items,
 * fillData starts the background download under TASK_LOAD_POSTER, binds the adapter and focuses
 * the row; when it is empty, it reports no content. Clicking an item opens the detail page for
 * that item's id.
 */
package cn.evvevo.v1_5.activity;

import android.os.Bundle;
import android.view.View;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.adapter.CommonVideoListAdapter;
import cn.evvevo.v1_5.bean.VideoBriefItem;
import cn.evvevo.v1_5.callback.MetroItemClickListener;
import cn.evvevo.v1_5.request.GetVideoHDCategoryListRequest;
import cn.evvevo.v1_5.result.GetVideoHDCategoryListResult;
import cn.evvevo.v1_5.service.TaskService;
import cn.evvevo.v1_5.task.PicDownloadTask;
import cn.evvevo.v1_5.util.HttpUtils;
import cn.evvevo.v1_5.widget.MetroRecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 高清二级页
 */
public class VideoHDCategoryActivity extends BaseActivity implements MetroItemClickListener {

	private static final String TAG = "VideoHDCategoryActivity";
	
	/**
	 * A per-instance request id. getDownloadPicTaskId returns it, and the PicDownloadTask started
	 * in fillData uses the same value.
	 */
	private int TASK_LOAD_POSTER = RequestIdGenFactory.gen();

	private View mContentLayout;

	private MetroRecyclerView mHListView;

	private CommonVideoListAdapter mHAdapter;
	
	private String mBackgroundUrl;
	
	private List<VideoBriefItem> mDataList;
	
	/**
	 * Static, so every instance shares one id. onRequestSuccess matches the response by it, and
	 * onDestroy cancels by it.
	 */
	private static final int TASK_GET_VIDEO_HD_CATEGORY_LIST_ID = RequestIdGenFactory.gen();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_category_layout);
		getData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);// 统计页面
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Only the list request is cancelled here; the background download started through
		// TaskService is not.
		mTaskDispatcher.cancel(TASK_GET_VIDEO_HD_CATEGORY_LIST_ID);
	}

	@Override
	protected void initUI() {
		super.initUI();
		
		mContentLayout = findViewById(R.id.content_layout);

		mHListView = (MetroRecyclerView) findViewById(R.id.category_list);
		MetroRecyclerView.MetroGridLayoutManager layoutManager = new MetroRecyclerView.MetroGridLayoutManager(this, 1, 0);
		mHListView.setLayoutManager(layoutManager);
		
		mLoadingPb.setVisibility(View.VISIBLE);
	}

	@Override
	protected void getData() {
		GetVideoHDCategoryListRequest request = new GetVideoHDCategoryListRequest(mContext, new GetVideoHDCategoryListResult(mContext));
		HttpTask hListHttpTask = new HttpTask(mContext, request, this, TASK_GET_VIDEO_HD_CATEGORY_LIST_ID);
		mTaskDispatcher.dispatch(hListHttpTask);
	}
	
	@Override
	protected void fillData() {
		super.fillData();
		// mDataList stays null until a response arrives. A null or empty list goes to
		// notifyNoContent instead of an empty row.
		if(mDataList != null && !mDataList.isEmpty()) {
			// Rebuilds the background URL against the image server address from HttpUtils before
			// handing it to the download task.
			String backgroundImgUrl = CommonUtils.fixImageRequestUrl("video-host.example", HttpUtils.getImageIp(), mBackgroundUrl);
			TaskService.runImmediately(mContext, new PicDownloadTask(backgroundImgUrl, TASK_LOAD_POSTER));
			mHAdapter = new CommonVideoListAdapter(mContext, mDataList);
			mContentLayout.setVisibility(View.VISIBLE);
			mHListView.setAdapter(mHAdapter);
			mHListView.setOnItemClickListener(this);
			mHListView.requestFocus();
		} else {
			notifyNoContent();
		}
	}

	@Override
	protected int getDownloadPicTaskId() {
		return TASK_LOAD_POSTER;
	}

	@Override
	public void onRequestCancel(int taskId) {
	}

	@Override
	public void onRequestSuccess(int taskId, BaseResult result) {
		if(taskId == TASK_GET_VIDEO_HD_CATEGORY_LIST_ID) {
			// The cast relies on the result object being the GetVideoHDCategoryListResult built in
			// getData.
			GetVideoHDCategoryListResult r = (GetVideoHDCategoryListResult)result;
			mBackgroundUrl = r.getBackgoundUrl();
			mDataList = r.getDataList();
			fillData();
		}
	}

	@Override
	public void onItemClick(View parent, View view, int position) {
		// The position indexes mDataList directly, so the adapter must keep the same order as the
		// list.
		VideoDetailActivity.run(VideoHDCategoryActivity.this, mDataList.get(position).getId(), "");
	}
	
	@Override
	protected void initBackground() {
		// Assigned before the super call, so the view already exists when the base method runs.
		mBackgroundDrawee = (SimpleDraweeView)findViewById(R.id.background_drawee_view);
		super.initBackground();
	}

}
