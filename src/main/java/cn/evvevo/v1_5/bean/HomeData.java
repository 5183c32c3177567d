/*
 * Carries the home screen's block map, favourite channels, live programmes and daily programmes
 * between Android components as a Parcelable. writeToParcel and CREATOR must handle the four
 * fields in the same order: the map first, then the favourite, live and daily lists.
 * cleanCacheData empties all four and sets them to null.
 */
package cn.evvevo.v1_5.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeData implements Parcelable{

    //模块数据
    private Map<String, List<HomeSpace>> blockDatas;
    //收藏的频道
    private List<ChannelInfo> favChannels;
    //正在直播节目
    private List<ChannelProgram> livePrograms;
    //每日推荐
    private List<ChannelProgram> dailyPrograms;

    
    public Map<String, List<HomeSpace>> getBlockDatas() {
        return blockDatas;
    }


    public void setBlockDatas(Map<String, List<HomeSpace>> blockDatas) {
        this.blockDatas = blockDatas;
    }


    public List<ChannelInfo> getFavChannels() {
        return favChannels;
    }


    public void setFavChannels(List<ChannelInfo> favChannels) {
        this.favChannels = favChannels;
    }


    public List<ChannelProgram> getLivePrograms() {
        return livePrograms;
    }


    
    public void setLivePrograms(List<ChannelProgram> livePrograms) {
        this.livePrograms = livePrograms;
    }


    
    public List<ChannelProgram> getDailyPrograms() {
        return dailyPrograms;
    }


    
    public void setDailyPrograms(List<ChannelProgram> dailyPrograms) {
        this.dailyPrograms = dailyPrograms;
    }
    
    /**
     * Clears each list before nulling it. Getters hand out the same objects, so any list obtained
     * earlier is emptied too; afterwards every getter returns null.
     */
    public void cleanCacheData(){
        if(blockDatas != null){
            blockDatas.clear();
            blockDatas = null;
        }
        if(favChannels != null){
            favChannels.clear();
            favChannels = null;
        }
        if(livePrograms != null){
            livePrograms.clear();
            livePrograms = null;
        }
        if(dailyPrograms != null){
            dailyPrograms.clear();
            dailyPrograms = null;
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here fixes the read order in createFromParcel, so adding or moving a
        // field means changing both places.
        dest.writeMap(blockDatas);
        dest.writeTypedList(favChannels);
        dest.writeTypedList(livePrograms);
        dest.writeTypedList(dailyPrograms);
    }
    
    public static final Parcelable.Creator<HomeData> CREATOR = new Parcelable.Creator<HomeData>() {

		@Override
		public HomeData createFromParcel(Parcel source) {
			HomeData data = new HomeData();
			// The class loader lets the map's HomeSpace values be rebuilt from the parcel.
			data.blockDatas = source.readHashMap(HomeSpace.class.getClassLoader());
			// Each list is created fresh before reading and then assigned, so an unparcelled
			// HomeData always has non-null lists.
			List<ChannelInfo> favChannels = new ArrayList<ChannelInfo>();
			source.readTypedList(favChannels, ChannelInfo.CREATOR);
			data.favChannels = favChannels;
			List<ChannelProgram> livePrograms = new ArrayList<ChannelProgram>();
			source.readTypedList(livePrograms, ChannelProgram.CREATOR);
			data.livePrograms = livePrograms;
			List<ChannelProgram> dailyPrograms = new ArrayList<ChannelProgram>();
			source.readTypedList(dailyPrograms, ChannelProgram.CREATOR);
			data.dailyPrograms = dailyPrograms;
			return data;
		}

		@Override
		public HomeData[] newArray(int size) {
			return new HomeData[size];
		}
	};
    
}
