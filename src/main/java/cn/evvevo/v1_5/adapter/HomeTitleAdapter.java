package cn.evvevo.v1_5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.widget.StyledTextView;

/**
 * Title tabs of the home screen, one per title. The tab bar marks the current tab as selected,
 * and the item layout styles the selected state.
 */
public class HomeTitleAdapter extends MetroAdapter {

    private Context mContext;
    private String[] mTitles;

    public HomeTitleAdapter(Context context, String[] titles) {
        this.mContext = context;
        this.mTitles = titles;
    }

    @Override
    public int getCount() {
        return mTitles == null ? 0 : mTitles.length;
    }

    @Override
    public Object getItem(int position) {
        return mTitles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The tabs are fixed, so nothing is removed.
     */
    @Override
    public void deleteItem(int position) {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.v2_home_title_item_layout, null);
        }
        StyledTextView titleTxt = (StyledTextView) convertView.findViewById(R.id.item_text);
        titleTxt.setText(mTitles[position]);
        return convertView;
    }
}
