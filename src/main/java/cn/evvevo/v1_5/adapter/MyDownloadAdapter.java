/*
 * Fills a grid of downloaded videos, one tile per VideoGroup, which is either a drama with several
 * episodes or a single video. Progress and status are worked out by DownloadFileUtils from the
 * whole group. The label and corner tag depend on whether the group is a drama, and on its
 * definition when it is not. Tiles are DownloadItemView instances created in code rather than
 * inflated, with the holder pointing back at the tile itself. getList returns the adapter's own
 * list field.
 */
package cn.evvevo.v1_5.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.VideoChild;
import cn.evvevo.v1_5.bean.VideoGroup;
import cn.evvevo.v1_5.util.DownloadFileUtils;
import cn.evvevo.v1_5.util.HttpUtils;
import cn.evvevo.v1_5.util.VideoInfoUtils;
import cn.evvevo.v1_5.widget.DownloadItemView;

import com.velbeno.clientcommon.CommonUtils;

import java.util.List;

public class MyDownloadAdapter extends BaseAdapter {
    private static final String   TAG = "MyDownloadAdapter";
    private List<VideoGroup> mList;
    private Context    mContext;

    public MyDownloadAdapter(List<VideoGroup> list, Context ctx) {
        this.mList = list;
        this.mContext = ctx;
    }

    public List<VideoGroup> getList() {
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
        if (convertView == null) {
            // Created with a 0×0 AbsListView.LayoutParams, so the tile's real size is left to
            // DownloadItemView or the grid.
            convertView = new DownloadItemView(mContext, new AbsListView.LayoutParams(0, 0));
            holder = new ViewHolder();
            holder.gridItemView = (DownloadItemView) convertView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // The id is reset on every bind, so a recycled tile always carries its current position,
        // not the one it was created for.
        holder.gridItemView.setId(position);

        VideoGroup videoGroup = mList.get(position);
        // Progress and status are computed for the whole group, not read from a single child.
        float progress = DownloadFileUtils.getProgress(videoGroup);
        holder.gridItemView.setProgress(progress);
        holder.gridItemView.setDownloadStatus(DownloadFileUtils.getDownloadStatus(videoGroup));
        holder.gridItemView.setName(videoGroup.getName());
        // A drama's label uses the my_download_lable string formatted with its child count, for
        // example 5 episodes passed as "5".
        if(videoGroup.isDrama()){
            holder.gridItemView.setLabel(mContext.getString(R.string.my_download_lable, String.valueOf(videoGroup.getChildCount())));
        }else {
            // Non-drama groups take the duration of their first child, so such a group needs at
            // least one child.
            holder.gridItemView.setLabel(videoGroup.getChildren().get(0).getDuration());
        }
        
        holder.gridItemView.loadImage(CommonUtils.fixImageRequestUrl("media.example", 
                HttpUtils.getImageIp(), videoGroup.getIconUrl()));
        
        // The drama check runs before any definition check, so a drama always gets the drama tag
        // plus its episode count, whatever its definition.
        if (videoGroup.isDrama()) {
            holder.gridItemView.setTagDrawable(R.drawable.v2_my_download_drama_tag);
            holder.gridItemView.setTagNumber(videoGroup.getChildren().size());
        } else if (videoGroup.getDefinition() == VideoInfoUtils.RESOLUTION_SUPER) {
            holder.gridItemView.setTagDrawable(R.drawable.v2_video_flag_sd);
        } else if (videoGroup.getDefinition() == VideoInfoUtils.RESOLUTION_HIGH) {
            holder.gridItemView.setTagDrawable(R.drawable.v2_video_flag_hd);
        } else if (videoGroup.getDefinition() == VideoInfoUtils.RESOLUTION_SUPER_HIGH) {
            holder.gridItemView.setTagDrawable(R.drawable.v2_video_flag_shd);
        } else {
            // -1 is passed when the definition matches none of the three VideoInfoUtils constants.
            holder.gridItemView.setTagDrawable(-1);
        }
        
        return (DownloadItemView) convertView;
    }

    class ViewHolder {
        DownloadItemView gridItemView;
    }
}
