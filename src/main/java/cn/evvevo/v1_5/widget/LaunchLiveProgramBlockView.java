/*
 * A launcher block for one live program held in the base-class mProgram field. On focus it swaps
 * the compact bottom info for an expanded panel, slides that panel up and scales the block from
 * 1.0 to 1.1; losing focus swaps back and scales down. fillData fills the texts and poster once
 * and tags the poster with the booking state. A click opens the player on the program's channel. A
 * long click, or a touch-down near the top, toggles the booking through BookingProgramUtils and
 * changes the tag via updateProgramStatus.
 */
package cn.evvevo.v1_5.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.activity.LiveMediaPlayerActivity;
import cn.evvevo.v1_5.bean.ChannelProgram;
import cn.evvevo.v1_5.util.BookingProgramUtils;
import cn.evvevo.v1_5.util.HttpUtils;
import cn.evvevo.v1_5.util.RoundedImageUtils;
import cn.evvevo.v1_5.util.TimeUtils;
import cn.evvevo.v1_5.util.UiUtil;

import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.Prefs;

import java.util.Date;

public class LaunchLiveProgramBlockView extends LaunchBaseBlockView {
    /**
     * 0 表示频道节目处于一般状态
     */
    public final static int PROGRAM_STATUS_GENERAL = 0;

    /**
     * 1 已被预约的节目
     */
    public final static int PROGRAM_STATUS_BOOKING = 1;

    /**
     * 2 正在播放的节目
     */
    public final static int PROGRAM_STATUS_PLAYING = 2;

    /**
     * 3 过去时间的节目，即节目的播出时间在当前时间之前
     */
    public final static int PROGRAM_STATUS_PAST = 3;

    // 让底部信息往上推的动画
    private ObjectAnimator mBottomUpAnim;// 下部信息上推动画

    // 让home整体放大
    private ObjectAnimator mScaleUpAnim;// 放大动画
    private ObjectAnimator mScaleDownAnim;// 缩小动画

    // 默认展开布局
    private View mBottomDefalutLayout;
    private View mBottomHideLayout;
    /**
     * Pixel height of the info area; the expanded panel starts shifted down by this amount and
     * slides to 0.
     */
    private float mWholeInfoLayoutHeight;// 底部信息布局高度
    private StyledTextView programName1;
    private StyledTextView programName2;
    private StyledTextView channelName;
    private StyledTextView programTime;

    public LaunchLiveProgramBlockView(Context context) {
        this(context, null);
    }

    public LaunchLiveProgramBlockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LaunchLiveProgramBlockView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
            Rect previouslyFocusedRect) {
        if (gainFocus) {
            // Visibility is swapped before the animations start so the slide runs on the panel
            // that is now shown; bringToFront keeps the enlarged block drawn above its neighbours.
            mBottomDefalutLayout.setVisibility(View.GONE);
            mBottomHideLayout.setVisibility(View.VISIBLE);
            mBottomUpAnim.start();// 开始上拉
            mScaleUpAnim.start();// 开始放大

            setSelected(true);
            bringToFront(); // 把得到焦点的View放到最上层
        } else {
            // Losing focus restores the compact layout at once and only reverses the scale; the
            // panel does not slide back.
            mBottomDefalutLayout.setVisibility(View.VISIBLE);
            mBottomHideLayout.setVisibility(View.GONE);

            mScaleDownAnim.start();// 开始缩小动画
            setSelected(false);
        }
    }

    @Override
    protected void initUI() {
        super.initUI();
        LayoutInflater.from(getContext()).inflate(
                R.layout.v2_block_program_block_item, this);
        mBottomDefalutLayout = findViewById(R.id.live_program_bottom_layout);
        mBottomHideLayout = findViewById(R.id.live_program_bottom_hide_layout);
        mWholeInfoLayoutHeight = mCtx.getResources().getDimensionPixelOffset(
                R.dimen.v2_launch_live_program_height);

        posterImageView = (PicassoNumTagImageView) findViewById(R.id.poster_img);
        programName1 = (StyledTextView) findViewById(R.id.program_name_1);
        programName2 = (StyledTextView) findViewById(R.id.program_name_2);
        channelName = (StyledTextView) findViewById(R.id.channel_name);
        programTime = (StyledTextView) findViewById(R.id.program_time);

        // 底部向上拉的动画
        mBottomUpAnim = ObjectAnimator.ofFloat(mBottomHideLayout,
                "translationY",
                new float[] { mWholeInfoLayoutHeight, 0 });
        mBottomUpAnim.setDuration(200);
        mBottomUpAnim.setInterpolator(new LinearInterpolator());

        mBottomUpAnim = ObjectAnimator.ofFloat(mBottomHideLayout,
                "translationY",
                new float[] { mWholeInfoLayoutHeight, 0 });

        // 放大
        PropertyValuesHolder mScaleXUpAnim = PropertyValuesHolder.ofFloat(
                "scaleX", 1f, 1.1f);
        PropertyValuesHolder mScaleYUpAnim = PropertyValuesHolder.ofFloat(
                "scaleY", 1f, 1.1f);
        // Both holders share one animator so width and height scale together around the view's
        // pivot.
        mScaleUpAnim = ObjectAnimator.ofPropertyValuesHolder(this,
                mScaleXUpAnim, mScaleYUpAnim);

        // 缩小
        PropertyValuesHolder mScaleXDownAnim = PropertyValuesHolder.ofFloat(
                "scaleX", 1.1f, 1f);
        PropertyValuesHolder mScaleYDownAnim = PropertyValuesHolder.ofFloat(
                "scaleY", 1.1f, 1f);
        mScaleDownAnim = ObjectAnimator.ofPropertyValuesHolder(this,
                mScaleXDownAnim, mScaleYDownAnim);

        // 设置动画间隔
        ValueAnimator.setFrameDelay(50);
        mScaleUpAnim.setDuration(200L);
        mScaleDownAnim.setDuration(200L);
    }

    @Override
    public void fillData() {
        // Runs once per block: the flag is set even when mProgram was null, so later calls do
        // nothing until the base class resets it.
        if (!fillData) {
            if (mProgram != null) {
                programName1.setText(mProgram.getName());
                programName2.setText(mProgram.getName());
                channelName.setText(mProgram.getChannelName());
                // The start time is followed by the "play" string; if getHHmm returned "20:30",
                // the first five characters are then coloured orange.
                String text = TimeUtils.getHHmm(mCtx,
                        mProgram.getTimeStart());
                programTime.setText(text
                        + mCtx.getResources().getString(R.string.launch_live_program_play));
                if (text!= null) {
                    UiUtil.setTextViewForegroundColor(programTime,
                            getResources().getColor(R.color.orange), 0, text.length());
                }
                mPicasso.load(
                        CommonUtils.fixImageRequestUrl(
                                "images.example", HttpUtils
                                        .getImageIp(), mProgram.getIconId()))
                        .transform(
                                RoundedImageUtils
                                        .createRoundedTransformation(mCtx))
                        .placeholder(R.drawable.v2_image_default_bg)
                        .into(posterImageView);
                // Sets only the booked or default tag here; the playing tag comes only from
                // updateProgramStatus.
                initStatus();
            }
            fillData = true;
        }
    }

    /**
     * 函数描述：初始化节目单item的预约状态
     */
    private void initStatus() {
        if (BookingProgramUtils.hasBookingProgram(mCtx, mProgram)) {
            posterImageView
                    .setTagDrawable(R.drawable.v2_live_special_item_booked_selector);
        } else {
            posterImageView
                    .setTagDrawable(R.drawable.v2_live_special_item_default_selector);
        }
    }

    @Override
    public boolean handleClick() {
        // Stays false on the first-click dialog and when there is no program; true only when the
        // player was started.
        boolean ret = false;
        if (isFirstClick()) {
            initStatementDialog();
            statementDialog.show();
            btnOk.requestFocus();
            // 第一次点击设置
            Prefs.getInstance(mCtx).save(Prefs.TYPE_BOOLEAN,
                    "block_first_click", false);

        } else {
            if (mProgram != null) {
                Intent intent = new Intent(mCtx, LiveMediaPlayerActivity.class);
                intent.putExtra("channelId",
                        mProgram.getChannelId());
                mCtx.startActivity(intent);
                ret = true;
            }
        }

        return ret;
    }

    /**
     * 函数描述：改变状态
     * <p>
     * 
     * @param pStatus
     *            状态码
     */
    public void updateProgramStatus(int pStatus) {
        // Status codes other than these three, PROGRAM_STATUS_PAST included, leave the current tag
        // unchanged.
        switch (pStatus) {
        case PROGRAM_STATUS_GENERAL:
            posterImageView
                    .setTagDrawable(R.drawable.v2_live_special_item_default_selector);
            break;
        case PROGRAM_STATUS_BOOKING:
            posterImageView
                    .setTagDrawable(R.drawable.v2_live_special_item_booked_selector);
            break;
        case PROGRAM_STATUS_PLAYING:
            posterImageView
                    .setTagDrawable(R.drawable.v2_live_special_item_living_selector);
            break;
        }

    }

    public void changeProgramData(ChannelProgram program) {

    }

    @Override
    protected boolean handleLongClick() {
        boolean ret = true;
        if (mProgram != null) {
            // Returns false only when the context is missing; otherwise the long click is reported
            // as handled, even if nothing changed.
            if (mCtx == null) {
                return false;
            }
            // When compareDate reports the program as current, the playing tag is shown and the
            // booking is left as it is.
            boolean isCurrent = TimeUtils.compareDate(
                    new Date(), TimeUtils.getDate(mProgram.getTimeStart()));
            if (isCurrent) {
                // 预约节目处于正在播放状态,
                updateProgramStatus(PROGRAM_STATUS_PLAYING);
            } else {
                boolean hasBookingProgram = BookingProgramUtils
                        .hasBookingProgram(mCtx, mProgram);
                // Toggles the booking: booked becomes unbooked with a REMOVE toast; unbooked and
                // still bookable becomes booked with an ADD toast; otherwise a will-play notice is
                // shown. The tag is updated before the stored booking changes.
                if (hasBookingProgram) {
                    updateProgramStatus(PROGRAM_STATUS_GENERAL);
                    // 移除预约节目
                    BookingProgramUtils.delBookingProgram(mCtx, mProgram);

                    BookingProgramUtils.showBookingToast(mCtx,
                            BookingProgramUtils.BookingToastType.REMOVE,
                            mProgram);
                } else {
                    boolean isBookable = BookingProgramUtils
                            .isBookable(mCtx, mProgram.getTimeStart());
                    if (isBookable) {
                        updateProgramStatus(PROGRAM_STATUS_BOOKING);
                        // 添加预约节目
                        BookingProgramUtils.addBookingProgram(mCtx,
                                mProgram);
                        BookingProgramUtils.showBookingToast(mCtx,
                                BookingProgramUtils.BookingToastType.ADD,
                                mProgram);
                    } else {// 已过预约时间，不能预约等相关提示
                        new CustomToast(mCtx).text(
                                R.string.live_program_will_play).show();
                    }
                }
            }
        }
        return ret;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isHandle = false;
        // getY is relative to this view, so a touch-down in its top 100 pixels toggles the booking
        // at once and is consumed without reaching the parent handler.
        if (event.getY() < 100
                && event.getAction() == MotionEvent.ACTION_DOWN) {
            handleLongClick();
            isHandle = true;
        } else {
            isHandle = super.onTouchEvent(event);
        }
        return isHandle;
    }

}
