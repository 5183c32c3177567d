/*
 * Shows an item in the cycle selector, with a name that scrolls as a marquee while the block is
 * selected. It is built from a context alone, so no attributes are read and mScaleable stays
 * false, meaning it never zooms.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import cn.evvevo.mobile.R;

public class LaunchCylceItemBlock extends LaunchBaseBlockView{

	private TextView nameTextView;
	
	public LaunchCylceItemBlock(Context context) {
		super(context);
	}

	@Override
	protected void initUI() {
		super.initUI();
		inflate(mCtx, R.layout.v2_block_home_cylce_select_item_layout, this);
		nameTextView = (StyledTextView)findViewById(R.id.select_name);
	}
	
	/**
	 * changeItemState selects the block on focus and deselects it on blur, so the name scrolls
	 * only while focused. The super call keeps the view's selected state, which the marquee needs.
	 */
	@Override
	public void setSelected(boolean selected) {
	    if (selected) {
	        nameTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
	    } else {
	        nameTextView.setEllipsize(null);
	    }
	    super.setSelected(selected);
	}

}
