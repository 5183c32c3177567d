/*
 * Fills a menu list from Item records. Each row shows text, an optional icon given as a drawable
 * resource id, and a numeric badge drawn only for positive counts. Rows are inflated once and
 * reused through a ViewHolder in the view tag. Every bind resets the icon visibility, the badge
 * and the top divider, so a recycled row keeps nothing from an earlier position.
 */
package cn.evvevo.v1_5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.widget.PicassoNumTagImageView;
import cn.evvevo.v1_5.widget.StyledTextView;

import java.util.List;

public class MyVideoMenuAdapter extends BaseAdapter {
    private Context mContext;
    private List<Item> mDataList;

    public MyVideoMenuAdapter(Context context, List<Item> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    @Override
    public int getCount() {
        // Assumes the constructor was given a non-null list.
        return mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View reUserView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (reUserView == null) {
            // Inflated with a null parent, so the layout params of the row's root element are not
            // taken from a parent at inflation time.
            reUserView = LayoutInflater.from(mContext).inflate(R.layout.v2_my_video_menu_item, null);
            viewHolder = new ViewHolder();
            viewHolder.dataTxt = (StyledTextView) reUserView.findViewById(R.id.my_video_menu_text);
            viewHolder.icon = (ImageView) reUserView.findViewById(R.id.my_video_menu_img);
            viewHolder.top = reUserView.findViewById(R.id.line_top);
            viewHolder.bottom = reUserView.findViewById(R.id.line_bottom);
            viewHolder.tagImg = (PicassoNumTagImageView) reUserView.findViewById(R.id.my_video_menu_tag);
            reUserView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) reUserView.getTag();
        }
        Item item = mDataList.get(i);
        viewHolder.dataTxt.setText(item.getText());
        // A resource id of 0 means no icon, and GONE lets the text take its space. Any other id is
        // applied as the image view's background.
        if (item.getResSelector() == 0) {
            viewHolder.icon.setVisibility(View.GONE);
        } else {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setBackgroundResource(item.getResSelector());
        }

        // A null or non-positive count clears both the tag drawable and its number. For example, 3
        // shows the tag with "3", while 0 or null shows nothing.
        if (item.getNumTag() != null && item.getNumTag() > 0) {
            viewHolder.tagImg.setTagDrawable(R.drawable.v2_my_favorite_tag_selected);
            viewHolder.tagImg.setTagNumber(item.getNumTag().toString());
        } else {
            viewHolder.tagImg.setTagDrawable(null);
            viewHolder.tagImg.setTagNumber(null);
        }
        // Only the first row shows its top line. The bottom line view is looked up but never
        // changed in this method.
        if(i==0){
            viewHolder.top.setVisibility(View.VISIBLE);
        }else{
            viewHolder.top.setVisibility(View.GONE);
        }
        return reUserView;
    }

    private class ViewHolder {
        StyledTextView dataTxt;
        ImageView icon;
        View top;
        View bottom;
        PicassoNumTagImageView tagImg;
    }

    /**
     * Data for one menu row. resSelector is a drawable resource id where 0 means no icon. numTag
     * stays null unless the three-argument constructor or setNumTag sets it.
     */
    public static final class Item {
        private int resSelector;
        private String text;
        private Integer numTag;

        public Item() {
        }

        public Item(int rid, String text, Integer tagNum) {
            this.resSelector = rid;
            this.text = text;
            this.numTag = tagNum;
        }

        public Item(int rid, String text) {
            this.resSelector = rid;
            this.text = text;
        }

        /**
         * A text-only item keeps resSelector at 0, so getView hides its icon.
         */
        public Item(String text) {
            this.text = text;
        }

        public Integer getNumTag() {
            return numTag;
        }

        public void setNumTag(Integer numTag) {
            this.numTag = numTag;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getResSelector() {
            return resSelector;
        }

        public void setResSelector(int resSelector) {
            this.resSelector = resSelector;
        }
    }
}
