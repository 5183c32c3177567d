/*
 * Picks and shows a background image in a Fresco SimpleDraweeView. Activities that implement
 * SportMainActivityFlag or SportActivityFlag use a path saved in Prefs under the sport key and the
 * sport default drawable. All other activities use the path from BackgroundSettingActivity and the
 * other default drawable. setBackground shows the saved file if it exists and otherwise falls back
 * to the default. Both display methods build a placeholder with FastBlur only when the image URI
 * is not already in Fresco's bitmap memory cache, then pass the URI to
 * Utils.setFullScreenDraweeView.
 */
package cn.evvevo.v1_5.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.activity.BackgroundSettingActivity;
import cn.evvevo.v1_5.callback.SportActivityFlag;
import cn.evvevo.v1_5.callback.SportMainActivityFlag;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.velbeno.clientcommon.Prefs;

import java.io.File;

public class BackgourndUtils {

	/**
	 * A null view does nothing and a null path means nothing was saved, so the default is shown. A
	 * saved path whose file no longer exists calls BackgroundSettingActivity.clearAllData before
	 * the default is shown.
	 */
	public static void setBackground(Activity activity, SimpleDraweeView mBackgroundDrawee) {
	    if (mBackgroundDrawee != null) {
	        String path = getBackgroundPath(activity);
	        if (path != null) {
	            File file = new File(path);
	                if (file.exists()) {
	                    setDraweeBackground(activity, mBackgroundDrawee, path);
	                } else {
	                    BackgroundSettingActivity.clearAllData(activity);
	                    setDefaultDraweeBackground(activity, mBackgroundDrawee);
	                }    
	            } else {
	                setDefaultDraweeBackground(activity, mBackgroundDrawee);
	            }
	        }
	    }

	/**
	 * Uses the same two-interface test as getBackgroundResId, so a sport screen takes both its
	 * saved path and its fallback drawable from the sport set.
	 */
	public static String getBackgroundPath(Activity activity) {
		return (activity instanceof SportMainActivityFlag || activity instanceof SportActivityFlag)
				? getSportBackground(activity)
				: BackgroundSettingActivity.loadBackgroundPath(activity);
	}

	public static int getBackgroundResId(Context context) {
		return (context instanceof SportMainActivityFlag || context instanceof SportActivityFlag)
				? R.drawable.sport_default_bg
				: R.drawable.v2_layout_bg;
	}

    public static void setDraweeBackground(Context context, SimpleDraweeView mBackgroundDrawee, String path) {
        Uri uri = UriUtil.parseUriOrNull("file://" + path);
        ImagePipeline mImagePipeline = Fresco.getImagePipeline();
        // The placeholder is built only on a cache miss; a bitmap already in memory is shown
        // without one.
        if (!mImagePipeline.isInBitmapMemoryCache(uri)) {
            try {
                mBackgroundDrawee.getHierarchy().setPlaceholderImage(FastBlur.buildBlurDrawable(context, path));
            } catch (Exception e) {
                if (path != null) {
                    new File(path).delete();
                }
                setDefaultDraweeBackground(context, mBackgroundDrawee);
                return;
            }
        }
        Utils.setFullScreenDraweeView(mBackgroundDrawee, uri);
    }

    public static void setDefaultDraweeBackground(Context context, SimpleDraweeView mBackgroundDrawee) {
		int resId = getBackgroundResId(context);
        Uri uri = UriUtil.parseUriOrNull("res:///" + resId);
        ImagePipeline mImagePipeline = Fresco.getImagePipeline();
        if (!mImagePipeline.isInBitmapMemoryCache(uri)) {
			mBackgroundDrawee.getHierarchy().setPlaceholderImage(FastBlur.buildBlurDrawable(context, resId));
        }
        Utils.setFullScreenDraweeView(mBackgroundDrawee, uri);
    }

	public static void saveSportBackground(Context context, String path) {
		// The type TYPE_STRING and this key must match getSportBackground.
		Prefs.getInstance(context).save
				(Prefs.TYPE_STRING, PrefConstants.PREFS_KEY_SPORT_BACKGROUND_SETTING, path);
	}

	/**
	 * Returns null when no sport background was saved, which setBackground treats as "show the
	 * default".
	 */
	public static String getSportBackground(Context context) {
		return (String) Prefs.getInstance(context).get
				(Prefs.TYPE_STRING, PrefConstants.PREFS_KEY_SPORT_BACKGROUND_SETTING, null);
	}

}
