/*
 * Describes one VOD filter choice as a type, an integer id and a name. It supports value equality,
 * a copy constructor and Parcelable, so it can be passed between components.
 */
package cn.evvevo.v1_5.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 点播筛选条件实体类
 *
 */
public class VodFiltrateCategory implements Parcelable{
	
	//最热热门ID
	public static final int ID_VOD_FILTRATE_MOST_POPULAR = -11;
	//最新更新ID
	public static final int ID_VOD_FILTRATE_LAST_UPDATE = -10;
	//全部分类筛选ID
	public static final int ID_VOD_FILTRATE_ALL = Integer.MAX_VALUE;
	//最新更新筛选参数值
	public static final String VALUE_PARAMS_VOD_FILTRATE_LAST_UPDATE = "11";
	//最热热门筛选参数值
	public static final String VALUE_PARAMS_VOD_FILTRATE_MOST_POPULAR = "3";
	
	/**
	 * 筛选类型
	 * 
	 */
	public enum TYPE{
		TYPE_AREA,//地区
		
		TYPE_CATEGORY,//分类
		
		TYPE_YEAR,//年份
		
		TYPE_ORDER,//最新或热门
		
		TYPE_UNKNOW//未知
	}
	
	private TYPE type;
	
	private int id;
	
	private String name;
	
	public VodFiltrateCategory(){
		type = TYPE.TYPE_UNKNOW;
		// Integer.MIN_VALUE marks an unset id; it differs from each ID constant above, including
		// ID_VOD_FILTRATE_ALL at Integer.MAX_VALUE.
		id = Integer.MIN_VALUE;
		name = null;
	}
	
	public VodFiltrateCategory(VodFiltrateCategory another){
		this.type = another.type;
		this.id = another.id;
		this.name = another.name;
	}
	
	public TYPE getType() {
		return type;
	}

	public void setType(TYPE type) {
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * 获取过滤条件的名称
	 * 
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置过滤条件的名称
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	@Override
	public boolean equals(Object obj) {
		boolean ret = false;
		if(obj != null && obj instanceof VodFiltrateCategory) {
			VodFiltrateCategory other = (VodFiltrateCategory)obj;
			// The XOR is true only when exactly one name is null, so this condition requires both
			// names to be null or both non-null. The string comparison below then settles the
			// non-null case.
			ret = (this.type == other.type && this.id == other.id && ((this.name == null) ^ (other.name == null)) == false);
			if(ret != false && this.name != null) {
				ret = this.name.equals(other.name);
			}
		}
		return ret;
	}

	@Override
	public int hashCode() {
		// Combines the same three fields that equals compares, so equal objects get equal hashes.
		// For example, type null, id 2 and name null give 31 * (31 * 0 + 2) + 0 = 62.
		return 31 * (31 * (type == null ? 0 : type.hashCode()) + id) + (name == null ? 0 : name.hashCode());
	}
	
	@Override
	public String toString() {
		String s = "";
		s += "type: " + this.type;
		s += ", id: " + this.id;
		s += ", name: " + this.name;
		return s;
	}

	public static final Parcelable.Creator<VodFiltrateCategory> CREATOR = 
			new Parcelable.Creator<VodFiltrateCategory>(){

		@Override
		public VodFiltrateCategory createFromParcel(Parcel source) {
			VodFiltrateCategory cate = new VodFiltrateCategory();
			// The enum travels through writeSerializable and comes back as a Serializable that is
			// cast to TYPE. The reads must follow the write order of type, id, name.
			cate.setType((TYPE)source.readSerializable());
			cate.setId(source.readInt());
			cate.setName(source.readString());
			return cate;
		}

		@Override
		public VodFiltrateCategory[] newArray(int size) {
			return new VodFiltrateCategory[size];
		}
		
	};
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(type);
		dest.writeInt(id);
		dest.writeString(name);
	}
}
