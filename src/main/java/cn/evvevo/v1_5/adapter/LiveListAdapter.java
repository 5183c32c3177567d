package cn.evvevo.v1_5.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.ChannelInfo;
import cn.evvevo.v1_5.db.DBHelper;
import cn.evvevo.v1_5.widget.CustomToast;
import cn.evvevo.v1_5.widget.LiveListItemView;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Lists live channels with name and icon, and shows a marker on rows whose channel is in the
 * favourite channel list (DBHelper entries of type 2).
 */
public class LiveListAdapter extends BaseAdapter {
    private static final String TAG = LiveListAdapter.class.getName();

    private Picasso mPicasso = null;

    private Context mCtx;

    private List<ChannelInfo> channelList;

    private List<ChannelInfo> favChannelList;

    private DBHelper dbHelper;

    private CustomToast mToast;

    public LiveListAdapter(Context c, List<ChannelInfo> channelList, Picasso picasso) {
        this.channelList = channelList;
        mToast = new CustomToast(c);
        dbHelper = DBHelper.getInstance(c);
        this.mCtx = c;
        this.mPicasso = picasso;
    }

    @Override
    public final int getCount() {
        return channelList.size();
    }

    @Override
    public final ChannelInfo getItem(int position) {
        return channelList.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        LiveListItemView itemView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = new LiveListItemView(mCtx);
            holder = new ViewHolder();
            holder.itemView = (LiveListItemView) convertView;
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled row is cleared to a transparent icon so the previous channel's image is
            // not shown while the new one loads.
            holder.itemView.channelIconIv.setImageResource(R.drawable.transparent);
        }

        LiveListItemView itemView = holder.itemView;
        itemView.channelFtv.setText(channelList.get(position).getName());
        // The placeholder is the icon's current drawable: transparent for recycled rows, and the
        // view's initial drawable for new ones.
        mPicasso.load(channelList.get(position).getChannelPic()).placeholder(itemView.channelIconIv.getDrawable()).into(
                itemView.channelIconIv);

        if (isFavChannel(channelList.get(position).getId())) {
            itemView.storedIconIv.setVisibility(View.VISIBLE);
        } else {
            itemView.storedIconIv.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * This only swaps the list, so the caller must call notifyDataSetChanged to redraw.
     */
    public void refreshList(List<ChannelInfo> channelList) {
        this.channelList = channelList;
    }

    /** 增加或删除频道快捷列表 */
    public boolean changeChannelStoredState(int position) {
        // Toggles the favourite state. It returns false only when an add is refused because six
        // favourites are already stored.
        boolean b = true;
        if (isFavChannel(channelList.get(position).getId())) {
            dbHelper.deleteChannel(channelList.get(position).getId(), DBHelper.CHANNEL_TYPE_FAVORITE);
            // The cache is re-read after each database write so that isFavChannel reflects the
            // change.
            favChannelList = dbHelper.queryChannel(null, DBHelper.CHANNEL_TYPE_FAVORITE);
        } else {
            // A null cache counts as below the limit of six.
            if (null == favChannelList || favChannelList.size() < 6) {
                dbHelper.addChannel(channelList.get(position), DBHelper.CHANNEL_TYPE_FAVORITE);
                favChannelList = dbHelper.queryChannel(null, DBHelper.CHANNEL_TYPE_FAVORITE);
            } else {
                mToast.text(R.string.live_channels_shortcut_max_count_toast);
                mToast.show();
                b = false;
            }
        }
        return b;
    }

    private boolean isFavChannel(String channelId) {
        // The favourite cache loads lazily on first use and reloads only after a toggle here, so
        // changes made elsewhere are not seen.
        if (null == favChannelList) {
            favChannelList = dbHelper.queryChannel(null, DBHelper.CHANNEL_TYPE_FAVORITE);
        }

        // A null channel id is never treated as a favourite.
        if (null != channelId && null != favChannelList) {
            for (ChannelInfo item : favChannelList) {
                if (channelId.equals(item.getId())) {
                    return true;
                }
            }
        }
        return false;
    }
}
