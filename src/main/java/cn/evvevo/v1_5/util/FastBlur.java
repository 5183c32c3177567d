package cn.evvevo.v1_5.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

/**
 * Blurred, scaled-down copies of background images, shown while the full image loads. The image
 * is decoded at about 1/8 of the screen size and blurred with a box blur run three times (close to
 * a gaussian); the drawable stretches it back to full size.
 */
public class FastBlur {

    private static final int SCALE = 8;
    private static final int RADIUS = 4;

    /**
     * Throws IllegalArgumentException when the file cannot be decoded.
     */
    public static Drawable buildBlurDrawable(Context context, String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        opts.inSampleSize = sampleSize(context, opts);
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            throw new IllegalArgumentException("cannot decode " + path);
        }
        return new BitmapDrawable(context.getResources(), blur(bitmap));
    }

    /**
     * Gives null when the resource cannot be decoded.
     */
    public static Drawable buildBlurDrawable(Context context, int resId) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, opts);
        opts.inSampleSize = sampleSize(context, opts);
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, opts);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), blur(bitmap));
    }

    private static int sampleSize(Context context, BitmapFactory.Options opts) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return BitmapUtils.calculateInSampleSize(opts.outWidth, opts.outHeight,
                Math.max(1, dm.widthPixels / SCALE / 2), Math.max(1, dm.heightPixels / SCALE / 2));
    }

    private static Bitmap blur(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, tmp, w, h, 1, w);
            boxBlur(tmp, pixels, h, w, w, 1);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * One pass along lines of length len (step between pixels), lines count apart by lineStep.
     */
    private static void boxBlur(int[] in, int[] out, int len, int lines, int step, int lineStep) {
        int div = RADIUS * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -RADIUS; i <= RADIUS; i++) {
                int p = in[base + clamp(i, len) * step];
                a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                out[base + i * step] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
                int p1 = in[base + clamp(i + RADIUS + 1, len) * step];
                int p0 = in[base + clamp(i - RADIUS, len) * step];
                a += (p1 >>> 24) - (p0 >>> 24);
                r += ((p1 >> 16) & 0xff) - ((p0 >> 16) & 0xff);
                g += ((p1 >> 8) & 0xff) - ((p0 >> 8) & 0xff);
                b += (p1 & 0xff) - (p0 & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
