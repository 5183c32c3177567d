/*
 * Builds the rows for a list of related-video categories. The first row is a fixed prefix text
 * read from a string resource, followed by each director and then each actor, and any text already
 * in the list is skipped. getView binds each text into a StateTextView: the row whose position
 * equals selectItem is shown as SELECTED with an endless marquee, and every other row is shown as
 * NORMAL with no ellipsizing. updateItemFocus and updateItemSelected restyle rows that already
 * exist through the ViewHolder tag set in getView, so they only work on views this adapter
 * created.
 */
package cn.evvevo.v1_5.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.widget.StateTextView;
import cn.evvevo.v1_5.widget.ViewState;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频相关分类适配器
 */
public class VideoRelatedCategoryAdapter extends BaseAdapter {

    private Context mContext;

    private List<Item> mDataList;

    /**
     * A value of -1 matches no position, because positions start at 0, so no row is drawn as
     * selected until setSelectItem is called.
     */
    private int selectItem = -1;

    public VideoRelatedCategoryAdapter(Context ctx, String[] directors, String[] actors) {
        mContext = ctx;
        String prefixData = mContext.getString(R.string.video_related_category_prefix);
        mDataList = new ArrayList<Item>();
        // The prefix entry is always at position 0 with type TYPE_RECC, so the first director row
        // is at position 1.
        Item item0 = new Item(Item.TYPE_RECC, prefixData);
        mDataList.add(item0);

        if (directors != null && directors.length > 0) {
            for (String director : directors) {
                // Duplicates are checked against everything added so far, including the prefix.
                // For example, directors {"A"} and actors {"A","B"} give prefix, A (type 1), B
                // (type 2), and the actor "A" is dropped.
                if (!containsStr(mDataList, director)) {
                    Item item = new Item(1, director);
                    mDataList.add(item);
                }
            }
        }

        if (actors != null && actors.length > 0) {
            for (String actor : actors) {
                if (!containsStr(mDataList, actor)) {
                    Item item = new Item(2, actor);
                    mDataList.add(item);
                }
            }
        }

    }

    public void setSelectItem(int pos) {
        selectItem = pos;
    }

    private boolean containsStr(List<Item> dataList, String dataStr) {
        // This is a linear scan per name, so building the list is quadratic in the number of
        // names.
        for (Item item : dataList) {
            if (item.getData().equals(dataStr)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled row already carries its ViewHolder in its tag, so inflation and the
        // findViewById call happen only for new rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.video_related_category_item, null);
            viewHolder = new ViewHolder();
            viewHolder.dataTxt = (StateTextView) convertView.findViewById(R.id.item_category_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.dataTxt.setText(mDataList.get(position).getData());
        if (position == selectItem) {
            viewHolder.dataTxt.setState(ViewState.SELECTED);
            viewHolder.dataTxt.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // A repeat limit of -1 makes the marquee scroll indefinitely while the row is
            // selected.
            viewHolder.dataTxt.setMarqueeRepeatLimit(-1);
        } else {
            viewHolder.dataTxt.setState(ViewState.NORMAL);
            // The ellipsize setting is cleared explicitly because a recycled row may still carry
            // the marquee from an earlier selected position.
            viewHolder.dataTxt.setEllipsize(null);
        }
        return convertView;
    }

    /**
     * lastFocusItemView may be null on the first focus. focusItemView is dereferenced without a
     * check and must carry a ViewHolder tag.
     */
    public void updateItemFocus(View lastFocusItemView, View focusItemView) {
        if (lastFocusItemView != null) {
            ViewHolder viewHolder = (ViewHolder) lastFocusItemView.getTag();
            viewHolder.dataTxt.setState(ViewState.NORMAL);
            viewHolder.dataTxt.setEllipsize(null);
        }

        ViewHolder viewHolder = (ViewHolder) focusItemView.getTag();
        viewHolder.dataTxt.setState(ViewState.FOCUS);
        viewHolder.dataTxt.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        viewHolder.dataTxt.setMarqueeRepeatLimit(-1);

    }

    public void updateItemSelected(View lastSelectedItemView, View curIemView) {

        if (lastSelectedItemView != null) {
            ViewHolder viewHolder = (ViewHolder) lastSelectedItemView.getTag();
            viewHolder.dataTxt.setState(ViewState.NORMAL);
            viewHolder.dataTxt.setEllipsize(null);
        }

        // Both views may be null. A null current view only logs, after the previous row has
        // already been reset to NORMAL.
        if (curIemView != null) {
            ViewHolder viewHolder = (ViewHolder) curIemView.getTag();
            viewHolder.dataTxt.setState(ViewState.SELECTED);
            viewHolder.dataTxt.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            viewHolder.dataTxt.setMarqueeRepeatLimit(-1);
        } else {
            Log.d("ttt", "last focus item view should not be null,there must some error occurs!");
        }
    }

    private class ViewHolder {
        StateTextView dataTxt;
    }

    /**
     * Type 0 marks the prefix entry, and the constructor uses 1 for directors and 2 for actors.
     */
    public final static class Item {

        public static final int TYPE_RECC = 0;

        private int type;

        private String data;

        public Item() {

        }

        public Item(int type, String data) {
            this.type = type;
            this.data = data;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
