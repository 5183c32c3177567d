/*
 * Sizes grid cells for category groups. When no recycled view is given, getView inflates
 * category_group_item, then gives the view a fixed height and a width chosen by position. The
 * static helpers classify positions in a grid of COLUMN_NUM columns, and getView uses
 * isSpecialItem to pick the wider width.
 */
package cn.evvevo.v1_5.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.CategoryGroupItem;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 视频分类分组的适配器
 */
public class CategoryGroupMobileAdapter extends BaseAdapter {

	/**
	 * Fixed positions checked by isHotItem and isAllItem: they match position 0 and position 4
	 * only.
	 */
	private static final int HOT_ITEM_POSITION = 0;
	private static final int ALL_ITEM_POSITION = 4;
	private static final int COLUMN_NUM = 4;

	private static final String TAG = "CategoryGroupMobileAdapter";
	/** 上下文环境,主要为了加载视图资源时使用 */
	private Context mContext;
	/** 数据源 */
	private List<CategoryGroupItem> mDataList;

	private Picasso mPicasso;

	private int mItemWidth;
	private int mSpecialItemWidth;
	private int mItemHeight;

	public CategoryGroupMobileAdapter(Context context, Picasso picasso, List<CategoryGroupItem> dataList) {
		mContext = context;
		mPicasso = picasso;
		mDataList = dataList;

		Resources res = mContext.getResources();
		mItemWidth = res.getDimensionPixelSize(R.dimen.category_group_item_width);
		mSpecialItemWidth = res.getDimensionPixelSize(R.dimen.category_group_special_item_width);
		mItemHeight = res.getDimensionPixelSize(R.dimen.category_group_item_height);
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryGroupItem item = mDataList.get(position);
		boolean isSpecialItem = isSpecialItem(position);
		Log.e(TAG, "position : " + position + ", item : " + item + ",isSpecialItem : " + isSpecialItem);

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.category_group_item, null);
		}

		// Fresh params are set on each call so a recycled view drops any width it had for an
		// earlier position. The WRAP_CONTENT values are overwritten straight away.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		if (isSpecialItem) {
			params.width = mSpecialItemWidth;
		} else {
			params.width = mItemWidth;
		}
		params.height = mItemHeight;
		convertView.setLayoutParams(params);

		return convertView;
	}

	public static boolean isHotItem(int position) {
		return position == HOT_ITEM_POSITION;
	}

	public static boolean isAllItem(int position) {
		return position == ALL_ITEM_POSITION;
	}

	/**
	 * True for the second column of each row of four, that is positions 1, 5, 9 and so on, since 5
	 * % 4 == 1. Negative positions never match, because Java's remainder keeps the sign of the
	 * dividend.
	 */
	public static boolean isSpecialItem(int position) {
		return position % COLUMN_NUM == 1;
	}

}
