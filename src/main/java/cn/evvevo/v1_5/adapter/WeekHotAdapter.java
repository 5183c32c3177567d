/*
 * Supplies VideoDetailInfo entries to a MetroRecyclerView as MetroGridItemView cells.
 * onPrepareBindViewHolder sets the name, resolution badge, duration label and poster.
 * onDelayBindViewHolder does nothing, and onUnBindDelayViewHolder releases the cell's image
 * through recyclerImage. refreshList only swaps the list reference and sends no change
 * notification itself.
 */
package cn.evvevo.v1_5.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.VideoDetailInfo;
import cn.evvevo.v1_5.util.HttpUtils;
import cn.evvevo.v1_5.util.VideoInfoUtils;
import cn.evvevo.v1_5.widget.MetroGridItemView;
import cn.evvevo.v1_5.widget.MetroRecyclerView;

import com.velbeno.clientcommon.CommonUtils;

import java.util.ArrayList;

/**
 * 本周热榜数据适配器
 * 
 */
public class WeekHotAdapter extends MetroRecyclerView.MetroAdapter<WeekHotAdapter.ItemViewHolder> {
    /**
	 * 视频有关信息
	 */
	private ArrayList<VideoDetailInfo> videos = new ArrayList<VideoDetailInfo>();

	/**
	 * 数据上下文.
	 */
	private Context mCtx;

	/**
	 * 构造函数.
	 * 
	 * @param ctx
	 *            数据上下文.
	 * @param data
	 *            设置的数据.
	 */
	public WeekHotAdapter(Context ctx, ArrayList<VideoDetailInfo> data) {

		mCtx = ctx;
		// A null argument keeps the empty list from the field initializer, so later counting and
		// binding never see a null list.
		if (data != null) {
			videos = data;
		}
	}

	/**
	 * 设置列表数据.
	 * 
	 * @param l
	 *            适配器数据.
	 */
	public void refreshList(ArrayList<VideoDetailInfo> l) {

		// A null argument is ignored, and the previous list stays in use.
		if (l != null) {
			videos = l;
		}
	}

	@Override
	public int getItemCount() {
		return videos == null ? 0 : videos.size();
	}

	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		MetroGridItemView convertView = new MetroGridItemView(mCtx, new RecyclerView.LayoutParams(0, 0));
		return new ItemViewHolder(convertView);
	}

	@Override
	public void onPrepareBindViewHolder(ItemViewHolder holder, int position) {
		VideoDetailInfo weekVideo = videos.get(position);
		// Null entries and invalid names or durations leave those parts of a recycled cell showing
		// what its earlier position set.
		if (weekVideo != null) {
			if (!CommonUtils.isStringInvalid(weekVideo.getName())) {
				holder.gridItemView.setName(weekVideo.getName());
			}
			// 设置视频状态（高清，标清）
			holder.gridItemView.getImageView().setTagDrawable(
					VideoInfoUtils.chooseTagDrawableWithResolutionType(weekVideo.getResolutionType()));

			// 设置视频时长
			if (!CommonUtils.isStringInvalid(weekVideo.getDuration())) {
				String label = weekVideo.getDuration();
				SpannableStringBuilder b = VideoInfoUtils.formatVideoDurationDigital(label,
						mCtx.getResources().getColor(R.color.vod_menu_tip_highlight));
				// When the formatter returns null, the plain duration text is used as the label.
				if (b != null) {
					holder.gridItemView.setLabel(b);
				} else {
					holder.gridItemView.setLabel(label);
				}
			}
			// 设置视频海报
			holder.gridItemView.loadImage(CommonUtils.fixImageRequestUrl(
					"media-host.example", HttpUtils.getImageIp(),
					weekVideo.getPoster()));
		}
	}

	@Override
	public void onDelayBindViewHolder(ItemViewHolder holder, int position) {
	}

    @Override
    public void onUnBindDelayViewHolder(ItemViewHolder holder) {
        // The poster image is released when the delayed binding is undone, so scrolled-away cells
        // do not keep their images.
        holder.gridItemView.recyclerImage();
    }

	/**
	 * 数据项保持器.
	 */
	public static final class ItemViewHolder extends MetroRecyclerView.MetroViewHolder {

		/**
		 * 宫格展示组建
		 */
		private MetroGridItemView gridItemView;

		/**
		 * 构造函数.
		 * 
		 * @param itemView
		 *            宫格展示组建.
		 */
		public ItemViewHolder(View itemView) {
			super(itemView);
			// The cast holds because onCreateViewHolder always passes a MetroGridItemView.
			this.gridItemView = (MetroGridItemView) itemView;
		}

	}
}
