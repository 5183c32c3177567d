/*
 * Keeps an ordered list of VodCategory entries and an optional default category.
 * assembleLocalCategory puts three locally built entries at the front of the list and shares one
 * title among them.
 */
package cn.evvevo.v1_5.bean;

import android.content.Context;

import cn.evvevo.mobile.R;

import com.velbeno.clientcommon.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class VodCategoryGather {
	
	private VodCategory defCategory=null;
	private List<VodCategory> categorylist=new ArrayList<VodCategory>();
	
	public List<VodCategory> getCategoryList(){
		return this.categorylist;
	}
	
	public VodCategory getDefCategory() {
		return defCategory;
	}
	public void setDefCategory(VodCategory defCategory) {
		this.defCategory = defCategory;
	}
	public void addCategory(VodCategory cate){
		this.categorylist.add(cate);
	}
	public void clearCategory(){
		this.categorylist.clear();
	}
	
	public void assembleLocalCategory(Context context, String channelId) {
		final String value_none_title = null;
		VodCategory cate=null;
		
		cate=new VodCategory();
		cate.setId("-9");
		cate.setChannelId(channelId);
		cate.setName(context.getResources().getString(R.string.vod_filter_category_video));

		// Inserting at the fixed positions 0, 1 and 2 pushes any categories already in the list
		// behind these three, and each further call adds three more.
		this.categorylist.add(0, cate);
		
		//Add search
		cate = new VodCategory();
		cate.setId("-1000");
		cate.setChannelId(channelId);
		cate.setName(context.getResources().getString(R.string.vod_search));
		this.categorylist.add(1, cate);
		
		cate=new VodCategory();
		cate.setId("-10");
		cate.setChannelId(channelId);
		cate.setName(context.getResources().getString(R.string.vod_total_video));
		cate.setTitleName(cate.getName());
		this.categorylist.add(2, cate);
		
		String titleName = value_none_title;
		// Every entry must have a non-null id, or getId().equals throws. The loop does not stop at
		// a match, so the last "-10" entry in the list supplies the title.
		for(VodCategory c : this.categorylist) {
			if(c.getId().equals("-10")) {
				titleName = c.getTitleName();
			}
		}
		
		if(!CommonUtils.isStringInvalid(titleName)) {
			// Copies that title to every "-9" and "-1000" entry, including ones already in the
			// list before this call, but only when CommonUtils.isStringInvalid returns false for
			// it.
			for(VodCategory c : this.categorylist) {
				if(c.getId().equals("-9")) {
					c.setTitleName(titleName);
				}
				else if(c.getId().equals("-1000")) {
					c.setTitleName(titleName);
				}
			}
		}
	}
}
