/*
 * Supplies cells for a list of ChannelProgram. Every cell is a MetroGridItemView, sized once from
 * two dimension resources when the adapter is built, reused when the grid passes a recycled view
 * back, and filled from the programme at its position. The list is held by reference, so setData,
 * deleteItem and the grid all work on the same list, and getCount treats a null list as empty.
 */
package cn.evvevo.v1_5.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.ChannelProgram;
import cn.evvevo.v1_5.util.HttpUtils;
import cn.evvevo.v1_5.util.TimeUtils;
import cn.evvevo.v1_5.widget.MetroGridItemView;

import com.velbeno.clientcommon.CommonUtils;

import java.util.List;

/**
 * Programme grid of the live guide: each cell shows the programme's picture, its name, and its
 * channel with start and end time. Works for a GridView and for the Metro grid alike.
 */
public class ProgramAdapter extends MetroAdapter {

    private Context mContext;
    private List<ChannelProgram> mPrograms;
    /**
     * Cell size in pixels, read once in the constructor and given to every new cell as its
     * AbsListView layout params.
     */
    private int width;
    private int height;

    public ProgramAdapter(Context context) {
        // Starts with no list, so getCount returns 0 until setData supplies one.
        this(context, null);
    }

    public ProgramAdapter(Context context, List<ChannelProgram> programs) {
        mContext = context;
        mPrograms = programs;
        width = context.getResources().getDimensionPixelSize(R.dimen.live_guide_grid_item_width);
        height = context.getResources().getDimensionPixelSize(R.dimen.live_guide_grid_item_height);
    }

    /**
     * Swaps the list only; the caller calls notifyDataSetChanged to redraw.
     */
    public void setData(List<ChannelProgram> programs) {
        mPrograms = programs;
    }

    @Override
    public int getCount() {
        return mPrograms == null ? 0 : mPrograms.size();
    }

    @Override
    public Object getItem(int position) {
        return mPrograms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MetroGridItemView itemView;
        if (convertView == null) {
            // Only new cells get the layout params. A recycled view keeps the size it was built
            // with, and the cast below holds because every view this adapter returns is a
            // MetroGridItemView.
            itemView = new MetroGridItemView(mContext, new AbsListView.LayoutParams(width, height));
        } else {
            itemView = (MetroGridItemView) convertView;
        }
        ChannelProgram program = mPrograms.get(position);
        itemView.setName(program.getName());
        // The label is the channel name, one space, then the start and end times as
        // TimeUtils.getHHmm formats them, joined by a hyphen.
        itemView.setLabel(program.getChannelName() + " "
                + TimeUtils.getHHmm(mContext, program.getTimeStart()) + "-"
                + TimeUtils.getHHmm(mContext, program.getTimeEnd()));
        // The picture address goes through CommonUtils.fixImageRequestUrl, together with a fixed
        // host name and the image server address from HttpUtils.
        itemView.loadImage(CommonUtils.fixImageRequestUrl("evvevo.tv", HttpUtils.getImageIp(),
                program.getImg()));
        return itemView;
    }

    @Override
    public void deleteItem(int position) {
        // Removes by index, so later programmes shift down by one. The list given to the adapter
        // must support removal.
        mPrograms.remove(position);
    }
}
