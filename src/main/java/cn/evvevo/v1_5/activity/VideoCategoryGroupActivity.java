/*
 * Fetches the group-type category list and shows it in a VideoCategoryGroup2 widget, opening the
 * matching list page when an item is clicked. The request starts in onCreate. On success, fillData
 * sets the title and then either reports no content or attaches the listeners, hands the data and
 * mPicasso to the widget and gives it focus. Clicks on the hot or all positions go to
 * CategoryListActivity, and any other position opens VideoCategoryActivity for that category.
 */
package cn.evvevo.v1_5.activity;

import android.os.Bundle;
import android.view.View;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.CategoryGroupItem;
import cn.evvevo.v1_5.request.GetCategoryListRequest;
import cn.evvevo.v1_5.result.GetCategoryGroupResult;
import cn.evvevo.v1_5.util.VideoInfoUtils;
import cn.evvevo.v1_5.widget.VideoCategoryGroup2;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 视频分类列表
 */
public class VideoCategoryGroupActivity extends BaseActivity implements
        VideoCategoryGroup2.OnItemSelectedListener, VideoCategoryGroup2.OnItemClickedListener {

    private static final String TAG = "VideoCategoryGroupActivity";

    /**
     * Generated once per class load. It is used to match the response and to cancel the request in
     * onDestroy.
     */
    private static final int TASK_GET_VIDEO_CATEGORY_GROUP_ID = RequestIdGenFactory
            .gen();

    private View mContentLayout;

    private VideoCategoryGroup2 mCategoryGroup;

    private List<CategoryGroupItem> mDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_category_group_layout);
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
        mTaskDispatcher.cancel(TASK_GET_VIDEO_CATEGORY_GROUP_ID);
    }

    @Override
    protected void initUI() {
        super.initUI();
        mContentLayout = findViewById(R.id.content_layout);
        mCategoryGroup = (VideoCategoryGroup2) findViewById(R.id.category_group);
        mLoadingPb.setVisibility(View.VISIBLE);
    }

    @Override
    protected void getData() {
        GetCategoryListRequest request = new GetCategoryListRequest(mContext,
                new GetCategoryGroupResult(mContext), VideoInfoUtils.CATEGORY_TYPE_GROUP);
        HttpTask task = new HttpTask(mContext, request, this,
                TASK_GET_VIDEO_CATEGORY_GROUP_ID);
        mTaskDispatcher.dispatch(task);
    }

    @Override
    protected void fillData() {
        super.fillData();
        // The title is set before the empty check, so it also shows in the no-content state.
        setMainTitle(R.string.category_group_title);
        mTitleLayout.setVisibility(View.VISIBLE);
        if (mDataList == null || mDataList.isEmpty()) {
            notifyNoContent();
        } else {
            // The listeners are attached before setData, and focus is requested only after the
            // widget has its items.
            mCategoryGroup.setOnItemSelectedListner(this);
            mCategoryGroup.setOnItemClickedListener(this);
            mCategoryGroup.setData(mPicasso, mDataList);
            mCategoryGroup.requestFocus();
            mContentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestSuccess(int id, BaseResult result) {
        if (id == TASK_GET_VIDEO_CATEGORY_GROUP_ID) {
            mDataList = ((GetCategoryGroupResult) result).getDataList();
            fillData();
        }
    }

    @Override
    public void onRequestCancel(int id) {
        // Do nothing.
    }

    @Override
    public void onCategoryItemClicked(View parentView, View itemView,
                                      int position) {
        // The hot and all checks come first. Only other positions index mDataList, so those two
        // positions never read from it here.
        if(VideoCategoryGroup2.isHotItem(position)) {
            CategoryListActivity.run(this, VideoInfoUtils.CATEGORY_TYPE_HOT);
        } else if(VideoCategoryGroup2.isAllItem(position)) {
            CategoryListActivity.run(this, VideoInfoUtils.CATEGORY_TYPE_ALL);
        }else {
            VideoCategoryActivity.run(this, mDataList.get(position).getId());
        }
    }

    @Override
    public void onCategoryItemSelected(View parentView, View itemView,
                                       int position) {
        // Do nothing.
    }

    @Override
    protected void initBackground() {
        mBackgroundDrawee = (SimpleDraweeView) findViewById(R.id.background_drawee_view);
        super.initBackground();
    }
}
