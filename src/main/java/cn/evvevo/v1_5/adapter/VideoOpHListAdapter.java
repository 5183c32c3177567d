/*
 * Supplies the action buttons of a video detail screen to a MetroAdapter list: play, an optional
 * choose-episode entry, download and favourite. Each button has text, an icon resource and a
 * VideoInfoUtils op constant. collectDataList builds the rows once from a VideoDetailInfo2. When
 * episodes can be chosen, the play text embeds the readable episode number, highlighted through
 * CommonUtils.genHightlightText. After construction the rows change only in two ways:
 * changeItemIcon rewrites an icon and redraws the list, and updateDrama rewrites the play text and
 * pushes it straight into the given view.
 */
package cn.evvevo.v1_5.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.VideoDetailInfo2;
import cn.evvevo.v1_5.util.VideoInfoUtils;
import cn.evvevo.v1_5.widget.StyledTextView;

import com.velbeno.clientcommon.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoOpHListAdapter extends MetroAdapter {

	private Context mContext;

	private List<Item> mDataList;

	public VideoOpHListAdapter(Context context, VideoDetailInfo2 videoDetailInfo) {
		super();
		mContext = context;
		collectDataList(videoDetailInfo);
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

	/**
	 * 更换指定位置操作项的图标并刷新.
	 * 
	 * @param position
	 *            操作项的位置
	 * @param newResId
	 *            新的图标资源ID
	 */
	public void changeItemIcon(int position, int newResId) {
		// This changes the stored row, so the new icon survives recycling, and
		// notifyDataSetChanged then rebinds the visible rows.
		mDataList.get(position).opResId = newResId;
		notifyDataSetChanged();
	}

	@Override
	public void deleteItem(int position) {
	}

	/**
	 * 更新供用户播放的剧集.
	 * 
	 * @param view
	 *            获取焦点的ItemView
	 * @param videoDetailInfo
	 *            此视频的详情数据
	 */
	public void updateDrama(View view, VideoDetailInfo2 videoDetailInfo) {
		boolean isChooseDramaNeeded = VideoInfoUtils.isChooseDramaNeeded(videoDetailInfo);
		if (isChooseDramaNeeded) {
			int totalSize = videoDetailInfo.getDramaList().size();
			// The readable number is recomputed from the current last-played position, so the play
			// text follows episode changes.
			int readablePosition = VideoInfoUtils.getDramaReadablePosition(videoDetailInfo.getDramaOrderFlag(),
					totalSize, videoDetailInfo.getLastPlayedDramaPosition());
			CharSequence text = formatHightlightText(R.string.video_sitcom_op_play, readablePosition);
			// Index 0 is the play row, because collectDataList adds it first in both branches.
			mDataList.get(0).opTxtString = text;
			ViewHolder viewHolder = (ViewHolder) view.getTag();
			// Setting the text on the view updates it at once without notifyDataSetChanged, and
			// the stored text keeps later binds consistent.
			viewHolder.txt.setText(text);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.video_detail_op_item, null);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.op_item_icon);
			viewHolder.txt = (StyledTextView) convertView.findViewById(R.id.op_item_txt);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Item item = mDataList.get(position);
		viewHolder.txt.setText(item.opTxtString);
		viewHolder.icon.setBackgroundResource(item.opResId);
		return convertView;
	}

	/**
	 * 根据提供的参数来确定此视频是否支持选集，然后获取相应数量列表的相应数据集.
	 * 
	 * @param videoDetailInfo
	 *            视频的详细信息
	 */
	private void collectDataList(VideoDetailInfo2 videoDetailInfo) {
		mDataList = new ArrayList<Item>();
		// This flag decides both the play text and whether the choose row exists. The rows are
		// therefore play, choose, download, fav (four) or play, download, fav (three), and since
		// positions differ between the two cases, each row carries its op constant.
		boolean isChooseDramaNeeded = VideoInfoUtils.isVideoDramaChooseable(videoDetailInfo);
		if (isChooseDramaNeeded) {
			int totalSize = videoDetailInfo.getDramaList().size();
			int readablePosition = VideoInfoUtils.getDramaReadablePosition(videoDetailInfo.getDramaOrderFlag(),
					totalSize, videoDetailInfo.getLastPlayedDramaPosition());
			mDataList.add(new Item(formatHightlightText(R.string.video_sitcom_op_play, readablePosition),
					R.drawable.v2_video_detail_op_play_bg_selector, VideoInfoUtils.OP_POSITION_PLAY));
		} else {
			/**
			 * 电影等不需要选择剧集的视频
			 */
			mDataList.add(new Item(mContext.getString(R.string.video_film_op_play),
					R.drawable.v2_video_detail_op_play_bg_selector, VideoInfoUtils.OP_POSITION_PLAY));
		}
		if (isChooseDramaNeeded) {
			mDataList.add(new Item(mContext.getString(R.string.video_op_choose),
					R.drawable.v2_video_detail_op_choose_drama_bg_selector, VideoInfoUtils.OP_POSITION_CHOOSE));
		}
		mDataList.add(new Item(mContext.getString(R.string.video_op_download),
				R.drawable.v2_video_detail_op_download_bg_selector, VideoInfoUtils.OP_POSITION_DOWNLOAD));
		// VideoInfoUtils picks the favourite icon from the current flag, and changeItemIcon can
		// swap it later.
		boolean isFavorited = videoDetailInfo.isFavorite();
		mDataList.add(new Item(mContext.getString(R.string.video_op_fav), VideoInfoUtils
				.chooseDrawableWithFavorite(isFavorited), VideoInfoUtils.OP_POSITION_FAV));
	}

	/**
	 * 格式化需要显示的TextView上的string.
	 * 
	 * @param testResId
	 *            显示的文本
	 * @param dramaIndex
	 *            需要高亮显示的文本
	 * @return CharSequence 已设置高亮样式的CharSequence
	 */
	private CharSequence formatHightlightText(int testResId, int dramaIndex) {
		String dramaText = String.valueOf(dramaIndex);
		// The number is passed as a format argument and then found with indexOf, so its first
		// occurrence in the formatted text is the part highlighted. For example, with dramaIndex
		// 12, dramaText is "12" and length is 2, and startIndex is where "12" first appears.
		String originalText = mContext.getString(testResId, dramaText);
		int startIndex = originalText.indexOf(dramaText);
		int length = dramaText.length();
		int hightlightColor = mContext.getResources().getColor(R.color.hightlight_text_color);
		SpannableStringBuilder style = CommonUtils.genHightlightText(originalText, startIndex, length, hightlightColor);
		return style;
	}

	/**
	 * 操作Item的包装数据类.
	 */
	public static final class Item {
		/** 操作item上显示的文本 */
		private CharSequence opTxtString;
		/** 操作item前面的小图标 */
		private int opResId;
		/** 此操作项item的项目编号 */
		private int opPosition;

		public Item() {
		}

		/**
		 * opPosition holds the VideoInfoUtils op constant, not the list index, so a row can be
		 * identified after the optional choose row shifts the positions.
		 */
		public Item(CharSequence opTextString, int opResId, int opPosition) {
			this.opTxtString = opTextString;
			this.opResId = opResId;
			this.opPosition = opPosition;
		}

		public CharSequence getOpTxtString() {
			return opTxtString;
		}

		public void setOpTxtString(CharSequence opTxtString) {
			this.opTxtString = opTxtString;
		}

		public int getOpResId() {
			return opResId;
		}

		public void setOpResId(int opResId) {
			this.opResId = opResId;
		}

		public int getOpPosition() {
			return opPosition;
		}

		public void setOpPosition(int opPosition) {
			this.opPosition = opPosition;
		}
	}

	/**
	 * item显示的ViewHolder.
	 */
	public static class ViewHolder {

		private ImageView icon;

		private StyledTextView txt;

		public ImageView getIcon() {
			return icon;
		}

		public void setIcon(ImageView icon) {
			this.icon = icon;
		}

		public StyledTextView getTxt() {
			return txt;
		}

		public void setTxt(StyledTextView txt) {
			this.txt = txt;
		}
	}

}
