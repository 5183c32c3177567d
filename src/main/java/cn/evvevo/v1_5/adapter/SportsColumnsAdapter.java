/*
 * Adapts a list of VideoBriefItem to AbsListView tiles. It reuses MetroGridItemView instances
 * through convertView and fills the name, the duration label and the poster on each getView call.
 */
package cn.evvevo.v1_5.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.VideoBriefItem;
import cn.evvevo.v1_5.util.HttpUtils;
import cn.evvevo.v1_5.widget.MetroGridItemView;

import com.velbeno.clientcommon.CommonUtils;

import java.util.List;

public class SportsColumnsAdapter extends BaseAdapter {

    private Context mContext = null;
    private List<VideoBriefItem> mBriefList = null;
    
    private int width;
    private int height;
    
    public SportsColumnsAdapter(Context context, List<VideoBriefItem> videoBriefs) {
        
        this.mContext = context;
        this.mBriefList = videoBriefs;
        
        // Tile size is read once here and applied to every new tile.
        width = this.mContext.getResources().getDimensionPixelSize(R.dimen.live_guide_grid_item_width);
        height = this.mContext.getResources().getDimensionPixelSize(R.dimen.live_guide_grid_item_height);
    }
    
    public void refreshList(List<VideoBriefItem> list){
        
        // Only swaps the reference; the view shows the new list after the caller calls
        // notifyDataSetChanged.
        this.mBriefList = list;
    }
    
    @Override
    public int getCount() {
        // The list must be non-null, since this has no empty fallback.
        return mBriefList.size();
    }

    @Override
    public Object getItem(int position) {
        return mBriefList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        
    	MetroGridItemView itemView;
        // A null convertView gets a new tile; a recycled one is cast back, which holds because
        // this adapter only creates MetroGridItemView.
        if (convertView == null) {
        	
        	itemView = new MetroGridItemView(parent.getContext(), new AbsListView.LayoutParams(width, height));
        	convertView = itemView;
        } else {
            
        	itemView = (MetroGridItemView) convertView;
        } 

        VideoBriefItem it = mBriefList.get(position);
        itemView.setName(it.getName());
        itemView.setLabel(it.getDuration());
        // The poster URL is rebuilt with the current image IP from HttpUtils each time a row is
        // shown.
        itemView.loadImage(CommonUtils.fixImageRequestUrl("media.example", HttpUtils.getImageIp(), it
                .getPoster()));

        return convertView;
    }

}
