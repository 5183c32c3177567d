/*
 * Shows a popup holding a MetroListView of icons, where each list entry is a drawable resource ID.
 * The constructor inflates the popup layout, attaches an adapter over the given list and wraps the
 * view in a PopupWindow of the given width and full height. setListViewParams can then resize and
 * shift the list, and show passes a row position to the list before displaying the popup. Item is
 * a separate holder for a pair of resource IDs.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.adapter.MetroAdapter;

import java.util.List;

public class MenuIconPopupWindow {

    private static final String TAG = "MenuIconPopupWindow";

    private Context mContext;

    private PopupWindow mPop;

    private MenuIconAdapter mMenuIconAdapter;

    private MetroListView mMetroListView;

    public MenuIconPopupWindow(Context c, List<Integer> list, int width) {
        mContext = c;

        // Inflated without a parent, so the PopupWindow below sets the size explicitly.
        View popView = LayoutInflater.from(c).inflate(R.layout.v2_menu_icon_pop_layout, null);

        mMetroListView = (MetroListView) popView.findViewById(R.id.menu_icon_list);
        mMenuIconAdapter = new MenuIconAdapter(mContext, list);
        mMetroListView.setAdapter(mMenuIconAdapter);

        mPop = new PopupWindow(popView, width, ViewGroup.LayoutParams.MATCH_PARENT);
        mPop.setAnimationStyle(R.style.menu_icon_pop_anim_style);
    }

    /**
     * Sets the list height and top margin in pixels. The cast requires the list's parent in the
     * layout to be a RelativeLayout, and update() applies the change to a popup that is already
     * showing.
     */
    public void setListViewParams(int height, int top) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMetroListView.getLayoutParams();
        params.height = height;
        params.topMargin = top;
        mMetroListView.setLayoutParams(params);
        mPop.update();
    }

    public void show(View v, int position) {
        // Hands the row position to the list before the popup appears.
        mMetroListView.setSelect(position);
        // The popup is pinned to the top-left of v's window.
        mPop.showAtLocation(v, Gravity.TOP | Gravity.LEFT, 0, 0);
    }

    public void dismiss() {
        mPop.dismiss();
    }

    /**
     * Adapter over drawable resource IDs; each item ID is its position.
     */
    private class MenuIconAdapter extends MetroAdapter {

        private Context mContext;

        private List<Integer> mDataList;

        public MenuIconAdapter(Context context, List<Integer> list) {
            mContext = context;
            mDataList = list;
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int pos) {
            return mDataList.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public void deleteItem(int pos) {

        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled: a new row inflates the item layout and caches its views in the
            // tag, and a reused row reads them back.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.v2_menu_icon_pop_item, null);
                viewHolder = new ViewHolder();
                viewHolder.img = (ImageView) convertView.findViewById(R.id.menu_icon_pop_item_img);
                viewHolder.top = convertView.findViewById(R.id.line_top);
                convertView.setTag(viewHolder);
            } else viewHolder = (ViewHolder) convertView.getTag();
            // The list value is applied as the image's background resource.
            viewHolder.img.setBackgroundResource(mDataList.get(pos));

            // Only the first row shows its top line. Setting GONE on the others is needed because
            // a recycled first row would otherwise keep the line visible.
            if (pos == 0) viewHolder.top.setVisibility(View.VISIBLE);
            else viewHolder.top.setVisibility(View.GONE);
            return convertView;
        }

        private class ViewHolder {
            ImageView img;

            View top;
        }
    }

    /**
     * Holds a default and a selected resource ID; both are 0 when built with the empty
     * constructor.
     */
    public static final class Item {

        private int resDefalut;

        private int resSelected;

        public Item() {

        }

        public Item(int defalut, int selected) {
            resDefalut = defalut;
            resSelected = selected;
        }

        public int getResDefalut() {
            return resDefalut;
        }

        public void setResDefalut(int resDefalut) {
            this.resDefalut = resDefalut;
        }

        public int getResSelected() {
            return resSelected;
        }

        public void setResSelected(int resSelected) {
            this.resSelected = resSelected;
        }
    }
}
