package cn.evvevo.v1_5.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.HomeItem;
import cn.evvevo.v1_5.util.Utils;
import cn.evvevo.v1_5.widget.LaunchCylceItemBlock;

import java.util.List;

/**
 * Name list beside the cycling poster on the recommend page. Each row is a block holding its
 * home item, so a click on the row runs the block's own click handling.
 */
public class CycleContentAdapter extends MetroAdapter {
    private Activity mActivity;
    private List<HomeItem> mList;

    public CycleContentAdapter(Activity activity, List<HomeItem> list) {
        mActivity = activity;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LaunchCylceItemBlock block;
        if (convertView == null) {
            block = new LaunchCylceItemBlock(mActivity);
        } else {
            block = (LaunchCylceItemBlock) convertView;
        }
        HomeItem item = mList.get(position);
        block.setData(item);
        // The rows count as the first block of the first page, like the poster they switch.
        block.setPosition(Utils.getUmengStatLaunchBlockPosition(0, 0));
        ((TextView) block.findViewById(R.id.select_name)).setText(item.name);
        return block;
    }

    /**
     * The poster list comes from the home data and is not edited here.
     */
    @Override
    public void deleteItem(int position) {
    }
}
