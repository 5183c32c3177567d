/*
 * Lists RestVideoInfo entries, each row showing its title and an icon that Picasso loads with a
 * rounded transformation and a default placeholder. Rows are inflated once and reused through a
 * ViewHolder in the view tag. deleteItem is empty, so this adapter never removes entries itself.
 */
package cn.evvevo.v1_5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.RestVideoInfo;
import cn.evvevo.v1_5.util.HttpUtils;
import cn.evvevo.v1_5.util.RoundedImageUtils;

import com.velbeno.clientcommon.CommonUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RestVideoAdapter extends MetroAdapter {

    private Context mContext = null;
    private List<RestVideoInfo> mList = null;
    private Picasso mPicasso = null;

    public RestVideoAdapter(Context context, Picasso picasso, List<RestVideoInfo> list) {
        this.mContext = context;
        this.mPicasso = picasso;
        this.mList = list;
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

    /**
     * Overridden with an empty body, so a delete request changes neither the list nor the view.
     */
    @Override
    public void deleteItem(int position) {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.v2_item_rest_video, null);
            viewHolder.tvBoardName = (TextView) convertView.findViewById(R.id.tv_setting_board_name);
            viewHolder.imgIcon = (ImageView) convertView.findViewById(R.id.img_board_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        RestVideoInfo b = mList.get(position);
        viewHolder.tvBoardName.setText(b.title);
        // The icon path is normalised by CommonUtils.fixImageRequestUrl with the image server
        // address. Picasso shows the placeholder until the load ends and, on a reused ImageView,
        // replaces any earlier request for that view.
        mPicasso.load(CommonUtils.fixImageRequestUrl("evvevo.tv", HttpUtils.getImageIp(), b.iconUrl))
        		.transform(RoundedImageUtils.createRoundedTransformation(mContext))
        		.placeholder(R.drawable.v2_image_default_bg)
                .into(viewHolder.imgIcon);

        return convertView;
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    private static class ViewHolder {
        public TextView tvBoardName = null;
        public ImageView imgIcon = null;
    }
}
