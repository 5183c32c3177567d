/*
 * Feeds a MetroRecyclerView grid of programmes. Each cell is a MetroGridItemView showing the
 * programme name, a label built from the channel name and the start and end times, a poster, and a
 * tag that marks the programme as on air or booked. Binding is done in onPrepareBindViewHolder,
 * onUnBindDelayViewHolder releases the cell's image, and onDelayBindViewHolder does nothing. The
 * on-air test reads the current time from KeyUtils and the booked test asks BookingProgramUtils,
 * so both are worked out afresh on each bind.
 */
package cn.evvevo.v1_5.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.ChannelProgram;
import cn.evvevo.v1_5.util.BookingProgramUtils;
import cn.evvevo.v1_5.util.HttpUtils;
import cn.evvevo.v1_5.util.TimeUtils;
import cn.evvevo.v1_5.widget.MetroGridItemView;
import cn.evvevo.v1_5.widget.MetroRecyclerView;

import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.key.KeyUtils;

import java.util.Date;
import java.util.List;

public class LiveSpecialAdapter extends
        MetroRecyclerView.MetroAdapter<LiveSpecialAdapter.ItemViewHolder> {

    private Context mContext;

    private List<ChannelProgram> subjectList;

    public LiveSpecialAdapter(Context context,
            List<ChannelProgram> subjectList) {
        super();
        mContext = context;
        this.subjectList = subjectList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, but getItem and onPrepareBindViewHolder expect a non-null
        // list.
        return subjectList == null ? 0 : subjectList.size();
    }

    public final Object getItem(int position) {
        return subjectList.get(position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every cell is created at one fixed size taken from dimension resources; viewType is
        // ignored, so all cells share the same layout.
        int width = mContext.getResources().getDimensionPixelSize(
                R.dimen.live_guide_grid_item_width);
        int height = mContext.getResources().getDimensionPixelSize(
                R.dimen.live_guide_grid_item_height);
        MetroGridItemView convertView = new MetroGridItemView(mContext, new RecyclerView.LayoutParams(width, height));
        ItemViewHolder holder = new ItemViewHolder(convertView);
        return holder;
    }

    @Override
    public void onPrepareBindViewHolder(ItemViewHolder holder, int position) {
        ChannelProgram channelProgram = subjectList.get(position);
        holder.gridItemView.setName(channelProgram.getName());
        StringBuilder time = new StringBuilder();
        // The label is the channel name, then the start time text from TimeUtils.getHHmm, a dash,
        // and the end time text. Nothing is inserted between the channel name and the start time.
        time.append(channelProgram.getChannelName())
                .append(TimeUtils.getHHmm(mContext, channelProgram.getTimeStart()))
                .append("-")
                .append(TimeUtils.getHHmm(mContext, channelProgram.getTimeEnd()));
        holder.gridItemView.setLabel(time.toString());

        // 是否在播状态
        if (isPlaying(position)) {
            // The on-air tag wins: a programme that is playing shows it even if it is also booked.
            holder.gridItemView.setTagDrawable(R.drawable.v2_live_special_item_living_selector);
        } else {
            // 是否添加预约状态
            if (isProgeventOrdered(position)) {
                holder.gridItemView.setTagDrawable(R.drawable.v2_live_special_item_booked_selector);
            } else {
                // Each branch sets the tag, so a reused cell never keeps a tag from its previous
                // programme; -1 is what is passed when neither state applies.
                holder.gridItemView.setTagDrawable(-1);
            }
        }
        // The poster URL is put together by CommonUtils.fixImageRequestUrl from the host name, the
        // image server address from HttpUtils and the programme's image path.
        String imgURL = CommonUtils.fixImageRequestUrl("evvevo.tv",
                HttpUtils.getImageIp(), channelProgram.getImg());
        holder.gridItemView.loadImage(imgURL);

    }

    @Override
    public void onDelayBindViewHolder(ItemViewHolder holder, int position) {
        

    }

    public static final class ItemViewHolder extends
            MetroRecyclerView.MetroViewHolder {

        MetroGridItemView gridItemView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            gridItemView = (MetroGridItemView) itemView;
        }

    }

    @Override
    public void onUnBindDelayViewHolder(ItemViewHolder holder) {

        // Called when a cell is unbound; loadImage in onPrepareBindViewHolder sets the poster
        // again at its next bind.
        holder.gridItemView.recyclerImage();
    }

    /**
     * Swaps the list and notifies the grid so that every visible cell is rebound from the new
     * data.
     */
    public void refreshDataList(List<ChannelProgram> subjectList) {
        this.subjectList = subjectList;
        notifyDataSetChanged();
    }

    /** 更改添加预约状态 */
    public void doChangeOrderStateUI(View view, boolean isOrdered) {
        // Updates one cell's tag right after a booking change, without a rebind. The view must be
        // a MetroGridItemView, and unlike onPrepareBindViewHolder this does not check whether the
        // programme is on air.
        MetroGridItemView itemView = (MetroGridItemView) view;
        if (isOrdered == true) {
            // 已预约
            itemView.setTagDrawable(R.drawable.v2_live_special_item_booked_selector);
        } else {
            itemView.setTagDrawable(-1);
        }
    }

    /** 节目添加预约 */
    public boolean isProgeventOrdered(int postion) {
        // A null list or an out-of-range position gives false instead of throwing.
        if (subjectList != null && postion < subjectList.size()
                && postion >= 0) {
            ChannelProgram programEvent = subjectList.get(postion);
            return BookingProgramUtils.hasBookingProgram(mContext, programEvent);
        }
        return false;
    }

    /** 是否在播 */
    public boolean isPlaying(int postion) {
        // A null list or an out-of-range position gives false.
        if (subjectList != null && postion < subjectList.size()
                && postion >= 0) {
            // The programme's start time is compared with the current time from KeyUtils, and the
            // current time must also be before the programme's end time.
            Date now = new Date(KeyUtils.getCurrentTime(mContext));
            return TimeUtils.compareDate(now,
                    TimeUtils.getDate(subjectList.get(postion).getTimeStart()))
                    && now.before(TimeUtils.getDate(subjectList.get(postion).getTimeEnd()));
        }
        return false;
    }


}
