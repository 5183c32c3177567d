/*
 * Supplies background image choices to a MetroRecyclerView grid, with each cell showing an image,
 * a check mark and a spinning progress icon. viewArray maps each adapter position to the holder
 * currently bound there, and onPrepareBindViewHolder keeps that map current. This lets setChecked,
 * showProgress, dismissProgress and updateItem change cells that are on screen directly, and they
 * skip positions that have no bound holder. The checked state is stored in the BackgroundImage
 * model, so it survives rebinding. Progress exists only on the view, and each bind hides it again.
 */
package cn.evvevo.v1_5.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.BackgroundImage;
import cn.evvevo.v1_5.util.HttpUtils;
import cn.evvevo.v1_5.widget.MetroRecyclerView;
import cn.evvevo.v1_5.widget.TagDraweeView;

import com.facebook.common.util.UriUtil;
import com.velbeno.clientcommon.CommonUtils;

import java.util.List;

public class BackgroundSettingAdapter extends  MetroRecyclerView.MetroAdapter<BackgroundSettingAdapter.ItemViewHolder> {

	private List<BackgroundImage> mList;
	private Context mContext;
	
	/**
	 * The map is keyed by adapter position, and each holder sits under one key at most, because
	 * binding removes its old entry first.
	 */
	private SparseArray<ItemViewHolder> viewArray;
	
	public BackgroundSettingAdapter(List<BackgroundImage> list,Context ctx){
		this.mList = list;
		mContext = ctx;
		viewArray = new SparseArray<ItemViewHolder>();
	}
	
	public List<BackgroundImage> getList(){
		return mList;
	}
	
	@Override
	public int getItemCount() {
		return  mList == null ? 0 : mList.size();
	}
	
	public void setChecked(int currentIndex){
		// Walks every item in mList and updates the mark of those that currently have a bound
		// holder. An index not in that range leaves every item unchecked.
		for(int i=0;i<mList.size();i++){
			ItemViewHolder h = viewArray.get(i);
			if(i == currentIndex){
				mList.get(i).setChecked(true);
				if(h != null) h.checkBox.setVisibility(View.VISIBLE);
			}else{
				mList.get(i).setChecked(false);
				if(h != null) h.checkBox.setVisibility(View.GONE);
			}
		}
	}
	
	public void showProgress(int index){
		// The animation rotates 0 to 360 degrees around the view's center, with both pivots at 0.5
		// of its own size.
		RotateAnimation ra = new RotateAnimation(0f,360f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		//设置动画时间
        ra.setDuration(1000);
        ra.setRepeatCount(Animation.INFINITE);
        //设置动画的一些属性，这里是不停的旋转
        
        ItemViewHolder h = viewArray.get(index);
        if(h == null) return;
        ImageView iv = h.progress;
        iv.setVisibility(View.VISIBLE);
        // Clearing first means a repeated call for the same position restarts the spin instead of
        // stacking two animations.
        iv.clearAnimation();
        iv.startAnimation(ra);
	}
	
	public void dismissProgress(int index){
		ItemViewHolder h = viewArray.get(index);
		if(h == null) return;
		ImageView iv = h.progress;
		// The infinite animation is stopped before the view is hidden, so it does not keep running
		// on a recycled view.
		iv.clearAnimation();
		iv.setVisibility(View.GONE);
	}
	
	public void updateItem(int index){
		ItemViewHolder h = viewArray.get(index);
		if(h == null) return;
		TagDraweeView draweeView = h.imageView;
		// -1 removes the tag marker; it is the same value that bind uses for items whose isNew()
		// is true.
		draweeView.setTagDrawable(-1);
		draweeView.getHierarchy().setPlaceholderImage(R.drawable.v2_image_default_bg);
		// The image is reloaded from the model's current icon URL, so a change to that URL shows
		// without a full rebind.
		Uri uri = UriUtil.parseUriOrNull(CommonUtils.fixImageRequestUrl("video.example", HttpUtils.getImageIp(),
                mList.get(index).getIconUrl()));
		draweeView.setImageURI(uri);
	}
	
	@Override
	public void onPrepareBindViewHolder(ItemViewHolder holder, int position) {
		// A recycled holder drops its old position: a holder moving from position 3 to 10 loses
		// key 3 and gains key 10, so calls for position 3 no longer reach it.
		int old = viewArray.indexOfValue(holder);
		if(old >= 0) viewArray.removeAt(old);
		viewArray.put(position, holder);
		// The check mark comes from the model, while progress is always reset to hidden on bind.
		holder.checkBox.setVisibility(mList.get(position).isChecked() ? View.VISIBLE : View.GONE);
		holder.progress.setVisibility(View.GONE);
		TagDraweeView draweeView = holder.imageView;
		if(!mList.get(position).isNew()){
			draweeView.setTagDrawable(R.drawable.v2_video_flag_update);
		}else{
			draweeView.setTagDrawable(-1);
		}
		draweeView.getHierarchy().setPlaceholderImage(R.drawable.v2_image_default_bg);
		Uri uri = UriUtil.parseUriOrNull(CommonUtils.fixImageRequestUrl("video.example", HttpUtils.getImageIp(),
                mList.get(position).getIconUrl()));
		draweeView.setImageURI(uri);
	}

	@Override
	public void onDelayBindViewHolder(ItemViewHolder holder, int position) {
		
	}

	@Override
	public void onUnBindDelayViewHolder(ItemViewHolder holder) {
	}

	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The layout is inflated against the parent for its layout params but not attached,
		// because the recycler view adds it itself.
		return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.v2_background_setting_grid_item, parent, false));
	}
	public static final class ItemViewHolder extends MetroRecyclerView.MetroViewHolder {
		  TagDraweeView imageView;
		  CheckBox checkBox;
		  ImageView progress;

	        public ItemViewHolder(View itemView) {
	            super(itemView);
	            imageView = (TagDraweeView) itemView.findViewById(R.id.img);
	            checkBox = (CheckBox)itemView.findViewById(R.id.checkBox);
	            progress = (ImageView)itemView.findViewById(R.id.progress);
	        }
	        
	    }
	
	
}
