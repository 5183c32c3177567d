/*
 * Backs the category column of the live-TV menu, one text row per ChannelCategoryType showing its
 * name. Selection and focus follow the same pattern as the channel list. setSelect picks which
 * position uses the selected text colour on the next bind, and updateItemFocus and
 * updateItemSelected swap backgrounds on row views the caller supplies. setData replaces the list
 * without a redraw, and refreshList replaces it and redraws.
 */
package cn.evvevo.v1_5.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.ChannelCategoryType;

import java.util.List;

/**
 * 视频直播 - 频道分类的适配器
 */
public class MediaMenuDefaultAdapter extends BaseAdapter {
	private List<ChannelCategoryType> typeList;
	private Context context;
	private static final String TAG = null;
	/**
	 * Defaults to 0, so the first category is drawn in the selected colour until setSelect moves
	 * it.
	 */
	private int mSelectPostion;
	public MediaMenuDefaultAdapter(Context context,
			List<ChannelCategoryType> typeList) {
		this.context = context;
		this.typeList = typeList;
	}

	@Override
	public int getCount() {
		return typeList.size();
	}
	
	/**
	 * Reference swap only. The list is not told to redraw, unlike refreshList.
	 */
	public void setData(List<ChannelCategoryType> typeList) {
    	this.typeList = typeList;
    }

	@Override
	public ChannelCategoryType getItem(int position) {
		return typeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.live_media_menu_default_item, null);
			holder.itemView = (TextView) convertView
					.findViewById(R.id.ftv_content);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ChannelCategoryType item = typeList.get(position);
		if (item != null) {
			
				holder.itemView.setText(item.getName());

				// Text and colour are both written on every bind of a non-null item, so a recycled
				// row takes the colour that matches its new position.
				if (position == mSelectPostion) {
								holder.itemView.setTextColor(context.getResources().getColor(R.color.video_detail_recc_category_item_text_color_selected));
				} else {
					holder.itemView.setTextColor(context.getResources().getColor(R.color.video_detail_op_text_color_normal));

				}

			
		}

		return convertView;
	}

	private class ViewHolder {
		private TextView itemView;
	}
	
	  /**
     * 刷新数据
     * @param typeList
     */
    public void refreshList(List<ChannelCategoryType> typeList) {
    	this.typeList = typeList;
		notifyDataSetChanged();
    }
    
    /**
     * 处理选中背景
     * @param lastFocusItemView
     */
    public void updateItemSelected(View lastFocusItemView) {
      
    	if (lastFocusItemView == null) {
            Log.d(TAG, "last focus item view should not be null,there must some error occurs!");
        } else {
        	lastFocusItemView.setBackgroundResource(R.drawable.v2_live_menu_item_select);
        }
    }
    
    public void updateItemFocus(View lastFocusItemView, View itemView) {
        if (lastFocusItemView != null) {
            // Cleared first, so passing the same view twice leaves it with the focus drawable.
            lastFocusItemView.setBackgroundResource(R.color.transparent);
        }
        if (itemView != null) {
        	itemView.setBackgroundResource(R.drawable.v2_live_menu_item_focus);
        }
    }
    
    public void setSelect(int select)
    {
        // Read by getView on the next bind. No redraw is requested here.
        mSelectPostion=select;
    }
}
