/*
 * Shows a fade-animated popup of episode text just above an anchor view, and hides it again. The
 * constructor builds the window around a DramaInfoView with a fixed height taken from a dimension
 * resource. show places the window's top-left corner at the anchor's window position, shifted up
 * by that height, then passes the text and the anchor to the view.
 */
package cn.evvevo.v1_5.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.widget.DramaInfoView;

public class DramaInfoWindow {
    private static final String TAG = DramaInfoWindow.class.getSimpleName();

    private Context mContext;
    
    private PopupWindow mWindow;
    private DramaInfoView mContentView;
    private View  mAnchorView;
    /**
     * Rounded pixel height; it sets the popup height and is also the upward offset in show.
     */
    private int mWindowHeight;
    /**
     * Reused buffer that getLocationInWindow fills with the anchor's x and y.
     */
    private int[] mPrevLocation;
    private int mVSpan;
    Paint mTextPaint;
    private float mPadding;
    
    public DramaInfoWindow(final Context context){
        mContext = context;
        mContentView = new DramaInfoView(mContext);
        mWindow = new PopupWindow(mContentView,  LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT);
        
        mWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources()));
        mWindow.setAnimationStyle(R.style.popwindow_anim_style_fade);
        
        mPrevLocation = new int[2];
        mTextPaint = new Paint();
        mTextPaint.setTextSize(mContext.getResources().getDimension(R.dimen.video_drama_info_text_size));
        mPadding = mContext.getResources().getDimension(R.dimen.video_drama_info_text_padding);
        mWindowHeight = Math.round(mContext.getResources()
                .getDimension(R.dimen.video_drama_popupwindow_height));
        mVSpan = mContext.getResources().getDimensionPixelSize(R.dimen.video_drama_info_window_margin_bottom);
        mWindow.setHeight(mWindowHeight);
        mWindow.update();
    }
    
    /**
     * For example, an anchor at (100, 500) with height 80 puts the popup at (100, 420), so its
     * bottom edge meets the anchor's top. The update call passes -1 to keep the current width
     * while reapplying position and height.
     */
    public void show(View v, String data){
        mAnchorView = v;
        mAnchorView.getLocationInWindow(mPrevLocation);
        mWindow.showAtLocation(mAnchorView, Gravity.NO_GRAVITY, 
                mPrevLocation[0], 
                mPrevLocation[1] - mWindowHeight);
        mWindow.update(mPrevLocation[0], mPrevLocation[1] - mWindowHeight, -1 ,mWindow.getHeight());
        mContentView.setText(data,v);
    }
    
    public void dismiss(){
        // Calling this while the popup is hidden does nothing.
        if(mWindow.isShowing()){
            mWindow.dismiss();
        }
    }

}
