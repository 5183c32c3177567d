/*
 * Produces a square badge bitmap with two lines of white text rotated 45 degrees counter-clockwise
 * over a drawable. bitmapFromPoint fills a SkewText and sizes everything through convertDimen.
 * createSkewBitmap then decodes and scales the drawable, copies it onto a fresh ARGB bitmap and
 * calls drawSkewText. The lower line is placed first, and the upper line is positioned from the
 * lower line's metrics.
 */
package cn.evvevo.v1_5.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.App;

import com.velbeno.clientcommon.MD5Utils;
import com.velbeno.clientcommon.log.FormatDebuger;

public class AppSkewBitmapHelper {

    private static final FormatDebuger D = new FormatDebuger();

    private Context mContext = null;

    public AppSkewBitmapHelper(Context context) {
        mContext = context;
    }

    public Bitmap bitmapFromPoint(int points) {
        Resources res = mContext.getResources();

        SkewText skewtext = new SkewText();

        skewtext.txtop = res.getString(R.string.deserve);
        skewtext.txbottom = points + res.getString(R.string.point);
        // Text sizes and paddings are given for a 1920-pixel reference and scaled to this screen.
        skewtext.txsizetop = convertDimen(21);
        skewtext.txsizebottom = convertDimen(26);
        skewtext.pdtop = convertDimen(0);
        skewtext.pdbottom = convertDimen(5);

        int resId = R.drawable.ic_user_point_tag;
        int width = convertDimen(120);
        int height = convertDimen(120);

        return createSkewBitmap(resId, width, height, skewtext);
    }

    private int convertDimen(int value) {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        float result;

        final int BASE_SCREEN_WIDTH = 1920;

        // Scales by the longer screen side (height when the sides are equal) against 1920, then
        // rounds up. On 1280x720, 120 gives 1280*120/1920 = 80, and 26 gives 17.33, which becomes
        // 18.
        if (dm.widthPixels > dm.heightPixels) {
            result = dm.widthPixels * value / (float) BASE_SCREEN_WIDTH;
        } else {
            result = dm.heightPixels * value / (float) BASE_SCREEN_WIDTH;
        }

        return (int) Math.ceil(result);
    }

    protected Bitmap createSkewBitmap(int resId, int width, int height, SkewText skewtext) {
        Resources res = mContext.getResources();

        Bitmap tag = BitmapFactory.decodeResource(res, resId);

        Bitmap bmTag;

        // A drawable already at the target size is used as is; otherwise a scaled copy replaces it
        // and the original is recycled.
        if (tag.getWidth() == width && tag.getHeight() == height) {
            bmTag = tag;
        } else {
            bmTag = bitmapCreateMatrix(tag, width, height);
            tag.recycle();
        }

        Bitmap bm = createSkewBitmap(bmTag, width, height, skewtext);

        // The tag has already been drawn into the new bitmap, so it is recycled here; the caller
        // owns only the returned bitmap.
        bmTag.recycle();

        return bm;
    }

    protected Bitmap bitmapCreateMatrix(Bitmap src, int width, int height) {
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();

        // Width and height scale independently, so a 100x50 source made 80x80 uses factors 0.8 and
        // 1.6 and is stretched.
        float scaleWidth = (float) width / srcWidth;
        float scaleHeight = (float) height / srcHeight;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(src, 0, 0, srcWidth, srcHeight, matrix, true);
    }

    protected Bitmap createSkewBitmap(Bitmap src, int width, int height, SkewText skewtext) {

        D.debug2("width: " + width + ", height: " + height);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        canvas.drawBitmap(src, 0, 0, null);

        drawSkewText(canvas, width, height, skewtext);

        return bitmap;
    }

    protected void drawSkewText(Canvas canvas, int width, int height, SkewText skewtext) {

        int sc = canvas.save();
        // The rotation is about the centre, and restoring the save count at the end leaves later
        // drawing on this canvas unrotated.
        canvas.rotate(-45, width / 2, height / 2);

        Paint paint = new Paint();

        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setTypeface(App.typeFace);

        Rect rect = new Rect();
        Paint.FontMetrics fm = null;

        int y, x;

        // 下面绘制“积分分值”
        paint.setTextSize(skewtext.txsizebottom);
        paint.getTextBounds(skewtext.txbottom, 0, skewtext.txbottom.length(), rect);

        fm = paint.getFontMetrics();

        // Centred horizontally from the measured bounds: a width of 80 and a text width of 30 give
        // x = 25.
        x = (int) Math.floor((width - rect.width()) / 2.0f);
        // The baseline puts the font's bottom pdbottom above the vertical centre. With height 80,
        // pdbottom 3 and bottom 4, y = 40 - 3 - 4 = 33.
        y = (int) Math.ceil((height / 2.0f - skewtext.pdbottom - Math.abs(fm.bottom)));

        canvas.drawText(skewtext.txbottom, x, y, paint);

        D.debug2("x: " + x + ", y: " + y + ", fm bottom: " + fm.bottom);

        // The lower line's top edge (baseline minus the font's top extent) anchors the upper line.
        int tmpPivotY = (int) (Math.floor((y - Math.abs(fm.top))));

        // 下面绘制“应得积分”
        paint.setTextSize(skewtext.txsizetop);
        paint.getTextBounds(skewtext.txtop, 0, skewtext.txtop.length(), rect);
        fm = paint.getFontMetrics();

        x = (int) Math.floor((width - rect.width()) / 2.0f);
        // The upper line's lowest extent sits pdtop above that anchor.
        y = (int) Math.ceil((tmpPivotY - skewtext.pdtop - Math.abs(fm.bottom)));

        canvas.drawText(skewtext.txtop, x, y, paint);

        D.debug2("##x: " + x + ", y: " + y + ", fm bottom: " + fm.bottom);

        canvas.restoreToCount(sc);
    }

    public static class SkewText {
        public SkewText() {
        }

        public String txtop = null;
        public String txbottom = null;
        public int txsizetop = 0;
        public int txsizebottom = 0;
        public int pdtop = 0;
        public int pdbottom = 0;

        /**
         * Digests all six fields through toString, so two SkewText objects with equal fields give
         * the same value.
         */
        public String md5() {
            return MD5Utils.getStringMD5(toString());
        }

        @Override
        public String toString() {
            String str = "txtop: " + txtop + ", txbottom: " + txbottom + ", txsizetop: "
                    + txsizetop + ", txsizebottom: " + txsizebottom + ", pdtop: " + pdtop
                    + ", pdbottom: " + pdbottom;

            return str;
        }
    }
}
