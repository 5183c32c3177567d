/*
 * Shows a paged grid of video briefs inside VodVideoActivity, filled either from a category list
 * or from a filtered list. getData reads the fragment arguments and picks one of three paths: set
 * the title only, load a category, or load a filtered list. Each list source is a BaseHandler
 * stored in mHandlerMap under a key, and mCurHandlerKey picks the active one. Network callbacks
 * reach only the active handler, which drops any response whose task id is not its latest. Each
 * handler keeps its own brief list, adapter, page counter and cache time, and swaps its adapter
 * into the shared grid when it becomes active.
 */
package cn.evvevo.v1_5.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.activity.VideoDetailActivity;
import cn.evvevo.v1_5.activity.VodVideoActivity;
import cn.evvevo.v1_5.adapter.VodVideoAdapter;
import cn.evvevo.v1_5.bean.VideoBriefItem;
import cn.evvevo.v1_5.bean.VodCategory;
import cn.evvevo.v1_5.bean.VodFiltrateCategory;
import cn.evvevo.v1_5.bean.VodVideoPageData;
import cn.evvevo.v1_5.request.VodCategoryVideoRequest;
import cn.evvevo.v1_5.request.VodFiltrateVideoRequest;
import cn.evvevo.v1_5.result.VodCategoryVideoResult;
import cn.evvevo.v1_5.widget.RotateView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.velbeno.clientcommon.log.FormatDebuger;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 
 * Vod视频内容展示的Fragment
 * 
 */
public class VodVideoFragment extends FullBaseFragment implements OnItemClickListener, OnFocusChangeListener {
    
    /**
     * Used as the log tag and as the page name passed to MobclickAgent in both onResume and
     * onPause, so the start and end events carry the same name.
     */
    private static final String TAG = "VodVideoFragment";

    /**
     * Built with TAG; only onActivityCreated uses it here.
     */
    private static final FormatDebuger D = new FormatDebuger(TAG);
    
    /**
     * mLoadStatus uses these values; isFocusable lets the grid take focus only in STATE_NORMAL.
     */
    private enum LoadStatus {
        STATE_SETTING_TITLE,
        STATE_REQUIRING_VIDEO,
        STATE_NORMAL
    }
    
    /**
     * Read as an int and compared with TYPE_SET_TITLE_ONLY; when the key is absent the default
     * Integer.MIN_VALUE counts as a load request, not title-only.
     */
    public static final String EXTRA_TYPE = "extra_type";
    
    /**
     * Bundle key for a parcelable VodCategory, read by getData, performNormal and
     * performSetMainTitle.
     */
    public static final String EXTRA_VOD_CATEGORY = "extra_vod_catory";
    
    /**
     * Boolean key; when true, the next success callback that finds a current handler calls
     * mMyActivity.premiereShowCategory() once and then clears the flag.
     */
    public static final String EXTRA_PREMIERE_SHOW = "extra_premiere_show";
    
    public static final String EXTRA_OPERATE_TYPE = "extra_operate_type";
    
    /**
     * This key and the next three are read by FiltrateHandler.performFiltrate as
     * VodFiltrateCategory parcelables; any of them may be missing and is then null.
     */
    public static final String EXTRA_FILTRATE_CATEGORY_AREA = "extra_filtrate_category_area";
    
    public static final String EXTRA_FILTRATE_CATEGORY_CATE = "extra_filtrate_category_cate";
    
    public static final String EXTRA_FILTRATE_CATEGORY_YEAR = "extra_filtrate_category_year";
    
    public static final String EXTRA_FILTRATE_CATEGORY_ORDER = "extra_filtrate_category_order";
    
    /** 界面布局处理Type标识  */
    public static final String EXTRA_HANDLE_TYPE = "handle_type";
    
    /** 未定义标识  */
    public static final int HANDLE_TYPE_UNKNOW = 0;
    
    /** 处理常规操作标志  */
    public static final int HANDLE_TYPE_NORMAL_VOD = 1;
    
    /**
     * getData sends this type to performFiltrate.
     */
    public static final int HANDLE_TYPE_FILTRATE_VOD = 2;
    
    /**
     * getData sends this type to performSetMainTitle, which changes the main title and starts no
     * request.
     */
    public static final int HANDLE_TYPE_SET_MAIN_TITLE = 3;
    
    /** 仅设置标题类型  */
    public static final int TYPE_SET_TITLE_ONLY = 1;
    
    /** 加载数据切换类型  */
    public static final int TYPE_LOAD_VIDEO_DATA = 2;
    
    /**
     * Fixed map key for the one FiltrateHandler; every filter combination shares this handler,
     * which tells combinations apart by its identity code.
     */
    public static final String HANDLE_KEY_FILTRATE = "handle_key_filtrate_vod";
    
    
    /**
     * Items asked for per request; updatePageNo divides the number of items already loaded by it,
     * so 96 loaded items give page 1 and 192 give page 2.
     */
    private static final int PAGE_SIZE = 96;
    
    
    private RotateView mSearchMenuTipView;
    
    /**
     * Set to STATE_SETTING_TITLE by a title-only call, and back to STATE_NORMAL when data, no
     * data, an error or a filter load arrives.
     */
    private LoadStatus mLoadStatus = LoadStatus.STATE_NORMAL;
    
    private PullToRefreshGridView mVideoPtrGridView = null;
    
    private GridView mVideoGridView = null;
    
    /**
     * Re-read from the arguments on every getData call, and null when absent; the filtered request
     * and filtered item clicks use it.
     */
    private String mChannelId = null;
    
    
    /**
     * 保存当前的Category
     */
    private VodCategory mCurCategory = null;
    
    /**
     * 保存当前网络请求Handler标识
     */
    private String mCurHandlerKey = null;
   
    /**
     * 保存 Handler s
     */
    private Map<String, BaseHandler> mHandlerMap = new LinkedHashMap<String, BaseHandler>();
    
    /**
     * Set by the cast in onAttach, so hosting this fragment in any other activity throws
     * ClassCastException there.
     */
    private VodVideoActivity mMyActivity = null;
    
    /**
     * Application context used for requests, tasks, strings and toasts.
     */
    private Context mAppContext = null;
    
    /**
     * Copied from EXTRA_PREMIERE_SHOW only when performNormal switches to a new or different
     * category.
     */
    private boolean mIsPremiereShow = false;
    
    
    /**
     * Pull-down does nothing; pull-up passes the active handler's current list size as the index
     * of the next item, and the handler turns it into a page number.
     */
    private OnRefreshListener2<GridView> mRefreshListener = new OnRefreshListener2<GridView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
            BaseHandler handler = mHandlerMap.get(mCurHandlerKey);
            if (null != handler) {
                handler.updatePageNo(handler.getVideoBriefs().size());
            }
        }
        
    };
    
    
    /**
     * Keeps both the host activity and its application context for use by the handlers.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mMyActivity = (VodVideoActivity) activity;
        mAppContext = activity.getApplicationContext();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
    
    /**
     * Cancels the tracked task of every stored handler, not just the current one. A cancel steps
     * that handler's page counter back, so the same page is asked for again later: after a pull-up
     * from 96 items sets page 1, a cancel sets it to 0, and the next pull-up at 96 items computes
     * page 1 again and sends a new request.
     */
    @Override
    public void onStop() {
        Iterator<Entry<String, BaseHandler>> iterator = mHandlerMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, BaseHandler> entry = iterator.next();
            BaseHandler handler = entry.getValue();
            handler.cancelRunningTasks();
        }
        super.onStop();
    }
    
    /**
     * First load; getData uses mVideoGridView, so initUI must have run before this.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        D.debug("onActivityCreated()");
        
        getData();
    }

    /**
     * Repeats getData with whatever arguments the fragment now holds.
     */
    @Override
    public void onUpdate() {
        getData();
    }

    /**
     * Styles the subtitle as a fixed-size count label and wires the grid's listeners. The bottom
     * margin is half the height difference between main title and subtitle, so a 60 px title and a
     * 40 px subtitle give 10 px.
     */
    @Override
    protected void initUI() {
        super.initUI();
        
        mTitleLayout.setVisibility(View.VISIBLE);
        
        mSubTitleTxt.setBackgroundResource(R.drawable.v2_vod_page_size_bg);
        mSubTitleTxt.setGravity(Gravity.CENTER);
        mSubTitleTxt.setMinWidth((int) getDimension(R.dimen.minwidth_vod_video_pagesize_title));
        mSubTitleTxt.setHeight((int) getDimension(R.dimen.height_vod_video_pagesize_title));
        
        RelativeLayout.LayoutParams params = (LayoutParams) mSubTitleTxt.getLayoutParams();
        params.bottomMargin = (mMainTitleTxt.getHeight() - mSubTitleTxt.getHeight()) / 2;
        mSubTitleTxt.setLayoutParams(params);
        
        int pdleft = (int) getDimension(R.dimen.pdleft_vod_video_pagesize_title);
        int pdright = (int) getDimension(R.dimen.pdright_vod_video_pagesize_title);
        mSubTitleTxt.setPadding(pdleft, 0, pdright, 0);
        
        // Listeners and adapters go on the inner GridView returned by getRefreshableView; the
        // pull-to-refresh wrapper only carries the refresh listener and the onRefreshComplete
        // calls.
        mVideoPtrGridView = (PullToRefreshGridView) mRootView.findViewById(R.id.vod_video_gridview);
        mVideoPtrGridView.setOnRefreshListener(mRefreshListener);
        mVideoGridView = mVideoPtrGridView.getRefreshableView();
        
        mVideoGridView.setOnFocusChangeListener(this);
        mVideoGridView.setOnItemClickListener(this);
    }
    
    /**
     * Returns the dimension in pixels through the host activity's resources, so it needs the
     * fragment to be attached.
     */
    private float getDimension(int resId) {
        return getActivity().getResources().getDimension(resId);
    }
    
    private void initMenuTipTitle() {
        String menu = mAppContext.getString(R.string.vod_menu_tip);
        String hlText = mAppContext.getString(R.string.vod_menu_tip_highlight);
        
        int color = mAppContext.getResources().getColor(R.color.vod_menu_tip_normal);
        int hlColor = mAppContext.getResources().getColor(R.color.vod_menu_tip_highlight);
        mMenuTipTxt.setTextColor(color);
        
        SpannableStringBuilder builder = CommonUtils.genHightlightText(menu, menu.indexOf(hlText),
                hlText.length(), hlColor);
        setMenuTitle(builder);
    }

    /**
     * The view is not attached to the container here; attachToRoot is false.
     */
    @Override
    protected View inflateLayout(LayoutInflater inflater, ViewGroup viewContainer, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.v2_fragment_vod_video, viewContainer, false);
    }

    /**
     * Turns grid focusability back on before asking for focus, because isFocusable and
     * onFiltrateDlgShowCompleted can turn it off.
     */
    @Override
    public void requestFocus() {
        super.requestFocus();
        mVideoGridView.setFocusable(true);
        mVideoGridView.setFocusableInTouchMode(true);
        mVideoGridView.requestFocus();
    }

    /**
     * Returns true only when a current handler exists, mLoadStatus is STATE_NORMAL and the handler
     * holds at least one brief. Otherwise it also makes the grid unfocusable as a side effect, so
     * calling it changes state.
     */
    @Override
    public boolean isFocusable() {
        if (mHandlerMap.get(mCurHandlerKey) != null) {
            BaseHandler handler = mHandlerMap.get(mCurHandlerKey);
            if (handler != null && (LoadStatus.STATE_NORMAL == mLoadStatus) && (handler.getVideoBriefs().size() > 0)) return true;
      }
        mVideoGridView.setFocusable(false);
        mVideoGridView.setFocusableInTouchMode(false);
        return false;
    }

    /**
     * When the grid loses focus the subtitle is rebuilt from the current handler's total, or 0
     * when there is no current handler.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == mVideoGridView) {
            if (!hasFocus) {
                int totalSize = 0;
                BaseHandler handler = mHandlerMap.get(mCurHandlerKey);
                if (handler != null) totalSize = handler.getTotalSize();
                setPageSizeTitle(-1, totalSize);
            }
        }
    }

    /**
     * Callbacks that arrive after the fragment is deactivated are ignored. Only the current
     * handler sees the result, so a response for a handler that has since been replaced is
     * dropped. The premiere flag is cleared after the handler runs, which lets
     * VodVideoHandler.requestSuccess still read it as set.
     */
    @Override
    public void onRequestSuccess(int taskId, BaseResult result) {
        if (isDeActived()) {
            Log.i(TAG, "onRequestSuccess(), fragment had detached");
            return;
        }
        BaseHandler handler = mHandlerMap.get(mCurHandlerKey);
        if (handler != null) {
            handler.requestSuccess(taskId, result);
            if (mIsPremiereShow) {
                mIsPremiereShow = false;
                mMyActivity.premiereShowCategory();
            }
        }
}

    /**
     * Failures go only to the current handler, which ignores task ids other than its latest.
     */
    @Override
    public void onRequestFail(int taskId, BaseResult result) {
        if (isDeActived()) {
            Log.i(TAG, "onRequestFail(), fragment had detached");
            return;
        }
        BaseHandler handler = mHandlerMap.get(mCurHandlerKey);
        if (handler != null) handler.requestFail(taskId, result.getMsg());
    }

    /**
     * Both handler types ignore cancellations.
     */
    @Override
    public void onRequestCancel(int taskId) {
        if (isDeActived()) {
            Log.i(TAG, "onRequestCancel(), fragment had detached");
            return;
        }
        BaseHandler handler = mHandlerMap.get(mCurHandlerKey);
        if (handler != null) handler.requestCanceled(taskId);
    }

    /**
     * Resets the views to a visible grid with empty, error, spinner and subtitle hidden, then
     * branches on EXTRA_HANDLE_TYPE. Missing arguments or an unknown type stop after that reset.
     */
    @Override
    protected void getData() {
        mVideoGridView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.INVISIBLE);
        mErrorView.setVisibility(View.INVISIBLE);
        mLoadingPb.setVisibility(View.INVISIBLE);
        mSubTitleTxt.setVisibility(View.INVISIBLE);
        
        Bundle data = getArgs();
        if (null == data) {
            Log.i(TAG, "getData, data is null");
            return;
        }
        
        mChannelId = data.getString(VodVideoActivity.EXTRA_CHANNEL_ID, null);
        int handleType = data.getInt(EXTRA_HANDLE_TYPE, HANDLE_TYPE_UNKNOW);
        if (HANDLE_TYPE_SET_MAIN_TITLE == handleType) {
            performSetMainTitle (data);
        } else if (HANDLE_TYPE_NORMAL_VOD == handleType) {
            
            // While the filtered list is active, a normal request for category id "-9" is ignored
            // and the filtered list stays.
            BaseHandler handler = mHandlerMap.get(mCurHandlerKey);
            int type = data.getInt(EXTRA_TYPE, Integer.MIN_VALUE);
            VodCategory category = data.getParcelable(EXTRA_VOD_CATEGORY);
            if ((handler instanceof FiltrateHandler) && (category.getId().equals("-9"))) {
                return;
            }
            
            // Leaving the filtered list for a real load: the first stored VodVideoHandler whose
            // category id is "-10" gets its adapter back and becomes current, so performNormal
            // compares the new category against it. If none is found, the key stays
            // HANDLE_KEY_FILTRATE and performNormal always issues a new request.
            if ((TYPE_SET_TITLE_ONLY != type) && (handler instanceof FiltrateHandler)) {
                Iterator<Entry<String, BaseHandler>> iterator = mHandlerMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Entry<String, BaseHandler> element = iterator.next();
                    if (!(element.getValue() instanceof VodVideoHandler)) continue;
                    
                    VodVideoHandler vhandler = (VodVideoHandler) element.getValue();
                    if ("-10".equals(vhandler.getCategory().getId())) {
                        vhandler.applyVideoAdapter();
                        mCurCategory = vhandler.getCategory();
                        mCurHandlerKey = element.getKey();
                        break;
                    }
                }
            }
            
            performNormal(data);
        } else if (HANDLE_TYPE_FILTRATE_VOD == handleType) {
            performFiltrate(data);
        }
    }
    
    /**
     * Two modes. Title-only shows the title, the spinner and a zero count, and sends nothing. A
     * load reuses the current handler when old and new categories map to the same id; otherwise it
     * cancels the current handler's task, finds or creates the handler for the new key and
     * requests.
     */
    private void performNormal(Bundle data) {
        int type = data.getInt(EXTRA_TYPE, Integer.MIN_VALUE);
        boolean isPremiereShow = data.getBoolean(EXTRA_PREMIERE_SHOW, false);
        VodCategory category = data.getParcelable(EXTRA_VOD_CATEGORY);
        // A missing category makes both modes do nothing.
        if (null == category) return;
        
        if (TYPE_SET_TITLE_ONLY == type) {
            /**
             * Set program list Title and other related
             */
            mLoadStatus = LoadStatus.STATE_SETTING_TITLE;
            setMainTitle(category.getTitleName());
            mLoadingPb.setVisibility(View.VISIBLE);
            setPageSizeTitle(-1, 0);
        }
        else 
        {
            /**
             * Set video adapter to GridView, 
             * Because U must to know what kind of video should to present.
             */
            if (TextUtils.equals(mCurHandlerKey, HANDLE_KEY_FILTRATE)) {
                
                // Coming from the filtrate list, a new request is always needed.
            }
            else {
                // Read before the comparison; the reuse below calls it only when it is not null.
                BaseHandler handler = mHandlerMap.get(mCurHandlerKey);
                
                if (mCurCategory != null) {
                    // Both ids go through figureSimularCategory, so "-9" and "-1000" are both
                    // replaced by mMyActivity.getAllVideoCategory() and are compared by that
                    // category's id.
                    String curId = figureSimularCategory(category).getId();
                    String lastId = figureSimularCategory(mCurCategory).getId();
                    if (TextUtils.equals(curId, lastId)) {
                        
                        // Current category and last category are alike, so reuse the current handler.
                        
                        if (handler != null) {
                            // Reuse returns early, so mIsPremiereShow and mCurCategory keep their
                            // old values, and performRequest may answer from cache.
                            handler.performRequest();
                            
                            return;
                        }
                    }
                }
            }
            
            // From here the incoming category becomes current and its title is shown before any
            // data arrives.
            mIsPremiereShow = isPremiereShow;
            mCurCategory = category;
            setMainTitle(mCurCategory.getTitleName());
            
            if (mCurCategory != null) {
                BaseHandler handler = mHandlerMap.get(mCurHandlerKey);
                // Stops the previous handler's request so its response cannot be taken for the new
                // handler's.
                if (handler != null) handler.cancelRunningTasks();
                
                // The key is built from the mapped category, so "-9" and "-1000" share one handler
                // and one cache.
                VodCategory tmpcat = figureSimularCategory(mCurCategory);
                mCurHandlerKey = makeHandlerKey(tmpcat);
                
                handler = mHandlerMap.get(mCurHandlerKey);
                // The shown code never removes handlers, so each distinct key keeps its list and
                // adapter while the fragment lives.
                if (null == handler) {
                    handler = new VodVideoHandler(tmpcat);
                    mHandlerMap.put(mCurHandlerKey, handler);
                }
                handler.performRequest();
            }
        } 
    }
    
    /**
     * Cancels the current task, makes the single FiltrateHandler current, loads the four filter
     * values from the arguments and then requests. The handler decides between cache and network
     * by comparing identity codes. The status becomes STATE_NORMAL before any response.
     */
    private void performFiltrate(Bundle data) {
        BaseHandler handler = mHandlerMap.get(mCurHandlerKey);
        if (handler != null) handler.cancelRunningTasks();
        
        mCurHandlerKey = HANDLE_KEY_FILTRATE;
        
        FiltrateHandler fhandler = (FiltrateHandler) mHandlerMap.get(mCurHandlerKey);
        // The put runs even for an existing handler; it just stores the same object again.
        if (null == fhandler) fhandler = new FiltrateHandler();
        
        mHandlerMap.put(mCurHandlerKey, fhandler);
        fhandler.performFiltrate(data);
        fhandler.performRequest();
        mLoadStatus = LoadStatus.STATE_NORMAL;
    }
    
    /**
     * Only the main title changes; handlers, status and the grid are left alone.
     */
    private void performSetMainTitle (Bundle data) {
        VodCategory category = data.getParcelable(VodVideoFragment.EXTRA_VOD_CATEGORY);
        if (null != category) setMainTitle(category.getTitleName());
    }
    
    /**
     * Ids "-9" and "-1000" are replaced by the activity's all-video category and any other
     * category is returned as given; getId() must not be null.
     */
    private VodCategory figureSimularCategory(VodCategory category) {
        if (category.getId().equals("-9") || category.getId().equals("-1000")) {
            category = mMyActivity.getAllVideoCategory();
        }
        return category;
    }
    
    @Override
    protected void fillData() {
    }

    /**
     * Shows the empty view. The subtitle is hidden here, but setPageSizeTitle makes it visible
     * again with a count of 0. The current handler then clears its list, so the grid holds no old
     * items.
     */
    @Override
    protected void notifyNoData() {
        if (isDeActived()) {
            Log.i(TAG, "notifyNoData(), fragment had detached");
            return;
        }
        
        mEmptyView.setVisibility(View.VISIBLE);
        mVideoGridView.setVisibility(View.INVISIBLE);
        mErrorView.setVisibility(View.INVISIBLE);
        mSubTitleTxt.setVisibility(View.INVISIBLE);
        mLoadingPb.setVisibility(View.INVISIBLE);
        mLoadStatus = LoadStatus.STATE_NORMAL;
        setPageSizeTitle(-1, 0);
        
        BaseHandler handler = mHandlerMap.get(mCurHandlerKey);
        if (handler != null) handler.nodata();
    }

    /**
     * Same as notifyNoData but shows the error view; the subtitle ends visible with a count of 0.
     */
    @Override
    protected void notifyError() {
        if (isDeActived()) {
            Log.i(TAG, "notifyError(), fragment had detached");
            return;
        }
        
        mErrorView.setVisibility(View.VISIBLE);
        mVideoGridView.setVisibility(View.INVISIBLE);
        mEmptyView.setVisibility(View.INVISIBLE);
        mSubTitleTxt.setVisibility(View.INVISIBLE);
        mLoadingPb.setVisibility(View.INVISIBLE);
        mLoadStatus = LoadStatus.STATE_NORMAL;
        setPageSizeTitle(-1, 0);
        
        BaseHandler handler = mHandlerMap.get(mCurHandlerKey);
        if (handler != null) handler.error();
    }
    
    /**
     * Null when no handler has been made current yet.
     */
    private BaseHandler getCurrentNetHandler() {
        return mCurHandlerKey != null ? mHandlerMap.get(mCurHandlerKey) : null;
    }
    
    /**
     * Shows the spinner only while the fragment is active.
     */
    public void showFragmentLoading() {
        if (isDeActived()) return;
        mLoadingPb.setVisibility(View.VISIBLE);
    }
    
    public void videoGridViewRequestFocus() {
        if (null != mVideoGridView) mVideoGridView.requestFocus();
    }
    
    /**
     * 网络请求成功的<code>Title</code>数据显示 .
     * @param seatPosition
     *            显示高亮位置 .<br/>
     * @param totalSize
     *            显示总数 .
     */
    private void setPageSizeTitle(int seatPosition, int totalSize) {
        // Builds "共N部" and highlights N: the highlight starts one character after '共' and covers
        // the digits, so 1234 gives start 1 and length 4. The first parameter does not affect the
        // text.
        String fullText = "共" + String.valueOf(totalSize) + "部";
        int start = fullText.indexOf('共') + 1;
        int len = String.valueOf(totalSize).length();
        SpannableStringBuilder sb = CommonUtils.genHightlightText(fullText, start, len,
                getResources().getColor(R.color.search_result_page_size_highlight));

        // Needed because getData and the notify methods hide the subtitle.
        if (mSubTitleTxt.getVisibility() != View.VISIBLE) mSubTitleTxt.setVisibility(View.VISIBLE);
        
        setSubTitle(sb);
    }
    
    /**
     * Joins id, name and title name with no separator; StringBuilder writes a null part as "null".
     * Categories with the same three values share one handler.
     */
    private String makeHandlerKey(VodCategory category) {
        StringBuilder sb = new StringBuilder();
        sb.append(category.getId());
        sb.append(category.getName());
        sb.append(category.getTitleName());
        return sb.toString();
    }
    
    /**
     * Makes the grid unfocusable while the filter dialog is shown; requestFocus turns it back on.
     */
    public void onFiltrateDlgShowCompleted() {
        mVideoGridView.setFocusable(false);
        mVideoGridView.setFocusableInTouchMode(false);
    }
    
    /**
     * Focus and the count return only when the activity reports isOut() and the current handler
     * has items.
     */
    public void onFiltrateDlgDismiss() {
        BaseHandler handler = mHandlerMap.get(mCurHandlerKey);
        if (handler != null && mMyActivity.isOut() && handler.getVideoBriefs().size() > 0) {
            requestFocus();
            setPageSizeTitle(0, handler.getTotalSize());
        }
    }
    
    /**
     * The position indexes the current handler's own list, so that list must be the one behind the
     * grid's adapter.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        if (parent == mVideoGridView) {
            
            if (null == mCurHandlerKey) {
                Log.w(TAG, "onItemClick, mCurHandlerKey is null");
                return;
            }
            
            BaseHandler cHandler = mHandlerMap.get(mCurHandlerKey);
            if (null != cHandler) cHandler.performItemClick(parent, view, position);
        }
    }
    
    /**
     * 判断网络请求后的视频列表是否为空
     * 
     * @return
     */
    public boolean isEmptyVideo(){
        // True when there is no current handler or its list is empty.
        BaseHandler handler=getCurrentNetHandler();
        if(handler==null||handler.getVideoBriefs().size()<1){
            return true;
        }
        return false;
    }
    
    /**
     * Each implementation owns its brief list, adapter, latest task id and page counter. Request
     * callbacks carry the task id, and implementations compare it with their latest.
     */
    private interface BaseHandler {
        public void performRequest();
        
        public void requestSuccess(int taskId, BaseResult result);
        
        public void requestFail(int taskId, String errMsg);
        
        public void requestCanceled(int taskId);
        
        public void cancelRunningTasks();
        
        public void nodata();
        
        public void error();
        
        public void performItemClick(View parent, View itemView, int position);
        
        public void updatePageNo(int pos);
        
        public int getTotalSize();
        
        public List<VideoBriefItem> getVideoBriefs();
    }
    
    /**
     * Serves the filtered list. It sends zero-based page numbers and reuses its data for 60
     * seconds when the filter values are unchanged.
     */
    private class FiltrateHandler implements BaseHandler {
        
        /**
         * Zero-based page last asked for, sent to the server as is.
         */
        private int _lastPageNo = 0;
        
        /**
         * Latest task id; responses with any other id are ignored.
         */
        private int _taskId = -1;
        
        /**
         * Identity code of the filters used by the last network request.
         */
        private String _identityCode = "";
        
        /**
         * Time of the last network request; the cache check also needs a non-empty list.
         */
        private long _lastUpdateTime = 1;
        
        private int _totalSize = 0;
        
        /**
         * The grid shows this adapter, built over _briefList, while the handler is current.
         */
        private VodVideoAdapter _adapter = null;
        
        private List<VideoBriefItem> _briefList = new LinkedList<VideoBriefItem>();
        
        private VodFiltrateCategory _area = null;
        
        private VodFiltrateCategory _cate = null;
        
        private VodFiltrateCategory _year = null;
        
        private VodFiltrateCategory _order = null;
        
        
        public FiltrateHandler() {
            _adapter = new VodVideoAdapter(getContext(), _briefList);
        }
        
        /**
         * Stores the four filter values; missing ones are null, which makeIdentityCode skips and
         * the request receives as null.
         */
        public void performFiltrate(Bundle data) {
             _area = data.getParcelable(EXTRA_FILTRATE_CATEGORY_AREA);
             _cate = data.getParcelable(EXTRA_FILTRATE_CATEGORY_CATE);
             _year = data.getParcelable(EXTRA_FILTRATE_CATEGORY_YEAR);
             _order = data.getParcelable(EXTRA_FILTRATE_CATEGORY_ORDER);
        }
        
        /**
         * Appends type, id and name of each non-null filter in the order area, category, year,
         * order. The same four values always give the same code.
         */
        private String makeIdentityCode(VodFiltrateCategory area, VodFiltrateCategory cate, 
                VodFiltrateCategory year, VodFiltrateCategory order) {
            StringBuilder sb = new StringBuilder();
            VodFiltrateCategory[] aArray = new VodFiltrateCategory[] {area, cate, year, order};
            for (VodFiltrateCategory c : aArray) {
                if (null == c) continue;
                sb.append(c.getType());
                sb.append(c.getId());
                sb.append(c.getName());
            }
            return sb.toString();
        }
        
        @Override
        public void performRequest() {
            long time = System.currentTimeMillis();
            String code = makeIdentityCode(_area, _cate, _year, _order);
            // The last result is reused only when it holds items, the four filter values build the
            // same identity code and less than 60 seconds have passed. Any other call restarts from page 0.
            if (code.equals(_identityCode) && _briefList.size() > 0 && (time - _lastUpdateTime < 60 * 1000)) {
                // Puts this handler's adapter back, since another handler's adapter may be in the
                // grid.
                if (_adapter != mVideoGridView.getAdapter()) mVideoGridView.setAdapter(_adapter);
                setPageSizeTitle(-1, _totalSize);
                mLoadingPb.setVisibility(View.GONE);
            } else {
                _lastUpdateTime = time;
                _identityCode = code;
                // A new filter or a stale cache restarts paging from page 0, and requestSuccess
                // then replaces the list.
                _lastPageNo = 0;
                _taskId = RequestIdGenFactory.gen();
                requestVodVideo(_taskId, _lastPageNo);
                // Shows the last known total (0 for a new handler) until the response arrives.
                setPageSizeTitle(-1, _totalSize);
            }
        }
        
        /**
         * The argument is the number of items loaded. With total 200: 96 loaded gives page 1,
         * which differs from 0, so it is requested; 200 loaded reaches the total, so a toast says
         * all data is loaded and the refresh indicator stops. If the computed page equals the last
         * one, nothing is sent.
         */
        @Override
        public void updatePageNo(int pos) {
            if (_totalSize < 1 || _briefList.size() < 1) return;
            
            if (_totalSize > pos) {
                int pageNo = pos / PAGE_SIZE;
                if (pageNo != _lastPageNo) {
                    _lastPageNo = pageNo;
                    _taskId = RequestIdGenFactory.gen();
                    requestVodVideo(_taskId, _lastPageNo);
                }
            } else {
                Toast t = Toast.makeText(mAppContext, "全部数据加载完成了", Toast.LENGTH_LONG);
                t.show();
                mVideoPtrGridView.onRefreshComplete();
            }
        }
        
        /**
         * Sends channel, page size, zero-based page and the four filters. This fragment is the
         * HttpTask callback, so responses come back through onRequestSuccess and onRequestFail and
         * reach this handler only while it is current.
         */
        private void requestVodVideo(int taskId, int pageNo) {
            BaseResult result = new VodCategoryVideoResult(mAppContext);
            BaseRequest request = new VodFiltrateVideoRequest(mAppContext, result, mChannelId,
                    PAGE_SIZE, pageNo, _area, _cate, _year, _order);
            
            HttpTask task = new HttpTask(mAppContext, request, VodVideoFragment.this, taskId);
            mTaskDispatcher.dispatch(task);
            mLoadingPb.setVisibility(View.VISIBLE);
        }
        
        @Override
        public void requestSuccess(int taskId, BaseResult result) {
            // A null result shows the empty state before the task id is checked.
            if (null == result) {
                notifyNoData();
                return;
            }
            
            if (_taskId != taskId) return;
            
            VodCategoryVideoResult res = (VodCategoryVideoResult) result;
            VodVideoPageData page = res.getPageData();
            // The total comes from the response; a total below 1 goes to the empty state.
            _totalSize = page.getTotalSize();
            
            if (_totalSize < 1) {
                notifyNoData();
            } else {
                mLoadingPb.setVisibility(View.INVISIBLE);
                // Page 0 replaces the list and later pages append. start is the size before the
                // append, passed on to setPageSizeTitle.
                if (_lastPageNo == 0) _briefList.clear();
                int start = _briefList.size();
                _briefList.addAll(page.getVideoList());
                // The adapter is set when the grid shows another one, otherwise notified, so the
                // grid always reflects _briefList.
                if (_adapter != mVideoGridView.getAdapter()) {
                    mVideoGridView.setAdapter(_adapter);
                } else {
                    _adapter.notifyDataSetChanged();
                }
                mVideoPtrGridView.onRefreshComplete();
                mLoadingPb.setVisibility(View.INVISIBLE);
                setPageSizeTitle(start, _totalSize);
            }
        }
        
        @Override
        public void requestFail(int taskId, String errMsg) {
            // Stale failures are ignored; only the latest request can show the error view.
            if (_taskId != taskId) return;
            notifyError();
        }
        
        @Override
        public void requestCanceled(int taskId) {
        }
        
        /**
         * Cancels only when the dispatcher still returns a task for the latest id, then steps the
         * page back and stops the refresh indicator.
         */
        @Override
        public void cancelRunningTasks() {
            HttpTask task = mTaskDispatcher.get(_taskId);
            if (task != null) {
                task.cancel();
                if (_lastPageNo > 0) _lastPageNo--;
                mVideoPtrGridView.onRefreshComplete();
            }
        }
        
        /**
         * Clears the list and makes sure the grid shows this (now empty) adapter, so no items from
         * another handler stay visible.
         */
        @Override
        public void nodata() {
            _briefList.clear();
            if (_adapter != mVideoGridView.getAdapter()) {
                mVideoGridView.setAdapter(_adapter);
            } else {
                _adapter.notifyDataSetChanged();
            }
        }
        
        /**
         * Same clearing as nodata, run after the error view is shown.
         */
        @Override
        public void error() {
            _briefList.clear();
            if (_adapter != mVideoGridView.getAdapter()) {
                mVideoGridView.setAdapter(_adapter);
            } else {
                _adapter.notifyDataSetChanged();
            }
        }
        
        /**
         * Opens the detail screen with the fragment's current channel id; a null item only logs.
         */
        @Override
        public void performItemClick(View parent, View itemView, int position) {
            VideoBriefItem it = _briefList.get(position);
            if (it != null) {
                VideoDetailActivity.run(getActivity(), it.getId(), mChannelId);
            } else {
                Log.w(TAG, "onItemClick(), it == null, position: " + position);
            }
        }

        @Override
        public int getTotalSize() {
            return _totalSize;
        }
        
        /**
         * Returns the handler's own list, so callers see later changes.
         */
        @Override
        public List<VideoBriefItem> getVideoBriefs() {
            return _briefList;
        }
    }
    
    /**
     * Serves one category key. It sends one-based page numbers and reuses loaded data for five
     * minutes.
     */
    private class VodVideoHandler implements BaseHandler {
        
        private VodCategory _category = null;
        
        /**
         * Given an id at construction and a new one on every request.
         */
        private int _taskId = RequestIdGenFactory.gen();
        
        private int _lastPageNo = 0;
        
        private int _totalSize = 0;
        
        /**
         * Time of the last network request; the cache check also needs a non-empty list.
         */
        private long _lastUpdateTime = 0;
        
        private VodVideoAdapter _adapter = null;
        
        private List<VideoBriefItem> _briefList = new LinkedList<VideoBriefItem>();
        
        
        public VodVideoHandler(VodCategory category) {
            _category = category;
            _adapter = new VodVideoAdapter(getContext(), _briefList);
        }
        
        /**
         * Items loaded less than 5 * 60 * 1000 ms (300000 ms) ago are reused: the adapter is
         * reattached, the count is shown and the status becomes normal. Otherwise paging restarts
         * at page 0 with a new task id, and the subtitle waits for the response.
         */
        @Override
        public void performRequest() {
            long time = System.currentTimeMillis();
            if (_briefList.size() > 0 && (time - _lastUpdateTime < 5 * 60 * 1000)) {
                if (_adapter != mVideoGridView.getAdapter()) {
                    mVideoGridView.setAdapter(_adapter);
                }
                setPageSizeTitle(-1, _totalSize);
                mLoadingPb.setVisibility(View.INVISIBLE);
                mLoadStatus = LoadStatus.STATE_NORMAL;
            } else {
                _lastUpdateTime = time;
                _taskId = RequestIdGenFactory.gen();
                _lastPageNo = 0;
                requestVodVideo(_taskId, _lastPageNo);
            }
        }
        
        /**
         * Same page arithmetic as the filtered handler: the item count divided by 96 gives the
         * zero-based page, and reaching the total shows the all-loaded toast.
         */
        @Override
        public void updatePageNo(int pos) {
            if (_totalSize < 1 || _briefList.size() < 1) return;
            
            if (_totalSize > pos) {
                int pageNo = pos / PAGE_SIZE;
                if (pageNo != _lastPageNo) {
                    _lastPageNo = pageNo;
                    _taskId = RequestIdGenFactory.gen();
                    requestVodVideo(_taskId, _lastPageNo);
                }
            } else {
                Toast t = Toast.makeText(mAppContext, "全部数据加载完成了", Toast.LENGTH_LONG);
                t.show();
                mVideoPtrGridView.onRefreshComplete();
            }
        }
        
        /**
         * The server page is one-based, so internal page 0 is sent as 1 and page 1 as 2.
         */
        private void requestVodVideo(int taskId, int pageNo) {
            BaseRequest request = new VodCategoryVideoRequest(mAppContext,
                    new VodCategoryVideoResult(mAppContext), _category, PAGE_SIZE, pageNo + 1);
            
            HttpTask task = new HttpTask(mAppContext, request, VodVideoFragment.this, taskId);
            mTaskDispatcher.dispatch(task);
            mLoadingPb.setVisibility(View.VISIBLE);
        }
        
        @Override
        public void requestSuccess(int taskId, BaseResult result) {
            // The task id is checked before anything else, so a stale response changes nothing,
            // not even mLoadStatus.
            if (_taskId != taskId) return;
            
            // Marks loading as finished even for a null or empty result, which also lets
            // isFocusable pass its status check.
            mLoadStatus = LoadStatus.STATE_NORMAL;
            
            if (null == result) {
                notifyNoData();
                return;
            }
            
            VodCategoryVideoResult res = (VodCategoryVideoResult) result;
            VodVideoPageData page = res.getPageData();
            _totalSize = page.getTotalSize();
            
            if (_totalSize < 1) {
                notifyNoData();
            } else {
                mLoadingPb.setVisibility(View.INVISIBLE);
                // Page 0 replaces the list and later pages append; start is the size before the
                // append.
                if (_lastPageNo == 0) _briefList.clear();
                int start = _briefList.size();
                _briefList.addAll(page.getVideoList());
                if (_adapter != mVideoGridView.getAdapter()) {
                    mVideoGridView.setAdapter(_adapter);
                } else {
                    _adapter.notifyDataSetChanged();
                }
                
                mVideoPtrGridView.onRefreshComplete();
                // mIsPremiereShow is still set here because onRequestSuccess clears it only after
                // this method returns; the premiere case passes -1 instead of start.
                if (!mIsPremiereShow) {
                    setPageSizeTitle(start, _totalSize);
                }
                else {
                    setPageSizeTitle(-1, _totalSize);
                }
            }
        }
        
        @Override
        public void requestFail(int taskId, String errMsg) {
            // Stale failures are ignored; only the latest request can show the error view.
            if (_taskId != taskId) return;
            notifyError();
        }
        
        @Override
        public void requestCanceled(int taskId) {
        }
        
        /**
         * Cancels only when the dispatcher still returns a task for the latest id, then steps the
         * page back so the next pull-up asks for it again.
         */
        @Override
        public void cancelRunningTasks() {
            HttpTask task = mTaskDispatcher.get(_taskId);
            if (task != null) {
                task.cancel();
                if (_lastPageNo > 0) _lastPageNo--;
                mVideoPtrGridView.onRefreshComplete();
            }
        }
        
        /**
         * Clears the list and makes sure the grid shows this (now empty) adapter.
         */
        @Override
        public void nodata() {
            _briefList.clear();
            if (_adapter != mVideoGridView.getAdapter()) {
                mVideoGridView.setAdapter(_adapter);
            } else {
                _adapter.notifyDataSetChanged();
            }
        }
        
        /**
         * Same clearing as nodata, run after the error view is shown.
         */
        @Override
        public void error() {
            _briefList.clear();
            if (_adapter != mVideoGridView.getAdapter()) {
                mVideoGridView.setAdapter(_adapter);
            } else {
                _adapter.notifyDataSetChanged();
            }
        }
        
        /**
         * Uses the category's own channel id, not mChannelId, when opening the detail screen.
         */
        @Override
        public void performItemClick(View parent, View itemView, int position) {
            VideoBriefItem it = _briefList.get(position);
            if (it != null) {
                VideoDetailActivity.run(getActivity(), it.getId(), _category.getChannelId());
            } else {
                Log.w(TAG, "onItemClick(), it == null, position: " + position);
            } 
        }
        
        @Override
        public int getTotalSize() {
            return _totalSize;
        }
        
        @Override
        public List<VideoBriefItem> getVideoBriefs() {
            return _briefList;
        }
        
        /**
         * getData uses this to find the stored handler whose category id is "-10".
         */
        public VodCategory getCategory() {
            return _category;
        }
        
        /**
         * Sets the adapter without checking; getData calls it when switching back from the
         * filtered list, before performNormal.
         */
        public void applyVideoAdapter() {
            mVideoGridView.setAdapter(_adapter);
        }
    }
    
}
