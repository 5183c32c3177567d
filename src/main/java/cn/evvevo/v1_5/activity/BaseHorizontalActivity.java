/*
 * Base screen with a left menu panel and a content area as wide as the display, laid side by side
 * inside a FlowHorizontalScrollView that slides between them. initUI asks the subclass for the
 * panel view, wires the arrow to toggle the scroll view, and sizes the content to the display
 * width; setLeftWidth then keeps the panel width and the scroll distance in step. Scroll
 * completion passes from the scroll view through onMenuScrollComplete to an optional outside
 * listener. Fragments are swapped into the content area through SmartFragmentAdapter.
 */
package cn.evvevo.v1_5.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.adapter.SmartFragmentAdapter;
import cn.evvevo.v1_5.util.UiUtil;
import cn.evvevo.v1_5.widget.FlowHorizontalScrollView;
import cn.evvevo.v1_5.widget.FlowView;

import com.facebook.drawee.view.SimpleDraweeView;

public abstract class BaseHorizontalActivity extends BaseActivity {

    private static final int SCROLL_DURATION = 300;

    protected SmartFragmentAdapter mFragmentAdapter;
    protected RelativeLayout mLeftView;
    protected View mContentView;
    protected ImageView mArrowView;

    private FlowHorizontalScrollView mHorizontalScrollView;
    protected FlowView mFlowView;

    protected int mLeftScrollWidth = 0;
    /**
     * Outside listener told when the scroll view finishes a slide; it is kept here rather than set
     * on the scroll view, whose own listener is the internal one installed in initUI.
     */
    private FlowHorizontalScrollView.OnScrollListener onScrollListener;

    public void setOnScrollListener(FlowHorizontalScrollView.OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.v2_base_hor_layout);
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Fragments shown through gotoFragment go into hor_content_layout, the same container that
        // initContentView later sizes.
        mFragmentAdapter = new SmartFragmentAdapter(this, R.id.hor_content_layout);
        mLeftView = (RelativeLayout) findViewById(R.id.hor_left_layout);
        // initLeftView is abstract, so every subclass supplies the panel view added here.
        mLeftView.addView(initLeftView());

        mFlowView = (FlowView) findViewById(R.id.flow_view);

        mHorizontalScrollView = (FlowHorizontalScrollView) findViewById(R.id.flow_hor_scroll);
        // Completion is routed through onMenuScrollComplete so its finishing check runs before any
        // outside listener.
        mHorizontalScrollView.setOnScrollListener(new FlowHorizontalScrollView.OnScrollListener() {

            @Override
            public void onComplete() {
                onMenuScrollComplete();
            }

        });

        mArrowView = (ImageView) findViewById(R.id.hor_arrow);
        mArrowView.setBackgroundResource(R.drawable.v2_arrow_shrink_right);
        mArrowView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The arrow toggles the panel: when the scroll view reports it is out, the row
                // slides left, otherwise right, each call passing 200.
                if (mHorizontalScrollView.isOut()) {
                    mHorizontalScrollView.scrollToLeft(200);
                } else {
                    mHorizontalScrollView.scrollToRight(200);
                }
            }
        });
        mHorizontalScrollView.setArrowView(mArrowView);

        mContentView = findViewById(R.id.hor_content_layout);

        // Runs last because it needs mContentView, which is found just above.
        initContentView();
    }

    protected abstract View initLeftView();

    /**
     * 内容区域宽度设为整个屏幕宽度
     */
    protected void initContentView() {
        // Worked example: on a display 1920 pixels wide the content area becomes 1920 wide, so
        // with the panel beside it the scrolling row is wider than the screen.
        ViewGroup.LayoutParams layoutParams = mContentView.getLayoutParams();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        layoutParams.width = dm.widthPixels;
        mContentView.setLayoutParams(layoutParams);

    }

    /**
     *
     * @param leftWidthId 窗口右移宽度
     */
    protected void fixedMarshmallowLayout(int leftWidthId) {
        // Applied only when UiUtil reports the fix is needed; the scroll root child is widened to
        // screen width plus panel width, e.g. 1920 + 400 = 2320 pixels, so both panes fit side by
        // side.
        if (UiUtil.isNeedFixMarshmallowLayout()) {
            int leftWidth = getResources().getDimensionPixelSize(leftWidthId);
            View target = findViewById(R.id.scroll_root_child);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            params.width = getResources().getDisplayMetrics().widthPixels + leftWidth;
            target.setLayoutParams(params);
        }
    }

    /**
     * Returns without calling the listener once the activity is finishing, so listeners do not run
     * during teardown.
     */
    protected void onMenuScrollComplete() {
        if (isFinishing()) {
            return;
        }

        if(onScrollListener != null) {
            onScrollListener.onComplete();
        }
    }

    public int getLeftViewWidth() {
        // Returns the measured width, which is 0 until the panel has been laid out.
        return mLeftView.getWidth();
    }

    /**
     * 添加焦点的处理 跟随scroll 是否向右移动
     */
    public boolean isOut() {
        // Default reports the panel as not out; BaseListHorActivity.requestChildFocus uses this
        // value to decide list focus.
        return false;
    }

    protected void requestChildFocus() {
    }

    public boolean moveToRight() {
        return false;
    }

    protected boolean moveToLeft() {
        return false;
    }

    public void gotoFragment(String fragmentTag, String name, Bundle args) {
        // Delegates to the adapter created in initUI, so this must not be called before initUI.
        mFragmentAdapter.show(fragmentTag, name, args);
    }

    public void showFlowView() {
    }

    public void dismissFlowView() {
    }

    public void flowMoveTo(View view, float scale, int offsetX, int offsetY, boolean animation) {
    }

    public void setFlowPadding(int left, int top, int right, int bottom) {
    }

    public void flowReset() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected View getArrowView() {
        return mArrowView;
    }

    /**
     * 设置左窗口的宽度
     * @param leftWidth
     */
    protected void setLeftWidth(int leftWidth) {
        // The panel width, mLeftScrollWidth and the scroll view's flow scroll width are set
        // together so the slide distance matches the panel.
        ViewGroup.LayoutParams layoutParams = mLeftView.getLayoutParams();
        layoutParams.width = leftWidth;
        mLeftView.setLayoutParams(layoutParams);
        mLeftScrollWidth = leftWidth;
        mHorizontalScrollView.setFlowScrollWidth(mLeftScrollWidth);
    }

    public void setInterceptTouch(boolean interceptTouch) {
        mHorizontalScrollView.setInterceptTouch(interceptTouch);
    }
    protected void hideContentView() {
        // Hides the whole scrolling row; fillData makes it visible again.
        mHorizontalScrollView.setVisibility(View.GONE);
    }

    @Override
    protected void fillData() {
        super.fillData();
        mHorizontalScrollView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initBackground() {
        // Binds the inherited background field to this layout's view before the base
        // implementation runs.
        mBackgroundDrawee = (SimpleDraweeView) findViewById(R.id.background_drawee_view);
        super.initBackground();
    }
}
