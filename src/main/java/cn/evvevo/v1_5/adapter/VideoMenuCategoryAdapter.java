/*
 * Builds the four rows of the video menu's first level once, at construction: episode, source,
 * resolution and screen ratio. Each row is drawn as an icon, a title and the current value. Each
 * row holds three icon resources, one per ViewState, and every bind starts the row in NORMAL. The
 * caller then moves rows through FOCUS and SELECTED by passing row views to updateItemFocus and
 * updateItemSelected, which reach the widgets through the holder in each view's tag.
 * getCategoryPositionIndex maps a row back to its VideoInfoUtils menu constant so the caller can
 * open the matching second-level list.
 */
package cn.evvevo.v1_5.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.VideoDetailInfo2;
import cn.evvevo.v1_5.bean.VideoPlayItem;
import cn.evvevo.v1_5.util.VideoInfoUtils;
import cn.evvevo.v1_5.widget.StateImageView;
import cn.evvevo.v1_5.widget.StateTextView;
import cn.evvevo.v1_5.widget.ViewState;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class VideoMenuCategoryAdapter extends BaseAdapter {

    private static final String TAG = "VideoMenuCategoryAdapter";

    private List<Item> mDataList;

    private Context mContext;

    /**
     * These two objects are read only while collectDataList runs from the constructor, so later
     * changes to them show only in a newly built adapter.
     */
    private VideoDetailInfo2 mVideoDetailInfo;

    private VideoPlayItem mVideoPlayItem;

    public VideoMenuCategoryAdapter(Context context, VideoDetailInfo2 videoDetailInfo, VideoPlayItem videoPlayItem) {
	mContext = context;
	mVideoDetailInfo = videoDetailInfo;
	mVideoPlayItem = videoPlayItem;
	collectDataList();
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
	ViewHolder viewHolder;
	if (convertView == null) {
	    // The row is inflated without a parent, which the class-level
	    // SuppressLint("InflateParams") allows.
	    convertView = LayoutInflater.from(mContext).inflate(R.layout.video_menu_category_item, null);
	    viewHolder = new ViewHolder();
	    viewHolder.iconImg = (StateImageView) convertView.findViewById(R.id.item_category_icon);
	    viewHolder.nameText = (StateTextView) convertView.findViewById(R.id.item_category_name);
	    viewHolder.contentText = (StateTextView) convertView.findViewById(R.id.item_category_content);
	    viewHolder.bottomDividerView = convertView.findViewById(R.id.item_bottom_divider);
	    convertView.setTag(viewHolder);
	} else {
	    viewHolder = (ViewHolder) convertView.getTag();
	}
	Item item = mDataList.get(position);
	// Every bind resets the icon and both texts to NORMAL, so a row recycled from another position
	// never keeps FOCUS or SELECTED. A refresh through getView also clears any state that
	// updateItemFocus or updateItemSelected set earlier.
	viewHolder.iconImg.setStateResIds(item.iconResIds);
	viewHolder.iconImg.setState(ViewState.NORMAL);
	viewHolder.nameText.setText(item.title);
	viewHolder.contentText.setText(item.content);
	viewHolder.nameText.setState(ViewState.NORMAL);
	viewHolder.contentText.setState(ViewState.NORMAL);
	/**最后一项不显示底部分割线*/
	if (position == mDataList.size() - 1) {
	    // Only the last position hides its divider, and the else branch restores it on recycled
	    // rows.
	    viewHolder.bottomDividerView.setVisibility(View.GONE);
	} else {
	    viewHolder.bottomDividerView.setVisibility(View.VISIBLE);
	}
	return convertView;
    }

    /**
     * 获取并缓存将要展示的菜单项目数据.
     */
    private void collectDataList() {
	// An existing list is cleared in place rather than replaced. The rows are added in a fixed
	// order that indexes titles 0 to 3, so video_category_titles must hold at least four entries.
	// The episode value is the readable number from getDramaReadablePosition, given the order
	// flag, the episode count and the last-played index, not the raw index. The resolution value
	// is the name of the play URL at getPlayUrlIndex(), so that index must lie within
	// getUrlList().
	if (mDataList == null) {
	    mDataList = new ArrayList<Item>();
	} else {
	    mDataList.clear();
	}
	// 标题数据
	String[] titles = mContext.getResources().getStringArray(R.array.video_category_titles);
	// 剧目名称 -- 片源名称
	String sourceName = mVideoDetailInfo.getCurrentDrama().getCurrentUsedSourceInfo().getSource().getName();
	// 剧集总集数
	int dramaCount = mVideoDetailInfo.getDramaList().size();
	/**（0) 第x集 */
	mDataList.add(new Item(formatIconResIds(R.drawable.video_menu_category_drama_normal,
		R.drawable.video_menu_category_drama_focused, R.drawable.video_menu_category_drama_selected), titles[0],
		String.valueOf(VideoInfoUtils.getDramaReadablePosition(mVideoDetailInfo.getDramaOrderFlag(),
			dramaCount,
			mVideoDetailInfo.getLastPlayedDramaPosition())), VideoInfoUtils.VIDEO_MENU_POSITION_DRAMA));
	/**（1）片源*/
	mDataList.add(new Item(formatIconResIds(R.drawable.video_menu_category_source_normal,
		R.drawable.video_menu_category_source_focused, R.drawable.video_menu_category_source_selected), titles[1],
		sourceName, VideoInfoUtils.VIDEO_MENU_POSITION_SOURCE));
	/**（2）清晰度*/
	mDataList.add(new Item(formatIconResIds(R.drawable.video_menu_category_resolution_normal,
		R.drawable.video_menu_category_resolution_focused, R.drawable.video_menu_category_resolution_selected),
		titles[2], mVideoPlayItem.getUrlList().get(mVideoPlayItem.getPlayUrlIndex()).getResolutionName(), VideoInfoUtils.VIDEO_MENU_POSITION_RESOLUTION));
	/**（3）画面比例*/
	mDataList.add(new Item(formatIconResIds(R.drawable.video_menu_category_resolution_ratio_normal,
		R.drawable.video_menu_category_resolution_ratio_focused,
		R.drawable.video_menu_category_resolution_ratio_selected), titles[3],
		VideoInfoUtils.formatResolutionScale(mContext, mVideoDetailInfo.getResolutionScaleRatio()), VideoInfoUtils.VIDEO_MENU_POSITION_SCREEN_RATIO));
    }

    /**
     * The order is normal, focused, selected, and setStateResIds receives the array in that order.
     */
    private int[] formatIconResIds(int normal, int focus, int selected) {
	return new int[] { normal, focus, selected };
    }

    /**
     * 根据item的状态更新Item的显示状况.
     * 
     * @param lastFocusItemView
     *            上一个获得焦点的ItemView
     * @param itemView
     *            需要获得焦点的ItemView
     */
    public void updateItemFocus(View lastFocusItemView, View itemView) {
	// A null previous view, as on the first focus, skips the restore step.
	if (lastFocusItemView != null) {
	    /**先恢复上一个获得焦点的ItemView之前的状态*/
	    ViewHolder lastViewHolder = (ViewHolder) lastFocusItemView.getTag();
	    lastViewHolder.iconImg.setState(ViewState.NORMAL);
	    lastViewHolder.nameText.setState(ViewState.NORMAL);
	    lastViewHolder.contentText.setState(ViewState.NORMAL);
	}
	/**然后在将需要获得焦点的itemView的状态设置为Focus状态*/
	ViewHolder viewHolder = (ViewHolder) itemView.getTag();
	viewHolder.iconImg.setState(ViewState.FOCUS);
	viewHolder.nameText.setState(ViewState.FOCUS);
	viewHolder.contentText.setState(ViewState.FOCUS);
    }

    /**
     * 更新ListView中被点击了一次的Item的状态，这种状态将一直保持到此View不再是选中状态或者被更新为Item的另一种状态.
     * 
     * @param lastFocusItemView
     *            之前获得焦点被选中的ItemView（单击了一次）
     */
    public void updateItemSelected(View lastFocusItemView) {
	// A null view is only logged, and no state changes.
	if (lastFocusItemView == null) {
	    Log.d(TAG, "last focus item view should not be null,there must some error occurs!");
	} else {
	    ViewHolder lastViewHolder = (ViewHolder) lastFocusItemView.getTag();
	    lastViewHolder.iconImg.setState(ViewState.SELECTED);
	    lastViewHolder.nameText.setState(ViewState.SELECTED);
	    lastViewHolder.contentText.setState(ViewState.SELECTED);
	}
    }

    /**
     * 获取item的类型.
     * 
     * @param position
     *            item的位置
     * 
     * @return int item的类型
     */
    public int getCategoryPositionIndex(int position) {
	// Returns the VideoInfoUtils menu constant stored with the row, not the row's position.
	Item item = (Item) getItem(position);
	return item.positionIndex;
    }

    /** 内部类，Item的包装类 */
    private class Item {
	/** 各状态下图标的资源ID */
	private int[] iconResIds;
	/**显示的名称*/
	private String title;
	/**其它内容信息*/
	private String content;
	/**在总菜单中的索引*/
	private int positionIndex;

	public Item(int[] iconResIds, String title, String content, int positionIndex) {
	    super();
	    this.iconResIds = iconResIds;
	    this.title = title;
	    this.content = content;
	    this.positionIndex = positionIndex;
	}
    }

    /** ViewHolder */
    private class ViewHolder {
	/** Menu Item的图标 */
	private StateImageView iconImg;
	/** Menu Item的名称 */
	private StateTextView nameText;
	/** Menu Item内容 */
	private StateTextView contentText;
	/** Menu Item的分割视图 */
	private View bottomDividerView;
    }
}
