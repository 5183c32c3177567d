/*
 * Builds the sports home screen: a one-span guide strip and an eight-span category grid, both
 * filled from one home-data request that onCreate starts. The channel id and name come from the
 * launching intent and are passed on to search. onRequestSuccess hands the result to fillData,
 * which builds each adapter only once. Clicks on either grid are resolved by position in the
 * backing lists and open playback, an intent-based screen or a category screen. The score toggle
 * saves its state through UserConfig and rewrites the titles of the on-demand guide items that are
 * currently on screen.
 */
package cn.evvevo.v1_5.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.adapter.SportCategoryAdapter;
import cn.evvevo.v1_5.adapter.SportGuideAdapter;
import cn.evvevo.v1_5.bean.SportHistory;
import cn.evvevo.v1_5.bean.SportHomeCategory;
import cn.evvevo.v1_5.bean.SportHomeGuide;
import cn.evvevo.v1_5.callback.MetroItemClickListener;
import cn.evvevo.v1_5.callback.SportMainActivityFlag;
import cn.evvevo.v1_5.request.SportHomeDataRequest;
import cn.evvevo.v1_5.result.SportHomeDataResult;
import cn.evvevo.v1_5.util.Constants;
import cn.evvevo.v1_5.util.UserConfig;
import cn.evvevo.v1_5.util.WeakReferenceHandler;
import cn.evvevo.v1_5.widget.CustomToast;
import cn.evvevo.v1_5.widget.DrawerItemView;
import cn.evvevo.v1_5.widget.MetroRecyclerView;
import cn.evvevo.v1_5.widget.SportGuideItemView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.velbeno.clientcommon.log.FormatDebuger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName SportHomeActivity
 * @Description 体育首页模块界面实现，显示体育模块主界面
 */
public class SportHomeActivity extends BaseActivity implements MetroItemClickListener,
        WeakReferenceHandler.IHandlerCallback, SportMainActivityFlag, View.OnClickListener {
    private static final String TAG = "SportHomeActivity";

    /**
     * The guide grid gets a span count of 1 instead.
     */
    private static final int SPAN_COUNT_SPORT_CATEGORY_VIEW = 8; // 每行显示的标签数

    private static final FormatDebuger formatDebugger = new FormatDebuger(TAG);
    /**
     * Generated id that lets onRequestSuccess tell this request's result apart from any other
     * result sent to the same callback.
     */
    private static final int ID_GET_SPORT_HOME_DATA = RequestIdGenFactory.gen(); // 获取体育首页数据ID

    // 加载背景图ID
    private static final int ID_LOAD_BACKGROUND_PIC = RequestIdGenFactory.gen();

    private CustomToast mToast = null;
    private TextView mMenuView = null;

    private MetroRecyclerView mGuideView = null; // 导航视图
    private MetroRecyclerView mCategoryView = null; // 分类视图
    private SportGuideAdapter mGuideAdapter = null; // 体育导航数据适配器
    private SportCategoryAdapter mCategoryAdapter = null; // 体育分类数据适配器
    private String mChannelId = null; // 上个界面传下的频道ID
    private String mChannelName = null; // 上一个界面传下的频道名称

    /**
     * These list objects are handed to the adapters in fillData, and the click handlers index into
     * them by adapter position, so their order must match what the grids show.
     */
    private List<SportHomeGuide> mHomeGuideList = new ArrayList<SportHomeGuide>();
    private List<SportHomeCategory> mHomeCategoryList = new ArrayList<SportHomeCategory>();

    /**
     * Registered with this activity as its callback; handleMessage ignores every message.
     */
    private WeakReferenceHandler mHandler = new WeakReferenceHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_activity_sport_home);

        // Either extra may be missing and stay null; both values go unchanged to the search
        // screen.
        mChannelId = getIntent().getStringExtra("channelId");
        mChannelName = getIntent().getStringExtra("home_item_name");

        // Starts loading at once; the result comes back later through onRequestSuccess.
        getData();
    }

    @Override
    public void initUI() {
        super.initUI();

        initMenuTipTitle();
        // Restores the saved score toggle on the menu item only; showGameScore runs only from a
        // click, so guide titles are not rewritten here.
        setScoreSelected(UserConfig.getDisplaySportGameScore(this)); // 设置显示比分
        mToast = new CustomToast(this);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.BOTTOM, 0, 0);

        findViewById(R.id.layout_title_menu).setOnClickListener(this);
        findViewById(R.id.view_sport_history).setOnClickListener(this);
        findViewById(R.id.view_sport_score).setOnClickListener(this);

        MetroRecyclerView.MetroGridLayoutManager guideLayoutManager;
        mGuideView = (MetroRecyclerView) findViewById(R.id.gridview_sport_guids);
        guideLayoutManager = new MetroRecyclerView.MetroGridLayoutManager(this, 1, 0);
        mGuideView.setLayoutManager(guideLayoutManager);
        // Guide clicks go by position to performGuidViewItemClick, the same method the activity's
        // own onItemClick uses for this grid.
        mGuideView.setOnItemClickListener(new MetroItemClickListener() {
            @Override
            public void onItemClick(View parentView, View itemView, int position) {
                performGuidViewItemClick(position);
            }
        });

        MetroRecyclerView.MetroGridLayoutManager categoryLayoutManager;
        mCategoryView = (MetroRecyclerView) findViewById(R.id.gridview_sport_category);
        // Eight spans per row for the category tiles.
        categoryLayoutManager = new MetroRecyclerView.MetroGridLayoutManager(this, SPAN_COUNT_SPORT_CATEGORY_VIEW,
                1);
        mCategoryView.setLayoutManager(categoryLayoutManager);
        // Category clicks go by position to performCategoryViewItemClick.
        mCategoryView.setOnItemClickListener(new MetroItemClickListener() {
            @Override
            public void onItemClick(View parentView, View itemView, int position) {
                performCategoryViewItemClick(position);
            }
        });
    }

    private void initMenuTipTitle() {
        mMenuView = (TextView) findViewById(R.id.menu_search_tip);
        String menu = "点击搜索体育";
        String hlText = "搜索体育";
        int color = getResources().getColor(R.color.vod_menu_tip_normal);
        int hlColor = getResources().getColor(R.color.vod_menu_tip_highlight);
        mMenuView.setTextColor(color);

        // In "点击搜索体育" the phrase "搜索体育" starts at index 2 and has length 4, so the span covers
        // characters 2 to 6; only those four get hlColor and the rest keep the normal color set
        // above.
        int index = menu.indexOf(hlText);
        int len = hlText.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(menu);
        builder.setSpan(new ForegroundColorSpan(hlColor), index, index + len, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mMenuView.setText(builder);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Page start and resume for analytics, paired with the end and pause calls in onPause.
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
    }

    @Override
    protected void initBackground() {
        // The field is set before super runs, so the base method finds it already assigned to this
        // layout's view.
        mBackgroundDrawee = (SimpleDraweeView) findViewById(R.id.background_drawee_view);
        super.initBackground();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The menu key is consumed for both down and up, but search starts only on ACTION_DOWN, so
        // one press opens one search screen; every other key goes to the base dispatch.
        boolean dispatched = true;

        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                startSearchActivity();
            }
        } else {
            dispatched = super.dispatchKeyEvent(event);
        }

        return dispatched;
    }

    private void startSearchActivity() {
        // If the launching intent has no statistics bundle, an empty one is used, so the search
        // screen always receives a non-null bundle.
        Bundle data = getIntent().getBundleExtra(Constants.EXTRA_STAT_DATA);
        if (data == null) {
            data = new Bundle();
        }
        SearchVideoActivity.run(SportHomeActivity.this, mChannelId, mChannelName, null, data);
    }

    @Override
    public void onRequestSuccess(int id, BaseResult result) {
        // Results that arrive while the activity is finishing are dropped, so no views are filled
        // during teardown.
        if (isFinishing()) {
            return;
        }

        if (id == ID_GET_SPORT_HOME_DATA) {
            // The cast holds because this id only belongs to the task built in getData around a
            // SportHomeDataResult.
            fillData((SportHomeDataResult) result);
        }
    }

    @Override
    public void onRequestCancel(int id) {
        if (isFinishing()) {
            return;
        }
    }

    @Override
    protected void getData() {
        SportHomeDataResult result = new SportHomeDataResult(this);
        SportHomeDataRequest request = new SportHomeDataRequest(this, result);
        // The activity is passed as the callback, so the result returns to onRequestSuccess with
        // ID_GET_SPORT_HOME_DATA.
        HttpTask task = new HttpTask(this, request, this, ID_GET_SPORT_HOME_DATA);

        mTaskDispatcher.dispatch(task);

        mLoadingPb.setVisibility(View.VISIBLE);
    }

    protected void fillData(SportHomeDataResult result) {
        super.fillData();

        // An adapter is built only while its grid has none, so a second successful result changes
        // neither list nor grid; the clear before addAll keeps entries from being added twice.
        if (mGuideView.getAdapter() == null) {
            mHomeGuideList.clear();
            mHomeGuideList.addAll(result.getSportGuideItems());
            mGuideAdapter = new SportGuideAdapter(this, mHomeGuideList, mPicasso);
            mGuideView.setAdapter(mGuideAdapter);
        }
        if (mCategoryView.getAdapter() == null) {
            mHomeCategoryList.clear();
            mHomeCategoryList.addAll(result.getSportCategories());
            mCategoryAdapter = new SportCategoryAdapter(this, mHomeCategoryList, mPicasso);
            mCategoryView.setAdapter(mCategoryAdapter);
        }
    }

    /**
     * Shown when a clicked item has no usable target.
     */
    private void notifyInvalidData() {
        mToast.text(R.string.home_coming_soon);
        mToast.show();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.view_sport_history) {
            SportsHistoryActivity.run(this);
        } else if (id == R.id.view_sport_score) {
            // 显示/隐藏比分
            boolean showScore = !UserConfig.getDisplaySportGameScore(this);
            // The flag is read, inverted and saved before the UI update, so the stored value and
            // the menu item stay in step.
            UserConfig.setDisplaySportGameScore(this, showScore);
            showGameScore(showScore);
        } else if (id == R.id.layout_title_menu) {
            startSearchActivity();
        }
    }

    /**
     * Limits the intent to this app's package and catches any launch failure, such as no matching
     * activity, so a bad guide entry only logs a stack trace.
     */
    private void safeStartActivity(Intent it) {
        if (it == null) {
            Log.w(TAG, "start activity. intent = null");
            return;
        }

        try {
            it.setPackage(getPackageName());
            startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置比分显示
     * 
     * @param showScore
     */
    private void showGameScore(boolean showScore) {
        // 选中状态更改
        setScoreSelected(showScore);

        // 数据尚未加载时适配器为空
        if (mGuideAdapter != null) {
            mGuideAdapter.setShowScore(showScore);
        }
        
        int color = 0;
        String id;
        SportHomeGuide find = null;
        List<SportHomeGuide> guideList = mHomeGuideList;
        SportHomeGuide.VodPlayTitleItem titleItem;

        // Only child views currently attached to the guide grid are visited; items off screen rely
        // on the adapter flag set above.
        for (int i = 0; i < mGuideView.getChildCount(); i++) {
            
            SportGuideItemView child = (SportGuideItemView)mGuideView.getChildAt(i);
            
            // Only on-demand play items have a score title; others keep their text.
            if (TextUtils.equals((String)child.getTag(R.integer.action), "com.velbeno.videohj.intent.action.VOD_PLAY_ACTION")) {
                
                // The child is matched to its guide entry through the id tag rather than its child
                // index.
                id = (String)child.getTag(R.integer.id);
                find = null;
                
                // Linear search where the first entry with an equal id wins; each miss resets find
                // to null, so after the loop find is non-null only on a match.
                for (int j = 0; j < guideList.size(); j++) {
                    find = guideList.get(j);
                    if (TextUtils.equals(find.id, id)) {
                        break;
                    } else {
                        find = null;
                    }
                }
                
                if (find != null) {
                    titleItem = find.getVodPlayTitleItem();
                    // With scores on, the title is the spannable from getScoreTitleSpannable in
                    // the selected color; with scores off, the plain title is used.
                    if (showScore) {
                        color = getResources().getColor(R.color.sport_home_score_selected);
                        child.setTitle(titleItem.getScoreTitleSpannable(color));
                    } else {
                        child.setTitle(titleItem.getPlainTitle());
                    }
                }
            }
        }
    }

    /**
     * Label, icon and text color of the score menu item follow the given state; the selected state
     * uses the same color as score titles.
     */
    private void setScoreSelected(boolean selected) {
        DrawerItemView view = (DrawerItemView) findViewById(R.id.view_sport_score);
        if (selected) {
            view.setTitleText(R.string.sport_home_menu_show_score);
            view.setIconImageResource(R.drawable.v2_ic_sport_score_setting_selected);
            view.setTitleTextColor(getResources().getColor(R.color.sport_home_score_selected));
        } else {
            view.setTitleText(R.string.sport_home_menu_hide_score);
            view.setIconImageResource(R.drawable.v2_sport_home_show_score_selector);
            view.setTitleTextColor(getResources().getColor(R.color.header_menu_tip_txt_color));
        }
    }

    @Override
    public void onItemClick(View parentView, View itemView, int position) {
        // The grid is picked by reference; clicks from any other parent are ignored.
        if (parentView == mGuideView) {
            performGuidViewItemClick(position);
        } else if (parentView == mCategoryView) {
            performCategoryViewItemClick(position);
        }
    }

    private void performGuidViewItemClick(int position) {
        // position must be a valid index into mHomeGuideList, since List.get throws otherwise.
        SportHomeGuide guide = mHomeGuideList.get(position);
        // On-demand entries play right away from their videoId extra, plain title and image URL;
        // any other entry is turned into an intent by makeIntent.
        if (TextUtils.equals(guide.action, "com.velbeno.videohj.intent.action.VOD_PLAY_ACTION")) {
            // 点击事件为点播时,直接播放视频
            SportHomeGuide.VodPlayTitleItem titleItem = guide.getVodPlayTitleItem();
            SportHistory history = new SportHistory();
            history.setVideoId(guide.getExtraValue("videoId"));
            history.setTitle(titleItem.getPlainTitle());
            history.setLogo(guide.imgUrl);
            VideoPlayActivity.run(this, history);
        } else {
            Intent it = guide.makeIntent();
            if (it == null) {
                notifyInvalidData();
            } else {
                // Marks the launch as coming from the sports module.
                it.putExtra("extra_sport_module", true);
                safeStartActivity(it);
            }
        }

    }

    private void performCategoryViewItemClick(int position) {
        // getActivityClass decides the target; a null class is logged and the click does nothing.
        SportHomeCategory category = mHomeCategoryList.get(position);
        Class<?> cls = category.getActivityClass();

        if (cls == null) {
            Log.e(TAG, "performGuidViewItemClick get category class return null");
            return;
        }

        // The games screen needs a valid category id, or a "coming soon" toast appears; the
        // columns and fitness screens get the whole category, the list screen only its id, and any
        // other class is ignored.
        if (cls.equals(SportGamesActivity.class)) {
            if (CommonUtils.isStringInvalid(category.id)) {
                notifyInvalidData();
            } else {
                SportGamesActivity.run(this, category.id);
            }
        } else if (cls.equals(SportsColumnsActivity.class)) {
            SportsColumnsActivity.run(this, category);
        } else if (cls.equals(SportsListActivity.class)) {
            SportsListActivity.run(this, category.id);
        } else if (cls.equals(SportFitnessActivity.class)) {
            SportFitnessActivity.run(this, category);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // do nothing
    }
}
