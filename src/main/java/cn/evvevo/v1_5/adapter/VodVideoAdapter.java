/*
 * Binds VideoBriefItem entries to MetroGridItemView cells that show a name, a duration label, a
 * poster and a resolution badge. Cells are built in code rather than inflated, and each cell is
 * its own tag, so no separate holder exists. getCount reads the list without a null check, so the
 * list given to the constructor must not be null.
 */
package cn.evvevo.v1_5.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.VideoBriefItem;
import cn.evvevo.v1_5.util.HttpUtils;
import cn.evvevo.v1_5.util.VideoInfoUtils;
import cn.evvevo.v1_5.widget.MetroGridItemView;

import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.log.FormatDebuger;

import java.util.List;

/**
 * 在线视频适配器
 * 
 */
public class VodVideoAdapter extends BaseAdapter {

    private static final String TAG = "VodVideoAdapter";

    private static final FormatDebuger D = new FormatDebuger(TAG);

    private List<VideoBriefItem> mVideoList = null;

    private Context mContext = null;

    public VodVideoAdapter(Context context, List<VideoBriefItem> videoBriefs) {
        mContext = context;
        mVideoList = videoBriefs;
    }

    @Override
    public int getCount() {
        return mVideoList.size();
    }

    @Override
    public VideoBriefItem getItem(int position) {
        return mVideoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MetroGridItemView viewItem;
        if (convertView == null) {
            // The new view is stored as its own tag, so the getTag lookup for recycled cells
            // returns that same view.
            convertView = new MetroGridItemView(mContext, new AbsListView.LayoutParams(0, 0));
            viewItem = (MetroGridItemView) convertView;
            convertView.setTag(viewItem);
        } else {
            viewItem = (MetroGridItemView) convertView.getTag();
        }
        VideoBriefItem it = mVideoList.get(position);
        viewItem.setName(it.getName());
        // 格式化视频时长
        SpannableStringBuilder b = VideoInfoUtils.formatVideoDurationDigital(it.getDuration(),
                mContext.getResources().getColor(R.color.vod_menu_tip_highlight));
        // When the formatter returns null, the raw duration string is shown instead of the
        // highlighted digital form.
        if (b != null) {
            viewItem.setLabel(b);
        } else {
            viewItem.setLabel(it.getDuration());
        }

        // The poster URL is built from a fixed host string, the image server address from
        // HttpUtils and the item's poster path.
        viewItem.loadImage(CommonUtils.fixImageRequestUrl("media-host.example", HttpUtils.getImageIp(),
                it.getPoster()));

        // 按清晰度类型设置角标
        if (it.getResolutionType() == VideoInfoUtils.RESOLUTION_SUPER) {
            viewItem.setTagDrawable(R.drawable.v2_video_flag_sd);
        } else if (it.getResolutionType() == VideoInfoUtils.RESOLUTION_HIGH) {
            viewItem.setTagDrawable(R.drawable.v2_video_flag_hd);
        } else if (it.getResolutionType() == VideoInfoUtils.RESOLUTION_SUPER_HIGH) {
            viewItem.setTagDrawable(R.drawable.v2_video_flag_shd);
        } else {
            // Any resolution type other than the three constants passes -1, and every branch sets
            // a value so a recycled cell never keeps an old badge.
            viewItem.setTagDrawable(-1);
        }
        return convertView;
    }

}
