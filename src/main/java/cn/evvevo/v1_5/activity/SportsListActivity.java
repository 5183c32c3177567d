/*
 * Shows a sports category as a left menu of channels beside a SportsListFragment for the selected
 * channel. onCreate reads the category id from the "id" extra and requests its channels. The
 * response is filtered to the ten channel ids that have a local name and icon; the menu is built
 * from those, and the first one is passed to the fragment. Menu clicks update the fragment title
 * at once and post a channel-change message, which is sent immediately while mIsPremier is still
 * true and after 500 ms once it is false. The views stay hidden until premierRequestSuccess;
 * premierRequestFailed shows the error layout, and both clear mIsPremier.
 */
package cn.evvevo.v1_5.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.adapter.MyVideoMenuAdapter;
import cn.evvevo.v1_5.bean.ChannelCategory;
import cn.evvevo.v1_5.callback.SportActivityFlag;
import cn.evvevo.v1_5.fragment.SportsListFragment;
import cn.evvevo.v1_5.request.SportsCategoryRequest;
import cn.evvevo.v1_5.result.SportsCategoryResult;
import cn.evvevo.v1_5.util.WeakReferenceHandler;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SportsListActivity extends BaseListHorActivity implements SportActivityFlag, WeakReferenceHandler.IHandlerCallback {

    private static final String TAG = SportsListActivity.class.getSimpleName();

    /**
     * Channel ids are strings matched against ChannelCategory.getId() as keys of
     * allChannelResources.
     */
    public static final String CHANNEL_TENNIS = "12";

    public static final String CHANNEL_BILLIARDS = "13";

    public static final String CHANNEL_RACING = "14";

    public static final String CHANNEL_BADMINTON = "15";

    public static final String CHANNEL_VOLLEYBALL = "16";

    public static final String CHANNEL_TABLE_TENNIS = "17";

    public static final String CHANNEL_ATHLETICS = "18";

    public static final String CHANNEL_CHESS = "19";

    public static final String CHANNEL_SWIMMING = "20";

    public static final String CHANNEL_SKIING = "21";

    public static final String SPORTS_LIST_FRAGMENT = "sports_list_fragment";

    /**
     * Static, so all instances use the same request id.
     */
    private static final int TASK_SPORTS_CATEGORY = RequestIdGenFactory.gen();

    /**
     * Key under which the first channel goes into the fragment's argument bundle.
     */
    public static final String EXTRA_CHANNEL = "extra_channel";

    private static final int MSG_CHANGE_CHANNEL = 1001;

    /**
     * Starts at -1 so the first click on any row goes through; clicking the row already chosen
     * again is ignored.
     */
    private int mLastPosition = -1;

    private String mCategoryId = null;

    /**
     * Holds only the channels that have a local resource, in the same order as the menu rows, so a
     * row position indexes it directly.
     */
    private List<ChannelCategory> mChannels =  new ArrayList<ChannelCategory>();

    /**
     * True until premierRequestSuccess or premierRequestFailed runs; it decides whether channel
     * changes are delayed.
     */
    private boolean mIsPremier = true;

    /**
     * Passes its messages to handleMessage below.
     */
    private WeakReferenceHandler mHandler = new WeakReferenceHandler(this);

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CHANGE_CHANNEL:
                // The fragment comes from getSportsListFragment, which creates one if none is
                // showing.
                getSportsListFragment().refresh((ChannelCategory) msg.obj);
                break;
        }
    }

    /**
     * Local display name and drawable ids for one channel id.
     */
    private static class ChannelResource {

        public int menuIconId = 0;

        public int channelIconId = 0;

        public String channelName = null;
    }

    public static void run(Context context, String cateId) {
        Intent it = new Intent(context, SportsListActivity.class);
        // getData reads this "id" extra; setPackage keeps the intent inside this app.
        it.putExtra("id", cateId);
        it.setPackage(context.getPackageName());
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       // Runs once per creation, so the channels are not fetched again on restart.
       getData();
    }

    @Override
    protected void initUI() {
        super.initUI();
        initListView();

        // Left hidden until premierRequestSuccess makes them visible.
        mLeftView.setVisibility(View.INVISIBLE);
        mArrowView.setVisibility(View.INVISIBLE);
        mContentView.setVisibility(View.INVISIBLE);
        mFlowView.setVisibility(View.INVISIBLE);
    }

    private void initListView() {
        int height = getResources().getDimensionPixelSize(R.dimen.base_hor_list_height);
        int topMargin = getResources().getDimensionPixelSize(R.dimen.sports_list_left_memu_top_margin);

        setListViewParams(height, topMargin);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mLastPosition != position) {
                    mLastPosition = position;
                    ChannelCategory channel = mChannels.get(position);
                    getSportsListFragment().refreshTitle(channel);
                    // Removing the pending message first means only the latest selection refreshes
                    // the fragment: three clicks within 500 ms refresh it once, for the third
                    // channel.
                    mHandler.removeMessages(MSG_CHANGE_CHANNEL);

                    Message msg = mHandler.obtainMessage(MSG_CHANGE_CHANNEL);
                    msg.obj = channel;
                    // Before the first load has finished, the change is sent without delay.
                    if (mIsPremier) {
                        mHandler.sendMessage(msg);

                    } else {
                        mHandler.sendMessageDelayed(msg, 500);
                    }
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A pending channel change is dropped once the activity stops.
        mHandler.removeMessages(MSG_CHANGE_CHANNEL);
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
    public void onRequestSuccess(int id, BaseResult result) {
        // A result that arrives while finishing or stopped is ignored, and the spinner and views
        // are left as they are.
        if (isFinishing() || isStopped()) {
            return;
        }
        if (TASK_SPORTS_CATEGORY == id) {
            SportsCategoryResult categoryResult  = (SportsCategoryResult) result;
            List<ChannelCategory> channels = categoryResult.getChannelCategorys();
            // An empty channel list is handled as a failed load.
            if (channels.size() < 1) {
                premierRequestFailed();

            } else {
                mChannels.clear();
                Map<String, ChannelResource> resourceMap = allChannelResources();
                for (ChannelCategory channel : channels) {
                    if (resourceMap.containsKey(channel.getId())) {
                        mChannels.add(channel);
                    }
                }
                // mChannels and the menu both hold only the channels that have a local resource,
                // in server order.
                MyVideoMenuAdapter adapter = new MyVideoMenuAdapter(mContext, getMenuData(channels));
                mListView.setAdapter(adapter);
                // If none of the returned ids has a local resource, the menu is left empty and the
                // error layout is shown.
                if (mChannels.size() > 0) {
                    Bundle data = new Bundle();
                    data.putParcelable(EXTRA_CHANNEL, mChannels.get(0));
                    mFragmentAdapter.show(SPORTS_LIST_FRAGMENT, SportsListFragment.class.getName(), data);
                    // Marks the first row as checked to match the channel passed to the fragment.
                    mListView.setItemChecked(0, true);

                } else
                    premierRequestFailed();
            }
        }
    }

    /**
     * A cancelled request changes nothing, so the spinner stays visible.
     */
    @Override
    public void onRequestCancel(int id) {
    }

    @Override
    protected void getData() {
        mCategoryId = getIntent().getStringExtra("id");

        // A missing or invalid id goes straight to the error state without sending any request.
        if (CommonUtils.isStringInvalid(mCategoryId)) {
            premierRequestFailed();

        } else {
            requestChannels();
        }
    }

    private void requestChannels() {
        SportsCategoryRequest request = new SportsCategoryRequest(this, new SportsCategoryResult(this), mCategoryId);
        HttpTask task = new HttpTask(this, request, TASK_SPORTS_CATEGORY);
        task.setCallback(this);
        mTaskDispatcher.dispatch(task);
        // The spinner is hidden by premierRequestSuccess or premierRequestFailed.
        mLoadingPb.setVisibility(View.VISIBLE);
    }

    public boolean isPremier() {
        return mIsPremier;
    }

    /**
     * Shows the menu and content and ends the first-load phase, so later channel changes are
     * delayed by 500 ms.
     */
    public void premierRequestSuccess() {
        mIsPremier = false;
        mLeftView.setVisibility(View.VISIBLE);
        mArrowView.setVisibility(View.VISIBLE);
        mContentView.setVisibility(View.VISIBLE);
        mFlowView.setVisibility(View.VISIBLE);
        mLoadingPb.setVisibility(View.GONE);
    }

    /**
     * Also ends the first-load phase; it shows the error layout and hides the empty view and
     * spinner.
     */
    public void premierRequestFailed() {
        mIsPremier = false;
        mErrorLayout.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mLoadingPb.setVisibility(View.GONE);
    }

    /**
     * Builds one menu item per channel that has a resource, using its icon and name; the order
     * follows the server list.
     */
    private List<MyVideoMenuAdapter.Item> getMenuData(List<ChannelCategory> channels) {
        List<MyVideoMenuAdapter.Item> list = new ArrayList<MyVideoMenuAdapter.Item>();
        Map<String, ChannelResource> resourceMap = allChannelResources();
        int misCount = 0;

        // Channels without a local resource are skipped and counted
        for (int i = 0; i < channels.size(); i++) {
            ChannelCategory channel = channels.get(i);
            ChannelResource chResource = resourceMap.get(channel.getId());
            if (chResource != null) {
                list.add(new MyVideoMenuAdapter.Item(chResource.channelIconId, chResource.channelName));

            } else {
                misCount++;
            }
        }

        // Logs only when at least one channel was skipped.
        if (misCount > 0) {
            Log.i(TAG, "getMenuData, misCount: " + misCount);
        }

        return list;
    }

    /**
     * Builds a new map on every call, from the ten channel ids to their strings and drawables;
     * each category response calls it twice.
     */
    private Map<String, ChannelResource> allChannelResources() {
        Map<String, ChannelResource> map = new HashMap<>();
        ChannelResource temp  = new ChannelResource();
        temp.channelName = getResources().getString(R.string.sports_list_category_tennis);
        temp.channelIconId = R.drawable.v2_sports_list_tennis_focus;
        temp.menuIconId = R.drawable.v2_sports_list_tennis_selector;
        map.put(CHANNEL_TENNIS, temp);

        temp  = new ChannelResource();
        temp.channelName = getResources().getString(R.string.sports_list_category_billiards);
        temp.channelIconId = R.drawable.v2_sports_list_billiards_focus;
        temp.menuIconId = R.drawable.v2_sports_list_billiards_selector;
        map.put(CHANNEL_BILLIARDS, temp);

        temp  = new ChannelResource();
        temp.channelName = getResources().getString(R.string.sports_list_category_racing);
        temp.channelIconId = R.drawable.v2_sports_list_racing_focus;
        temp.menuIconId = R.drawable.v2_sports_list_racing_selector;
        map.put(CHANNEL_RACING, temp);

        temp  = new ChannelResource();
        temp.channelName = getResources().getString(R.string.sports_list_category_badminton);
        temp.channelIconId = R.drawable.v2_sports_list_badminton_focus;
        temp.menuIconId = R.drawable.v2_sports_list_badminton_selector;
        map.put(CHANNEL_BADMINTON, temp);

        temp  = new ChannelResource();
        temp.channelName = getResources().getString(R.string.sports_list_category_volleyball);
        temp.channelIconId = R.drawable.v2_sports_list_volleyball_focus;
        temp.menuIconId = R.drawable.v2_sports_list_volleyball_selector;
        map.put(CHANNEL_VOLLEYBALL, temp);

        temp  = new ChannelResource();
        temp.channelName = getResources().getString(R.string.sports_list_category_table_tennis);
        temp.channelIconId = R.drawable.v2_sports_list_table_tennis_focus;
        temp.menuIconId = R.drawable.v2_sports_list_table_tennis_selector;
        map.put(CHANNEL_TABLE_TENNIS, temp);

        temp  = new ChannelResource();
        temp.channelName = getResources().getString(R.string.sports_list_category_athletics);
        temp.channelIconId = R.drawable.v2_sports_list_athletics_focus;
        temp.menuIconId = R.drawable.v2_sports_list_athletics_selector;
        map.put(CHANNEL_ATHLETICS, temp);

        temp  = new ChannelResource();
        temp.channelName = getResources().getString(R.string.sports_list_category_chess);
        temp.channelIconId = R.drawable.v2_sports_list_chess_focus;
        temp.menuIconId = R.drawable.v2_sports_list_chess_selector;
        map.put(CHANNEL_CHESS, temp);

        temp  = new ChannelResource();
        temp.channelName = getResources().getString(R.string.sports_list_category_swimming);
        temp.channelIconId = R.drawable.v2_sports_list_swimming_focus;
        temp.menuIconId = R.drawable.v2_sports_list_swimming_selector;
        map.put(CHANNEL_SWIMMING, temp);

        temp  = new ChannelResource();
        temp.channelName = getResources().getString(R.string.sports_list_category_skiing);
        temp.channelIconId = R.drawable.v2_sports_list_skiing_focus;
        temp.menuIconId = R.drawable.v2_sports_list_skiing_selector;
        map.put(CHANNEL_SKIING, temp);

        return map;
    }

    /**
     * Returns the current fragment, showing a new SportsListFragment without arguments if there is
     * none; the cast requires that the current fragment is a SportsListFragment.
     */
    private SportsListFragment getSportsListFragment() {
        Fragment fragment = mFragmentAdapter.getCurrentFragment();
        if (fragment == null) {
            mFragmentAdapter.show(SPORTS_LIST_FRAGMENT, SportsListFragment.class.getName());
            fragment = mFragmentAdapter.getCurrentFragment();
        }
        return (SportsListFragment) fragment;
    }
}
