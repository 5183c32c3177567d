/*
 * Shows a list of channel categories, one text row per ChannelCategory, with a top line drawn only
 * above the first row. Rows are inflated once and then reused through a ViewHolder kept in the
 * view's tag, so each bind must reset every piece of row state it changes.
 */
package cn.evvevo.v1_5.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.ChannelCategory;
import cn.evvevo.v1_5.widget.StyledTextView;

import java.util.List;

public class LiveListCategoryAdapter extends BaseAdapter {
    private static final String TAG = "LiveListCategoryAdapter";

    /**
     * May be null; getCount then reports zero rows so the list shows nothing, while getItem and
     * getView expect a non-null list.
     */
    private List<ChannelCategory> categoryList;

    private Context ctx;

    public LiveListCategoryAdapter(Context ctx, List<ChannelCategory> categoryList) {
        this.ctx = ctx;
        this.categoryList = categoryList;
    }

    /**
     * Caches the row's child views so that a recycled row does not repeat the findViewById
     * lookups.
     */
    private class ViewHolder {
        StyledTextView itemName;

        View lineTop;
    }

    @Override
    public final int getCount() {
        return categoryList != null ? categoryList.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return categoryList.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // Inflated with a null parent, so the layout_ attributes on the row's root element are
            // not applied and the list gives the row default layout params.
            convertView = LayoutInflater.from(ctx).inflate(R.layout.v2_live_list_menu_item,null);

            holder = new ViewHolder();
            holder.itemName = (StyledTextView) convertView.findViewById(R.id.menu_text);
            holder.lineTop = convertView.findViewById(R.id.line_top);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Log.i(TAG, "category position:" + position + "category name:" + categoryList.get(position).getName());
        holder.itemName.setText(categoryList.get(position).getName());
        // Only the first row shows its top line; every other row hides it, so a recycled
        // view does not keep it from an earlier bind.
        if (0 == position) {
            holder.lineTop.setVisibility(View.VISIBLE);
        } else {
            holder.lineTop.setVisibility(View.GONE);
        }
        return convertView;
    }


}
