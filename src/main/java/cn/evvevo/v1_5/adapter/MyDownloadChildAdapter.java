/*
 * Fills the episode grid for one downloaded group, one DownloadItemView tile per VideoChild.
 * Unlike the group grid, progress, status, duration and definition are read straight from each
 * child. The group name is stripped from the front of each episode name so tiles show only the
 * part that differs. Tiles are built in code and reused through a holder that points at the tile
 * itself.
 */
package cn.evvevo.v1_5.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.VideoChild;
import cn.evvevo.v1_5.util.HttpUtils;
import cn.evvevo.v1_5.util.VideoInfoUtils;
import cn.evvevo.v1_5.widget.DownloadItemView;

import com.velbeno.clientcommon.CommonUtils;

import java.util.List;

public class MyDownloadChildAdapter extends BaseAdapter {
    
    private static final String   TAG = "MyDownloadChildAdapter";
    private List<VideoChild> mList;
    private Context    mContext;

    public MyDownloadChildAdapter(List<VideoChild> list, Context ctx) {
        this.mList = list;
        this.mContext = ctx;
    }

    public List<VideoChild> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public DownloadItemView getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            convertView = new DownloadItemView(mContext, new AbsListView.LayoutParams(0, 0));
            holder = new ViewHolder();
            holder.gridItemView = (DownloadItemView) convertView;
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // Reset on each bind so a recycled tile's id matches the position it now shows.
        holder.gridItemView.setId(position);
        
        VideoChild videoChild = mList.get(position);
        holder.gridItemView.setProgress(videoChild.getProgress());
        holder.gridItemView.setDownloadStatus(videoChild.getStatus());
        String name = videoChild.getName();
        String groupName = videoChild.getGroupName();
        // Both names must be non-null. With groupName "Show" and name "Show 03", the tile shows "
        // 03" with the leading space kept. A name without that prefix is shown unchanged.
        if(name.startsWith(groupName)){
            name = name.substring(groupName.length());
        }
        holder.gridItemView.setName(name);
        holder.gridItemView.setLabel(videoChild.getDuration());
        holder.gridItemView.loadImage(CommonUtils.fixImageRequestUrl("media.example", 
                HttpUtils.getImageIp(), videoChild.getIconUrl()));
        
        
        // No drama branch here. The tag depends only on definition: SUPER, HIGH and SUPER_HIGH map
        // to the sd, hd and shd flags in that order, and anything else passes -1.
        if(videoChild.getDefinition() == VideoInfoUtils.RESOLUTION_SUPER){
            holder.gridItemView.setTagDrawable(R.drawable.v2_video_flag_sd);
        }else if(videoChild.getDefinition() == VideoInfoUtils.RESOLUTION_HIGH){
            holder.gridItemView.setTagDrawable(R.drawable.v2_video_flag_hd);
        }else if(videoChild.getDefinition() == VideoInfoUtils.RESOLUTION_SUPER_HIGH){
            holder.gridItemView.setTagDrawable(R.drawable.v2_video_flag_shd);
        }else {
            holder.gridItemView.setTagDrawable(-1);
        }
        return (DownloadItemView) convertView;
    }

    class ViewHolder {
        DownloadItemView gridItemView;
    }
}
