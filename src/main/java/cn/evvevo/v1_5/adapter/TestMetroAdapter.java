/*
 * Adapts a list of VideoBriefItem to a MetroAdapter grid. It inflates test_grid_item_layout and
 * caches its two views in a ViewHolder stored as the view tag. Each getView sets the name and
 * loads the poster through the application's shared Picasso, and deleteItem removes rows straight
 * from the backing list.
 */
package cn.evvevo.v1_5.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.App;
import cn.evvevo.v1_5.bean.VideoBriefItem;
import cn.evvevo.v1_5.util.HttpUtils;
import cn.evvevo.v1_5.widget.PicassoImageView;
import cn.evvevo.v1_5.widget.StyledTextView;

import com.velbeno.clientcommon.CommonUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TestMetroAdapter extends MetroAdapter {

    private Context mCtx;
    private Picasso mPicasso;
    private List<VideoBriefItem> mList;

    private class ViewHolder {
        PicassoImageView itemImage;
        StyledTextView itemName;
    }

    public TestMetroAdapter(Context ctx, List<VideoBriefItem> list) {
        this.mCtx = ctx;
        // Uses the Picasso instance held by the App object, so the context's application must be
        // an App.
        this.mPicasso = ((App) mCtx.getApplicationContext()).picasso;
        this.mList = list;
    }

    @Override
    public void deleteItem(int position) {
        // The row is removed without a notify; the widget rearranges its views and rereads getCount.
        this.mList.remove(position);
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
        // Ids equal positions, so after deleteItem every later row reports a new id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // With a null root, the root's layout attributes produce no layout params, so the
            // containing widget supplies them.
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.test_grid_item_layout, null);
            holder = new ViewHolder();
            holder.itemName = (StyledTextView) convertView.findViewById(R.id.item_name);
            holder.itemImage = (PicassoImageView) convertView.findViewById(R.id.item_image);
            // The tag holds the ViewHolder so reused views skip findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A reused view first gets the default background so it does not show the previous
            // row's poster while the new one loads.
            mPicasso.load(R.drawable.v2_image_default_bg).into(holder.itemImage);
        }

        VideoBriefItem videoItem = mList.get(position);
        
        holder.itemName.setText(videoItem.getName());
        String url = CommonUtils.fixImageRequestUrl("media.example", HttpUtils.getImageIp(), videoItem.getPoster());
        
        Log.d("ttt", "set poster data icon url:" + url);
        // A null URL leaves the image as it was: the default background for a reused view, the
        // layout's own image for a new one.
        if (url != null) {
            mPicasso.load(url).placeholder(R.drawable.v2_image_default_bg).into(holder.itemImage);
        }
        return convertView;
    }
}
