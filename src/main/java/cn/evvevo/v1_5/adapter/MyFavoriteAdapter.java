/*
 * Fills the "my favourites" grid with one MetroGridItemView tile per VideoFavorite, showing its
 * name, duration label, poster and one corner tag. The duration is highlighted by VideoInfoUtils
 * when it can be formatted and shown as plain text otherwise. The tag prefers the update marker
 * over resolution flags. getCount and getItem accept a null list, so the adapter can be built
 * before data arrives.
 */
package cn.evvevo.v1_5.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.VideoFavorite;
import cn.evvevo.v1_5.util.HttpUtils;
import cn.evvevo.v1_5.util.VideoInfoUtils;
import cn.evvevo.v1_5.widget.MetroGridItemView;

import com.velbeno.clientcommon.CommonUtils;

import java.util.List;

/**
 * 我的收藏
 */
public class MyFavoriteAdapter extends BaseAdapter {
    private List<VideoFavorite> mList;
    private Context    mContext;

    public MyFavoriteAdapter(List<VideoFavorite> list, Context ctx) {
        this.mList = list;
        this.mContext = ctx;
    }

    public List<VideoFavorite> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the grid never calls getView and the unchecked
        // mList.get there is not reached.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public MetroGridItemView getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            convertView = new MetroGridItemView(mContext, new AbsListView.LayoutParams(0, 0));
            holder = new ViewHolder();
            holder.gridItemView = (MetroGridItemView) convertView;
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // Re-applied on every bind so a recycled tile's id follows its current position.
        holder.gridItemView.setId(position);
        
        VideoFavorite favorite = mList.get(position);
        holder.gridItemView.setName(favorite.getVideoName());
        
        String label = favorite.getDuration();
        // The formatter receives the highlight colour. When it returns null, the raw duration
        // string is used as the label instead.
        SpannableStringBuilder b = VideoInfoUtils.formatVideoDurationDigital(label, mContext.getResources().getColor(R.color.vod_menu_tip_highlight));
        if(b != null){
            holder.gridItemView.setLabel(b);
        } else {
            holder.gridItemView.setLabel(label);
        }
        
        holder.gridItemView.loadImage(CommonUtils.fixImageRequestUrl("media.example", 
                HttpUtils.getImageIp(), favorite.getPoster()));
        
        // Any non-null update text wins over resolution, so an updated favourite shows only the
        // update flag. Otherwise SUPER, HIGH and SUPER_HIGH pick the sd, hd and shd flags, and any
        // other value passes -1.
        if(favorite.getUpdateText() != null){
            holder.gridItemView.setTagDrawable(R.drawable.v2_video_flag_update);
        }else if(favorite.getResolutionType() == VideoInfoUtils.RESOLUTION_SUPER){
            holder.gridItemView.setTagDrawable(R.drawable.v2_video_flag_sd);
        }else if(favorite.getResolutionType() == VideoInfoUtils.RESOLUTION_HIGH){
            holder.gridItemView.setTagDrawable(R.drawable.v2_video_flag_hd);
        }else if(favorite.getResolutionType() == VideoInfoUtils.RESOLUTION_SUPER_HIGH){
            holder.gridItemView.setTagDrawable(R.drawable.v2_video_flag_shd);
        }else {
            holder.gridItemView.setTagDrawable(-1);
        }
        
        return (MetroGridItemView) convertView;
    }

    class ViewHolder {
        MetroGridItemView gridItemView;
    }
}
