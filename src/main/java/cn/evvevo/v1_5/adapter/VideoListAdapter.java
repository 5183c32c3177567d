/*
 * Binds SportVideoInfo entries to single-line title rows, reusing inflated rows through a holder
 * kept in each row's tag. The entry whose isPlaying() is true gets the highlight colour and an
 * endless marquee, and every other row is reset to white with no ellipsis.
 */
package cn.evvevo.v1_5.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.SportVideoInfo;

import java.util.List;

public class VideoListAdapter extends BaseAdapter {

    private List<SportVideoInfo> programList;

    private Context mContext;

    public VideoListAdapter(Context context, List<SportVideoInfo> list) {
        mContext = context;
        programList = list;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both report zero rows instead of throwing.
        int count = 0;
        if (programList != null && !programList.isEmpty()) {
            count = programList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
	return programList.get(position);
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	ViewHolder holder;
	// Only a fresh row is inflated and given a holder; a recycled row already carries its holder
	// in its tag.
	if (convertView == null) {
	    convertView = LayoutInflater.from(mContext).inflate(R.layout.video_sport_program_item, parent, false);
	    holder = new ViewHolder();
	    holder.programTitle = (TextView) convertView.findViewById(R.id.video_program_name);
	    convertView.setTag(holder);
	} else {
	    holder = (ViewHolder) convertView.getTag();
	}
	SportVideoInfo videoInfo = programList.get(position);
	holder.programTitle.setText(videoInfo.getTitle());
	if (videoInfo.isPlaying()) {
	    holder.programTitle.setTextColor(Color.parseColor("#0D9AFF"));
	    holder.programTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
	    // A repeat limit of -1 makes the marquee scroll forever.
	    holder.programTitle.setMarqueeRepeatLimit(-1);
	} else {
	    // These resets are needed because a recycled row may last have shown the playing entry's
	    // colour and marquee.
	    holder.programTitle.setTextColor(Color.WHITE);
	    holder.programTitle.setEllipsize(null);
	}
	return convertView;
    }

    static class ViewHolder {
	TextView programTitle;
    }
}
