/*
 * Live TV tab of the launcher, kept as one shared instance. Its view is inflated once and reused:
 * the first onCreateView inflates it, wires the scroll view and fills it, and onDestroyView
 * detaches it so a later onCreateView can return it again. Blocks come from setData or from saved
 * state. The first three HomeSpace entries fill the blockIds views and the first live programme
 * fills the programme block. Later entries seed the favourites table once, after which six
 * favourite slots are drawn from the database. Click and menu events are passed on to the block
 * view that received them.
 */
package cn.evvevo.v1_5.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.ChannelInfo;
import cn.evvevo.v1_5.bean.ChannelProgram;
import cn.evvevo.v1_5.bean.HomeItem;
import cn.evvevo.v1_5.bean.HomeSpace;
import cn.evvevo.v1_5.callback.MetroItemClickListener;
import cn.evvevo.v1_5.callback.MetroItemFocusListener;
import cn.evvevo.v1_5.callback.MetroItemMenuListener;
import cn.evvevo.v1_5.db.DBHelper;
import cn.evvevo.v1_5.util.Constants;
import cn.evvevo.v1_5.util.Utils;
import cn.evvevo.v1_5.widget.LaunchBaseBlockView;
import cn.evvevo.v1_5.widget.LaunchHorizontalScrollView;
import cn.evvevo.v1_5.widget.LaunchLiveFavListItemBlock;

import com.velbeno.clientcommon.Prefs;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class LiveFragment extends LaunchBaseFragment implements MetroItemFocusListener, MetroItemClickListener,
MetroItemMenuListener {

    private static final String TAG = "LiveFragment";

    /**
     * Shared instance. Each onCreate replaces it with the fragment being created, and onDestroy
     * clears it.
     */
    private static LiveFragment mInstance;

    private static final String SAVE_INSTANCE_STATE_KEY_LIVE_PROGRAMS = "live_programs";

    /**
     * One view id per favourite slot, read by index 0 to 5 in refreshFavList, so the array must
     * hold FAV_CHANNEL_TOTAL ids.
     */
    private static final int[] FAV_CHANNEL_VIEW_RID = new int[] { R.id.fav_block_1, R.id.fav_block_2,
        R.id.fav_block_3, R.id.fav_block_4, R.id.fav_block_5, R.id.fav_block_6 };

    private LaunchHorizontalScrollView mHorizontalScrollView;

    private List<ChannelProgram> mProgramList;

    private static final int FAV_CHANNEL_TOTAL = 6;

    /**
     * Entries 0 to 2 of data fill the three blockIds views. Entries from this index onward seed
     * the favourite channels.
     */
    private static final int FAV_CHANNEL_POSITION_START = 3;

    private List<ChannelInfo> mFavChannelList;

    private DBHelper dbHelper;

    /**
     * Creates the instance lazily on the first call and returns the same object until onDestroy
     * clears it.
     */
    public static LiveFragment getInstance() {
        if (mInstance == null) {
            Log.d(TAG, "@getInstance: LIVE");
            mInstance = new LiveFragment();
        }
        return mInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // A fragment recreated by the system becomes the shared instance, so getInstance returns
        // the one actually attached.
        mInstance = this;
        // Restores the programme list. An empty saved list is ignored and leaves mProgramList
        // unchanged.
        if (mSavedState != null) {
            List<ChannelProgram> list = mSavedState.getParcelableArrayList(SAVE_INSTANCE_STATE_KEY_LIVE_PROGRAMS);
            if (list != null && list.size() > 0) {
                mProgramList = list;
                Log.d(TAG, "mProgramList.SIZE:" + mProgramList.size());
            }
        }
        // The order must match data indices 0 to 2, which fillBlcoks uses. cleanCacheData uses the
        // same ids to clear and remove these views.
        blockIds = new int[] { R.id.live_window, R.id.news, R.id.enter_live, };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView start..");
        super.onCreateView(inflater, container, savedInstanceState);
        // contentView outlives onDestroyView, so inflation, initUI and fillData run only once per
        // instance, until onDestroy sets contentView to null.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.v2_fragment_live_layout, container, false);
            initUI();
            fillData();
        }
        Log.d(TAG, "onCreateView end..");
        return contentView;
    }

    @Override
    protected void initUI() {
        dbHelper = DBHelper.getInstance(getActivity());
        mHorizontalScrollView = (LaunchHorizontalScrollView) contentView.findViewById(R.id.tab_scroll_view);
        mHorizontalScrollView.setPagePosition(1);
    }

    @Override
    public void onDestroyView() {
        // A view can have only one parent. Detaching the kept contentView here lets the next
        // onCreateView hand it to a new container.
        super.onDestroyView();
        ((ViewGroup) contentView.getParent()).removeView(contentView);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "@onSaveInstanceState..");
        // The casts require both lists to be ArrayList instances, so callers of setData must pass
        // ArrayLists.
        outState.putParcelableArrayList(SAVE_INSTANCE_STATE_KEY_BLOCKS, (ArrayList<HomeSpace>) data);
        outState.putParcelableArrayList(SAVE_INSTANCE_STATE_KEY_LIVE_PROGRAMS, (ArrayList<ChannelProgram>) mProgramList);
        super.onSaveInstanceState(outState);
    }

    public void fillData() {
        // Fills at most once, and only when data has already arrived. If data comes after the view
        // was built, fillData must be called again to show it.
        if (data != null && !isFillData && blockIds != null) {
            fillBlcoks();
            fillFavChannels();
            isFillData = true;
        }
    }

    private void fillBlcoks() {
        // Loops over all three blockIds and indexes data directly, so data must hold at least
        // three entries.
        final int size = blockIds.length;
        Log.d(TAG, "@live size:" + data.size());
        for (int i = 0; i < size; i++) {
            HomeSpace homeSpace = data.get(i);
            if (homeSpace != null && homeSpace.items != null && homeSpace.items.size() > 0) {
                LaunchBaseBlockView blockView = (LaunchBaseBlockView) contentView.findViewById(blockIds[i]);
                HomeItem homeItem = homeSpace.items.get(0);
                // Records the block's statistics position, computed from the live tab constant and
                // the block index i.
                homeItem.position = Utils.getUmengStatLaunchBlockPosition(Constants.LAUNCH_TAB_POSTION_LIVE, i);
                blockView.setData(homeSpace);
                blockView.fillData();
            }
        }
        // The programme block shows the first programme on air.
        if (mProgramList != null && mProgramList.size() > 0) {
            LaunchBaseBlockView programView = (LaunchBaseBlockView) contentView.findViewById(R.id.program_list);
            // The programme block shows only the first programme in the list.
            programView.setData(mProgramList.get(0));
            programView.fillData();
        }
    }

    private void fillFavChannels() {
        // The "init_fav_channel" preference records that favourites were already seeded, so
        // seeding happens once until that preference is cleared.
        boolean isInitDefaultChannel = (Boolean) Prefs.getInstance(getActivity()).get(
            Prefs.TYPE_BOOLEAN, "init_fav_channel", false);
        if (!isInitDefaultChannel) {
            final int size = data.size();
            // With five entries, indices 3 and 4 become favourite channels. With three or fewer,
            // nothing is seeded and the flag stays false, so the next fill tries again.
            if (size > FAV_CHANNEL_POSITION_START) {
                for (int i = FAV_CHANNEL_POSITION_START; i < size; i++) {
                    HomeSpace homeSpace = data.get(i);
                    // Expects each seed entry to have a non-null, non-empty items list; only its
                    // first item is used.
                    HomeItem homeItem = homeSpace.items.get(0);
                    String name = homeItem.name;
                    String channelId = null;
                    if (homeItem.extras != null && homeItem.extras.size() > 0) {
                        // The channel id comes from the value of the first extra. It stays null
                        // when the item has no extras.
                        channelId = homeItem.extras.get(0).value;
                    }
                    Log.d(TAG, "@channelId:" + channelId);
                    ChannelInfo channel = new ChannelInfo(channelId, name);
                    channel.setId(channelId);
                    channel.setChannelPic(homeItem.icon);
                    dbHelper.addChannel(channel, DBHelper.CHANNEL_TYPE_FAVORITE);
                }
                Prefs.getInstance(getActivity()).save(Prefs.TYPE_BOOLEAN,
                    "init_fav_channel", true);
            }
        }
        refreshFavList();
    }

    /**
     * Reloads the favourites from the database on every call and pads the list with nulls up to
     * six entries, so each slot receives a channel or null. For example, four favourites leave
     * slots 4 and 5 with null. Only the first six favourites are shown.
     */
    public void refreshFavList() {
        if (mFavChannelList != null) {
            // The field can hold the very list passed to setData, so clearing it also empties the
            // caller's list.
            mFavChannelList.clear();
        }
        mFavChannelList = dbHelper.queryChannel(null, DBHelper.CHANNEL_TYPE_FAVORITE);
        int size = 0;
        if (mFavChannelList != null) {
            size = mFavChannelList.size();
        } else {
            mFavChannelList = new ArrayList<ChannelInfo>();
        }
        if (size < FAV_CHANNEL_TOTAL) {
            for (int i = size; i < FAV_CHANNEL_TOTAL; i++) {
                mFavChannelList.add(null);
            }
        }
        for (int i = 0; i < FAV_CHANNEL_TOTAL; i++) {
            LaunchLiveFavListItemBlock favItemView = (LaunchLiveFavListItemBlock) contentView
                    .findViewById(FAV_CHANNEL_VIEW_RID[i]);
            ChannelInfo channel = mFavChannelList.get(i);
            favItemView.setChannelInfo(channel);
            favItemView.fillData();
        }
    }

    public void setData(List<HomeSpace> data, List<ChannelInfo> favChannels, List<ChannelProgram> livePrograms) {
        // While the fragment is being restored, the call is ignored entirely, so the saved blocks
        // and programmes take precedence.
        if (mSavedState == null) {
            super.setData(data);
            if (favChannels != null) {
                mFavChannelList = favChannels;
            }
            if (livePrograms != null) {
                mProgramList = livePrograms;
            }
        }
    }

    @Override
    public void moveToLeft() {
        if (contentView != null) {
            View view = contentView.findViewById(R.id.live_window);
            if (view != null) {
                view.requestFocus();
            }
        }
    }

    @Override
    public void moveToRight() {
        if (contentView != null) {
            View view = contentView.findViewById(R.id.program_list);
            if (view != null) {
                view.requestFocus();
            }
        }
    }

    @Override
    public void onItemFocus(View parentView, View itemView, int position, int total) {

    }

    @Override
    public void onItemClick(View parentView, View itemView, int position) {
        // Every clicked item must be a LaunchBaseBlockView, because the cast would fail otherwise.
        LaunchBaseBlockView blockView = (LaunchBaseBlockView) itemView;
        blockView.handleClick();
    }

    @Override
    public void onItemMenu(View parentView, View itemView, int position) {
        LaunchBaseBlockView blockView = (LaunchBaseBlockView) itemView;
        blockView.handleMenu();
    }

    @Override
    public void onDestroy() {
        // super.onDestroy clears block caches through contentView, so contentView is set to null
        // only afterwards. Clearing mInstance makes the next getInstance create a new fragment.
        super.onDestroy();
        contentView = null;
        mInstance = null;
    }
}
