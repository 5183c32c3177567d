/*
 * Describes a sport home category whose string type chooses which activity opens it, and lets it
 * pass between components as a Parcelable. getActivityClass checks the name first, then parses
 * type against the five TYPE_ constants. writeToParcel and CREATOR must keep the same order of six
 * strings.
 */
package cn.evvevo.v1_5.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.evvevo.v1_5.activity.SportFitnessActivity;
import cn.evvevo.v1_5.activity.SportGamesActivity;
import cn.evvevo.v1_5.activity.SportsColumnsActivity;
import cn.evvevo.v1_5.activity.SportsListActivity;

public class SportHomeCategory implements Parcelable{
	
	public static final int TYPE_BASKETBALL = 0;
	
	public static final int TYPE_FOOTBALL = 1;
	
	public static final int TYPE_GAME_COLUMN = 2;
	
	public static final int TYPE_GAME_SYNTHESIZE = 3;
	
	public static final int TYPE_FITNESS = 4;
	
	public String id = null;
	
	public String name = null;
	
	public String tagId = null;
	
	public String imgUrl = null;
	
	public String bigLogoUrl = null;
	
	/**
	 * Held as text, so it is compared with the TYPE_ values only after Integer.parseInt in
	 * getActivityClass.
	 */
	public String type = null;
	
	public void reset(){
		id = null;
		name = null;
		tagId = null;
		imgUrl = null;
		type = null;
	}
	
	/**
	 * Returns null when type is null or parses to a value outside 0 to 4. Basketball and football
	 * both map to SportGamesActivity. A non-numeric type throws NumberFormatException unless the
	 * name check matches first.
	 */
	public Class<?> getActivityClass() {
    	
    	Class<?> activityCls = null;
    	
    	if (null != type) {
			
    		// A name equal to this literal selects the fitness activity without parsing type, so
    		// such a category works even with a non-numeric type.
    		if(TextUtils.equals("健身", name)){
    			activityCls = SportFitnessActivity.class;
    		} else {
        		int iType = Integer.parseInt(type);
        		
    			if (TYPE_BASKETBALL == iType) {
    				activityCls = SportGamesActivity.class;
    			} else if (TYPE_FOOTBALL == iType) {
    				activityCls = SportGamesActivity.class;
    			} else if (TYPE_GAME_COLUMN == iType) {
    				activityCls = SportsColumnsActivity.class;
    			} else if (TYPE_GAME_SYNTHESIZE == iType) {
    				activityCls = SportsListActivity.class;
    			} else if (TYPE_FITNESS  == iType) {
    				activityCls = SportFitnessActivity.class;
    			}
    		}
		}
    	
    	return activityCls;
    }
	
	@Override
    public String toString() {
    	
    	StringBuilder sb = new StringBuilder();
    	sb.append("id: " + id);
    	sb.append(", name: " + name);
    	sb.append(", tagId: " + tagId);
    	sb.append(", imgUrl: " + imgUrl);
    	sb.append(", bigLogoUrl: " + bigLogoUrl);
    	sb.append(", type: " + type);
    	
    	return sb.toString();
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// The order of these writes is the parcel layout; createFromParcel reads the fields back
		// in exactly this sequence, so both must change together.
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(tagId);
		dest.writeString(imgUrl);
		dest.writeString(bigLogoUrl);
		dest.writeString(type);
	}

	public static final Parcelable.Creator<SportHomeCategory> CREATOR = new Creator<SportHomeCategory>() {

		@Override
		public SportHomeCategory createFromParcel(Parcel source) {

			SportHomeCategory item = new SportHomeCategory();
			item.id = source.readString();
			item.name = source.readString();
			item.tagId = source.readString();
			item.imgUrl = source.readString();
			item.bigLogoUrl = source.readString();
			item.type = source.readString();

			return item;
		}

		@Override
		public SportHomeCategory[] newArray(int size) {

			return new SportHomeCategory[size];
		}

	};
}
