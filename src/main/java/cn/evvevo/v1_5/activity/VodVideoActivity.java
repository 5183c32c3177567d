/*
 * Channel screen with a focusable list of VOD categories on the left and a fragment area on the
 * right that holds a VodVideoFragment or a VodMessageFragment, plus a filter dialog. onCreate
 * requests both the category list and the filter options. updateCategoryList fills the list and
 * picks the starting category with obtainPremiereIndex. A category click sets the title at once
 * and loads videos 360 ms later through mHandler, so quick clicks collapse to the last one. Ids
 * "-9", "-1000" and "-10" mean filter, search and all videos. onStop cancels both requests, and
 * onStart repeats the category request if none had arrived.
 */
package cn.evvevo.v1_5.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.adapter.VodCategoryAdapter;
import cn.evvevo.v1_5.bean.VodCategory;
import cn.evvevo.v1_5.bean.VodCategoryGather;
import cn.evvevo.v1_5.bean.VodFiltrateCategory;
import cn.evvevo.v1_5.bean.VodFiltrateCategoryGather;
import cn.evvevo.v1_5.callback.OnMoveToListener;
import cn.evvevo.v1_5.dialog.VodFiltrateCategoryDialog;
import cn.evvevo.v1_5.fragment.SmartBaseFragment;
import cn.evvevo.v1_5.fragment.VodMessageFragment;
import cn.evvevo.v1_5.fragment.VodVideoFragment;
import cn.evvevo.v1_5.request.VodCategoryRequest;
import cn.evvevo.v1_5.request.VodFiltrateCategoryRequest;
import cn.evvevo.v1_5.result.VodCategoryResult;
import cn.evvevo.v1_5.result.VodFiltrateCategoryResult;
import cn.evvevo.v1_5.util.WeakReferenceHandler;
import cn.evvevo.v1_5.widget.CustomToast;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.velbeno.clientcommon.log.FormatDebuger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: 点播频道界面</p>
 */
public class VodVideoActivity extends BaseHorizontalActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, AbsListView.OnScrollListener, WeakReferenceHandler.IHandlerCallback, VodFiltrateCategoryDialog.IVodFiltrateClickListener {
    public static final String EXTRA_FILTRATE_AREA_LIST = "extra_filtrate_category_areas";
    public static final String EXTRA_FILTRATE_CATE_LIST = "extra_filtrate_category_categories";
    public static final String EXTRA_FILTRATE_YEAR_LIST = "extra_filtrate_category_years";
    public static final String EXTRA_FILTRATE_ORDER_LIST = "extra_filtrate_category_orders";
    /**
     * Key under which the channel id is put into bundles sent to the video fragment.
     */
    public static final String EXTRA_CHANNEL_ID = "extra_channel_id";

    private static final String FRAGMENT_VOD_VIDEO = "fragment_vod_video";
    private static final String FRAGMENT_VOD_FILTRATE_DIALOG = "fragment_vod_filtrate_dialog";
    private static final String FRAGMENT_VOD_MESSAGE = "fragment_vod_message";
    /**
     * The only message what that handleMessage acts on; categoryItemSelect posts it with a delay.
     */
    private static final int MSG_SWITCH_CATEGORY = 100;
    private static final String TAG = "VodVideoActivity";
    private static final FormatDebuger D = new FormatDebuger(TAG);

    private static final int TASK_ID_REQUEST_CATEGORY = RequestIdGenFactory.gen();
    private static final int TASK_ID_REQUEST_FILTRATE_CATEGORY = RequestIdGenFactory.gen();

    private ImageView mImgTopArrow = null;
    private ImageView mImgBottomArrow = null;
    private ListView mLvCategory = null;

    private String mChannelId = null;
    private VodCategory mSelCategory = null;
    private List<VodCategory> mCategoryList = new ArrayList<VodCategory>();
    private VodCategoryAdapter mCategoryAdapter = null;
    private VodFiltrateCategoryGather mFiltrateGather = null;
    /**
     * True from the moment show is called until onShowComplete runs. It keeps repeated key presses
     * from showing the dialog twice.
     */
    private boolean isDialogShowingStatus = false;
    /**
     * Set in onStop when no categories have arrived, and consumed in onStart to request them
     * again.
     */
    private boolean mNeedRequestCategory = false;
    private VodFiltrateCategoryDialog mFiltrateDialog = null;

    /**
     * Row of the last selected or clicked category; -1 means none. onStart re-checks this row.
     */
    private int mLastSelected = -1;
    public Bundle mSavedInstanceState = null;
    /**
     * Delivers the delayed MSG_SWITCH_CATEGORY back to handleMessage on this activity.
     */
    private WeakReferenceHandler mHandler = new WeakReferenceHandler(this);
    public OnMoveToListener mOnMoveToListener = new OnMoveToListener() {
        @Override
        public void onMoveTo(View view, float scale, int x, int y,
                boolean requestFocus) {
            // Always passes true for requestFocus, whatever the caller asked.
            flowMoveTo(view, scale, x, y, true);
        }
    };

    @Override
    public void handleMessage(Message msg) {
        // Drops delayed switches that arrive after finish, so no fragment is shown on a closing
        // activity.
        if (isFinishing()) {
            return;
        }
        // Read before checking what; a missing category reaches switchCategory as null and is
        // ignored there.
        VodCategory cate = msg.getData().getParcelable(
                VodVideoFragment.EXTRA_VOD_CATEGORY);
        if (MSG_SWITCH_CATEGORY == msg.what) {
            switchCategory(cate, VodVideoFragment.TYPE_LOAD_VIDEO_DATA);
        }
    }

    private void switchCategory(VodCategory cate, int type) {
        if (cate == null) {
            // 防止Crash，Null Object
            Log.w(TAG, "switchCategory, cate == null, ");
            return;
        }
        // mSelCategory feeds setFiltrateTitle and vodFiltrateClick, so it must follow each switch.
        mSelCategory = cate;
        Bundle data = new Bundle();
        // The type decides the fragment's work: TYPE_SET_TITLE_ONLY right after a click,
        // TYPE_LOAD_VIDEO_DATA from the delayed message.
        data.putInt(VodVideoFragment.EXTRA_HANDLE_TYPE, VodVideoFragment.HANDLE_TYPE_NORMAL_VOD);
        data.putInt(VodVideoFragment.EXTRA_TYPE, type);
        data.putParcelable(VodVideoFragment.EXTRA_VOD_CATEGORY, cate);
        showFragment(FRAGMENT_VOD_VIDEO, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLastSelected = -1;
        mSavedInstanceState = savedInstanceState;
        getData();
        requestFiltrateCategorys();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mNeedRequestCategory) {
            mNeedRequestCategory = false;
            getData();
        }
        // The checked state is restored here because onItemClick and updateCategoryList track it
        // only in mLastSelected.
        if (mLastSelected > -1) {
            mLvCategory.setItemChecked(mLastSelected, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // In-flight requests are cancelled on stop. The category request is sent again on start
        // while no categories have arrived.
        mNeedRequestCategory = mCategoryList.isEmpty();
        mTaskDispatcher.cancel(TASK_ID_REQUEST_CATEGORY);
        mTaskDispatcher.cancel(TASK_ID_REQUEST_FILTRATE_CATEGORY);
    }

    @Override
    protected void initUI() {
        super.initUI();
        fixedMarshmallowLayout(R.dimen.width_vod_video_left_layout);

        mLeftView.setBackgroundResource(R.drawable.v2_search_keyboard_background);
        // Reuses a dialog fragment the manager already holds under this tag, so only one instance
        // exists. Listeners are attached in both cases.
        Fragment f = getSupportFragmentManager().findFragmentByTag(FRAGMENT_VOD_FILTRATE_DIALOG);
        if (f == null) {
            f = VodFiltrateCategoryDialog.instantiate(mContext, VodFiltrateCategoryDialog.class.getName());
        }
        mFiltrateDialog = (VodFiltrateCategoryDialog) f;
        mFiltrateDialog.setFiltrateClickListener(this);
        mFiltrateDialog.setShowCompleteListener(mFiltrateDlgShowCompleteListener);
        mFiltrateDialog.setDismissListener(mFiltrateDlgDismissListener);

        // The channel id is read under "channelId", not EXTRA_CHANNEL_ID. The same key goes into
        // the search intent.
        mChannelId = getIntent().getStringExtra("channelId");
        if (mChannelId == null) {
            // 未传频道ID时使用空字符串
            mChannelId = "";
        }

        // The adapter wraps mCategoryList itself, so updateCategoryList changes the list in place
        // and notifies.
        mCategoryAdapter = new VodCategoryAdapter(this, mCategoryList);
        mLvCategory.setAdapter(mCategoryAdapter);
        mLvCategory.setOnScrollListener(this);
        mLvCategory.setOnItemClickListener(this);

        //显示加载分类页
        mFragmentAdapter.show(FRAGMENT_VOD_VIDEO, VodVideoFragment.class.getName());

        //按规格化后的像素，调整移动的位置
        int width = (int) getResources().getDimension(R.dimen.width_vod_video_left_layout);
        setLeftWidth(width);

        initLoadingPbLayout();//加载中小菊花
        // The left list, content and arrow stay hidden with the spinner showing until
        // premiereShowCategory reverses this.
        mLeftView.setVisibility(View.INVISIBLE);
        mContentView.setVisibility(View.INVISIBLE);
        mArrowView.setVisibility(View.INVISIBLE);

        mLoadingPb.setVisibility(View.VISIBLE);
    }

    private void initLoadingPbLayout() {
        RelativeLayout layout = new RelativeLayout(this);
        // Wraps the spinner in a RelativeLayout centered both ways, so it sits in the middle of
        // the screen.
        layout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
        // If the spinner is not under the content root, the wrapper goes into the spinner's
        // current parent. If that parent is null, nothing moves.
        if (contentView == null
                || contentView.findViewById(mLoadingPb.getId()) == null) {
            ViewGroup temp = (ViewGroup) mLoadingPb.getParent();
            if (temp != null) {
                // The wrapper is added before the spinner is removed, and the spinner can only
                // join it once it has no parent.
                temp.addView(layout);
                temp.removeView(mLoadingPb);
                layout.addView(mLoadingPb);
            }
        } else {
            contentView.addView(layout);
            contentView.removeView(mLoadingPb);
            layout.addView(mLoadingPb);
        }
    }

    @Override
    protected View initLeftView() {
        View leftContentView = LayoutInflater.from(mContext).inflate(
                R.layout.v2_layout_vod_category_left_view, null);
        mLvCategory = (ListView) leftContentView.findViewById(R.id.vod_catetory_list_listview);
        mImgTopArrow = (ImageView) leftContentView.findViewById(R.id.vod_catetory_list_top_arrow);
        mImgBottomArrow = (ImageView) leftContentView.findViewById(R.id.vod_catetory_list_bottom_arrow);
        return leftContentView;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = true;
        // Only ACTION_DOWN events are intercepted; all others go straight to the base class.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            result = super.dispatchKeyEvent(event);
        } else {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                //从子model返回到一级页面，然后焦点返回到一级left
                if (isOut()) {
                    moveToLeft();
                    mLvCategory.requestFocus();
                    return result;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                // Menu opens search and is consumed.
                startSearchActivity();
                return result;
            }
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    private void startSearchActivity() {
        // Search is started by an intent action and the default category, not by a class name.
        Intent intent = new Intent("com.velbeno.videohj.intent.action.SEARCH");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("channelId", mChannelId);
        startActivity(intent);
    }

    @Override
    protected void getData() {
        VodCategoryResult result = new VodCategoryResult(this, mChannelId);
        VodCategoryRequest request = new VodCategoryRequest(this, result, mChannelId);
        HttpTask http = new HttpTask(mContext, request, this, TASK_ID_REQUEST_CATEGORY);
        mTaskDispatcher.dispatch(http);
    }

    @Override
    public void onRequestSuccess(int taskId, BaseResult result) {
        // Results that arrive after stop or finish are dropped; onStop also cancels both request
        // ids.
        if (isFinishing() || isStopped()) {
            return;
        }
        if (TASK_ID_REQUEST_CATEGORY == taskId) {
            updateCategoryList((VodCategoryResult) result);
        } else if (TASK_ID_REQUEST_FILTRATE_CATEGORY == taskId) {
            updateFiltrateDialog((VodFiltrateCategoryResult) result);
        }
    }

    @Override
    public void onRequestFail(int taskId, BaseResult result) {
        super.onRequestFail(taskId, result);
        if (isFinishing() || isStopped()) {
            return;
        }
        // Only a failed filter request shows a toast here; the base class handles all other
        // failures.
        if (TASK_ID_REQUEST_FILTRATE_CATEGORY == taskId) {
            CustomToast toast = new CustomToast(this);
            toast.text(R.string.vod_failed_filtrate);
            toast.show();
        }
    }

    @Override
    public void onRequestCancel(int taskId) {
    }

    private void updateCategoryList(VodCategoryResult result) {
        if (result == null) {
            // 防止Crash，Null Object
            Log.w(TAG, "updateCategoryList() result is null");
            return;
        }

        VodCategoryGather gather = result.getCategoryGather();
        // An empty list returns before clearing, so any categories already shown remain.
        if (gather.getCategoryList().size() < 1) {
            // 防止Crash，数组越界
            Log.w(TAG, "updateCategoryList(), category list size is 0");
            return;
        }

        // Replaced in place because the adapter holds this same list object.
        mCategoryList.clear();
        mCategoryList.addAll(gather.getCategoryList());
        mCategoryAdapter.notifyDataSetChanged();

        // 处理索引位置
        int index = obtainPremiereIndex(gather);

        // Only -1 can reach this branch, for a single category that is neither the default nor all
        // videos.
        if (index < 0) {
            notifyError();
        } else {
            mLastSelected = index;
            // Checks the starting row so the list matches the fragment shown next.
            mLvCategory.setItemChecked(mLastSelected, true);
            // 优先展示频道页
            premiereShowFragment(index);
        }
    }

    private void updateFiltrateDialog(VodFiltrateCategoryResult result) {
        // Kept so categoryItemClick can tell whether valid filter options are already loaded.
        mFiltrateGather = result.getGather();
        mFiltrateDialog.updateFiltrates(result.getGather());
    }

    private void showFiltrateDialog() {
        if (isDialogShowingStatus) { // Dialog正在显示，动态按键重复点击时
            return;
        }
        // The title is set even when the dialog is already added, before the isAdded check
        // returns.
        setFiltrateTitle();
        if (mFiltrateDialog.isAdded()) {
            return;
        }
        isDialogShowingStatus = true; // 在Dialog显示前确保为true
        mFiltrateDialog.show(getSupportFragmentManager(), FRAGMENT_VOD_FILTRATE_DIALOG);
        // The focus flow view is hidden while the dialog shows; mFiltrateDlgDismissListener shows
        // it again.
        mFlowView.setVisibility(View.INVISIBLE);
    }

    private void setFiltrateTitle() {
        VodCategory allCategoty = getAllVideoCategory();
        // Acts only when an all-videos category exists and the selected category has a different
        // title name, or none is selected. The fragment is then told to use the all-videos title.
        if (allCategoty != null
                && (mSelCategory == null || !allCategoty.getTitleName().equals(mSelCategory.getTitleName()))) {
            Bundle datas = new Bundle();
            datas.putInt(VodVideoFragment.EXTRA_HANDLE_TYPE, VodVideoFragment.HANDLE_TYPE_SET_MAIN_TITLE);
            datas.putString(EXTRA_CHANNEL_ID, mChannelId);
            datas.putParcelable(VodVideoFragment.EXTRA_VOD_CATEGORY, allCategoty);
            showFragment(FRAGMENT_VOD_VIDEO, datas);
        }
    }

    /**
     * 打开一级频道时，优先展示指定索引的频道列表
     * 
     * @param index 选中的分类索引位置
     */
    public void premiereShowFragment(final int index) {
        // The index must be valid for mCategoryList; updateCategoryList passes only values from
        // obtainPremiereIndex that are 0 or more.
        VodCategory cate = mCategoryList.get(index);
        if (cate != null) {
            Bundle datas = new Bundle();
            datas.putInt(VodVideoFragment.EXTRA_HANDLE_TYPE, VodVideoFragment.HANDLE_TYPE_NORMAL_VOD);
            // EXTRA_PREMIERE_SHOW marks this as the first display after the list loads, unlike
            // later switches.
            datas.putBoolean(VodVideoFragment.EXTRA_PREMIERE_SHOW, true);
            datas.putParcelable(VodVideoFragment.EXTRA_VOD_CATEGORY, cate);
            showFragment(FRAGMENT_VOD_VIDEO, datas);
        } else {
            Log.e(TAG, "premiereShowFragment, cate == null");
        }
    }

    /**
     * 显示左侧分类和内容视图，隐藏加载进度
     */
    public void premiereShowCategory() {
        mLeftView.setVisibility(View.VISIBLE);
        mContentView.setVisibility(View.VISIBLE);
        mArrowView.setVisibility(View.VISIBLE);

        mLoadingPb.setVisibility(View.INVISIBLE);
    }

    private void showFragment(String tagName, Bundle datas) {
        SmartBaseFragment f = mFragmentAdapter.getFragment(tagName);
        // Shows the fragment when it is missing or not current; otherwise the current instance
        // only gets the new data. Every call passes the VodVideoFragment class name.
        if (f == null || mFragmentAdapter.getCurrentFragment() != f) {
            mFragmentAdapter.show(tagName, VodVideoFragment.class.getName(), datas);
        } else {
            mFragmentAdapter.update(tagName, datas);
        }
    }

    /**
     * 在内容区域显示分类的提示消息：type 1 为无数据，2 为请求失败
     */
    public void showMessage(VodCategory category, int type, String text) {
        Bundle datas = new Bundle();
        // category must not be null, since its name becomes the message title.
        datas.putString("extra_main_title", category.getName());
        datas.putInt("extra_message_type", type);
        datas.putString("extra_message_text", text);
        SmartBaseFragment f = mFragmentAdapter.getFragment(FRAGMENT_VOD_MESSAGE);
        if (f == null || mFragmentAdapter.getCurrentFragment() != f) {
            mFragmentAdapter.show(FRAGMENT_VOD_MESSAGE, VodMessageFragment.class.getName(), datas);
        } else {
            mFragmentAdapter.update(FRAGMENT_VOD_MESSAGE, datas);
        }
    }

    /**
     * 打开一级频道时，优先展示的频道序号。不排除活动和全部影片
     * 
     * @param gather 带有分类信息的对象
     * @return 返回序号，若小于0，证明无合理分类
     */
    private int obtainPremiereIndex(final VodCategoryGather gather) {
        // Chooses in order: the default category's row, then the first "-10" row, then row 1. For
        // ids [-9, 5, 7] with no default and no "-10", the result is 1. With a single row and no
        // match, the result is -1.
        int index = 1;
        final int size = gather.getCategoryList().size();
        final VodCategory defCate = gather.getDefCategory(); // 固定分类
        if (defCate != null) { // 有指定的展示页
            for (int i = 0; i < size; i++) {
                VodCategory cate = gather.getCategoryList().get(i);
                // Compares ids with equals, so a category without an id fails here with an
                // exception.
                if (cate.getId().equals(defCate.getId())) {
                    return i;
                }
            }
        }
        // 查找全部影片分类
        for (int i = 0; i < size; i++) {
            VodCategory cate = gather.getCategoryList().get(i);
            if (cate.getId().equals("-10")) {
                Log.w(TAG, "obtainPremiereIndex, use all video category, index: " + (size - 1));
                return i;
            }
        }
        // The caller never passes an empty list, so this else is reached only with exactly one
        // category.
        if (size > 1) {
            Log.w(TAG, "obtainPremiereIndex, use last two index: " + (size - 1));
        } else {
            index = -1;
            Log.e(TAG, "obtainPremiereIndex, no index, return -1");
        }
        return index;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
            int position, long id) {
        // Records the focused row for onStart, as onItemClick does for clicks.
        mLastSelected = position;
        D.debug("onItemSelected, position: " + position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    public VodCategory getAllVideoCategory() {
        // Returns the first category with id "-10", or null when there is none.
        for (VodCategory category : mCategoryList) {
            if (category.getId().equals("-10")) {
                return category;
            }
        }
        return null;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The top arrow shows whenever the first row has scrolled out of view.
        if (firstVisibleItem > 0) {
            // 不是第一条分类，展示上箭头
            mImgTopArrow.setVisibility(View.VISIBLE);
        } else {
            mImgTopArrow.setVisibility(View.INVISIBLE);
        }

        // 可视场景下不是最后条分类，可以上下滚动，展示上下箭头
        if (firstVisibleItem + visibleItemCount < mCategoryAdapter.getCount()) {
            mImgBottomArrow.setVisibility(View.VISIBLE);
        } else { // 最后条分类，无法向下滚动，仅仅展示上箭头
            mImgBottomArrow.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
        // Recomputes both arrows from the list's own positions once scrolling stops, in case
        // onScroll saw stale counts.
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            // 不是第一条分类，展示上箭头
            if (mLvCategory.getFirstVisiblePosition() > 0) {
                mImgTopArrow.setVisibility(View.VISIBLE);
            } else {
                mImgTopArrow.setVisibility(View.INVISIBLE);
            }

            // 不是最后条分类，展示下箭头
            if (mLvCategory.getLastVisiblePosition() < mCategoryAdapter.getCount() - 1) {
                mImgBottomArrow.setVisibility(View.VISIBLE);
            } else {
                mImgBottomArrow.setVisibility(View.INVISIBLE);
            }
            break;

        default:
            break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Calls the base fillData before handling the click.
        super.fillData();

        mLastSelected = position;
        // Only clicks from the category list are handled; other adapters share this listener.
        if (parent == mLvCategory) {
            categoryItemClick(parent, itemView, position);
        }
    }

    private void categoryItemClick(View parent, View itemView, int position) {
        VodCategory cate = mCategoryList.get(position);
        // "-9" opens the filter dialog. The options are requested again when none are stored or
        // they are not valid, for example after the first request failed.
        if ("-9".equals(cate.getId())) {
            showFiltrateDialog();
            // 如果首次进二级页，就点击筛选分类，需要添加此处代码
            if (mFiltrateGather == null || !mFiltrateGather.isValidate()) {
                requestFiltrateCategorys();
            }

        } else if ("-1000".equals(cate.getId())) {//搜索
            startSearchActivity();
        } else {
            categoryItemSelect(parent, itemView, position);
        }
    }

    /**
     * Title now, videos later: the selected category's title changes at once, and loading waits
     * for the delayed message.
     */
    private void categoryItemSelect(View parent, View itemView, int position) {
        VodCategory cate = mCategoryList.get(position);
        switchCategory(cate, VodVideoFragment.TYPE_SET_TITLE_ONLY);
        Message sndMsg = mHandler.obtainMessage(MSG_SWITCH_CATEGORY);
        // Removes any pending switch, so only the last click within 360 ms loads videos.
        mHandler.removeMessages(sndMsg.what);
        Bundle sndData = sndMsg.getData();
        sndData.putParcelable(VodVideoFragment.EXTRA_VOD_CATEGORY, cate);
        sndMsg.setData(sndData);
        // The Bundle from getData is filled in place; setData then sets the same object again.
        mHandler.sendMessageDelayed(sndMsg, 360L);
    }

    private void requestFiltrateCategorys() {
        VodFiltrateCategoryResult result = new VodFiltrateCategoryResult(mContext);
        // Results come back in onRequestSuccess under TASK_ID_REQUEST_FILTRATE_CATEGORY and go to
        // the dialog.
        VodFiltrateCategoryRequest request = new VodFiltrateCategoryRequest(mContext, result, mChannelId);
        HttpTask task = new HttpTask(mContext, request, this, TASK_ID_REQUEST_FILTRATE_CATEGORY);
        mTaskDispatcher.dispatch(task);
    }

    @Override
    public void vodFiltrateClick(VodFiltrateCategory vodArea,
            VodFiltrateCategory vodCategory, VodFiltrateCategory vodYear,
            VodFiltrateCategory vodOrder) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(VodVideoFragment.EXTRA_FILTRATE_CATEGORY_AREA, vodArea);
        bundle.putParcelable(VodVideoFragment.EXTRA_FILTRATE_CATEGORY_CATE, vodCategory);
        bundle.putParcelable(VodVideoFragment.EXTRA_FILTRATE_CATEGORY_YEAR, vodYear);
        bundle.putParcelable(VodVideoFragment.EXTRA_FILTRATE_CATEGORY_ORDER, vodOrder);
        // The four filter choices, the selected category and the channel id go to the video
        // fragment as one filter request.
        bundle.putInt(VodVideoFragment.EXTRA_HANDLE_TYPE, VodVideoFragment.HANDLE_TYPE_FILTRATE_VOD);
        bundle.putParcelable(VodVideoFragment.EXTRA_VOD_CATEGORY, mSelCategory);
        bundle.putString(EXTRA_CHANNEL_ID, mChannelId);
        showFragment(FRAGMENT_VOD_VIDEO, bundle);
    }

    private VodFiltrateCategoryDialog.OnShowCompleteListener mFiltrateDlgShowCompleteListener = new VodFiltrateCategoryDialog.OnShowCompleteListener() {
        @Override
        public void onShowComplete() {
            // 刷新操作放在Dialog展示完成时进行
            isDialogShowingStatus = false;
            Fragment f = mFragmentAdapter.getCurrentFragment();
            // Only a VodVideoFragment is refreshed; the message fragment is skipped.
            if (f instanceof VodVideoFragment) {
                ((VodVideoFragment) f).onFiltrateDlgShowCompleted();
            }
        }
    };

    private VodFiltrateCategoryDialog.OnDismissListener mFiltrateDlgDismissListener = new VodFiltrateCategoryDialog.OnDismissListener() {
        @Override
        public void onDismiss() {
            // Shows the flow view again, which showFiltrateDialog hid.
            mFlowView.setVisibility(View.VISIBLE);
            Fragment cur = mFragmentAdapter.getCurrentFragment();
            VodVideoFragment f = cur instanceof VodVideoFragment ? (VodVideoFragment) cur : null;
            if (f != null) {
                f.onFiltrateDlgDismiss();
                // When the filter gave no videos and the right side is open, focus returns to the
                // category list.
                if (f.isEmptyVideo()
                        && isOut()) {
                    // 筛选结果为空时，焦点返回到左侧一级分类
                    moveToLeft();
                    mLvCategory.requestFocus();
                }
            }
        }
    };

}
