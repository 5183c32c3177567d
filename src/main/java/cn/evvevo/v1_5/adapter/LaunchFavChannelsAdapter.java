/*
 * Feeds a list of favourite live channels into a MetroAdapter grid. Each cell is a
 * LaunchLiveFavListItemBlock that shows the channel name and an icon loaded through the
 * application's shared Picasso. A null entry in the list renders as an add-channel placeholder.
 * setData and deleteItem change the backing list without calling a notify method.
 */
package cn.evvevo.v1_5.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.App;
import cn.evvevo.v1_5.bean.ChannelInfo;
import cn.evvevo.v1_5.util.HttpUtils;
import cn.evvevo.v1_5.util.Utils;
import cn.evvevo.v1_5.widget.LaunchLiveFavListItemBlock;
import cn.evvevo.v1_5.widget.PicassoImageView;

import com.velbeno.clientcommon.CommonUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LaunchFavChannelsAdapter extends MetroAdapter {
    private Context mCtx;
    /**
     * May contain null entries, which render as add-channel cells, but the list itself must be
     * non-null because getCount calls size on it.
     */
    private List<ChannelInfo> mList;
    private Picasso mPicasso;

    public LaunchFavChannelsAdapter(Context ctx, List<ChannelInfo> list) {
        mCtx = ctx;
        mList = list;
        // The Picasso instance is the one held by the App, so this adapter shares its cache and
        // request queue.
        mPicasso = ((App) mCtx.getApplicationContext()).picasso;
    }

    public void setData(List<ChannelInfo> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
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

        ViewHolder holder;
        if (convertView == null) {
            convertView = new LaunchLiveFavListItemBlock(mCtx);
            holder = new ViewHolder();
            holder.imageView = (PicassoImageView) convertView
                    .findViewById(R.id.select_icon);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.select_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChannelInfo channel = mList.get(position);
        ((LaunchLiveFavListItemBlock) convertView).setChannelInfo(channel);
        ((LaunchLiveFavListItemBlock) convertView)
                .setPosition(Utils.getUmengStatLaunchBlockPosition(2, 4));
        
        if (channel != null) {
            ((LaunchLiveFavListItemBlock) convertView).setTitle(channel.getName());
            holder.nameView.setText(channel.getName());
            // The icon URL is built from a host string, the image server address from HttpUtils
            // and the channel's picture path.
            String url = CommonUtils.fixImageRequestUrl("tvstream.example", HttpUtils.getImageIp(), channel.getChannelPic());
            Log.d("ttt","2set data icon url:"+url);
            // Removes the placeholder background that the null branch may have left on a recycled
            // view before the channel image loads.
            holder.imageView.setBackgroundResource(0);
            mPicasso.load(url).into(holder.imageView);
        }else {
            ((LaunchLiveFavListItemBlock) convertView).setTitle(mCtx.getResources().getString(R.string.add_channel));
            holder.nameView.setText(mCtx.getResources().getString(R.string.add_channel));
            // Cancels a pending load so that an earlier channel's image cannot arrive in a cell
            // that now shows the placeholder.
            mPicasso.cancelRequest(holder.imageView);
            holder.imageView.setBackgroundResource(R.drawable.live_add_fav_channel_icon_selector);
        }
        return convertView;
    }

    private class ViewHolder {
        PicassoImageView imageView;
        TextView nameView;
    }

    @Override
    public void deleteItem(int position) {
        mList.remove(position);
    }
}
