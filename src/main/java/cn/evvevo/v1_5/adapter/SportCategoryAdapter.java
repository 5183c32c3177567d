/*
 * Binds sport home categories to a MetroRecyclerView. Each item is inflated at a fixed size taken
 * from dimension resources, and shows the category name and a rounded icon loaded by Picasso. All
 * content is set in onPrepareBindViewHolder, while the delayed-bind hooks are empty. The category
 * list is used as passed in, so its size is the item count.
 */
package cn.evvevo.v1_5.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.SportHomeCategory;
import cn.evvevo.v1_5.util.HttpUtils;
import cn.evvevo.v1_5.util.RoundedImageUtils;
import cn.evvevo.v1_5.widget.MetroRecyclerView;

import com.velbeno.clientcommon.CommonUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SportCategoryAdapter extends MetroRecyclerView.MetroAdapter<SportCategoryAdapter.MyViewHolder> {
	private Context mContext = null;
	private List<SportHomeCategory> mCategories = null;
	private Picasso mPicasso = null;

	public SportCategoryAdapter(Context context, List<SportHomeCategory> categories, Picasso picasso) {
		mContext = context;
		mCategories = categories;
		mPicasso = picasso;
	}

	@Override
	public int getItemCount() {
		return mCategories.size();
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.v2_item_sport_home_category, parent,
				false);
        // Both sizes come from dimension resources and override the width and height the layout
        // gives the item root.
        int mWidth = parent.getResources().getDimensionPixelSize(R.dimen.width_gridview_sport_events_item);
        int mHeight= parent.getResources().getDimensionPixelSize(R.dimen.height_gridview_sport_events_item);
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // A root with no layout params gets new RecyclerView.LayoutParams of the same size, so the
        // item has a fixed size either way.
        if(params != null) {
        	params.width = mWidth;
        	params.height = mHeight;
        } else {
        	params = new RecyclerView.LayoutParams(mWidth, mHeight);
        }
        itemView.setLayoutParams(params);
        // The click_view child gets the block selector as its background in code, replacing
        // whatever background the layout gives it.
        itemView.findViewById(R.id.click_view).setBackgroundResource(R.drawable.launch_block_selector);
		return new MyViewHolder(itemView);
	}

	@Override
	public void onPrepareBindViewHolder(MyViewHolder holder, int position) {
		SportHomeCategory cate = mCategories.get(position);
		
		holder.titleView.setText(cate.name);
		// The image path is normalised with the image server address from HttpUtils. The
		// placeholder shows until Picasso finishes, and binding a reused holder replaces its
		// earlier request.
		mPicasso.load(CommonUtils.fixImageRequestUrl("evvevo.tv", HttpUtils.getImageIp(), cate.imgUrl))
		.transform(RoundedImageUtils.createRoundedTransformation(mContext))
		.placeholder(R.drawable.v2_image_default_bg).into(holder.iconView);
	}
	
    /**
     * Left empty; everything is bound in onPrepareBindViewHolder.
     */
    @Override
    public void onDelayBindViewHolder(MyViewHolder holder, int position) {
    	
    }
    
    @Override
    public void onUnBindDelayViewHolder(MyViewHolder holder) {
    	
    }

	/**
	 * Looks up the icon and title views once per created item view, so binds avoid repeated
	 * findViewById calls.
	 */
	static final class MyViewHolder extends MetroRecyclerView.MetroViewHolder {
		public ImageView iconView = null;
		public TextView titleView = null;

		public MyViewHolder(View itemView) {
			super(itemView);
			this.iconView = (ImageView) itemView.findViewById(R.id.image_icon);
			this.titleView = (TextView) itemView.findViewById(R.id.tv_title);
		}
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			View view = (View) msg.obj;
			ViewGroup.LayoutParams params = view.getLayoutParams();
			Log.d("3433", "width: " + view.getWidth() + ", height: " + view.getHeight() + ", params.width: " + params.width + ", params.height: " + params.height);
		}
		
	};
}
