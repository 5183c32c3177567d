/*
 * Builds a grid cell with an icon, a name and a progress bar on a background layout, all inflated
 * into this view. Most setters just pass through to one child. setItemSelect switches the icon and
 * the text between large and small sizes taken from dimension resources and passes the selection
 * state to the name view.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.evvevo.mobile.R;

public class GridItemView extends LinearLayout{
	
	private static final String TAG = "GridItemView";
	
    /**
     * Used only by toString to tell items apart, for example "GridItemView3".
     */
    public int id;
	private ImageView iconView;
	private FocusTextView nameView;
	private ProgressBar mProgress;
	private LinearLayout mBackgroundView;
	private Context mContext;
	


	public GridItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
        // attachToRoot true adds the inflated children directly to this layout, so the
        // findViewById calls below find them.
        inflater.inflate(R.layout.setting_feedback_grid_item_view, this,true);
		
        mBackgroundView = (LinearLayout)findViewById(R.id.app_item_bk);
        iconView = (ImageView)findViewById(R.id.app_icon);
        nameView = (FocusTextView)findViewById(R.id.app_name);
        mProgress = (ProgressBar)findViewById(R.id.app_progress);
	}
	
	public GridItemView(Context context){
		this(context,null);
		// Repeats what the delegated constructor already set.
		mContext = context;
	}
	
	/**
	 * 设置Item的选中项
	 * @param resid
	 */
	public void setSelector(int resid){
		this.setBackgroundResource(resid);
		
	}
	public void setSelector(Drawable background){
		this.setBackgroundDrawable(background);
		
	}
	
	
	/**
	 * 设置显示的图标
	 * @param drawable
	 */
	public void setImageDrawable(Drawable drawable){
		iconView.setImageDrawable(drawable);
	}

	/**
	 * 设置显示的图标
	 * @param bitmap
	 */
	public void setImageBitmap(Bitmap bitmap){
		iconView.setImageBitmap(bitmap);
	}
	
	/**
	 * 设置进度条
	 */
	public void setProgress(int progress){
		mProgress.setProgress(progress);
	}
	
	/**
	 * 设置进度条显示与隐藏
	 */
	public void setProgressVisibility(int visiable){
		mProgress.setVisibility(visiable);
	}
	

	
	/**
	 * 设置显示的文字
	 * @param text
	 */
	public void setText(String text){
		nameView.setText(text);
	}
	
	/**
	 * 设置文字的大小
	 * @param size
	 */
	public void setTextSize(float size){
		// This uses TextView's default unit, unlike setItemSelect, which sets sizes in pixels.
		nameView.setTextSize(size);
	}
	
	/**
	 * 设置view是否获取焦点
	 * @param isSelect
	 */
	public void setItemSelect(boolean isSelect,int orientation){
		if(isSelect){
			// Both sides use the same dimension, so the icon is square. It also drops any margins
			// the icon had from its layout.
			LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams((int)mContext.getResources().getDimension(R.dimen.grid_metro_view_icon_select_width), (int)mContext.getResources().getDimension(R.dimen.grid_metro_view_icon_select_width));
	        parms.setMargins(0, 0, 0, 0);
	        iconView.setLayoutParams(parms);
	        
	        // getDimension returns pixels, so the size is applied as COMPLEX_UNIT_PX.
	        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.grid_item_large_size));
		}else{
			LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams((int)mContext.getResources().getDimension(R.dimen.grid_metro_view_icon_width), (int)mContext.getResources().getDimension(R.dimen.grid_metro_view_icon_width));
	        parms.setMargins(0, 0, 0, 0);
	        iconView.setLayoutParams(parms);
	        
	        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.grid_item_small_size));
		}
		if (nameView != null) {
			nameView.setFoucs(isSelect);
		}
	}
	public void setTextColor(int color){
		nameView.setTextColor(color);
	}
	
	public void setTextGravity(){
		this.nameView.setGravity(Gravity.CENTER);
	}
	
	/**
	 * 设置每一项的背景
	 * @param resid
	 */
	public void setItemBackground(int resid){
		mBackgroundView.setBackgroundResource(resid);
	}
	
	/**
	 * 设置每一项的背景
	 * @param background
	 */
	public void setItemBackground(Drawable background){
		mBackgroundView.setBackgroundDrawable(background);
	}
	
	/**
	 * 设置每一项的大小
	 * @param size
	 */
	public void setItemSize(int size){

        // Replaces the background view's layout params entirely, so margins or weights it had
        // before are lost.
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
        		size,
        		size);
        mBackgroundView.setLayoutParams(parms);
	}
	
	/**
	 * 设置每一项的大小
	 * @param width
	 * @param height
	 */
	public void setItemSize(int width,int height){
		LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(width,height);
		mBackgroundView.setLayoutParams(parms);

	}
	
	public ImageView getIconView(){
		return iconView;
	}
	
	public String toString() {
		return TAG + id;
	}
}
