/*
 * Feeds a grid of watch-history entries, one MetroGridItemView per row. Each row shows the video
 * name, a "watched" label built from the played duration, a poster image and a badge chosen by
 * resolution type. The list given to the constructor is kept by reference and handed back by
 * getList.
 */
package cn.evvevo.v1_5.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.VideoHistory;
import cn.evvevo.v1_5.util.HttpUtils;
import cn.evvevo.v1_5.util.VideoInfoUtils;
import cn.evvevo.v1_5.widget.MetroGridItemView;

import com.velbeno.clientcommon.CommonUtils;

import java.util.List;

public class MyHistoryAdapter extends BaseAdapter {
    private List<VideoHistory> mList;
    private Context mContext;

    public MyHistoryAdapter(List<VideoHistory> list, Context ctx) {
        mList = list;
        mContext = ctx;
    }

    public List<VideoHistory> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows nothing; getItem returns null in the same
        // case.
        return (null == mList ? 0 : mList.size());
    }

    @Override
    public Object getItem(int position) {
        return (null == mList ? null: mList.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public MetroGridItemView getView(int position, View convertView, ViewGroup parent) {
        ViewHolder temp;
        if (null == convertView) {
            // A new item starts with zero width and height layout params, and its ViewHolder is
            // stored in the view tag so recycled views skip the cast.
            convertView = new MetroGridItemView(mContext, new AbsListView.LayoutParams(0, 0));
            temp = new ViewHolder();
            temp.gridItemView = (MetroGridItemView) convertView;
            convertView.setTag(temp);
        } else {
            temp = (ViewHolder) convertView.getTag();
        }
        // The id is reset on every bind, so a recycled view reports its current position rather
        // than the one it was built for.
        temp.gridItemView.setId(position);
        VideoHistory history = mList.get(position);
        temp.gridItemView.setName(history.getVideoName());
        String time = VideoInfoUtils.formatVideoDuration(history.getPlayedDuration());
        // The formatted duration fills the placeholder of the video_play_watched string.
        String playedTime = mContext.getString(R.string.video_play_watched, time);
        temp.gridItemView.setLabel(playedTime);
        // The poster path goes through CommonUtils.fixImageRequestUrl with the image server
        // address from HttpUtils before it is loaded.
        temp.gridItemView.loadImage(CommonUtils.fixImageRequestUrl("evvevo.tv", HttpUtils.getImageIp(), history.getPoster()));
        // Each of the three known resolution types has its own badge, and any other value passes
        // -1, so setTagDrawable is called on every bind, including for a recycled view.
        if(history.getResolutionType()==VideoInfoUtils.RESOLUTION_SUPER){
            temp.gridItemView.setTagDrawable(R.drawable.v2_video_flag_sd);
        }else if(history.getResolutionType()==VideoInfoUtils.RESOLUTION_HIGH){
            temp.gridItemView.setTagDrawable(R.drawable.v2_video_flag_hd);
        }else if(history.getResolutionType()==VideoInfoUtils.RESOLUTION_SUPER_HIGH){
            temp.gridItemView.setTagDrawable(R.drawable.v2_video_flag_shd);
        }else{
        	temp.gridItemView.setTagDrawable(-1);
        }
        return (MetroGridItemView) convertView;
    }

    class ViewHolder {
        MetroGridItemView gridItemView;
    }
}
