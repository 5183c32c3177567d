/*
 * Shows a first-run product guide, then hands over to LoadingActivity. onCreate compares the guide
 * version saved in Prefs with GUIDE_VERSION and goes straight on if the guide was already seen.
 * Otherwise buildGuideContent builds three pages of scaled bitmaps and texts, and a ViewPager
 * shows each page's background fragment. A GuideView stacked over the pager follows its page
 * changes to draw the page elements and dots. The skip button and a tap inside the rectangle
 * GuideView reports as clickable both call enterLoadingActivity, which saves the version so later
 * launches skip the guide.
 */
package cn.evvevo.v1_5.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.widget.GuideView;
import cn.evvevo.v1_5.widget.GuideView.SingleElement;
import cn.evvevo.v1_5.widget.GuideView.SinglePage;

import com.velbeno.clientcommon.Prefs;

import java.util.ArrayList;
import java.util.List;

/**
 * <b> 产品引导界面 </b> <br/>
 */
public class GuideActivity extends FragmentActivity {

    /**
     * Raising this above the stored value shows the guide once more to users who have already seen
     * an earlier one.
     */
    private static final int GUIDE_VERSION = 1;
    private int mScreenWidth;
    private int mScreenHeight;

    /**
     * 保存最近一次引导页版本号
     * @param context
     * @param versionCode
     */
    public static void saveLastGuideVersion(Context context, int versionCode) {
        Prefs prefs = Prefs.getInstance(context);
        prefs.save(Prefs.TYPE_INT, "prefs_key_last_guide_version", versionCode);
    }

    /**
     * 读取最近一次引导页版本号
     * @param context
     * @return
     */
    public static int loadLastGuideVersion(Context context) {
        Prefs prefs = Prefs.getInstance(context);
        // Reads 0 when nothing is stored, so a first launch fails the at-least-1 test in onCreate
        // and shows the guide.
        return (Integer)prefs.get(Prefs.TYPE_INT, "prefs_key_last_guide_version", 0);
    }

    private void enterLoadingActivity() {
        // The version is saved before leaving, so both exits, skip and tap, mark the guide as
        // seen.
        saveLastGuideVersion(GuideActivity.this, GUIDE_VERSION);

        Intent intent = new Intent(GuideActivity.this, LoadingActivity.class);
        startActivity(intent);
        // finish closes the guide, so pressing back on the next screen does not return here.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With GUIDE_VERSION at 1, a stored value of 1 or more skips the guide. The early return
        // sets no content view because the activity is already finishing.
        if (loadLastGuideVersion(this) >= GUIDE_VERSION) {
            enterLoadingActivity();
            return;
        }

        final List<SinglePage> guideContent = buildGuideContent();
        if (guideContent == null) {
            return;
        }

        FrameLayout layout = new FrameLayout(this);

        //viewPager
        ViewPager viewPager = new ViewPager(this);
        // FragmentPagerAdapter needs the pager to have a view id, which it uses in the tags of the
        // fragments it adds.
        viewPager.setId(R.id.guide_container);
        layout.addView(viewPager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        setContentView(layout);

        //set adapter
        FragmentPagerAdapter pagerAdapter = new FragmentTabAdapter(this, guideContent);
        viewPager.setAdapter(pagerAdapter);

        //guide view
        final GuideView guideView = new GuideView(this, guideContent, drawDot(), dotDefault(), dotSelected());
        guideView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only an ACTION_DOWN that arrives while GuideView reports that scrolling has
                // stopped is considered, so a tap during a page swipe never leaves the guide.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && guideView.isScrollStop) {
                    RectF pageRect = guideView.getCanClickRect();
                    if (pageRect != null) {
                        if (pageRect.contains(motionEvent.getX(), motionEvent.getY())) {
                            enterLoadingActivity();
                            // Returning true consumes the tap. Every other event returns false and
                            // is left to normal touch handling.
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        // GuideView receives the pager's scroll and selection callbacks, which keeps the overlay
        // in step with the page beneath it.
        viewPager.addOnPageChangeListener(guideView);
        layout.addView(guideView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        ImageView skipBtn = new ImageView(this);
        skipBtn.setImageResource(R.drawable.skip);

        // The skip button is added last, which puts it above the guide view at
        // the top right.
        FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        skipParams.gravity = Gravity.RIGHT;

        layout.addView(skipBtn, skipParams);

        skipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enterLoadingActivity();
            }
        });

    }

    /**
     * Supplies one fragment per SinglePage, in list order. A page's mCustomFragment is returned as
     * is; otherwise a fresh PageFragment shows the page background.
     */
    private class FragmentTabAdapter extends FragmentPagerAdapter {
        private Context mCtx;
        private List<SinglePage> mGuideContent;

        public FragmentTabAdapter(FragmentActivity fragmentActivity, List<SinglePage> content){
            super(fragmentActivity.getSupportFragmentManager());
            this.mCtx = fragmentActivity;
            this.mGuideContent = content;
        }

        @Override
        public Fragment getItem(int position) {
            SinglePage sp = mGuideContent.get(position);
            if (sp.mCustomFragment != null) {
                return sp.mCustomFragment;
            }else {
                // Fragment.instantiate builds by class name through the no-argument constructor,
                // which is why PageFragment is a public static class. The background is set on the
                // instance afterwards, not through arguments.
                PageFragment pageFragment = (PageFragment)Fragment.instantiate(mCtx, PageFragment.class.getName());
                if (sp.mBackground != null) {
                    pageFragment.setBg(sp.mBackground);
                }
                return pageFragment;
            }
        }

        @Override
        public int getCount() {
            return mGuideContent.size();
        }
    }

    /**
     * Its view is only a full-size ImageView with the stored drawable as background; with no
     * drawable set, the image view is empty.
     */
    public static final class PageFragment extends Fragment {
        private Drawable mBg;

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            ImageView imageView = new ImageView(getActivity());
            if (mBg != null) {
                imageView.setBackgroundDrawable(mBg);
            }
            return imageView;
        }

        public void setBg(Drawable bg) {
            mBg = bg;
        }
    }

    /**
     * 定制引导页内容
     */
    public List<SinglePage> buildGuideContent() {
        //获取屏幕尺寸参数
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The screen size must be read before any loadBitmap call, because loadBitmap scales by
        // mScreenWidth and a zero width would give a zero scale.
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

        List<SinglePage> guideContent = new ArrayList<GuideView.SinglePage>();
        //图片资源加载
        Bitmap bee1 = loadBitmap(R.drawable.bee1);
        Bitmap bee2 = loadBitmap(R.drawable.bee2);
        Bitmap bee3 = loadBitmap(R.drawable.bee3);
        Bitmap guidebtn = loadBitmap(R.drawable.guide_btn);

        //文字资源加载
        String title1 = getString(R.string.guide_title1);
        String title2 = getString(R.string.guide_title2);
        String title3 = getString(R.string.guide_title3);
        String title4 = getString(R.string.guide_title4);
        String title5 = getString(R.string.guide_title5);
        int title1Color = getResources().getColor(R.color.guide_title1);
        int title2Color = getResources().getColor(R.color.guide_title2);

        SinglePage page1 = new SinglePage();

        // 页面1，静态页面
        page1.mBackground = getResources().getDrawable(R.drawable.guide_1);

        // Each element receives the screen size plus coordinates and flags, and then either a
        // bitmap or a text with its size and colour. Their meaning is defined in
        // GuideView.SingleElement, so change the numbers only against that class.
        SingleElement page1Elm1 = new SingleElement(mScreenWidth, mScreenHeight, 1100, 150, 1100, -400, 1, 1, bee1, true);
        SingleElement page1Elm2 = new SingleElement(mScreenWidth, mScreenHeight, 800, 850, 800, 1080, 1, 0, title1, 55, title1Color);
        SingleElement page1Elm3 = new SingleElement(mScreenWidth, mScreenHeight, 720, 925, 720, 1155, 1, 0, title2, 45, title2Color);
        SingleElement page1Elm01 = new SingleElement(mScreenWidth, mScreenHeight, 400, -500, 400, 220, 1, 1, bee2, true);
        SingleElement page1Elm02 = new SingleElement(mScreenWidth, mScreenHeight, 780, 1080, 780, 850, 0, 1, title3, 55, title1Color);
        SingleElement page1Elm002 = new SingleElement(mScreenWidth, mScreenHeight, 510,  1155, 510, 925, 0, 1, title4, 45, title2Color);

        page1.mElementsList.add(page1Elm1);
        page1.mElementsList.add(page1Elm2);
        page1.mElementsList.add(page1Elm3);
        page1.mElementsList.add(page1Elm01);
        page1.mElementsList.add(page1Elm02);
        page1.mElementsList.add(page1Elm002);

        guideContent.add(page1);

        //页面2
        SinglePage page2 = new SinglePage();
        page2.mBackground = getResources().getDrawable(R.drawable.guide_2);

        SingleElement page2Elm1 = new SingleElement(mScreenWidth, mScreenHeight, 1150, -550, 1150, 160,1, 1, bee3, true);
        SingleElement page2Elm2 = new SingleElement(mScreenWidth, mScreenHeight, 690, 1080, 690, 850, 0, 1, title5, 55, title1Color);
        SingleElement page2Elm3 = new SingleElement(mScreenWidth, mScreenHeight, 800, 1150, 800, 890, 1, 1, guidebtn);
        // These three repeat page 1's bee2, title3 and title4 elements with the two coordinate
        // pairs and the two flags swapped. They are added ahead of this page's own three.
        SingleElement page2Elm01 = new SingleElement(mScreenWidth, mScreenHeight, 400, 220, 400, -500, 1, 1, bee2, true);
        SingleElement page2Elm02 = new SingleElement(mScreenWidth, mScreenHeight, 780, 850, 780, 1080, 1, 0, title3, 55, title1Color);
        SingleElement page2Elm002 = new SingleElement(mScreenWidth, mScreenHeight, 510,  925, 510, 1155, 1, 0, title4, 45, title2Color);

        page2.mElementsList.add(page2Elm01);
        page2.mElementsList.add(page2Elm02);
        page2.mElementsList.add(page2Elm002);

        page2.mElementsList.add(page2Elm1);
        page2.mElementsList.add(page2Elm2);
        page2.mElementsList.add(page2Elm3);

        guideContent.add(page2);

        //页面3  引导页
        SinglePage page3 = new SinglePage();
        page3.mBackground = getResources().getDrawable(R.drawable.guide_3);

        // Page 3 repeats page 2's last three elements with their coordinate pairs and flags
        // swapped.
        SingleElement page3Elm1 = new SingleElement(mScreenWidth, mScreenHeight, 1150, 160, 1150, -550, 1, 1, bee3, true);
        SingleElement page3Elm2 = new SingleElement(mScreenWidth, mScreenHeight, 690, 850, 690, 1080, 1, 0, title5, 55, title1Color);
        SingleElement page3Elm3 = new SingleElement(mScreenWidth, mScreenHeight, 800, 890, 800, 1150, 1, 1, guidebtn);
        // This guide_btn element on the last page is the only one marked clickable.
        page3Elm3.canClick = true;

        page3.mElementsList.add(page3Elm1);
        page3.mElementsList.add(page3Elm2);
        page3.mElementsList.add(page3Elm3);

        guideContent.add(page3);

        return guideContent;
    }

    private Bitmap loadBitmap(int resId) {
        Bitmap sourceBmp = BitmapFactory.decodeResource(getResources(), resId);
        Matrix mx = new Matrix();
        // Images are scaled uniformly by screen width over 2208. A 1080-pixel-wide screen scales
        // them by about 0.489; the height uses the same factor, so the aspect ratio is kept.
        mx.postScale(((float)mScreenWidth)/2208f, ((float)mScreenWidth)/2208f);
        Bitmap resizeBmp = Bitmap.createBitmap(sourceBmp, 0, 0, sourceBmp.getWidth(), sourceBmp.getHeight(), mx, true);
        sourceBmp.recycle();

        return resizeBmp;
    }

    /**
     * These three feed GuideView's constructor in onCreate. The dot bitmaps are decoded at
     * resource size, without the width scaling loadBitmap applies to page art.
     */
    public Bitmap dotDefault() {
        return BitmapFactory.decodeResource(getResources(), R.drawable.ic_dot_default);
    }

    public Bitmap dotSelected() {
        return BitmapFactory.decodeResource(getResources(), R.drawable.ic_dot_selected);
    }

    public boolean drawDot() {
        return true;
    }

}
