/*
 * Adds a shared title bar to SmartBaseFragment screens. initUI finds the title layout, main title,
 * sub-title, menu tip text and menu icon in the root view, and makes the back icon finish the host
 * activity. Every setter writes into those views, so none may run before initUI. The sub-title
 * setters also make the sub-title visible. The (resource, size) and (text, size) forms highlight
 * the count inside the text.
 */
package cn.evvevo.v1_5.fragment;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvevo.mobile.R;

import com.velbeno.clientcommon.CommonUtils;

import java.util.List;

public abstract class FullBaseFragment extends SmartBaseFragment {
    protected View mTitleLayout;
    protected TextView mMainTitleTxt;
    protected TextView mSubTitleTxt;
    protected TextView mMenuTipTxt;
    protected ImageView mMenuTipIcon;
    protected List<View> mCenterViews;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected void initUI() {
        super.initUI();
        mTitleLayout = mRootView.findViewById(R.id.title_layout);

        // The back icon is looked up inside mTitleLayout rather than the whole root, so the title
        // layout must contain navi_back_icon.
        View naviBackView = mTitleLayout.findViewById(R.id.navi_back_icon);
        naviBackView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mMainTitleTxt = (TextView) mRootView.findViewById(R.id.main_title);
        mSubTitleTxt = (TextView) mRootView.findViewById(R.id.sub_title);
        mMenuTipIcon = (ImageView) mRootView.findViewById(R.id.menu_tip_icon);
        mMenuTipTxt = (TextView) mRootView.findViewById(R.id.menu_tip);
    }

    protected void setTitle(int mainTitleResId, int subTitleResId, int menuTipResId) {
        // All three ids are resolved through getString, so each must be a valid string resource or
        // Resources.NotFoundException is thrown.
        setTitle(getString(mainTitleResId), getString(subTitleResId), getString(menuTipResId));
    }

    protected void setTitle(CharSequence mainTitleStr, CharSequence subTitleStr, CharSequence menuTipStr) {
        mMainTitleTxt.setText(CommonUtils.formatText(mainTitleStr));
        mSubTitleTxt.setText(CommonUtils.formatText(subTitleStr));
        mMenuTipTxt.setText(CommonUtils.formatText(menuTipStr));
    }

    protected void setMainTitle(String title) {
        mMainTitleTxt.setText(title);
    }

    protected void setMainTitle(int resId) {
        mMainTitleTxt.setText(resId);
    }

    protected void setSubTitle(CharSequence title) {
        mSubTitleTxt.setVisibility(View.VISIBLE);
        mSubTitleTxt.setText(title);
        // Re-measures the title bar, because the sub-title may have just changed from hidden to
        // visible or changed length.
        mTitleLayout.requestLayout();
    }

    protected void setSubTitle(String title) {
        mSubTitleTxt.setVisibility(View.VISIBLE);
        mSubTitleTxt.setText(title);
        mTitleLayout.requestLayout();
    }

    protected void setSubTitle(int resId, int size) {
        // The string resource is formatted with the count as its argument; for example, a "%d
        // items" resource with 12 gives "12 items".
        String sub = getString(resId, size);
        setSubTitle(sub, size);
    }

    protected void setSubTitle(String sub, int size) {
        String s = String.valueOf(size);
        final int pageTextColor = getResources().getColor(R.color.hightlight_text_color);
        // The highlight starts at the first occurrence of the count's digits. For "12 items" with
        // size 12, that is index 0 with length 2. If the same digits appear earlier in the text,
        // that earlier spot gets the highlight instead.
        SpannableStringBuilder builder = CommonUtils.genHightlightText(sub, sub.indexOf(s), s.length(),
                pageTextColor);
        setSubTitle(builder);
    }

    protected void setSubTitle(int resId) {
        mSubTitleTxt.setVisibility(View.VISIBLE);
        mSubTitleTxt.setText(resId);
    }

    protected void setMenuTitle(String title) {
        mMenuTipTxt.setText(title);
    }

    protected void setMenuTitle(CharSequence title) {
        mMenuTipTxt.setText(title);
    }

    protected void setMenuTitle(int resId) {
        mMenuTipTxt.setText(resId);
    }
}
