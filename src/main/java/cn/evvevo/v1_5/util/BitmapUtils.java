package cn.evvevo.v1_5.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

/**
 * Loads large images (full-screen backgrounds) at about the size they are shown, in RGB_565.
 */
public class BitmapUtils {

    /**
     * Decodes the resource scaled down by a power of two until it is no larger than twice the
     * screen. Gives null if the resource cannot be decoded.
     */
    public static Drawable loadBitmap(Context context, int resId) {
        Resources res = context.getResources();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, opts);
        DisplayMetrics dm = res.getDisplayMetrics();
        opts.inSampleSize = calculateInSampleSize(opts.outWidth, opts.outHeight, dm.widthPixels, dm.heightPixels);
        opts.inJustDecodeBounds = false;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeResource(res, resId, opts);
        return bitmap == null ? null : new BitmapDrawable(res, bitmap);
    }

    static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        while (width / inSampleSize > reqWidth * 2 || height / inSampleSize > reqHeight * 2) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
