/*
 * Backs the channel column of the live-TV menu: each row shows a channel number, a channel name
 * and the programme airing now, which it finds from the channel's own programme list. The caller
 * owns the row highlighting. It passes a position to setSelect, which controls text colour, and
 * passes row views to updateItemFocus and updateItemSelected, which swap row backgrounds. Data is
 * replaced through setData or refreshList. Only refreshList asks the list to redraw.
 */
package cn.evvevo.v1_5.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.ChannelInfo;
import cn.evvevo.v1_5.bean.ChannelProgram;
import cn.evvevo.v1_5.util.TimeUtils;
import cn.evvevo.v1_5.widget.FocusTextView;
import cn.evvevo.v1_5.widget.StyledTextView;

import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.key.KeyUtils;

import java.util.List;

/**
 * 视频直播 - 频道节目单的适配器
 */
public class MediaMenuChannelAdapter extends BaseAdapter {
    /**
     * Rows shown by the list. getCount and getView read this list directly, so it must be non-null
     * whenever the list asks for rows.
     */
    private List<ChannelInfo> channelList;
    private Context           context;
    private static final String TAG = null;
    /**
     * Starts at -1, which no row position can equal, so no row uses the selected colour until
     * setSelect is called.
     */
    private int mSelectPostion = -1;

    public MediaMenuChannelAdapter(Context context, List<ChannelInfo> channelList) {
        this.channelList = channelList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.channelList.size();
    }
    
    /**
     * Only swaps the reference and does not call notifyDataSetChanged, so the list keeps showing
     * old rows until something triggers a redraw. Use refreshList to swap and redraw in one step.
     */
    public void setData(List<ChannelInfo> channelList) {
    	this.channelList = channelList;
    }

    @Override
    public ChannelInfo getItem(int position) {
        return channelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.live_media_menu_channel_item, null);
            holder = new ViewHolder();
            holder.chidFtv = (StyledTextView) convertView.findViewById(R.id.tv_chid);
            holder.nameFtv = (FocusTextView) convertView.findViewById(R.id.ftv_name);
            holder.programTv = (StyledTextView) convertView.findViewById(R.id.program_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // 清除已有的信息
            holder.chidFtv.setText("");
            holder.nameFtv.setText("");
            holder.programTv.setText("");
        }

        ChannelInfo channelInfo = channelList.get(position);

        if (channelInfo != null) {
            int chid = channelInfo.getChid();
            // A chid of zero or below leaves the number blank, so chid 0 shows "" and chid 12
            // shows "12".
            String chidStr = "";
            if (chid > 0) {
                chidStr = String.valueOf(chid);
            }
            holder.chidFtv.setText(chidStr);
            holder.nameFtv.setText(channelInfo.getName());
            // Falls back to the no_data string when no programme covers the current time (null) or
            // CommonUtils rejects the name.
            String programName = getPlayingProgramName(channelInfo);
            if(!CommonUtils.isStringInvalid(programName)){
            	holder.programTv.setText(programName);
            }else{
            	holder.programTv.setText(R.string.no_data);
            }
            
            // Colours are set on every bind, in both branches, so a recycled row never keeps the
            // highlight of the position it showed before.
            if (position == mSelectPostion) {
            	holder.chidFtv.setTextColor(context.getResources().getColor(R.color.video_detail_recc_category_item_text_color_selected));
            	holder.nameFtv.setTextColor(context.getResources().getColor(R.color.video_detail_recc_category_item_text_color_selected));
            	holder.programTv.setTextColor(context.getResources().getColor(R.color.video_detail_recc_category_item_text_color_selected));
            } else {
            	holder.chidFtv.setTextColor(context.getResources().getColor(R.color.video_detail_op_text_color_normal));
            	holder.nameFtv.setTextColor(context.getResources().getColor(R.color.video_detail_op_text_color_normal));
            	holder.programTv.setTextColor(context.getResources().getColor(R.color.video_detail_op_text_color_normal));
            }
           
        }

        return convertView;
    }

    /**
     * Scans the programs in list order and returns the name of the first one whose start/end range
     * holds the current time. Returns null for a null channel, a null list or no match.
     */
    private String getPlayingProgramName(ChannelInfo info) {
        if (info != null) {
            List<ChannelProgram> programList = info.getProgamList();
            if (programList != null) {
                // The reference time comes from KeyUtils.getCurrentTime, not new Date(), so "now"
                // here can differ from the device clock used elsewhere.
                long currTimeStamp = KeyUtils.getCurrentTime(context);
                for (int i = 0; i < programList.size(); i++) {
                    ChannelProgram program = programList.get(i);
                    if (program != null) {
                        long startTimeStamp = TimeUtils.getMilliseconds(program.getTimeStart());
                        long endTimeStamp = TimeUtils.getMilliseconds(program.getTimeEnd());
                        // The range is half-open. For a programme running 20:00–21:00, 20:30 and
                        // 20:00 match, but 21:00 does not, so the next programme (21:00 onward) is
                        // found instead.
                        if (currTimeStamp >= startTimeStamp && currTimeStamp < endTimeStamp) {
                            return program.getName();
                        }
                    }
                }
            }
        }
        return null;
    }

    private class ViewHolder {
        private StyledTextView chidFtv;
        private StyledTextView nameFtv;
        private StyledTextView programTv;
    }
    
    /**
     * 刷新数据
     * @param channelList
     */
    public void refreshList(List<ChannelInfo> channelList) {
		Log.d(TAG, "channel list refreshList:");
		// Unlike setData, this calls notifyDataSetChanged, so getView runs again for the visible
		// rows with the new list.
		this.channelList = channelList;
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
        	// Marks the row that held focus as the selected one. A null view is only logged, and
        	// the background is left as it was.
        	lastFocusItemView.setBackgroundResource(R.drawable.v2_live_menu_item_select);
        }
    }
    
    /**
     * The old row is reset to transparent before the new row gets the focus drawable. If the same
     * view is passed as both arguments, it ends with the focus drawable.
     */
    public void updateItemFocus(View lastFocusItemView, View itemView) {
        if (lastFocusItemView != null) {
        	Log.d("ttt","updateItemFocus last");
            lastFocusItemView.setBackgroundResource(R.color.transparent);
        }
        if (itemView != null) { 
        	Log.d("ttt","updateItemFocus curr");
        	itemView.setBackgroundResource(R.drawable.v2_live_menu_item_focus);
        }
    }
    public void setSelect(int select)
    {
    	// Affects colour only on the next getView. No redraw is requested here.
    	mSelectPostion = select;
    }
}
