/*
 * Builds a focusable cell from an inflated layout that holds a background container, an image and
 * a styled title, and fills all three in one call from resource IDs.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evvevo.mobile.R;

public class SpecialCategoryGroupItemView extends RelativeLayout{

	private View mRootView;
	private ImageView mImageView;
	private StyledTextView mTitleText;
	public SpecialCategoryGroupItemView(Context context) {
		super(context);
		setFocusable(true);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.special_category_group_item, this);
		mRootView=findViewById(R.id.group_item_root);
		mImageView=(ImageView) findViewById(R.id.group_item_image);
		mTitleText=(StyledTextView) findViewById(R.id.group_item_title);
	}
	
	/**
	 * Each argument is a resource ID. The drawable is set as the image view's background rather
	 * than its image content, and the title goes through a string resource lookup.
	 */
	public void setData(int rootViewBackgroundID,int drawableID,int textID){
		mRootView.setBackgroundResource(rootViewBackgroundID);
		mImageView.setBackgroundResource(drawableID);
		mTitleText.setText(textID);
	}
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
	}
	

}
