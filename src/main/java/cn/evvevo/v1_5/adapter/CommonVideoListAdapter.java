/*
 * Feeds a MetroRecyclerView grid of VideoBriefItem entries, each in a MetroGridItemView showing
 * the name, a duration label, a resolution tag and the poster. The cell size is fixed per adapter:
 * the four-argument constructor sets it, and without a positive width and height, cells are
 * created at 0 by 0. A null list counts as empty, and onUnBindDelayViewHolder calls recyclerImage
 * on a holder's item view when it is unbound.
 */
package cn.evvevo.v1_5.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.VideoBriefItem;
import cn.evvevo.v1_5.util.HttpUtils;
import cn.evvevo.v1_5.util.VideoInfoUtils;
import cn.evvevo.v1_5.widget.MetroGridItemView;
import cn.evvevo.v1_5.widget.MetroRecyclerView;

import com.velbeno.clientcommon.CommonUtils;

import java.util.List;

public class CommonVideoListAdapter extends MetroRecyclerView.MetroAdapter<CommonVideoListAdapter.ItemViewHolder> {

    private List<VideoBriefItem> mList;
    private Context mContext;
    private int itemWidth = 0; // 设置宽度
    private int itemHeight = 0;// 设置高度

    public CommonVideoListAdapter(Context context, List<VideoBriefItem> list) {
        this.mList = list;
        this.mContext = context;
    }

    /**
     * 提供设置宽-高的接口
     */
    public CommonVideoListAdapter(Context context, List<VideoBriefItem> list, int itemWidth, int itemHeight) {
        this.mList = list;
        this.mContext = context;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onPrepareBindViewHolder(CommonVideoListAdapter.ItemViewHolder holder, int position) {

        VideoBriefItem video = mList.get(position);
        holder.gridItemView.setName(video.getName());

        // formatVideoDurationDigital returns either a highlighted duration or null; on null, the
        // raw duration string is shown unchanged.
        SpannableStringBuilder b = VideoInfoUtils.formatVideoDurationDigital(video.getDuration(), mContext
                .getResources().getColor(R.color.vod_menu_tip_highlight));
        if (b != null) {
            holder.gridItemView.setLabel(b);
        } else {
            holder.gridItemView.setLabel(video.getDuration());
        }

        // Set on every bind from the item's resolution type, so a reused cell takes the tag of its
        // new video.
        holder.gridItemView.setTagDrawable(VideoInfoUtils.chooseTagDrawableWithResolutionType(video
                .getResolutionType()));
        holder.gridItemView.loadImage(CommonUtils.fixImageRequestUrl("imagehost.example", HttpUtils.getImageIp(),
                video.getPoster()));
    }

    @Override
    public void onDelayBindViewHolder(CommonVideoListAdapter.ItemViewHolder holder, int position) {

    }

    @Override
    public void onUnBindDelayViewHolder(CommonVideoListAdapter.ItemViewHolder holder) {
        holder.gridItemView.recyclerImage();
    }

    @Override
    public CommonVideoListAdapter.ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        MetroGridItemView convertView;
        // Both sizes must be positive. If either is 0 (as after the two-argument constructor) or
        // negative, the cell gets 0 by 0 layout params; for example, 200 by 0 gives 0 by 0, not a
        // cell 200 wide.
        if (itemWidth > 0 && itemHeight > 0) {
            convertView = new MetroGridItemView(mContext, new RecyclerView.LayoutParams(itemWidth, itemHeight));
        } else {
            convertView = new MetroGridItemView(mContext, new RecyclerView.LayoutParams(0, 0));
        }

        return new ItemViewHolder(convertView);
    }

    public static final class ItemViewHolder extends MetroRecyclerView.MetroViewHolder {

        MetroGridItemView gridItemView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.gridItemView = (MetroGridItemView) itemView;
        }
    }
    
}
