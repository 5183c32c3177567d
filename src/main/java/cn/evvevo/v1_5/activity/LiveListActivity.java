/*
 * Shows live channels as a left-hand category list plus a fragment listing the selected category.
 * onCreate requests the categories. onRequestSuccess keeps those of type 1 behind a leading
 * all-categories entry, and fillData binds them to mListView and shows LiveListFragment for the
 * first row. After that, row clicks hand a different category to the same fragment key. onStop
 * cancels any outstanding request, and finish always reports RESULT_CODE_ADD_FAV_CHANNEL to the
 * caller.
 */
package cn.evvevo.v1_5.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.adapter.LiveListCategoryAdapter;
import cn.evvevo.v1_5.bean.ChannelCategory;
import cn.evvevo.v1_5.fragment.LiveListFragment;
import cn.evvevo.v1_5.request.ChannelCategoryRequest;
import cn.evvevo.v1_5.result.ChannelCategoryResult;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>直播列表</b><br/>
 */
public class LiveListActivity extends BaseListHorActivity {
    private static final int CHANNEL_CATEGORY_TASK_ID = RequestIdGenFactory.gen();
    private static final String TAG = LiveListActivity.class.getName();

    private List<ChannelCategory> categoryList;
    private LiveListCategoryAdapter mAdapter = null;
    public static final String LIVE_LIST_FRAGMENT = "live_list_fragment";
    public static final int REQEUST_CODE_ADD_FAV_CHANNEL = 11;
    public static final int RESULT_CODE_ADD_FAV_CHANNEL = 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The category request is issued here. Because onStop cancels it, onRestart fetches it
        // again while no categories have been received.
        getData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (categoryList == null) {
            getData();
        }
    }

    @Override
    protected void initUI() {
        super.initUI();
        initListView();
    }

    /**
     * 初始化左边列表
     */
    private void initListView() {
        int height = getResources().getDimensionPixelSize(R.dimen.live_guide_left_memu_height);
        int topMargin = getResources().getDimensionPixelSize(R.dimen.live_guide_left_memu_top_margin);
        setListViewParams(height, topMargin);
        // 左侧列表点击监听,启动对应的Fragment
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The guard ignores clicks that arrive before the categories. Position indexes
                // categoryList directly because the adapter was built from that same list.
                if (categoryList != null && categoryList.size() > 0) {
                    ChannelCategory category = categoryList.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("category", category);
                    // The clicked category's bundle goes to the same LIVE_LIST_FRAGMENT key that
                    // fillData used with show.
                    mFragmentAdapter.update(LIVE_LIST_FRAGMENT, bundle);
                }
            }
        });
    }

    @Override
    public void onRequestSuccess(int id, BaseResult result) {
        if (id == CHANNEL_CATEGORY_TASK_ID) {
            // 筛选直播类型的分类
            categoryList = getCategoryByType(((ChannelCategoryResult) result).getChannelCategorys(), 1);
            // getCategoryByType returns null for a missing or empty server list, and otherwise at
            // least the all-categories entry. The no-content notice therefore appears when the
            // server sent nothing.
            if (categoryList == null || categoryList.size() == 0) {
                notifyNoContent();
            } else {
                fillData();
            }
        }
    }

    @Override
    public void onRequestFail(int id, BaseResult result) {
        // Any failure is reported through notifyError, whatever its id.
        notifyError();
    }

    @Override
    public void onRequestCancel(int id) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        // If no reply arrived before this cancel, categoryList stays null, and onRestart uses that
        // to fetch again.
        mTaskDispatcher.cancel(CHANNEL_CATEGORY_TASK_ID);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(LiveListActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(LiveListActivity.this);

    }

    @Override
    protected void getData() {
        // 获取直播类型
        BaseRequest request = new ChannelCategoryRequest(mContext, new ChannelCategoryResult(mContext),
                1);
        HttpTask task = new HttpTask(mContext, request, CHANNEL_CATEGORY_TASK_ID);
        task.setCallback(this);
        mTaskDispatcher.dispatch(task);

    }

    /**
     * 填充数据并启动对应的Fragment
     */
    @Override
    protected void fillData() {
        super.fillData();
        mAdapter = new LiveListCategoryAdapter(mContext, categoryList);
        mListView.setAdapter(mAdapter);
        // 默认选中第一个
        mListView.setItemChecked(0, true);
        // Row 0 is the added all-categories entry, so the fragment shows it first. The list is
        // never empty here, because onRequestSuccess calls fillData only for a non-empty list.
        ChannelCategory category = categoryList.get(0);
        Bundle bundle = new Bundle();
        bundle.putParcelable("category", category);
        // 显示第一个分类
        mFragmentAdapter.show(LIVE_LIST_FRAGMENT, LiveListFragment.class.getName(), bundle);
    }

    /**
     * 获取指定类型的频道
     *
     * @param list
     * @param type
     * @return
     */
    public List<ChannelCategory> getCategoryByType(List<ChannelCategory> list, int type) {
        // Example: for a server list with types 1, 2, 1 and type 1, the result holds three
        // entries: the all-categories item, then the two type-1 categories in server order.
        List<ChannelCategory> mCateList = null;
        if (list != null && list.size() > 0) {
            mCateList = new ArrayList<ChannelCategory>();
            mCateList.add(new ChannelCategory(null, getResources().getString(R.string.all_live_category), type));
            for (ChannelCategory category : list) {
                if (type == category.getType()) {
                    mCateList.add(category);
                }
            }
        }
        return mCateList;
    }

    @Override
    public void finish() {
        // Every call to finish returns RESULT_CODE_ADD_FAV_CHANNEL (12) to a caller that started
        // this activity for a result.
        setResult(RESULT_CODE_ADD_FAV_CHANNEL);
        super.finish();
    }

}
