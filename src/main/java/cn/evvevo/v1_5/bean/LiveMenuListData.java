/*
 * Holds the live-TV category and channel lists and builds two views from them on request: the
 * categories shown for one category type and the channels shown for one category. getCategoryList
 * and getChannelList refill two reused lists, currCategorys and currChannels, and return them.
 * getCategoryPositionById, getChannelPosition and getChannelInfo then search those lists, so their
 * answers reflect whatever the last build call left there. A list returned earlier is the same
 * object and changes when the next build call runs. The Context is needed to read the names of the
 * added categories.
 */
package cn.evvevo.v1_5.bean;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LiveMenuListData {

    /**
     * getCategoryList drops any category whose id equals this value.
     */
    private static final String LETV_SPORT_CATE_ID = "49";

    private static final String TAG = "LiveMenuListData";

    private List<ChannelCategoryType> types;
    private List<ChannelCategory> categorys;
    private List<ChannelInfo> currChannels;
    private List<ChannelInfo> channels;
    private List<ChannelInfo> dailyChannels;
    private List<ChannelInfo> localChannels;
    private List<ChannelInfo> favChannels;
    private List<ChannelCategory> currCategorys;
    /**
     * Used only to read string resources. The no-argument constructor leaves it null, so
     * getCategoryList needs an instance made with the full constructor.
     */
    private Context mCtx;

    public List<ChannelCategoryType> getTypes() {
        return types;
    }

    public void setTypes(List<ChannelCategoryType> types) {
        this.types = types;
    }

    public List<ChannelCategory> getCategorys() {
        return categorys;
    }

    public void setCategorys(List<ChannelCategory> categorys) {
        this.categorys = categorys;
    }

    public List<ChannelInfo> getChannels() {
        return channels;
    }

    public void setChannels(List<ChannelInfo> channels) {
        this.channels = channels;
    }

    public List<ChannelInfo> getDailyChannels() {
        return dailyChannels;
    }

    public List<ChannelInfo> getLocalChannels() {
        return localChannels;
    }

    public void setLocalChannels(List<ChannelInfo> localChannels) {
        this.localChannels = localChannels;
    }

    public List<ChannelInfo> getFavChannels() {
        return favChannels;
    }

    public void setFavChannels(List<ChannelInfo> favChannels) {
        this.favChannels = favChannels;
    }

    public void setDailyChannels(List<ChannelInfo> dailyChannels) {
        this.dailyChannels = dailyChannels;
    }

    public LiveMenuListData(Context aCtx, List<ChannelCategoryType> aType,
            List<ChannelCategory> aCategory, List<ChannelInfo> aChannelList, List<ChannelInfo> aDailyChannelList,
            List<ChannelInfo> aLocalChannelList, List<ChannelInfo> aFavChannelList) {
        mCtx = aCtx;
        types = aType;
        categorys = aCategory;
        channels = aChannelList;
        dailyChannels = aDailyChannelList;
        localChannels = aLocalChannelList;
        favChannels = aFavChannelList;
    }

    public LiveMenuListData() {
    }

    /**
     * Result order for a type: the store entry first, then the local entry if localChannels is
     * non-empty, then the all entry. After those come every category of that type, in input order,
     * except the one with LETV_SPORT_CATE_ID.
     */
    public List<ChannelCategory> getCategoryList(int aType) {
        // The list is reused: clearing it instead of replacing it means the list returned by the
        // previous call is emptied and refilled as well.
        if (currCategorys != null) {
            currCategorys.clear();
        } else {
            currCategorys = new ArrayList<ChannelCategory>();
        }
        addCustomCategory();
        if (categorys != null) {
            int mSize = categorys.size();
            for (int i = 0; i < mSize; i++) {
                ChannelCategory categoryInfo = categorys.get(i);
                // Example: with categories of types 1, 2 and 1 and aType 1, the first and third
                // are appended after the two or three added entries.
                if (categoryInfo.getType() == aType && !LETV_SPORT_CATE_ID.equals(categoryInfo.getId())) {
                    currCategorys.add(categoryInfo);
                }
            }
        }
        return currCategorys;
    }

    public List<ChannelInfo> getChannelList(String aCategoryId) {
        if (currChannels != null) {
            currChannels.clear();
        } else {
            currChannels = new ArrayList<ChannelInfo>();
        }
        // A null or empty id selects all channels, which is what the all entry, created without an
        // id, leads to.
        if (aCategoryId == null || aCategoryId.length() == 0) {
            // This branch needs channels to be non-null; the other branches tolerate null lists.
            currChannels.addAll(channels);
        } else {
            // The Utils checks run in the order daily, local, favourite, and the first match picks
            // the list. Channels are filtered by category only when none of them match.
            if (Utils.isDailyChannel(aCategoryId)) {
                if (dailyChannels != null) {
                    currChannels.addAll(dailyChannels);
                }
            } else if (Utils.isLocalChannel(aCategoryId)) {
                if (localChannels != null) {
                    currChannels.addAll(localChannels);
                }
            } else if (Utils.isFavoriteChannel(aCategoryId)) {
                if (favChannels != null) {
                    currChannels.addAll(favChannels);
                }
            } else {
                if (channels != null) {
                    int mSize = channels.size();
                    for (int i = 0; i < mSize; i++) {
                        ChannelInfo channelInfo = channels.get(i);
                        // filterChanenl appends to currChannels itself when the channel belongs to
                        // the category, so the result keeps the order of channels.
                        filterChanenl(aCategoryId, channelInfo);

                    }
                }
            }
        }

        Log.d(TAG, "currChannels:" + currChannels.size());
        return currChannels;
    }

    /**
     * A channel's category field is a comma-separated id list, and matching is exact per element.
     * For "3,12,49", id "12" matches but "1" does not. For "3, 12" the second element is " 12" and
     * would not match "12".
     */
    private void filterChanenl(String aCategoryId, ChannelInfo channelInfo) {
        if (channelInfo != null && !TextUtils.isEmpty(aCategoryId)) {
            String categoryStr = channelInfo.getCategory();
            if (!TextUtils.isEmpty(categoryStr)) {
                String categroyArray[] = categoryStr.split(",");
                if (categroyArray != null) {
                    int arraySize = categroyArray.length;
                    for (int i = 0; i < arraySize; i++) {
                        if (aCategoryId.equals(categroyArray[i])) {
                            currChannels.add(channelInfo);
                            // Stopping at the first match means a channel that lists the same id
                            // twice is still added only once.
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Inserting at index 1 twice shifts entries: the all entry goes in at 1, and the local entry,
     * when added, takes 1 and pushes all to 2. The result is [store, local, all] or [store, all].
     */
    private void addCustomCategory() {
        ChannelCategory categoryInfo = getStoreCategoryInfo();
        currCategorys.add(0, categoryInfo);
        categoryInfo = new ChannelCategory();
        // Only a name is set on the all entry; no id is assigned here.
        categoryInfo.setName(mCtx.getResources().getString(R.string.live_category_name_all));
        currCategorys.add(1, categoryInfo);
        if (localChannels != null && localChannels.size() > 0) {
            categoryInfo = getLocalCategoryInfo();
            currCategorys.add(1, categoryInfo);
        }
    }

    /**
     * The store and local entries carry fixed ids so that getCategoryPositionById can find them by
     * id.
     */
    private ChannelCategory getStoreCategoryInfo() {
        ChannelCategory categoryInfo = new ChannelCategory();
        categoryInfo.setId("999999");
        categoryInfo.setName(mCtx.getResources().getString(R.string.live_category_name_store));
        return categoryInfo;
    }

    // 每日推荐
    private ChannelCategory getDailyCategoryInfo() {
        ChannelCategory categoryInfo = new ChannelCategory();
        categoryInfo.setId("999998");
        categoryInfo.setName(mCtx.getResources().getString(R.string.live_category_name_daily));
        return categoryInfo;
    }

    private ChannelCategory getLocalCategoryInfo() {
        ChannelCategory categoryInfo = new ChannelCategory();
        categoryInfo.setId("999997");
        categoryInfo.setName(mCtx.getResources().getString(R.string.live_category_name_local));
        return categoryInfo;
    }

    /**
     * Returns an index into the last getCategoryList result. A null id means the all entry, at 2
     * when local channels exist and at 1 otherwise, matching addCustomCategory's layout. A
     * non-null id that is not found returns 0, the store entry.
     */
    public int getCategoryPositionById(String aCategoryId) {
        int mCategorySelectPosition = 0;
        if (aCategoryId != null) {
            if (currCategorys != null && currCategorys.size() > 0) {
                for (int i = 0; i < currCategorys.size(); i++) {
                    ChannelCategory categoryInfo = currCategorys.get(i);
                    if (categoryInfo != null && aCategoryId.equals(categoryInfo.getId())) {
                        mCategorySelectPosition = i;
                        break;
                    }
                }
            }

        } else {
            if (localChannels != null && localChannels.size() > 0) {
                mCategorySelectPosition = 2;
            } else {
                mCategorySelectPosition = 1;
            }
        }
        return mCategorySelectPosition;
    }

    /**
     * Returns the index of aChannelId, or -1. When currCategoryId is a daily category it searches
     * dailyChannels, but only if nowCategoryId is daily too. Otherwise it searches currChannels,
     * but only if nowCategoryId is not daily. So when the two category ids differ on being daily,
     * the result is -1 whatever the channel.
     */
    public int getChannelPosition(String aChannelId, String currCategoryId, String nowCategoryId) {
        Log.d(TAG, "getChannelPositionById:" + aChannelId + "/" + currCategoryId + "/" + nowCategoryId);

        int mChannelSelectPosition = -1;
        if (aChannelId != null) {
            if (Utils.isDailyChannel(currCategoryId)) {
                if (dailyChannels != null && Utils.isDailyChannel(nowCategoryId)) {
                    for (int i = 0; i < dailyChannels.size(); i++) {
                        ChannelInfo channelInfo = dailyChannels.get(i);
                        if (aChannelId.equals(channelInfo.getId())) {
                            mChannelSelectPosition = i;
                            break;
                        }
                    }
                }
            } else {
                if (currChannels != null && !Utils.isDailyChannel(nowCategoryId)) {
                    for (int i = 0; i < currChannels.size(); i++) {
                        ChannelInfo channelInfo = currChannels.get(i);
                        if (aChannelId.equals(channelInfo.getId())) {
                            mChannelSelectPosition = i;
                            break;
                        }
                    }
                }
            }

        }
        Log.d(TAG, "getChannelPositionById: end " + mChannelSelectPosition);
        return mChannelSelectPosition;
    }

    /**
     * Looks only in currChannels, so a channel outside the last getChannelList result gives null,
     * as does a null id.
     */
    public ChannelInfo getChannelInfo(String aChannelId) {
        if (currChannels != null && aChannelId != null) {
            for (int i = 0; i < currChannels.size(); i++) {
                ChannelInfo channelInfo = currChannels.get(i);
                if (aChannelId.equals(channelInfo.getId())) {
                    return channelInfo;
                }
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * Searches dailyChannels, not currChannels, and returns what getProgamList gives for the
     * matching channel, or null when no channel matches.
     */
    public List<ChannelProgram> getDailyProgramList(String aChannelId) {
        if (dailyChannels != null && aChannelId != null) {
            int mSize = dailyChannels.size();
            for (int i = 0; i < mSize; i++) {
                ChannelInfo channelInfo = dailyChannels.get(i);
                if (channelInfo != null && aChannelId.equals(channelInfo.getId())) {
                    return channelInfo.getProgamList();
                }
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * Clears each list before dropping it. The lists passed to the constructor or setters are
     * stored by reference, so the caller's own lists are emptied too. channels, currChannels and
     * currCategorys are not touched.
     */
    public void clearCacheData() {
        if (types != null) {
            types.clear();
            types = null;
        }
        if (categorys != null) {
            categorys.clear();
            categorys = null;
        }
        if (dailyChannels != null) {
            dailyChannels.clear();
            dailyChannels = null;
        }
        if (localChannels != null) {
            localChannels.clear();
            localChannels = null;
        }
        if (favChannels != null) {
            favChannels.clear();
            favChannels = null;
        }
    }
}
