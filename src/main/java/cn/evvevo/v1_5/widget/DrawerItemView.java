/*
 * Builds a navigation drawer row from an inflated layout holding an icon and a title. XML
 * attributes for the title, icon, color and size are applied once at construction. Setters later
 * change the title's text, color, alpha and visibility, or the icon. Accessibility events and node
 * info report this class's name instead of RelativeLayout.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvevo.mobile.R;

public class DrawerItemView extends RelativeLayout {

	private static final String TAG = DrawerItemView.class.getSimpleName();

	private ImageView mIconView = null;

	private TextView mTitleView = null;
	private String mTitle = null;
	/**
	 * These defaults never reach the TextView on their own. The title keeps the layout's styling
	 * unless the matching attribute is set.
	 */
	private int mTitleTextSize = 14;
	private int mTitleTextColor = Color.BLUE;

	private Drawable mIconDrawable = null;

	public DrawerItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttrs(context, attrs, defStyle);
	}

	public DrawerItemView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	private void initAttrs(Context context, AttributeSet attrs, int defStyle) {
		LayoutInflater.from(context).inflate(R.layout.v2_item_drawer_view,
				this, true);
		mIconView = (ImageView) this.findViewById(R.id.icon_tip);
		mTitleView = (TextView) this.findViewById(R.id.tv_title);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.DrawerItemView);
		// getIndexCount visits only the attributes actually present in the XML, so absent ones
		// keep the layout's values.
		int count = ta.getIndexCount();
		for (int i = 0; i < count; i++) {
			int attr = ta.getIndex(i);
			switch (attr) {
			case R.styleable.DrawerItemView_title:
				mTitle = ta.getString(attr);
				mTitleView.setText(mTitle);
				break;
			case R.styleable.DrawerItemView_tipIcon:
				mIconDrawable = ta.getDrawable(attr);
				mIconView.setImageDrawable(mIconDrawable);
				break;
			case R.styleable.DrawerItemView_titleColor:
				// BLACK and 14 are fallbacks that apply only when the attribute is present but
				// cannot be resolved.
				mTitleTextColor = ta.getColor(attr, Color.BLACK);
				mTitleView.setTextColor(mTitleTextColor);
				break;
			case R.styleable.DrawerItemView_titleSize:
				mTitleTextSize = ta.getDimensionPixelSize(attr, 14);
				// The size is already in pixels, so COMPLEX_UNIT_PX stops it from being scaled a
				// second time as sp.
				mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						mTitleTextSize);
				break;
			}
		}
		// The TypedArray is recycled only after the loop, because it cannot be read once returned.
		ta.recycle();
	}

	/**
	 * Any value other than VISIBLE, GONE included, becomes INVISIBLE, so the title keeps its space
	 * and the row does not shift.
	 */
	public void setTitleVisibility(int visibility) {
		if (visibility == View.VISIBLE) {
			mTitleView.setVisibility(View.VISIBLE);
		} else {
			mTitleView.setVisibility(View.INVISIBLE);
		}
	}

	public void setTitleAlpha(float alpha) {
		mTitleView.setAlpha(alpha);
	}

	public ImageView getIconView() {
		return mIconView;
	}

	public TextView getTitleView() {
		return mTitleView;
	}

	public void setTitleText(String title) {
		mTitleView.setText(title);
	}

	public void setTitleText(int title) {
		mTitleView.setText(title);
	}

	/**
	 * 设置图标
	 * 
	 * @param resId
	 */
	public void setIconImageResource(int resId) {
		mIconView.setImageResource(resId);
	}

	public void setTitleTextColor(int color) {
		mTitleView.setTextColor(color);
	}

	public void setTitleTextColorRes(int colorRes) {
		mTitleView.setTextColor(getContext().getResources().getColor(colorRes));
	}

	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(event);
		// Accessibility services see this class's name rather than the layout's.
		event.setClassName(DrawerItemView.class.getName());
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
		info.setClassName(DrawerItemView.class.getName());
	}
}
