/*
 * Shows a launch block with a title and a poster. It inflates the layout from the layoutId
 * attribute, or a default when none is given, and shows the default image right away. The first
 * fillData sets the title, puts the mPoster resource behind the poster and loads the icon URL with
 * rounded corners; later calls return early.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.util.HttpUtils;
import cn.evvevo.v1_5.util.RoundedImageUtils;

import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.log.FormatDebuger;

public class LaunchDynamicBlockView extends LaunchBaseBlockView {
    private static final String TAG = "LaunchDynamicBlockView";

    private static final FormatDebuger D = new FormatDebuger(TAG);

    private TextView titleTextView;

    public LaunchDynamicBlockView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public LaunchDynamicBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
            Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    protected void initUI() {
        super.initUI();
        // mLayoutId is 0 when the layoutId attribute is absent.
        if (mLayoutId == 0) {
            inflate(mCtx, R.layout.v2_block_home_dymaic_layout, this);
        } else {
            inflate(mCtx, mLayoutId, this);
        }

        titleTextView = (TextView) findViewById(R.id.title);
        posterImageView = (PicassoImageView) findViewById(R.id.poster_img);
        // Loading a null path makes Picasso start no request and only show the placeholder.
        mPicasso.load((String) null).placeholder(R.drawable.v2_image_default_bg)
                .into(posterImageView);
    }

    public void fillData() {
        if (fillData) {
            return;
        }
        if (mTitle != null) {
            titleTextView.setText(mTitle);
        }

        if (mPicasso != null) {
            posterImageView.setBackgroundResource(mPoster);
        }

        titleTextView.setText(mTitle);
        String url = CommonUtils.fixImageRequestUrl("video-cdn.example",
                HttpUtils.getImageIp(), mIcon);
        mPicasso.load(url).placeholder(R.drawable.v2_image_default_bg)
                .transform(RoundedImageUtils.createRoundedTransformation(mCtx))
                .into(posterImageView);

        // The flag is set last, so fillData binds only once per block.
        fillData = true;
    }
}
