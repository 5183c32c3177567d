/*
 * Fills the video menu's second-level list with plain strings for one category chosen at
 * construction. These are episode numbers, source names, resolution names, screen ratios or decode
 * options, along with the index currently in use. collectDataList switches on the category
 * constant to one builder, and each builder fills mDataList and sets mCurrentSelectedPosition.
 * getView then draws that index as SELECTED and the other rows as NORMAL. The caller moves FOCUS
 * and SELECTED between row views with updateItemFocus and updateItemSelected, and reads the
 * category and selected index back through the getters.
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
import cn.evvevo.v1_5.widget.StateTextView;
import cn.evvevo.v1_5.widget.ViewState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("InflateParams")
public class VideoMenuContentAdapter extends BaseAdapter {

    private static final String TAG = "VideoMenuContentAdapter";

    private List<String> mDataList;

    private Context mContext;

    private VideoDetailInfo2 mVideoDetailInfo;

    private VideoPlayItem mVideoPlayItem;

    /**记录当前要展示的菜单类型--获取当前的数据类型*/
    private int mCategoryPosition;

    /**
     * 当前选中的Item的位置 --> 当前播放的集数位置\播放片源位置\清晰度索引值等
     * */
    private int mCurrentSelectedPosition;

    public VideoMenuContentAdapter(Context context, VideoDetailInfo2 videoDetailInfo, VideoPlayItem videoPlayItem,
	    int CategoryPosition) {
	mContext = context;
	mVideoDetailInfo = videoDetailInfo;
	mVideoPlayItem = videoPlayItem;
	mCategoryPosition = CategoryPosition;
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
	    convertView = LayoutInflater.from(mContext).inflate(R.layout.video_menu_content_item, null);
	    viewHolder = new ViewHolder();
	    viewHolder.text = (StateTextView) convertView.findViewById(R.id.content_item_text);
	    convertView.setTag(viewHolder);
	} else {
	    viewHolder = (ViewHolder) convertView.getTag();
	}
	viewHolder.text.setText(mDataList.get(position));
	/**首次查看时，不论是剧目还是片源、清晰度等都需要将默认显示的菜单字体定为selected状态*/
	if (position == mCurrentSelectedPosition) {
	    // This check runs on every bind, so scrolling gives the in-use row SELECTED again and any
	    // other row NORMAL, overriding FOCUS set earlier.
	    viewHolder.text.setState(ViewState.SELECTED);
	} else {
	    viewHolder.text.setState(ViewState.NORMAL);
	}
	return convertView;
    }

    /**
     * 获取当前要展示（缓存）的二级列表数据.
     */
    private void collectDataList() {
	if (mDataList == null || mDataList.isEmpty()) {
	    mDataList = new ArrayList<String>();
	} else {
	    mDataList.clear();
	}
	Log.e(TAG, "mCategoryPosition : " + mCategoryPosition);
	// An unknown category leaves the list empty and the selected index at its default of 0.
	switch (mCategoryPosition) {
	case VideoInfoUtils.VIDEO_MENU_POSITION_DRAMA:
	    getDramaList();
	    break;
	case VideoInfoUtils.VIDEO_MENU_POSITION_SOURCE:
	    getSourceList();
	    break;
	case VideoInfoUtils.VIDEO_MENU_POSITION_RESOLUTION:
	    getResolutionList();
	    break;
	case VideoInfoUtils.VIDEO_MENU_POSITION_SCREEN_RATIO:
	    getScreenRatioList();
	    break;
	case VideoInfoUtils.VIDEO_MENU_POSITION_DECODE_SOLUTION:
	    getDecodeSolutionList();
	    break;
	default:
	    break;
	}
    }

    /**
     * 获取剧集的名称列表数据.
     */
    private void getDramaList() {
	List<VideoDetailInfo2.Drama> dramaList = mVideoDetailInfo.getDramaList();
	// The cast to ArrayList for ensureCapacity holds because collectDataList, called only from the
	// constructor, has just created an ArrayList.
	int size = dramaList.size();
	// 扩大容量
	((ArrayList<String>) mDataList).ensureCapacity(size);
	for (int i = 0; i < size; i++) {
	    // Entry i is the readable number for drama index i under the order flag, so list position
	    // i stays aligned with drama index i. That alignment lets the raw last-played index serve
	    // directly as the selected row.
	    int number = VideoInfoUtils.getDramaReadablePosition(mVideoDetailInfo.getDramaOrderFlag(), size, i);
	    mDataList.add(String.valueOf(number));
	}
	// 获取到当前要播放的剧集的集数
	mCurrentSelectedPosition = mVideoDetailInfo.getLastPlayedDramaPosition();
    }

    /**
     * 获取片源列表数据.
     */
    private void getSourceList() {
	List<VideoDetailInfo2.VideoSourceInfo> sourceList = mVideoDetailInfo.getCurrentDrama().getSourceList();
	for (VideoDetailInfo2.VideoSourceInfo source : sourceList) {
	    mDataList.add(source.getSource().getName());
	}
	// 获取当前播放的片源
	mCurrentSelectedPosition = mVideoDetailInfo.getCurrentDrama().getCurrentUsedSourcePosition();
    }

    /**
     * 获取清晰度列表.
     */
    private void getResolutionList() {
	List<VideoPlayItem.PlayUrl> urlList = mVideoPlayItem.getUrlList();
	for (VideoPlayItem.PlayUrl playUrl : urlList) {
	    mDataList.add(playUrl.getResolutionName());
	}
	// The selected row is the index of the play URL in use, which matches its place in
	// getUrlList().
	mCurrentSelectedPosition = mVideoPlayItem.getPlayUrlIndex();
    }

    /**
     * 获取画面比例列表.
     */
    private void getScreenRatioList() {
	String[] ratios = mContext.getResources().getStringArray(R.array.video_screen_scale_ratio);
	// This replaces the ArrayList with a fixed-size list backed by the resource array, on which
	// add or clear throw UnsupportedOperationException.
	mDataList = Arrays.asList(ratios);
	// The stored ratio value doubles as the row index, so it must follow the order of
	// video_screen_scale_ratio.
	mCurrentSelectedPosition = mVideoDetailInfo.getResolutionScaleRatio();
    }

    /**
     * 获取当前的解码列表.
     */
    private void getDecodeSolutionList() {
	String[] decodeSolutions = mContext.getResources().getStringArray(R.array.video_decode_solution);
	mDataList = Arrays.asList(decodeSolutions);
	// The first decode option is always shown as selected.
	mCurrentSelectedPosition = 0;
    }

    /**
     * 根据ItemView的焦点状态更新item内容.
     * 
     * @param lastFocusItemView
     *            上一个获得焦点的ItemView
     * @param itemView
     *            需要获取焦点的ItemView
     */
    public void updateItemFocus(View lastFocusItemView, View itemView) {
	// With no previous view, only the new row is set to FOCUS.
	if (lastFocusItemView != null) {
	    /**恢复上一个获得焦点的视图的显示状态*/
	    ViewHolder lastViewHolder = (ViewHolder) lastFocusItemView.getTag();
	    lastViewHolder.text.setState(ViewState.NORMAL);
	}
	ViewHolder viewHolder = (ViewHolder) itemView.getTag();
	viewHolder.text.setState(ViewState.FOCUS);
    }

    /**
     * 更新上一个成为焦点view的状态.
     * 
     * @param lastFocusItemView
     *            上一个成为焦点的view
     */
    public void updateItemSelected(View lastFocusItemView) {
	if (lastFocusItemView == null) {
	    Log.d(TAG, "last focus item view should not be null,there must some error occurs!");
	} else {
	    ViewHolder lastViewHolder = (ViewHolder) lastFocusItemView.getTag();
	    lastViewHolder.text.setState(ViewState.SELECTED);
	}
    }

    /**
     * 获取当前展现的信息列表所属的Category位置.
     * 
     * @return int 当前展现的信息所属的Category的位置
     */
    public int getCategoryPositionIndex() {
	// Returns the category constant given to the constructor, which tells the caller which menu
	// this list belongs to.
	return mCategoryPosition;
    }

    /**
     * 获取当前selected的位置.
     * 
     * @return int 当前selected的位置
     */
    public int getCurrentSelectedPosition() {
	return mCurrentSelectedPosition;
    }

    /** ViewHolder */
    private class ViewHolder {
	/**内容文本*/
	private StateTextView text;
    }

}
