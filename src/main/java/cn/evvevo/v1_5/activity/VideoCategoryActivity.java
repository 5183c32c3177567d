/*
 * Shows the videos of one category in a grid and opens a video's detail page on click. The
 * category id arrives in the "specialId" intent extra that run sets. onCreate reads it before
 * dispatching the list request. When the request succeeds, the handler stores the background URL
 * and the list and calls fillData. fillData either reports no content or starts the background
 * poster download and binds the list through CommonVideoListAdapter.
 */
package cn.evvevo.v1_5.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.adapter.CommonVideoListAdapter;
import cn.evvevo.v1_5.bean.VideoBriefItem;
import cn.evvevo.v1_5.callback.MetroItemClickListener;
import cn.evvevo.v1_5.request.GetVideoCategoryListRequest;
import cn.evvevo.v1_5.result.GetVideoCategoryListResult;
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
 * 影片分类列表页面
 */
public class VideoCategoryActivity extends BaseActivity implements MetroItemClickListener {
    private static final String TAG = "VideoCategoryActivity";

    private static final int TASK_GET_VIDEO_CATEGORY_LIST_ID = RequestIdGenFactory
            .gen();

    private View mContentLayout;

    private MetroRecyclerView mListView;


    private String mCategoryId;

    private List<VideoBriefItem> mDataList;

    /**
     * This is an instance field, so each page instance gets its own poster task id.
     * getDownloadPicTaskId hands that id to the base class.
     */
    private int TASK_LOAD_POSTER = RequestIdGenFactory.gen();

    private String mBackgroundUrl;

    private CommonVideoListAdapter mAdapter;

    /**
     * Static launcher. The extra key here must match the one read in extractIntentData.
     */
    public static void run(Activity context, String categoryId) {
        Intent i = new Intent(context, VideoCategoryActivity.class);
        i.putExtra("specialId", categoryId);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_category_layout);
        // Must run before getData, because the request is built from mCategoryId.
        extractIntentData();
        getData();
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
    protected void onDestroy() {
        super.onDestroy();
        // Only the list request is cancelled here. The poster task runs through TaskService
        // instead.
        mTaskDispatcher.cancel(TASK_GET_VIDEO_CATEGORY_LIST_ID);
    }

    @Override
    protected void initUI() {
        super.initUI();
        mContentLayout = findViewById(R.id.content_layout);
        mListView = (MetroRecyclerView) findViewById(R.id.category_list);
        mListView.setLayoutManager(new MetroRecyclerView.MetroGridLayoutManager(this,1, 0));
        // Shows the base class's loading indicator while the list request is pending.
        mLoadingPb.setVisibility(View.VISIBLE);
    }

    @Override
    protected void getData() {
        GetVideoCategoryListRequest request = new GetVideoCategoryListRequest(
                mContext, new GetVideoCategoryListResult(mContext), mCategoryId);
        HttpTask task = new HttpTask(mContext, request, this,
                TASK_GET_VIDEO_CATEGORY_LIST_ID);
        mTaskDispatcher.dispatch(task);
    }

    @Override
    protected void fillData() {
        super.fillData();
        // A null or empty list gives the no-content state, and no poster download or adapter is
        // created.
        if (mDataList == null || mDataList.isEmpty()) {
            notifyNoContent();
        } else {
            // Turns the background URL from the result into a full image URL and downloads it at
            // once under TASK_LOAD_POSTER.
            String url = CommonUtils.fixImageRequestUrl("evvevo.tv",HttpUtils.getImageIp(),mBackgroundUrl);
            TaskService.runImmediately(mContext, new PicDownloadTask(url, TASK_LOAD_POSTER));

            mAdapter = new CommonVideoListAdapter(mContext, mDataList);
            mContentLayout.setVisibility(View.VISIBLE);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(this);
        }
    }

    @Override
    protected int getDownloadPicTaskId() {
        return TASK_LOAD_POSTER;
    }

    @Override
    public void onRequestSuccess(int id, BaseResult result) {
        if (id == TASK_GET_VIDEO_CATEGORY_LIST_ID) {
            GetVideoCategoryListResult r = (GetVideoCategoryListResult) result;
            mBackgroundUrl = r.getBackgoundUrl();
            mDataList = r.getDataList();
            fillData();
        }
    }

    @Override
    public void onRequestCancel(int id) {
        // Do nothing.
    }

    private void extractIntentData() {
        mCategoryId = getIntent().getStringExtra("specialId");
    }

    @Override
    public void onItemClick(View parent, View view, int position) {
        // The position indexes mDataList directly, so the adapter must show items in list order.
        // The category id is passed along, with an empty string as the second argument.
        VideoDetailActivity.run(this, mDataList.get(position).getId(), "", mCategoryId);
    }

    @Override
    protected void initBackground() {
        mBackgroundDrawee = (SimpleDraweeView) findViewById(R.id.background_drawee_view);
        super.initBackground();
    }
}
