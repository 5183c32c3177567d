/*
 * Shows a list of VodCategory entries as rows of fixed size, where each row shows either a plain
 * category name or an icon with an operation label. An id of "-9" picks the filter icon and
 * "-1000" picks the search icon. Every other id shows the name text and hides the operation
 * layout. Row width and height come from dimension resources, so the pixel size follows the screen
 * density. The list is held by reference, and a null list counts as zero rows.
 */
package cn.evvevo.v1_5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.VodCategory;

import java.util.List;

/**
 * 在线视频每个子菜单的labelview，图标，排序筛选搜索的界面的适配器
 * 
 */
public class VodCategoryAdapter extends BaseAdapter {

	private static final String TAG = "VodVideoCategoryAdapter";

	private List<VodCategory> mList = null;
	private Context mContext = null;
	private LayoutInflater mInflater = null;

	public VodCategoryAdapter(Context context, List<VodCategory> categoryList) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mList = categoryList;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is not asked for a position against it.
		return (mList == null) ? 0 : mList.size();
	}

	@Override
	public VodCategory getItem(int position) {
		// A negative position returns null instead of indexing. A position past the end still
		// fails inside List.get.
		if ((mList != null) && (position >= 0)) {
			return mList.get(position);
		}
		return null;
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
			convertView = mInflater.inflate(
					R.layout.v2_vod_video_category_listview_item, null);

			// 以尺寸资源设置布局，自适应不同分辨率
			ViewGroup.LayoutParams params = convertView.getLayoutParams();
			// Inflating with a null parent leaves the root without layout params, so AbsListView
			// params are created before the width and height are overridden.
			if (params == null) {
				params = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT,
						0);
			}
			params.width = mContext.getResources().getDimensionPixelSize(
					R.dimen.width_vod_video_category_listview_item);
			params.height = mContext.getResources().getDimensionPixelSize(
					R.dimen.height_vod_video_category_listview_item);
			convertView.setLayoutParams(params);

			holder.tvCatoryName = (TextView) convertView
					.findViewById(R.id.tv_category_name);

			holder.layoutOperate = convertView
					.findViewById(R.id.layout_operate_item);

			holder.imgIcon = (ImageView) convertView
					.findViewById(R.id.img_icon);

			holder.tvOperateName = (TextView) convertView
					.findViewById(R.id.tv_operate_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (mList != null) {
			VodCategory cat = mList.get(position);
			if ("-9".equals(cat.getId())) {// 如果是筛选
				holder.imgIcon
						.setImageResource(R.drawable.v2_vod_video_category_filter_selector);
				holder.tvOperateName.setText(cat.getName());
				// INVISIBLE keeps the hidden view's space, so both kinds of row keep the same
				// measured layout.
				holder.tvCatoryName.setVisibility(View.INVISIBLE);
				holder.layoutOperate.setVisibility(View.VISIBLE);
			} else if ("-1000".equals(cat.getId())) {// 如果是搜索
				holder.imgIcon
						.setImageResource(R.drawable.v2_vod_video_search_selector);
				holder.tvOperateName.setText(cat.getName());
				holder.tvCatoryName.setVisibility(View.INVISIBLE);
				holder.layoutOperate.setVisibility(View.VISIBLE);
			} else {
				// Every branch sets both visibilities, because a recycled row may have shown the
				// other kind of layout before.
				holder.tvCatoryName.setText(cat.getName());
				holder.tvCatoryName.setVisibility(View.VISIBLE);
				holder.layoutOperate.setVisibility(View.INVISIBLE);
			}
		}
		
		return convertView;
	}

	/**
	 * 视图持有者，包含文字数据和布局
	 * 
	 */
	private static class ViewHolder {

		public TextView tvCatoryName = null;

		public View layoutOperate = null;

		public ImageView imgIcon = null;

		public TextView tvOperateName = null;

	}

}
