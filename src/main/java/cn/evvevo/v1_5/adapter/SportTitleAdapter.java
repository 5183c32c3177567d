/*
 * Renders a list of sport label titles as inflated text rows, one name per row, with the data
 * replaced through notifyAllData.
 */
package cn.evvevo.v1_5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.SportLabel;
import cn.evvevo.v1_5.widget.MetroRecyclerView;

import java.util.List;

/**
 * 用于显示体育标题的adapter
 */
public class SportTitleAdapter extends MetroRecyclerView.MetroAdapter<SportTitleAdapter.ItemViewHolder> {

    private List<SportLabel.Title> mList = null;
    private Context mContext;
    
    public SportTitleAdapter(Context context, List<SportLabel.Title> list) {
        // Kept by reference, so notifyAllData clears and refills the same caller-owned list given
        // here.
        this.mList = list;
        this.mContext = context;
    }
    
    public void notifyAllData(List<SportLabel.Title> list){
    	this.mList.clear();
    	this.mList.addAll(list);
    	this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // Inflated with attachToRoot false so the parent's layout params apply and the
        // RecyclerView adds the view itself.
        View view  = LayoutInflater.from(mContext).inflate(R.layout.sport_title_tiem_view, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onPrepareBindViewHolder(ItemViewHolder holder, int position) {
        // Only the name is bound and the row keeps no other state, so the delay hooks below have
        // nothing to do.
        holder.tvTitle.setText(mList.get(position).getName());
    }

    @Override
    public void onDelayBindViewHolder(ItemViewHolder holder, int position) {
    }

    @Override
    public void onUnBindDelayViewHolder(ItemViewHolder holder) {
    }

    public final static class ItemViewHolder extends MetroRecyclerView.MetroViewHolder {
        TextView tvTitle;
        public ItemViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.sport_title_item_tv_name);
        }
    }
    
}
