/*
 * Inflates a layout into itself and zooms the item by 3% about its centre when it is selected,
 * then shrinks it back when it is deselected. Both animations keep their final scale after
 * finishing.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import cn.evvevo.mobile.R;

public class SearchRecommandItemView extends RelativeLayout {
    
    /**
     * Target scale factor: 1.03 enlarges the item by 3% on each axis.
     */
    private static final float SCALE = 1.03f;
    
    /**
     * 动画（放大）
     */
    private final ScaleAnimation mAnimUp;
    /**
     * 动画（缩小）
     */
    private final ScaleAnimation mAnimDown;

    public SearchRecommandItemView(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.v2_search_recommand_itemview, this, true);
        // Pivots at 0.5 relative to self, so the item grows about its centre over 200 ms.
        mAnimUp = new ScaleAnimation(1.0f, SCALE, 1.0f, SCALE,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);  
        mAnimUp.setFillAfter(true);
        mAnimUp.setDuration(200);
        mAnimDown = new ScaleAnimation(SCALE, 1.0f, SCALE, 1.0f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimDown.setFillAfter(true);
        mAnimDown.setDuration(100);
    }
    
    /**
     * Each call starts an animation before the selected state is updated, so the zoom follows
     * every selection change.
     */
    @Override
    public void setSelected(boolean selected) {
        if(selected) {
            startAnimation(mAnimUp);
        } else {
            startAnimation(mAnimDown);
        }
        super.setSelected(selected);
    }

}
