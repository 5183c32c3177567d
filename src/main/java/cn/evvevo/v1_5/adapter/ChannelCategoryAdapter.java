/*
 * Shows channel categories as rows of icon and name inflated from
 * live_all_channel_category_lv_item, reusing a recycled row through the ViewHolder stored in its
 * tag. The name comes from the ChannelCategory at the given position. The icon is taken from a
 * fixed table by position alone, not from the category itself. A null list counts as empty, and
 * deleteItem does nothing.
 */
package cn.evvevo.v1_5.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.ChannelCategory;
import cn.evvevo.v1_5.widget.PicassoImageView;
import cn.evvevo.v1_5.widget.StyledTextView;

import java.util.List;

public class ChannelCategoryAdapter extends MetroAdapter {

	private static final String TAG = "ChannelCategoryAdapter2";
	private Context ctx;
	private List<ChannelCategory> categoryList;
	/**
	 * Seven icons indexed directly by list position, so the icon at index n goes with the category
	 * at position n. The list must hold at most seven categories for getView to find an icon for
	 * each row.
	 */
	private static final int[] iconIds = { R.drawable.v2_live_guide_all_focus,
			R.drawable.v2_live_guide_news_focus,
			R.drawable.v2_week_hot_tvshow_focus,
			R.drawable.v2_live_guide_child_focus,
			R.drawable.v2_live_guide_sports_focus,
			R.drawable.v2_week_hot_film_focus,
			R.drawable.v2_week_hot_tvplay_focus };

	public ChannelCategoryAdapter(Context ctx, List<ChannelCategory> categoryList) {
		this.ctx = ctx;
		this.categoryList = categoryList;
	}

	@Override
	public final int getCount() {
		return categoryList != null ? categoryList.size() : 0;
	}

	private class ViewHolder {
		PicassoImageView itemIcon;
		StyledTextView itemName;
	}

	@Override
	public final Object getItem(int position) {
		return categoryList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.live_all_channel_category_lv_item, null);
			holder = new ViewHolder();
			holder.itemIcon = (PicassoImageView) convertView
					.findViewById(R.id.item_icon);
			holder.itemName = (StyledTextView) convertView
					.findViewById(R.id.item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Log.i(TAG, "category position:" + position + "category name:"
				+ categoryList.get(position).getName());
		holder.itemName.setText(categoryList.get(position).getName());
		holder.itemIcon.setBackgroundResource(iconIds[position]);
		return convertView;
	}

	@Override
	public void deleteItem(int position) {

	}

}
