/*
 * Shows recommended search words, one SearchRecommandItemView per row, with a text color picked by
 * position. Holders are kept in the view tag for reuse. deleteItem is empty, so the rows change
 * only through the list passed to the constructor.
 */
package cn.evvevo.v1_5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.widget.SearchRecommandItemView;
import cn.evvevo.v1_5.widget.StyledTextView;

import java.util.ArrayList;
import java.util.List;

public class SearchRecommandAdapter extends MetroAdapter {
    private static final String TAG = "SearchRecommandAdapter";
    /**
     * The empty default list is overwritten by the constructor argument.
     */
    private List<String> mList = new ArrayList<String>();
    private Context mContext = null;
    private LayoutInflater mInflater = null;

    public SearchRecommandAdapter(Context context, List<String> datas) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mList = datas;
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
        // The word is read first so the null check below can skip setting text and color for a
        // null entry.
        final String popWord = mList.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = new SearchRecommandItemView(mContext);
            viewHolder = new ViewHolder();
            // The text view is found by id inside the new SearchRecommandItemView rather than
            // inflated from a layout here.
            viewHolder.tvWord = (StyledTextView) convertView.findViewById(R.id.tv_search_recom_key_item_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (popWord != null) {
            viewHolder.tvWord.setText(popWord);
            // Positions 0, 2 and 4 get the first, second and third highlight colors, and every
            // other position, including 1 and 3, uses the normal color. Since each branch sets a
            // color, a recycled view never keeps an earlier row's color.
            if (position == 0) {
                viewHolder.tvWord.setTextColor(mContext.getResources().getColor(R.color.search_recom_item_first));
            } else if (2 == position) {
                viewHolder.tvWord.setTextColor(mContext.getResources().getColor(R.color.search_recom_item_second));
            } else if (4 == position) {
                viewHolder.tvWord.setTextColor(mContext.getResources().getColor(R.color.search_recom_item_third));
            } else {
                viewHolder.tvWord.setTextColor(mContext.getResources().getColor(R.color.search_recom_item_normal));
            }

        }
        return convertView;
    }

    @Override
    public void deleteItem(int position) {

    }


    private class ViewHolder {
        public StyledTextView tvWord = null;
    }
}
