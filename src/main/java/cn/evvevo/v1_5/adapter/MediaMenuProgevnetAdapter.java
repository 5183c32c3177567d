/*
 * Backs the programme list of the live-TV menu. Each row shows a programme name, its start–end
 * times and a status icon. The icon is chosen by comparing the programme's times with the current
 * Date and by checking BookingProgramUtils for a booking. isEnded, isPlaying and
 * isProgeventOrdered feed getView. doChangeOrderStateUI lets a caller flip the booking icon on a
 * row already on screen without rebinding it. Backgrounds and data refresh work like the other
 * live-menu adapters: refreshList redraws, setData does not.
 */
package cn.evvevo.v1_5.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.ChannelProgram;
import cn.evvevo.v1_5.util.BookingProgramUtils;
import cn.evvevo.v1_5.util.TimeUtils;
import cn.evvevo.v1_5.widget.StyledTextView;

import java.util.Date;
import java.util.List;

/**
 * 视频直播 - 频道节目列表的适配器
 */
public class MediaMenuProgevnetAdapter extends BaseAdapter {
    private List<ChannelProgram> programList;
    private Context              context;
   
    private static final String TAG = null;
    private int mSelectPostion;

    public MediaMenuProgevnetAdapter(Context context, List<ChannelProgram> programList) {
        this.programList = programList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.programList.size();
    }

    public void setData(List<ChannelProgram> programList){
    	this.programList = programList;
    }
    
    @Override
    public ChannelProgram getItem(int position) {
        return this.programList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.live_media_menu_prog_item, null);
            holder = new ViewHolder();
            holder.nameFtv = (StyledTextView) convertView.findViewById(R.id.ftv_content);
            holder.orderIv = (ImageView) convertView.findViewById(R.id.iv_order);
            holder.timeFtv = (StyledTextView) convertView.findViewById(R.id.ftv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ChannelProgram prog = programList.get(position);
        if (prog != null) {
            holder.nameFtv.setText(prog.getName());
            // Builds the time text by joining the two TimeUtils.getHHmm strings with a hyphen,
            // start first.
            StringBuilder sb = new StringBuilder();
            sb.append(TimeUtils.getHHmm(context, prog.getTimeStart()));
            sb.append("-");
            sb.append(TimeUtils.getHHmm(context, prog.getTimeEnd()));
            holder.timeFtv.setText(sb);
            // The ended check comes first, so a finished programme never shows an icon, even if it
            // was booked.
            if (isEnded(prog)) {
                holder.orderIv.setVisibility(View.GONE);
            } else {
            	// Playing is tested before booking, so a booked programme that is airing now shows
            	// the playing icon rather than the booked one.
            	if(isPlaying(prog)) {
            		 holder.orderIv.setVisibility(View.VISIBLE);
            		 holder.orderIv.setImageResource(R.drawable.img_live_menu_playing);
            	}else if (isProgeventOrdered(prog)) {
                    holder.orderIv.setVisibility(View.VISIBLE);
                    holder.orderIv.setImageResource(R.drawable.img_live_menu_ordered);
                } else {
                    holder.orderIv.setVisibility(View.VISIBLE);
                    holder.orderIv.setImageResource(R.drawable.img_live_menu_order);
                }
            }
           
        }

        return convertView;
    }

    /**
     * 改变预约图标状态
     * 
     * @param convertView
     * @param whetherOrder
     */
    public void doChangeOrderStateUI(View convertView, boolean whetherOrder) {
        // Works only on a row inflated from live_media_menu_prog_item, since it looks up iv_order
        // inside it. It changes the image but not visibility, so a row hidden as ended stays
        // hidden.
        ImageView orderIv = (ImageView) convertView.findViewById(R.id.iv_order);
        if (whetherOrder) {
            orderIv.setImageResource(R.drawable.img_live_menu_ordered);
        } else {
            orderIv.setImageResource(R.drawable.img_live_menu_order);
        }
    }

    /**
     * 节目是否已经预约
     * 
     * @param prog
     * @return
     */
    public boolean isProgeventOrdered(ChannelProgram prog) {
    	// Booking state is not cached. Each call asks BookingProgramUtils, so a booking made
    	// elsewhere shows on the next bind.
    	return BookingProgramUtils.hasBookingProgram(context, prog);
    }

    /**
     * 节目是否正在播放
     * 
     * @param prog
     * @return
     */
    public boolean isPlaying(ChannelProgram prog) {
    	// Uses the device clock via new Date(). Both TimeUtils.compareDate checks must pass: one
    	// compares now with the start date, the other compares the end date with now.
    	Date currentDate = new Date();
		return TimeUtils.compareDate(currentDate, TimeUtils.getDate(prog.getTimeStart())) 
    			&& TimeUtils.compareDate(TimeUtils.getDate(prog.getTimeEnd()), currentDate);
    }
    /**
     * 是否播完
     * @param prog
     * @return
     */
    public boolean isEnded(ChannelProgram prog) {
    	// Compares the current time with the program's end time. getView hides the icon when it
    	// returns true.
    	return TimeUtils.compareDate(new Date(), TimeUtils.getDate(prog.getTimeEnd()));
    }
  

    private class ViewHolder {
        private StyledTextView nameFtv;
        private StyledTextView timeFtv;
        private ImageView      orderIv;
    }
    
    /**
     * 刷新数据
     * @param programList
     */
    public void refreshList(List<ChannelProgram> programList) {
    	// Replaces the list and calls notifyDataSetChanged so visible rows are bound again,
    	// recomputing icons against the current time.
    	this.programList = programList ;
		notifyDataSetChanged();
    }
    
    /**
     * 处理选中背景
     * @param lastFocusItemView
     */
    public void updateItemSelected(View lastFocusItemView) {
      
    	if (lastFocusItemView == null) {
            Log.d(TAG, "last focus item view should not be null,there must some error occurs!");
        } else {
        	lastFocusItemView.setBackgroundResource(R.drawable.v2_live_menu_item_select);
        }
    }
    
    public void updateItemFocus(View lastFocusItemView, View itemView) {
        if (lastFocusItemView != null) {
            // Reset before the new row is marked, so one view passed twice ends focused.
            lastFocusItemView.setBackgroundResource(R.color.transparent);
        }
        if (itemView != null) {
        	itemView.setBackgroundResource(R.drawable.v2_live_menu_item_focus);
        }
    }
    
    
    public void setSelect(int select)
    {
        mSelectPostion=select;
    }
}
