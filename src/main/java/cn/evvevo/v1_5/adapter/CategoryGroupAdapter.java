/*
 * Binds a list of CategoryGroupItem entries to CategoryGroupItemView cells for an AdapterView.
 * getView reuses a recycled cell through the ViewHolder kept in its tag. It then calls
 * generateConvertViewLayout to resize the cell and its children for the position, and only after
 * that fills in the poster, names and info panel. Cell sizes come from dimension resources read
 * once in the constructor. For each position, VideoCategoryGroup.isSpecailItem decides whether the
 * wider size applies.
 */
package cn.evvevo.v1_5.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.CategoryGroupItem;
import cn.evvevo.v1_5.util.HttpUtils;
import cn.evvevo.v1_5.util.RoundedImageUtils;
import cn.evvevo.v1_5.widget.CategoryGroupItemView;
import cn.evvevo.v1_5.widget.StyledTextView;
import cn.evvevo.v1_5.widget.VideoCategoryGroup;

import com.velbeno.clientcommon.CommonUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 视频分类分组的适配器
 */
public class CategoryGroupAdapter extends BaseAdapter {
	/** 上下文环境,主要为了加载视图资源时使用 */
	private Context mContext;
	/** 数据源 */
	private List<CategoryGroupItem> mDataList;
	/**
	 * Placeholder drawable set as the icon background on every bind, behind the poster that
	 * Picasso loads.
	 */
	private int mBackgroundDrawableId;
	private Picasso mPicasso;
	/**
	 * Pixel sizes read once from dimension resources. The special width is used for positions that
	 * VideoCategoryGroup.isSpecailItem selects, and the info height sizes the info panel.
	 */
	private int mItemWidth;
	private int mItemSpecialWidth;
	private int mItemHeight;
	private int mInfoHeight;

	public CategoryGroupAdapter(Context context, Picasso picasso, List<CategoryGroupItem> dataList) {
		mContext = context;
		mPicasso = picasso;
		mDataList = dataList;
		mBackgroundDrawableId = R.drawable.v2_image_default_bg;

		Resources res = mContext.getResources();
		mItemWidth = res.getDimensionPixelSize(R.dimen.category_group_item_width);
		mItemSpecialWidth = res.getDimensionPixelSize(R.dimen.category_group_special_item_width);
		mItemHeight = res.getDimensionPixelSize(R.dimen.category_group_item_height);
		mInfoHeight = res.getDimensionPixelSize(R.dimen.video_detail_recc_item_whole_info_height);
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell has its child views looked up once and stored as its tag, while a recycled
		// cell reuses that tag, so findViewById runs only when a cell is created.
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = new CategoryGroupItemView(mContext);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
			viewHolder.name = (StyledTextView) convertView.findViewById(R.id.item_name);
			viewHolder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.item_whole_info_layout);
			viewHolder.wholeName = (StyledTextView) convertView.findViewById(R.id.item_whole_name);
			viewHolder.wholeSubName = (StyledTextView) convertView.findViewById(R.id.item_whole_subname);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Sizes are reset on every bind because a recycled cell may have been laid out for a
		// position that uses the other width.
		generateConvertViewLayout(convertView, viewHolder, position);

		CategoryGroupItem item = mDataList.get(position);
		viewHolder.icon.setBackgroundResource(mBackgroundDrawableId);
		mPicasso.load(CommonUtils.fixImageRequestUrl("imagehost.example", HttpUtils.getImageIp(),
				item.getPoster()))
				.transform(RoundedImageUtils.createRoundedTransformation(mContext))
				.fit().into(viewHolder.icon);
		viewHolder.name.setText(CommonUtils.formatText(item.getName()));
		viewHolder.wholeName.setText(CommonUtils.formatText(item.getName()));
		viewHolder.wholeSubName.setText(CommonUtils.formatText(item.getSubName()));
		
		// The info panel holding the full name and sub-name is filled but set invisible on every
		// bind, so a reused cell starts with it hidden whatever its earlier state.
		viewHolder.infoLayout.setVisibility(View.INVISIBLE);
		
		return convertView;
	}

	private void generateConvertViewLayout(View convertView, ViewHolder viewHolder, int position) {
		int convertWidth;
		if (VideoCategoryGroup.isSpecailItem(position)) {
			convertWidth = mItemSpecialWidth;
		} else {
			convertWidth = mItemWidth;
		}

		// Cell, icon, name strip and info panel all share the chosen width. The icon fills the
		// cell height, while the name and the info panel are pinned to the icon's bottom edge; the
		// name wraps its text height and the panel takes mInfoHeight.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(convertWidth, mItemHeight);
		convertView.setLayoutParams(params);

		RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(params.width,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		nameParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.item_icon);
		viewHolder.name.setLayoutParams(nameParams);
		
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(params.width, params.height);
		viewHolder.icon.setLayoutParams(iconParams);
		
		RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(params.width, mInfoHeight);
		infoParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.item_icon);
		viewHolder.infoLayout.setLayoutParams(infoParams);
	}

	private class ViewHolder {
		private ImageView icon;
		private StyledTextView name;
		
		private RelativeLayout infoLayout;
		private StyledTextView wholeName;
		private StyledTextView wholeSubName;
	}

}
