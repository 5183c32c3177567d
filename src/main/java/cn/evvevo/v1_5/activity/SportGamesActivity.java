/*
 * Shows one sports category: it fetches that category's label data over HTTP and then shows a game
 * list fragment for the chosen label. run() starts the activity with a category id, onCreate calls
 * getData(), and onRequestSuccess stores the resulting SportLabel in mSportLabel and shows the
 * first label's fragment. fillData() and the other fill methods read mSportLabel, so they must run
 * only after a successful response. showData() makes sure fillData() runs at most once. Clicks on
 * the left menu pick a label by its list position.
 */
package cn.evvevo.v1_5.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.adapter.MyVideoMenuAdapter;
import cn.evvevo.v1_5.bean.SportLabel;
import cn.evvevo.v1_5.callback.SportActivityFlag;
import cn.evvevo.v1_5.fragment.SportGamesHorListFragment;
import cn.evvevo.v1_5.fragment.SportGamesVerListFragment;
import cn.evvevo.v1_5.request.GetSportLabelRequest;
import cn.evvevo.v1_5.result.GetSportLabelResult;
import cn.evvevo.v1_5.service.TaskService;
import cn.evvevo.v1_5.task.PicDownloadTask;
import cn.evvevo.v1_5.util.HttpUtils;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SportGamesActivity extends BaseListHorActivity implements SportActivityFlag {

    private static final String TAG = "SportDetailActivity";
    /**
     * Static id for the label request, used to match callbacks and to cancel the request in
     * onDestroy.
     */
    private static final int TASK_GET_SPORT_LABEL_ID = RequestIdGenFactory
            .gen();
    /**
     * Unlike the label id, this one is drawn per instance, so each activity gets its own picture
     * task id.
     */
    private int TASK_DOWNLOAD_PIC_ID = RequestIdGenFactory.gen();
    private View iconView;

    private SportLabel mSportLabel;
    /**
     * Set by showData() after the first fillData(), so later calls do nothing.
     */
    private boolean isLoaded = false;


    /**
     * The category id goes under "extra_cateId", the same key getData() reads. setPackage keeps
     * the intent inside this app.
     */
    public static void run(Context context, String cateId) {
        Intent intent = new Intent(context, SportGamesActivity.class);
        intent.putExtra("extra_cateId", cateId);
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs right after super.onCreate, so the label request is sent as soon as the activity is
        // created.
        getData();
    }

    @Override
    protected void initUI() {
        super.initUI();
        initLeftIconView();
        initListView();
        hideContentView();
    }

    private void initLeftIconView() {
        // Inflated with no parent, so its size and position come only from the layout params set
        // below.
        iconView = LayoutInflater.from(mContext).inflate(
                R.layout.sport_game_icon_view, null);
        RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(getResources()
                .getDimensionPixelSize(R.dimen.sport_game_left_icon_width),
                getResources()
                        .getDimensionPixelSize(
                                R.dimen.sport_game_left_icon_height));
        ivParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ivParams.topMargin = getResources().getDimensionPixelSize(
                R.dimen.sport_game_left_icon_margin_top);
        iconView.setLayoutParams(ivParams);
        mLeftRootView.addView(iconView);

        // Gives the left menu list its height and top margin below the icon view.
        setListViewParams(
                getResources().getDimensionPixelSize(
                        R.dimen.sport_game_left_list_height),
                getResources().getDimensionPixelSize(
                        R.dimen.sport_game_left_list_margin_top));

    }

    private void initListView() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Keeps the checked row in step with the click. The position is also the index
                // into the label list, because fillLeftListData adds one item per label in the
                // same order.
                mListView.setItemChecked(position, true);
                showFragment(position);
            }
        });

    }

    @Override
    protected void initContentView() {
        ViewGroup.LayoutParams contentParams = mContentView.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The content view takes the full display width in pixels, whatever its layout asked for.
        contentParams.width = dm.widthPixels;
        mContentView.setLayoutParams(contentParams);
    }

    @Override
    protected void onMenuScrollComplete() {
        super.onMenuScrollComplete();
        // Shows mFlowView once the menu scroll finishes and skips the call if it is already
        // visible.
        if (mFlowView.getVisibility() != View.VISIBLE)
            mFlowView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only the label request, matched by its id.
        mTaskDispatcher.cancel(TASK_GET_SPORT_LABEL_ID);
    }

    @Override
    protected void getData() {
        mLoadingPb.setVisibility(View.VISIBLE);
        String cateId = getIntent().getStringExtra("extra_cateId");
        Log.i(TAG, "cateId:" + cateId);
        // The result object is handed to the request, which fills it. onRequestSuccess later casts
        // the BaseResult back to this type.
        GetSportLabelResult mResult = new GetSportLabelResult(this);
        GetSportLabelRequest mRequest = new GetSportLabelRequest(this, mResult, cateId);
        HttpTask mTask = new HttpTask(this, mRequest, TASK_GET_SPORT_LABEL_ID);
        // Routes success, failure and cancel for this task to the onRequest* methods below.
        mTask.setCallback(this);
        mTaskDispatcher.dispatch(mTask);
    }

    @Override
    protected void fillData() {
        super.fillData();
		/* 获取左侧图片 */
        String abImage = CommonUtils
                .fixImageRequestUrl("evvevo.tv", HttpUtils.getImageIp(),
                        mSportLabel.getBiglogo());
        TaskService.runImmediately(mContext,
                new PicDownloadTask(abImage, TASK_DOWNLOAD_PIC_ID));
        fillGameIconData();
        fillLeftListData();
    }

    @Override
    protected int getDownloadPicTaskId() {
        return TASK_DOWNLOAD_PIC_ID;
    }

	/*
     * 只需加载一次数据
	 */

    public void showData() {
        // The first call fills the views. Every later call is ignored, so repeated calls add no
        // extra download or adapter.
        if (!isLoaded) {
            fillData();
            isLoaded = true;
        }

    }

    private void fillGameIconData() {
        SimpleDraweeView drawee = (SimpleDraweeView) iconView
                .findViewById(R.id.sport_game_icon_drawee);
        drawee.getHierarchy().setPlaceholderImage(R.drawable.v2_image_default_bg);
        // A placeholder shows until the image loads. If the fixed URL cannot be parsed,
        // parseUriOrNull gives null.
        drawee.setImageURI(UriUtil.parseUriOrNull(CommonUtils.fixImageRequestUrl("evvevo.tv",
                HttpUtils.getImageIp(), mSportLabel.getLogo())));

        TextView tvLeagueName = (TextView) iconView
                .findViewById(R.id.sport_game_icon_league_name);
        tvLeagueName.setText(mSportLabel.getName());
    }

    private void fillLeftListData() {
        List<SportLabel.Label> labelList = mSportLabel.getLabelList();
        // Sized to the label count, because the list gets exactly one menu item per label.
        ArrayList<MyVideoMenuAdapter.Item> mResList = new ArrayList<MyVideoMenuAdapter.Item>(
                labelList.size());

        for (SportLabel.Label label : labelList) {
            mResList.add(new MyVideoMenuAdapter.Item(label.getLabelName()));
        }

        MyVideoMenuAdapter mMyVideoMenuAdapter = new MyVideoMenuAdapter(mContext, mResList);
        mListView.setAdapter(mMyVideoMenuAdapter);
        mListView.requestFocus();
        // Checks the first row to match showFragment(0), which onRequestSuccess shows through
        // fillGameTitleData.
        mListView.setItemChecked(0, true);
    }

    private void fillGameTitleData() {
        // An empty label list has no fragment to show, since get(0) would throw. This pairs with
        // setItemChecked(0) in fillLeftListData.
        if (mSportLabel.getLabelList().isEmpty())
            return;
        showFragment(0);
    }

    private void showFragment(int position) {
        Bundle args = new Bundle();
        // The label is passed to the fragment under the key "label". Each label must be
        // Parcelable, or the cast throws.
        args.putParcelable("label", (Parcelable) mSportLabel.getLabelList().get(position));
        // Type 0 picks the horizontal fragment and any other value the vertical one. The tag joins
        // the two, so type 0 at position 2 gives "sport_games_fragment_hor2", and each type and
        // position pair has its own tag.
        if (mSportLabel.getType() == 0)
            mFragmentAdapter.show("sport_games_fragment_hor" + position,
                    SportGamesHorListFragment.class.getName(), args);
        else
            mFragmentAdapter.show("sport_games_fragment_ver" + position,
                    SportGamesVerListFragment.class.getName(), args);
    }

    @Override
    public void onRequestSuccess(int taskId, BaseResult result) {
        // When the activity is stopped the result is dropped and mSportLabel is left as it was.
        if (!isStopped()) {
            mSportLabel = ((GetSportLabelResult) result).getSportLabel();
            fillGameTitleData();
        }
    }

    @Override
    public void onRequestCancel(int taskId) {

    }

    @Override
    public void onRequestFail(int taskId, BaseResult result) {
        // Failure handling is left entirely to the superclass.
        super.onRequestFail(taskId, result);
    }

}
