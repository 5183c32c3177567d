/*
 * Shows the videos of one sports column chosen on the home screen. run puts a SportHomeCategory
 * into the intent; onCreate reads it back, sets the title from its name, starts a background
 * download of its big logo and requests the column's videos by tagId. A non-empty result fills the
 * grid and a highlighted count subtitle, and an empty or null list goes to notifyNoContent. The
 * request is cancelled in onStop and sent again in onRestart only if no list has arrived, and
 * tapping a grid item plays that video.
 */
package cn.evvevo.v1_5.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.adapter.SportsColumnsAdapter;
import cn.evvevo.v1_5.bean.SportHistory;
import cn.evvevo.v1_5.bean.SportHomeCategory;
import cn.evvevo.v1_5.bean.VideoBriefItem;
import cn.evvevo.v1_5.bean.VodVideoPageData;
import cn.evvevo.v1_5.callback.SportActivityFlag;
import cn.evvevo.v1_5.request.SportsColumnsRequest;
import cn.evvevo.v1_5.result.VodCategoryVideoResult;
import cn.evvevo.v1_5.service.TaskService;
import cn.evvevo.v1_5.task.PicDownloadTask;
import cn.evvevo.v1_5.util.HttpUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 
 * @ClassName SportsColumnsActivity
 * @Description 体育栏目详情显示界面,主界面中栏目入口直接跳转至该界面
 */
public class SportsColumnsActivity extends BaseActivity implements AdapterView.OnItemClickListener, SportActivityFlag {
    private static final String TAG = "SportsColumnsActivity";

    /**
     * Used both to match the result in onRequestSuccess and to cancel the task in onStop.
     */
    private static final int SPORTS_COLUMNS_TASK_ID = RequestIdGenFactory.gen(); // 获取体育栏目数据的任务ID

    /**
     * Tags the background logo download started in onCreate.
     */
    private int SPORTS_COLUMNS_LOAD_BACKGROUND_ID = RequestIdGenFactory.gen();

    private PullToRefreshGridView mVideoPtrGridView = null;
    private GridView mGridView = null;
    private SportsColumnsAdapter mAdapter;

    private SportHomeCategory mCategory;
    /**
     * Stays null until a result with a non-null list arrives; onRestart uses null to decide
     * whether to request again.
     */
    private List<VideoBriefItem> mPrograms;

    public static void run(Context context, SportHomeCategory category) {
        Intent it = new Intent(context, SportsColumnsActivity.class);
        // Sent as a Parcelable, because onCreate reads it back with getParcelableExtra.
        it.putExtra("extra_sport_home_category", category);
        it.setPackage(context.getPackageName());
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.v2_sports_clumns_programs);

        // onCreate needs this extra: its name, bigLogoUrl and tagId are all read right away.
        mCategory = (SportHomeCategory) getIntent().getParcelableExtra("extra_sport_home_category");
        setMainTitle(mCategory.name);

        // 启动后台获取背景图
        String url = CommonUtils.fixImageRequestUrl("video-host.example", HttpUtils.getImageIp(), mCategory.bigLogoUrl);
        // The URL joins a fixed host, the image IP from HttpUtils and the category's logo path;
        // TaskService runs the download at once.
        PicDownloadTask downloadTask = new PicDownloadTask(url, SPORTS_COLUMNS_LOAD_BACKGROUND_ID);
        TaskService.runImmediately(mContext, downloadTask);

        getData();
    }

    @Override
    protected void initUI() {
        super.initUI();

        mLoadingPb.setVisibility(View.VISIBLE);

        mVideoPtrGridView = (PullToRefreshGridView) findViewById(R.id.gv_programs);
        mVideoPtrGridView.setOnRefreshListener(mRefreshListener);

        // The click listener and spacings go on the inner GridView of the pull-to-refresh wrapper.
        mGridView = mVideoPtrGridView.getRefreshableView();
        mGridView.setOnItemClickListener(this);
        mGridView.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.hspace_sport_fitness_item));
        mGridView.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.vspace_sport_fitness_item));
    }

    private void setSubTitleText(int totalSize) {
        String strTotal = Integer.toString(totalSize);
        int page_text_color = getResources().getColor(R.color.hightlight_text_color);
        String subText = "共" + strTotal + "部";
        // For 12 items the text is "共12部"; the digits start at index 1 with length 2, so only "12"
        // gets the highlight color.
        int index = subText.indexOf(strTotal);
        mSubTitleTxt.setText(CommonUtils.genHightlightText(subText, index, strTotal.length(), page_text_color));
    }

    @Override
    public void onRequestSuccess(int id, BaseResult result) {
        if (id == SPORTS_COLUMNS_TASK_ID) {
            // The cast holds because getData builds the request with a VodCategoryVideoResult.
            VodVideoPageData page = ((VodCategoryVideoResult) result).getPageData();
            mPrograms = page.getVideoList();
            // A null list and an empty list both count as no content.
            if (mPrograms != null && mPrograms.size() > 0) {
                fillData();
            } else {
                notifyNoContent();
            }
        }
    }

    @Override
    protected void fillData() {
        super.fillData();
        mTitleLayout.setVisibility(View.VISIBLE);
        mSubTitleTxt.setVisibility(View.VISIBLE);
        // A new adapter is built over mPrograms on each fill, so grid positions match list
        // indexes.
        mAdapter = new SportsColumnsAdapter(this, mPrograms);
        mGridView.setAdapter(mAdapter);
        setSubTitleText(mPrograms.size());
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
        BaseRequest request = new SportsColumnsRequest(mContext, new VodCategoryVideoResult(mContext), mCategory.tagId);
        HttpTask task = new HttpTask(mContext, request, SPORTS_COLUMNS_TASK_ID);
        // The callback is set after the task is built, unlike the home screen, which passes it to
        // the constructor.
        task.setCallback(this);
        mTaskDispatcher.dispatch(task);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels an unfinished request when the screen leaves view; onRestart sends it again if
        // nothing arrived.
        mTaskDispatcher.cancel(SPORTS_COLUMNS_TASK_ID);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Once a result has set a non-null list, even an empty one, no new request is made.
        if (mPrograms == null) {
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mPrograms directly because the adapter wraps that same list; null
        // entries are skipped.
        VideoBriefItem item = mPrograms.get(position);
        if (item != null) {
            SportHistory history = new SportHistory();
            history.setVideoId(item.getId());
            history.setTitle(item.getName());
            history.setLogo(item.getPoster());
            VideoPlayActivity.run(this, history);
        }
    }

    private PullToRefreshBase.OnRefreshListener2<GridView> mRefreshListener = new PullToRefreshBase.OnRefreshListener2<GridView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        }
    };

    /**
     * Left empty, so the base class's background setup does not run for this screen.
     */
    @Override
    protected void initBackground() {
    }
}
