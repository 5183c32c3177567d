/*
 * Colors parts of a TextView's text and sizes a video SurfaceView from the screen size of the
 * Activity's default display. changeMediaViewScale asks calculateMediaViewScaleXY for a width and
 * height, and that method picks the rule by MediaViewScale: the video's own aspect ratio fitted to
 * the screen, a fixed 16:9 or 4:3 box, or the full screen. changeViewScale then writes the chosen
 * size into the view's layout params. The class holds no state and every method is static.
 */
package cn.evvevo.v1_5.util;

import android.app.Activity;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * @description 界面公共类
 *
 */
public class UiUtil {

    /**
     * 影片评分会自动换行，不友好
     * @param ratingText
     * @return
     */
    public static CharSequence convertStyleText(CharSequence ratingText) {
        // Adds a space after each dash, e.g. "7.5-8" becomes "7.5- 8", which gives the text a
        // break point; this result is returned only for non-Spannable input.
        String textStr = String.valueOf(ratingText).replace("-", "- ");
        if (ratingText instanceof Spannable) {
            // Spannable input comes back unchanged, so its spans are kept but its dashes are not
            // spaced.
            return ratingText;
        } else {
            return textStr;
        }
    }

    /**
     * @Title: setTextViewForegroundColor
     * @Description: 设置TextView部分字符的颜色
     * @Params textView --- 需要改变的TextView;
     *         color --- 需要设置的颜色
     *         startIndex --- 开始位置，包括此值
     *         endIndex --- 结束位置，如value为-1，
     *         	则为对字符串从startIndex开始到最后
     */
	public static void setTextViewForegroundColor(TextView textView,
			int color, int startIndex, int endIndex) {
		// Only the plain string is copied, so any spans already on the TextView's text are lost
		// when the builder is set back.
		String sText = textView.getText().toString();

		SpannableStringBuilder ssb = new SpannableStringBuilder(sText);
		ForegroundColorSpan fcs = new ForegroundColorSpan(color);
		// -1 means "to the end": for "Score 90", startIndex 6 and endIndex -1 color "90" (6 to 8);
		// indices outside 0..length make setSpan throw IndexOutOfBoundsException.
		if(endIndex == -1){
			endIndex = sText.length();
		}
		ssb.setSpan(fcs, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		textView.setText(ssb, null);
	}
	
	/**
	 * 批量改变文字颜色
	 * @param textView
	 * @param color
	 * @param keyWords
	 */
    public static void setTextViewForegroundColor(TextView textView, int color, String... keyWords) {
        //没有关键字无需改变
        if (keyWords == null) {
            return;
        }

        final String sText = textView.getText().toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(sText);

        int startPos = 0;
        int endPos;
        for (final String keyWord : keyWords) {
            // indexOf finds only the first occurrence of each keyword, so later repeats of the
            // same word stay uncolored.
            startPos = sText.indexOf(keyWord);
            if (startPos != -1) {
                endPos = startPos + keyWord.length();
                // 每个关键字需要单独的span对象
                ForegroundColorSpan fcs = new ForegroundColorSpan(color);
                ssb.setSpan(fcs, startPos, endPos,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        textView.setText(ssb);
    }

	/**
	 * @return 获取屏幕分辨率
	 */
	public static int[] getScreenXY(Activity aci) {
		Point p=new Point();
		// Fills p with the display size in pixels; the result is {width, height}.
		aci.getWindowManager().getDefaultDisplay().getSize(p);
		int width=p.x;
		int height=p.y;
		return new int[]{width,height};
	}

	/**
	 * 改变MediaView的显示尺寸
	 * @param mediaPlayer
	 * @param tvSurfaceView
	 */
	 public static void changeMediaViewScale(Activity aci ,MediaPlayer mediaPlayer, SurfaceView tvSurfaceView, MediaViewScale scale) {
		 int scaleWidth,scaleHeight;
		 // Chooses the target size first, then applies it to the SurfaceView's layout params.
		 int[] calculateScaleXY = calculateMediaViewScaleXY(aci,mediaPlayer,scale);
		 scaleWidth = calculateScaleXY[0];
		 scaleHeight = calculateScaleXY[1];
		 Log.e("", "width is --- "+scaleWidth+"   height is ---"+scaleHeight);
		 changeViewScale(tvSurfaceView, scaleWidth, scaleHeight);
	 }

	/**
	 * Returns {width, height} for the chosen mode; FULL_SCREEN and any value not listed fall to
	 * the default branch, and a null scale throws NullPointerException at the switch.
	 */
	private static int[] calculateMediaViewScaleXY(Activity aci ,MediaPlayer mediaPlayer, MediaViewScale scale){
		int scaleWidth,scaleHeight;
		float scaleValue;
		int[] screenXY = getScreenXY(aci);
		int screenWidth = screenXY[0];
		int screenHeight = screenXY[1];
		switch (scale) {
			case ORIGINAL://原始比例
				int[] origScaleXY = calculateMediaOriginalScaleXY(mediaPlayer, screenWidth, screenHeight);
			    scaleWidth = origScaleXY[0];
			    scaleHeight = origScaleXY[1];
				break;
			case SIXTEEN_NINE://16 : 9
				// The float cast comes before the division; integer 16 / 9 would give 1.
				scaleValue = (float)16 / 9;
				int[] sixteenNineScaleXY = calculateGeometricScaleXY(scaleValue,screenWidth,screenHeight);
				scaleWidth = sixteenNineScaleXY[0];
				scaleHeight = sixteenNineScaleXY[1];
				break;
			case FOUR_THREE://4 : 3
				scaleValue = (float)4 / 3;
				int[] fourThreeScaleXY = calculateGeometricScaleXY(scaleValue,screenWidth,screenHeight);
				scaleWidth = fourThreeScaleXY[0];
				scaleHeight = fourThreeScaleXY[1];
				break;
			default://FULL_SCREEN
				scaleWidth = screenWidth;
				scaleHeight = screenHeight;
				break;
		}

		return new int[]{scaleWidth, scaleHeight};
	}

	/**
	 * @param mediaPlayer
	 * @param screenWidth
	 * @param screenHeight
	 * @return
	 */
	 private static int[] calculateMediaOriginalScaleXY(MediaPlayer mediaPlayer, int screenWidth,
	 		int screenHeight) {
	 	int scaleWidth;
	 	int scaleHeight;
	 	double widthScalePer = 0;
		double heightScalePer = 0;
		// With no player, or with a video size still reported as 0, the media size equals the
		// screen, so both ratios are 1 and the result is the full screen.
		int mediaWidth = screenWidth;
		int mediaHeight = screenHeight;

		if(mediaPlayer != null) {
			Log.e("", "width is --- "+mediaPlayer.getVideoWidth()+"   height is ---"+mediaPlayer.getVideoHeight());
		}
		if(mediaPlayer != null && mediaPlayer.getVideoWidth() != 0 && mediaPlayer.getVideoHeight() != 0) {
			mediaWidth = mediaPlayer.getVideoWidth();
			mediaHeight = mediaPlayer.getVideoHeight();
		}

		widthScalePer = (double) screenWidth / mediaWidth;
		heightScalePer = (double) screenHeight / mediaHeight;

		// The smaller ratio is used so that both sides fit. For a 1920x1080 screen and 640x480
		// video, the ratios are 3.0 and 2.25, so the height rule wins and gives 1440x1080.
		if(widthScalePer <= heightScalePer) {//以宽度为准调整
			// The int casts truncate, so a result can be one pixel short of the screen edge.
			scaleWidth = (int) ((double) mediaWidth * widthScalePer);
			scaleHeight = (int) ((double) mediaHeight * widthScalePer);
		} else {//以高度为准调整
			scaleWidth = (int) ((double) mediaWidth * heightScalePer);
			scaleHeight = (int) ((double) mediaHeight * heightScalePer);
		}
		return new int[]{scaleWidth, scaleHeight};
	}

	/***
	 * @Description 根据给定的比例，计算出几何长宽
	 */
	private static int[] calculateGeometricScaleXY(float scaleValue, int screenWidth, int screenHeight) {
		int scaleWidth, scaleHeight;

		// For a 1280x1024 screen (1.25) and 16:9, width is the limit and the result is 1280x720;
		// for 1920x1080 and 4:3, height is the limit and the result is 1440x1080.
		float currentScale = (float) screenWidth / screenHeight;//当前电视的比例
		if(currentScale >= scaleValue) {//以height为准，使用高度进行等比缩放
			scaleWidth = (int)(screenHeight * scaleValue);
			scaleHeight = screenHeight;
		}else {//以width为准，使用宽度进行等比缩放
			scaleWidth = screenWidth;
			scaleHeight = (int)(screenWidth * (1/scaleValue));
		}
		return new int[]{scaleWidth, scaleHeight};
	}

	/**
	 * Writes into the view's existing LayoutParams object, so the view must already have layout
	 * params, or this throws NullPointerException.
	 */
	public static void changeViewScale(View view, int scaleWidth, int scaleHeight) {
		ViewGroup.LayoutParams param = view.getLayoutParams();
		param.height = scaleHeight;
        param.width = scaleWidth;
        view.setLayoutParams(param);
        view.requestLayout();
	}

    public enum MediaViewScale {
        FULL_SCREEN,
        ORIGINAL,
        SIXTEEN_NINE,
        FOUR_THREE,
    }

    /**
     * Android 6.0（API 23）及以上需要修正布局
     * @return
     */
    public static boolean isNeedFixMarshmallowLayout() {
        // True on API 23 and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
