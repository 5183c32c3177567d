/*
 * Shows watch-history entries as fixed-size MetroGridItemView tiles with a title, a
 * watched-duration label and a logo image. The label uses VideoInfoUtils' highlighted format when
 * that returns one. Otherwise it falls back to the video_play_watched string resource filled with
 * the duration text.
 */
package cn.evvevo.v1_5.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.SportHistory;
import cn.evvevo.v1_5.util.HttpUtils;
import cn.evvevo.v1_5.util.TimeUtils;
import cn.evvevo.v1_5.util.VideoInfoUtils;
import cn.evvevo.v1_5.widget.MetroGridItemView;
import cn.evvevo.v1_5.widget.MetroRecyclerView;

import com.velbeno.clientcommon.CommonUtils;

import java.util.List;

/**
 * 观看记录适配器
 *
 */
public class SportHistoryAdapter extends MetroRecyclerView.MetroAdapter<SportHistoryAdapter.ItemViewHolder> {

    private Context mContext = null;
    private List<SportHistory> mList = null;
    
    public SportHistoryAdapter(Context context, List<SportHistory> list) {
        this.mContext = context;
        this.mList = list;
    }
    
    @Override
    public void onPrepareBindViewHolder(ItemViewHolder holder, int position) {
        final SportHistory video = mList.get(position);
        holder.gridItemView.setName(video.getTitle());
        
        String watchedDurStr = video.getPlayedDuration();
        // Only a string that passes the isStringInvalid check is parsed as an integer and
        // formatted by TimeUtils; otherwise the duration text is left empty.
        if(!CommonUtils.isStringInvalid(watchedDurStr)){
        	
        	watchedDurStr = TimeUtils.formatVideoDuration(Integer.valueOf(watchedDurStr));
        }else{
        	
        	watchedDurStr = "";
        }
        
        // A null result here selects the string-resource label below.
        SpannableStringBuilder formatedTip = VideoInfoUtils.formatVideoDurationDigital(watchedDurStr, mContext.getResources().getColor(R.color.vod_menu_tip_highlight));
        if(formatedTip != null){
        	
        	holder.gridItemView.setLabel(formatedTip);
        }else{
        	
        	// The resource placeholder is filled with the formatted duration, or with empty text
        	// when none was recorded.
        	holder.gridItemView.setLabel(mContext.getString(R.string.video_play_watched, watchedDurStr));
        }
        
        // The logo URL goes through fixImageRequestUrl with the current image IP and, unlike the
        // game posters, gets no further host rewriting.
        String url = CommonUtils.fixImageRequestUrl("media.example", HttpUtils.getImageIp(), video.getLogo());
        holder.gridItemView.loadImage(url);
    }

    @Override
    public void onDelayBindViewHolder(ItemViewHolder holder, int position) {}

    @Override
    public void onUnBindDelayViewHolder(ItemViewHolder holder) {}

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        int itemWidth = mContext.getResources().getDimensionPixelSize(R.dimen.live_guide_grid_item_width);
        int itemHeight = mContext.getResources().getDimensionPixelSize(R.dimen.live_guide_grid_item_height);

        // Built with the adapter's context; both dimensions come from the live guide grid
        // resources, so every tile has the same size.
        MetroGridItemView view = new MetroGridItemView(mContext, new RecyclerView.LayoutParams(
                itemWidth, itemHeight));
        return new ItemViewHolder(view);
    }

    public final static class ItemViewHolder extends MetroRecyclerView.MetroViewHolder {
        
    	MetroGridItemView gridItemView;
        public ItemViewHolder(View itemView) {
            
        	super(itemView);
        	gridItemView = (MetroGridItemView) itemView;
        }
    }

}
