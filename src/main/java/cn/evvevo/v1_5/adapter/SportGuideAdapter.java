/*
 * Binds sports home guide entries into SportGuideItemView tiles whose width alternates, large at
 * even positions and small at odd ones, with one shared height. The title depends on the entry's
 * action. Live, subject and other entries show the position number and a title. VOD entries show a
 * plain title or, when scores are on, a spannable with the score highlighted. Each bind also
 * stores the entry's id and action as view tags, which onUnBindDelayViewHolder clears, and loads
 * the image through the Picasso instance given to the constructor.
 */
package cn.evvevo.v1_5.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.SportHomeGuide;
import cn.evvevo.v1_5.util.UserConfig;
import cn.evvevo.v1_5.widget.MetroRecyclerView;
import cn.evvevo.v1_5.widget.SportGuideItemView;

import com.velbeno.clientcommon.log.FormatDebuger;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 体育导航条目的adapter，大小条目交替显示
 */
public class SportGuideAdapter extends MetroRecyclerView.MetroAdapter<SportGuideAdapter.MyViewHolder> {

    /**
     * 日志打印对象
     */
    private final static FormatDebuger debugLogger = new FormatDebuger();
    
    private Context mContext = null;
    private List<SportHomeGuide> mList = null;
    private Picasso mPicasso = null;
    private boolean mShowScore = false;
    private int mHighColor = 0;
    
    private static final int VIEW_TYPE_LARGE = 0;
    private static final int VIEW_TYPE_SMALL = 1;
    private static final int VIEW_TYPE_UNKNOW = -1;
    
    public SportGuideAdapter(Context context, List<SportHomeGuide> list, Picasso pasco) {
     
        this.mContext = context;
        this.mList = list;
        this.mPicasso = pasco;
        // Starts from the user setting; setShowScore can override it later.
        this.mShowScore = UserConfig.getDisplaySportGameScore(context);
        // The highlight color is read once and reused for every VOD score title.
        this.mHighColor = mContext.getResources().getColor(R.color.sport_home_score_selected);
    }
    
    public void setShowScore(boolean needShow){
    	// Does not notify, so tiles already bound keep their titles until their next bind.
    	this.mShowScore = needShow;
    }
    
    @Override
    public int getItemCount() {
        return mList.size();
    }
    
    @Override
    public int getItemViewType(int position) {
    	
    	debugLogger.debug2("position: " + position);
    	// Type depends only on position parity, so position 0 is large, 1 is small and 2 is large.
    	return position%2 == 0 ? VIEW_TYPE_LARGE : VIEW_TYPE_SMALL;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        
    	Resources rsrc = parent.getResources();
    	int defaultWidth = 0;
    	// Any type other than the two known ones leaves defaultWidth at 0.
    	if(viewType == VIEW_TYPE_LARGE){
    		
    		defaultWidth = rsrc.getDimensionPixelSize(R.dimen.width_gridview_sport_guids_item_large);
    	}else if(VIEW_TYPE_SMALL == viewType){
    		
    		defaultWidth = rsrc.getDimensionPixelSize(R.dimen.width_gridview_sport_guids_item_small);
    	}
    	
    	int defaultHeight = rsrc.getDimensionPixelSize(R.dimen.height_gridview_sport_guids_item);
        
    	SportGuideItemView itemView = new SportGuideItemView(parent.getContext(), defaultWidth, defaultHeight);
        return new MyViewHolder(itemView, viewType);
    }

    @Override
    public void onPrepareBindViewHolder(MyViewHolder holder, int position) {

    	debugLogger.debug2("position: " + position);
        SportHomeGuide item = mList.get(position);
        
        // TextUtils.equals accepts a null action, which then falls through to the final branch
        // using item.title.
        if(TextUtils.equals(item.action, SportHomeGuide.ACTION_SPORT_LIVE)){
        	//播放直播节目
        	holder.itemView.setTitle(position + " " + item.getLiveTitle());
        }else if(TextUtils.equals(item.action, SportHomeGuide.ACTION_SPORT_VOD_PLAY)) {
        	//点播
            SportHomeGuide.VodPlayTitleItem titleItem =  item.getVodPlayTitleItem();
            if(mShowScore){
                holder.itemView.setTitle(titleItem.getScoreTitleSpannable(mHighColor));
            }else{
                holder.itemView.setTitle(titleItem.getPlainTitle());
            }
        }else if(TextUtils.equals(item.action, SportHomeGuide.ACTION_SPORT_SUBJECT)){
            //显示视频的专题页
            
            holder.itemView.setTitle(position + " " + item.getSportSubjectTitle());
        }else{
	        //更新标题
	        holder.itemView.setTitle(position + " " + item.title);
        }
        
        //更新数据
        holder.itemView.setTag(R.integer.id, item.id);
        holder.itemView.setTag(R.integer.action, item.action);
        holder.itemView.loadImage(item.imgUrl, mPicasso);
    }

    @Override
    public void onDelayBindViewHolder(MyViewHolder holder, int position) {}

    @Override
    public void onUnBindDelayViewHolder(MyViewHolder holder) {
       
    	// Clears the tags set on bind so an unbound tile carries no leftover id or action.
    	holder.itemView.setTag(R.integer.id, null);
    	holder.itemView.setTag(R.integer.action, null);
    }

    final static class MyViewHolder extends MetroRecyclerView.MetroViewHolder {
        
    	SportGuideItemView itemView = null;
    	
    	/**
    	 * Holds VIEW_TYPE_UNKNOW only until the constructor stores the type passed from
    	 * onCreateViewHolder.
    	 */
    	int viewType = VIEW_TYPE_UNKNOW;
        public MyViewHolder(View itemView, int viewType) {
            
        	super(itemView);
        	// This field hides ViewHolder.itemView of the same name, so holder.itemView in this
        	// adapter is the typed SportGuideItemView.
        	this.itemView = (SportGuideItemView)itemView;
        	this.viewType = viewType;
        }
    }
}
