/*
 * Hosts the user's video area: a left menu of history, favorites and downloads, with the chosen
 * entry's fragment shown beside it. initUI registers fragment class names under string tags, reads
 * whether the downloads entry should open first, then builds the menu and shows the starting
 * fragment. Menu clicks and the initial choice both call mFragmentAdapter.show with a tag and the
 * class name mapped to it. The favorites entry carries a count badge read from the history
 * database and refreshed by notifyFavoriteStatus. The back key is intercepted while the download
 * child fragment is showing.
 */
package cn.evvevo.v1_5.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.adapter.MyVideoMenuAdapter;
import cn.evvevo.v1_5.db.VideoHistoryDBHelper;
import cn.evvevo.v1_5.fragment.MyDownloadChildFragment;
import cn.evvevo.v1_5.fragment.MyDownloadFragment;
import cn.evvevo.v1_5.fragment.MyFavoriteFragment;
import cn.evvevo.v1_5.fragment.MyHistoryFragment;
import cn.evvevo.v1_5.fragment.SmartBaseFragment;

import com.velbeno.clientcommon.BaseResult;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyVideoActivity extends BaseListHorActivity {

    private static final String TAG = MyVideoActivity.class.getSimpleName();
    private static final int OPEN_DEFAULT = -1;
    private static final String EXTRA_OPEN_DOWNLOAD_MGR = "extra_OPEN_DOWNLOAD_MGR";
    /**
     * Stored under EXTRA_OPEN_DOWNLOAD_MGR; any value other than OPEN_DEFAULT makes initListView
     * start on the download groups.
     */
    private static final int OPEN_DOWNLOAD_MGR_VALUE = 1; // 要打开下载管理
    private static final String MY_HISTORY_FRAGMENT = "my_history_fragment";
    private static final String MY_FAVORITE_FRAGMENT = "my_favorite_fragment";
    public static final String MY_DOWNLOAD_GROUP_FRAGMENT = "my_download_group_fragment";
    public static final String MY_DOWNLOAD_CHILD_FRAGMENT = "my_download_child_fragment";
    public static final String MY_RECOMMEND_FRAGMENT = "my_recommend_fragment";
    /**
     * Maps each tag to a fragment class name; a tag passed to show must be registered here first,
     * or get returns null.
     */
    private ArrayMap<String, String> mFragmentMap;
    private List<MyVideoMenuAdapter.Item> mResList;
    private MyVideoMenuAdapter mMyVideoMenuAdapter;
    private int mOpenDownloadMgr; // -1 默认打开，1 要打开下载管理

    public static void run(Context context) {
        Intent i = new Intent(context, MyVideoActivity.class);

            // Every launch through run sets this flag, so activities started this way open on the
            // downloads entry.
            i.putExtra(EXTRA_OPEN_DOWNLOAD_MGR, OPEN_DOWNLOAD_MGR_VALUE);

        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getData();
    }

    @Override
    protected void initUI() {
        super.initUI();
        mFragmentMap = new ArrayMap<String, String>();
        mFragmentMap.put(MY_DOWNLOAD_GROUP_FRAGMENT, MyDownloadFragment.class.getName());
        mFragmentMap.put(MY_DOWNLOAD_CHILD_FRAGMENT, MyDownloadChildFragment.class.getName());
        mFragmentMap.put(MY_HISTORY_FRAGMENT, MyHistoryFragment.class.getName());
        mFragmentMap.put(MY_FAVORITE_FRAGMENT,MyFavoriteFragment.class.getName());

        // Must run before initListView, which reads mOpenDownloadMgr to pick the first fragment;
        // the map above must also exist by then.
        getIntentData();
        initListView();
    }

    private void getIntentData() {
        mOpenDownloadMgr = getIntent().getIntExtra(EXTRA_OPEN_DOWNLOAD_MGR, OPEN_DEFAULT);
    }

    private void initListView() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mListView.setItemChecked(position,true);
                // Positions follow the order of mResList below: 0 is history, 1 favorites and 2
                // download groups; any other position does nothing.
                switch(position){
                    case 0:
                        mFragmentAdapter.show(MY_HISTORY_FRAGMENT, mFragmentMap.get(MY_HISTORY_FRAGMENT));
                        break;
                    case 1:
                        mFragmentAdapter.show(MY_FAVORITE_FRAGMENT, mFragmentMap.get(MY_FAVORITE_FRAGMENT));
                        break;
                    case 2:
                        mFragmentAdapter.show(MY_DOWNLOAD_GROUP_FRAGMENT, mFragmentMap.get(MY_DOWNLOAD_GROUP_FRAGMENT));
                        break;
                }
            }
        });

        mResList = new ArrayList<MyVideoMenuAdapter.Item>();
        mResList.add(new MyVideoMenuAdapter.Item(R.drawable.v2_my_video_menu_img_history_focus, getString(R.string.my_history_list_text)));
        // The favorites item takes the database's update count as its number tag; the other two
        // items have none.
        mResList.add(new MyVideoMenuAdapter.Item(R.drawable.v2_my_video_menu_img_like_focus, getString(R.string.my_favorite_list_text),
                VideoHistoryDBHelper.getInstance(mContext).getFavoriteUpdateCount()));
        mResList.add(new MyVideoMenuAdapter.Item(R.drawable.v2_my_video_menu_img_download_focus, getString(R.string.my_download_list_text)));
        mMyVideoMenuAdapter = new MyVideoMenuAdapter(mContext, mResList);
        mListView.setAdapter(mMyVideoMenuAdapter);

        // The checked row is set to match the fragment shown, 0 for history and 2 for downloads,
        // so the menu highlight agrees with the content.
        if(mOpenDownloadMgr == OPEN_DEFAULT){
            mFragmentAdapter.show(MY_HISTORY_FRAGMENT, mFragmentMap.get(MY_HISTORY_FRAGMENT));
            mListView.setItemChecked(0, true);
        }else{
            mFragmentAdapter.show(MY_DOWNLOAD_GROUP_FRAGMENT, mFragmentMap.get(MY_DOWNLOAD_GROUP_FRAGMENT));
            mListView.setItemChecked(2, true);
        }
    }

    @Override
    protected List<Integer> initMenuIconPopupWindowData() {
        List<Integer> resIconList = new ArrayList<Integer>();
        resIconList.add(R.drawable.v2_my_video_menu_img_history_selector);
        resIconList.add(R.drawable.v2_my_video_menu_img_like_selector);
        resIconList.add(R.drawable.v2_my_video_menu_img_download_selector);
        return resIconList;
    }

    /**
     * Reads the badge on the favorites item at index 1 and rewrites it only when the database
     * count differs, so the adapter redraws only on a change.
     */
    public void notifyFavoriteStatus(){
        int num = mResList.get(1).getNumTag();
        int favoriteUpdateCount = VideoHistoryDBHelper.getInstance(mContext).getFavoriteUpdateCount();
        if(num != favoriteUpdateCount){
            mResList.get(1).setNumTag(favoriteUpdateCount);
            mMyVideoMenuAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // When the download child fragment is current, back returns it to its top level
                // and the key is consumed; otherwise the key goes to the default handling.
                SmartBaseFragment fragment = (SmartBaseFragment) mFragmentAdapter.getCurrentFragment();
                if(fragment instanceof MyDownloadChildFragment){
                    ((MyDownloadChildFragment)fragment).backToTop();
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void fillData() {
        super.fillData();
    }

    @Override
    public void onRequestSuccess(int requestId, BaseResult data) {
    }

    @Override
    public void onRequestCancel(int requestId) {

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
    }
}
