/*
 * Screen that fetches the categories of one type from the server and shows them in a single
 * horizontal row. run passes the type in the Intent; onCreate reads it and dispatches
 * GetCategoryListRequest, and onRequestSuccess stores the returned list and calls fillData.
 * fillData either shows the no-content state or binds a CategoryListAdapter. Clicking an item
 * opens VideoCategoryActivity with that item's id.
 */
package cn.evvevo.v1_5.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.adapter.CategoryListAdapter;
import cn.evvevo.v1_5.bean.CategoryItem;
import cn.evvevo.v1_5.callback.MetroItemClickListener;
import cn.evvevo.v1_5.request.GetCategoryListRequest;
import cn.evvevo.v1_5.result.GetCategoryListResult;
import cn.evvevo.v1_5.util.VideoInfoUtils;
import cn.evvevo.v1_5.widget.MetroRecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CategoryListActivity extends BaseActivity implements MetroItemClickListener {
    private static final String TAG = "CategoryListActivity";
    private static final String EXTRA_CATEGORY_TYPE = "extra_category_type";
    /**
     * Request id generated once per class load; it is used both to match the success callback and
     * to cancel the request in onDestroy.
     */
    private static final int TASK_GET_CATEGORY_LIST_ID = RequestIdGenFactory.gen();

    private int mCategoryType;
    private List<CategoryItem> mDataList;
    private CategoryListAdapter mHAdapter;
    private MetroRecyclerView mHListView;
    private View mContentLayout;

    public static void run(Context context, int categoryType) {
        Intent i = new Intent(context, CategoryListActivity.class);
        i.putExtra(EXTRA_CATEGORY_TYPE, categoryType);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.category_list_layout);

        // The type must be read before getData, because the request is built from mCategoryType.
        extractIntentData();
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CategoryListActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CategoryListActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the category request by its id when the screen is destroyed.
        mTaskDispatcher.cancel(TASK_GET_CATEGORY_LIST_ID);
    }

    @Override
    protected void initUI() {
        super.initUI();

        mContentLayout = findViewById(R.id.content_layout);

        mHListView = (MetroRecyclerView) findViewById(R.id.category_list);
        // 单行横向排列
        mHListView.setLayoutManager(new MetroRecyclerView.MetroGridLayoutManager(this, 1, 0));
        // Shows the loading indicator before the request result arrives.
        mLoadingPb.setVisibility(View.VISIBLE);
    }

    @Override
    protected void getData() {
        GetCategoryListRequest request = new GetCategoryListRequest(mContext, new GetCategoryListResult(mContext),
                mCategoryType);
        HttpTask task = new HttpTask(mContext, request, this, TASK_GET_CATEGORY_LIST_ID);
        mTaskDispatcher.dispatch(task);
    }

    @Override
    public void onRequestSuccess(int id, BaseResult result) {
        // Results for any other task id are ignored.
        if (id == TASK_GET_CATEGORY_LIST_ID) {
            mDataList = ((GetCategoryListResult) result).getDataList();

            fillData();
        }
    }

    @Override
    protected void fillData() {
        super.fillData();

        mTitleLayout.setVisibility(View.VISIBLE);
        setTitle();

        // A null or empty list shows the no-content state and leaves the content layout and
        // adapter untouched; the title is set in both cases.
        if (mDataList == null || mDataList.isEmpty()) {
            notifyNoContent();
        } else {
            mContentLayout.setVisibility(View.VISIBLE);

            mHAdapter = new CategoryListAdapter(mContext, mCategoryType, mDataList);
            mHListView.setAdapter(mHAdapter);
            mHListView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onRequestCancel(int id) {

    }

    private void extractIntentData() {
        // A missing extra falls back to CATEGORY_TYPE_HOT.
        mCategoryType = getIntent().getIntExtra(EXTRA_CATEGORY_TYPE, VideoInfoUtils.CATEGORY_TYPE_HOT);
    }

    @Override
    public void onItemClick(View container, View child, int position) {
        Log.d(TAG, "onItemClick ,position : " + position);

        // position indexes mDataList, the same list given to the adapter, so the clicked item's id
        // is passed on.
        VideoCategoryActivity.run(this, mDataList.get(position).getId());
    }

    private void setTitle() {
        // Types other than hot and all leave the main title unchanged.
        switch (mCategoryType) {
            case VideoInfoUtils.CATEGORY_TYPE_HOT:
                setMainTitle(R.string.category_hot_title);
                break;
            case VideoInfoUtils.CATEGORY_TYPE_ALL:
                setMainTitle(R.string.category_all_title);
                break;
            default:
                break;
        }
    }
    @Override
    protected void initBackground() {
        // Points the inherited background field at this layout's view before the base
        // implementation runs.
        mBackgroundDrawee = (SimpleDraweeView) findViewById(R.id.background_drawee_view);
        super.initBackground();
    }

}
