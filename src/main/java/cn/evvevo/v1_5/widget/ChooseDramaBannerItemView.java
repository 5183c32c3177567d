/*
 * Draws a background drawable stretched over the whole view, with one line of text centered on it,
 * and shows one of three selection states through the text color and a scale animation. Every
 * constructor ends in init, which builds the paint, loads the background, text size and colors
 * from resources, prepares both animations and starts in NORMAL. setSelected recolors the text,
 * starts the matching animation and redraws, but only when the state really changes. setText
 * stores the text and redraws.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.App;
import cn.evvevo.v1_5.util.ScaleUtils;

import com.velbeno.clientcommon.CommonUtils;

public class ChooseDramaBannerItemView extends View {
    
    private static final String TAG = "ChooseDramaBannerItemView";
    
    private Drawable mNormalBg;
    
    private Paint mTextPaint;
    
    private int mTextSize;
    
    private int mNormalTextColor;
    
    private int mSelectedTextColor;
    
    private String mTextContent;
    
    private Paint.FontMetrics mFontMetrics;
    
    private Animation mInAnimation;
    
    private Animation mOutAnimation;
    
    private SelectStatus mSelectStatus;
    
    /**
     * NEUTRAL uses the same text color as SELECTED but the same scale-in animation as NORMAL.
     */
    public enum SelectStatus {
        SELECTED,
        NORMAL,
        NEUTRAL
    }
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        
        // Nothing is drawn, not even the background, until layout gives a size, or while the text
        // fails CommonUtils.isStringInvalid.
        if (width != 0 && height != 0 && !CommonUtils.isStringInvalid(mTextContent)) {
            mNormalBg.setBounds(0, 0, width, height);
            mNormalBg.draw(canvas);
            mFontMetrics = mTextPaint.getFontMetrics();
            // width / 2 is integer division, so for width 201 and a text 60 px wide, x is 100 - 30
            // = 70.
            float x = width / 2 - mTextPaint.measureText(mTextContent) / 2;
            // The baseline puts the middle of the ascent-to-descent box at mid-height: with height
            // 100, ascent -30 and descent 8, y = 50 - 8 + 19 = 61, so the glyphs span 31 to 69
            // around 50.
            float y = height / 2 - mFontMetrics.descent + (mFontMetrics.descent - mFontMetrics.ascent) / 2;
            canvas.drawText(mTextContent, x, y, mTextPaint);
        }
    }
    
    public void setText(String text) {
        mTextContent = text;
        invalidate();
    }
    
    private void init() {
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (App.usingStyledTextFace) {
            mTextPaint.setTypeface(App.typeFace);
        }
        
        Resources res = getResources();
        mNormalBg = res.getDrawable(R.drawable.item_normal_bg);
        
        mTextSize = res.getDimensionPixelSize(R.dimen.choose_drama_banner_item_text_size);
        mNormalTextColor = res.getColor(R.color.choose_drama_banner_item_text_normal_color);
        mSelectedTextColor = res.getColor(R.color.choose_drama_banner_item_text_selected_color);
        
        mTextPaint.setTextSize(mTextSize);
        
        mOutAnimation = ScaleUtils.getScaleOutAnimation();
        mInAnimation = ScaleUtils.getScaleInAnimation();
        // The state and color are set directly rather than through setSelected, so no scale
        // animation starts during construction.
        mSelectStatus = SelectStatus.NORMAL;
        setTextColor();
    }

    public ChooseDramaBannerItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    public ChooseDramaBannerItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public ChooseDramaBannerItemView(Context context) {
        this(context, null);
    }

    public void setSelected(SelectStatus selectStatus) {
        // Repeating the current state does nothing, so the running animation is not restarted.
        if (mSelectStatus != selectStatus) {
            mSelectStatus = selectStatus;
            setTextColor();
            scale();
            invalidate();
        }
    }
    
    /**
     * SELECTED plays the out animation; NORMAL and NEUTRAL both play the in animation.
     */
    private void scale() {
        switch (mSelectStatus) {
        case SELECTED:
            scaleOut();
            break;
        case NORMAL:
            scaleIn();
            break;
            
        case NEUTRAL:
            scaleIn();
            break;
        default:
            break;
        }
    }
    
    private void scaleOut() {
        startAnimation(mOutAnimation);
    }
    
    private void scaleIn() {
        startAnimation(mInAnimation);
    }
    
    private void setTextColor() {
        switch (mSelectStatus) {
        case SELECTED:
            mTextPaint.setColor(mSelectedTextColor);
            break;

        case NORMAL:
            mTextPaint.setColor(mNormalTextColor);
            break;

        case NEUTRAL:
            mTextPaint.setColor(mSelectedTextColor);
            break;
            
        default:
            break;
        }
    }
}
