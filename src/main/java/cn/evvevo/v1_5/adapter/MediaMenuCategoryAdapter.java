/*
 * Shows category names in a menu list. The row at mSelectPostion gets the selected text colour and
 * every other row gets the normal colour. Focus and selection are also drawn as row backgrounds by
 * updateItemFocus and updateItemSelected, which act on the views the caller passes rather than on
 * positions.
 */
package cn.evvevo.v1_5.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.ChannelCategory;

import java.util.List;

public class MediaMenuCategoryAdapter extends BaseAdapter{
    private static final String TAG = "MediaMenuCategoryAdapter";

    /**
     * Starts at 0, so the first row is coloured as selected until setSelect is called.
     */
    private int mSelectPostion;
    private List<ChannelCategory> categoryList;

    private Context context;

    public MediaMenuCategoryAdapter(Context context, List<ChannelCategory> data) {
        this.categoryList = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return categoryList.size();
    }

    /**
     * Unlike refreshList, this does not notify the list, so the caller must trigger the redraw.
     */
    public void setData(List<ChannelCategory> data) {
        this.categoryList = data;
    }

    @Override
    public ChannelCategory getItem(int position) {
        return categoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.live_media_menu_category_item, null);
            viewHolder.itemView = (TextView) convertView
                    .findViewById(R.id.ftv_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ChannelCategory category = categoryList.get(position);
        // A null entry skips binding, so the row keeps whatever text and colour the view held
        // before.
        if (null != category) {
            viewHolder.itemView.setText(category.getName());
            // Both branches set a colour, so a recycled row does not keep the selected colour from
            // another position.
            if (position == mSelectPostion) {
                viewHolder.itemView.setTextColor(context.getResources()
                        .getColor(
                                R.color.video_detail_recc_category_item_text_color_selected));
            } else {
                viewHolder.itemView.setTextColor(context
                        .getResources()
                        .getColor(R.color.video_detail_op_text_color_normal));
            }
        }
        return convertView;

    }

    public void refreshList(List<ChannelCategory> categoryList) {
        this.categoryList = categoryList;
        notifyDataSetChanged();

    }

    private class ViewHolder {
        private TextView itemView;
    }


    public void updateItemSelected(View lastFocusItemView) {
        if (lastFocusItemView == null) {
            Log.d(TAG,
                    "last focus item view should not be null,there must some error occurs!");
            return;
        }
        // Sets only this view's background; other rows keep whatever background they had.
        lastFocusItemView.setBackgroundResource(R.drawable.v2_live_menu_item_select);
    }

    /**
     * 更新菜单项焦点状态
     * 
     * @category updateItemFocus
     * @param lastFocusItemView
     *            上次获得焦点的菜单项
     * @param itemView
     *            此次获得焦点的菜单项
     */
    public void updateItemFocus(View lastFocusItemView, View itemView) {
        // Either argument may be null; a null previous view just skips the reset to transparent.
        if (lastFocusItemView != null) {
            lastFocusItemView.setBackgroundResource(R.color.transparent);
        }
        if(itemView != null) {
            itemView.setBackgroundResource(R.drawable.v2_live_menu_item_focus);
        }
        
    }

    /**
     * Only stores the index; rows change colour at their next getView, for example after
     * refreshList.
     */
    public void setSelect(int position) {
        mSelectPostion = position;

    }

}
