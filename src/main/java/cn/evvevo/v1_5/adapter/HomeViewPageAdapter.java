/*
 * Supplies four fixed home-screen fragments to a ViewPager, keyed by the PAGE_* indexes. Each
 * fragment comes from its class's getInstance. Each fragment receives its block list from HomeData
 * once, in the constructor, picked by a string key that matches its page. getItem and getCount
 * only read the map built there.
 */
package cn.evvevo.v1_5.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import cn.evvevo.v1_5.bean.HomeData;
import cn.evvevo.v1_5.bean.HomeSpace;
import cn.evvevo.v1_5.fragment.LaunchBaseFragment;
import cn.evvevo.v1_5.fragment.LiveFragment;
import cn.evvevo.v1_5.fragment.RecommendFragment;
import cn.evvevo.v1_5.fragment.SettingFragment;
import cn.evvevo.v1_5.fragment.VideoFragment;

import java.util.List;
import java.util.Map;

public class HomeViewPageAdapter extends FragmentPagerAdapter {
    private static final String TAG = "HomeViewPageAdapter";

    public static final int PAGE_RECOMMEND = 0;
    public static final int PAGE_VIDEO = 1;
    public static final int PAGE_LIVE = 2;
    public static final int PAGE_SETTING = 3;

    /**
     * Keyed by page index, so getItem is a lookup by key; the order of the put calls does not
     * affect the page order.
     */
    private ArrayMap<Integer, LaunchBaseFragment> mFragmentMap;
    private HomeData homeData;

    private Map<String, List<HomeSpace>> blockDatas;

    public HomeViewPageAdapter(Context ctx, FragmentManager fm, HomeData data) {
        super(fm);
        Log.d(TAG, "~!@ HomeViewPageAdapter onCreate..");
        homeData = data;
        mFragmentMap = new ArrayMap<Integer, LaunchBaseFragment>();
        mFragmentMap.put(PAGE_RECOMMEND, RecommendFragment.getInstance());
        mFragmentMap.put(PAGE_LIVE, LiveFragment.getInstance());
        mFragmentMap.put(PAGE_VIDEO, VideoFragment.getInstance());
        mFragmentMap.put(PAGE_SETTING, SettingFragment.getInstance());

        if (homeData != null) {
            blockDatas = homeData.getBlockDatas();
        }

        // Without block data the fragments are still registered, but setData is never called on
        // them.
        if (blockDatas == null) {
            return;
        }

        // Each page takes the blocks under its own key.
        for (int i = 0; i < mFragmentMap.size(); i++) {
            // The loop index is used as a map key, which works because the keys are exactly 0 to
            // 3.
            LaunchBaseFragment bf = mFragmentMap.get(i);
            switch (i) {
            case PAGE_RECOMMEND:
                bf.setData(blockDatas.get("home"));
                break;
            case PAGE_VIDEO:
                bf.setData(blockDatas.get("video"));
                break;
            // The live page alone also receives the favourite channels and the live programs,
            // through LiveFragment's own setData.
            case PAGE_LIVE:
                ((LiveFragment) bf).setData(blockDatas.get("live"),
                        homeData.getFavChannels(), homeData.getLivePrograms());
                break;
            case PAGE_SETTING:
                bf.setData(blockDatas.get("install"));
                break;
            default:
                break;
            }
        }
    }

    @Override
    public LaunchBaseFragment getItem(int position) {
        return mFragmentMap.get(position);
    }

    @Override
    public int getCount() {
        // Always 4, the number of fragments put into the map in the constructor.
        return mFragmentMap.size();
    }
}
