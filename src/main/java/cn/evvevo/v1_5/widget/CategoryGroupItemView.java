/*
 * Shows one category group entry: a rounded poster loaded through a caller-supplied Picasso and
 * the group name. setData stores the position, loader and item, then fills the name and image; it
 * must run before anything that loads the icon. The position, checked against
 * VideoCategoryGroup2's hot and all tests, decides whether selection changes apply; before setData
 * it is -1.
 */
package cn.evvevo.v1_5.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.CategoryGroupItem;
import cn.evvevo.v1_5.util.HttpUtils;
import cn.evvevo.v1_5.util.RoundedImageUtils;
import cn.evvevo.v1_5.util.ScaleUtils;

import com.velbeno.clientcommon.CommonUtils;
import com.squareup.picasso.Picasso;

/**
 * 分组列表条目界面
 *
 */
public class CategoryGroupItemView extends RelativeLayout {
    
    private CategoryGroupItem mData;
    
    private int mPosition;
    
    private StyledTextView mNameText;
    private ImageView mIconImg;
    
    private Picasso mPicasso;
    
    private ObjectAnimator mBottom2TopAnim;

    /**
     * 构造器
     * 
     * @param context 上下文对象
     */
    public CategoryGroupItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.category_group_item, this);
        mNameText = (StyledTextView) findViewById(R.id.item_name);
        mIconImg = (ImageView) findViewById(R.id.item_icon);
        
        // Slides the name up from its height at construction time to its resting place in 200 ms.
        mBottom2TopAnim = ObjectAnimator.ofFloat(mNameText, "translationY", 
                mNameText.getHeight(), 0);
        mBottom2TopAnim.setDuration(200);
        mBottom2TopAnim.setInterpolator(ScaleUtils.SCALE_OUT_INTERPOLATOR);
        
        mPosition = -1;
        /* 默认隐藏名称 */
        mNameText.setVisibility(View.GONE);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
    
    @Override
    public void setSelected(boolean selected) {
        // Items at positions VideoCategoryGroup2 reports as hot or all ignore selection changes
        // and keep their current state.
        if (shouldAnimate()) {
            super.setSelected(selected);
        }
    }
    
    /**
     * 设置该条目数据
     * 
     * @param picasso
     * @param data 数据
     */
    public void setData(int position, Picasso picasso, CategoryGroupItem data) {
        mPosition = position;
        mPicasso = picasso;
        mData = data;
        // The item must be non-null, as both its name and poster are read here.
        setName(mData.getName());
        setIcon(data.getPoster());
        
        if (shouldAnimate()) {
            mNameText.setVisibility(View.GONE);
        } else {
            mNameText.setVisibility(View.VISIBLE);
        }
        mNameText.setVisibility(View.VISIBLE);
    }
    
    /**
     * 设置分组名称
     * 
     * @param name 分组名称
     */
    private void setName(String name) {
        mNameText.setText(name);
    }
    
    /**
     * 设置条目图标
     * 
     * @param iconUrl 图片地址
     */
    private void setIcon(String iconUrl) {
        // The request URL comes from CommonUtils.fixImageRequestUrl with a fixed host, the image
        // IP from HttpUtils and the poster path; the placeholder shows until the rounded image
        // arrives.
        mPicasso.load(CommonUtils.fixImageRequestUrl("media.example", 
                HttpUtils.getImageIp(), iconUrl))
                .placeholder(R.drawable.v2_image_default_bg)
                .transform(RoundedImageUtils.createRoundedTransformation(getContext()))
                .into(mIconImg);
    }
    
    private boolean shouldAnimate() {
        // Relies on mPosition from setData; the initial -1 is passed to the same checks.
        return !VideoCategoryGroup2.isHotItem(mPosition) && !VideoCategoryGroup2.isAllItem(mPosition);
    }

}
