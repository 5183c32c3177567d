package cn.evvevo.v1_5.widget.round;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Builds a Picasso Transformation that cuts the loaded bitmap to a rounded rectangle.
 */
public class RoundedTransformationBuilder {

    private float mCornerRadius = 0f;

    /**
     * Radius in pixels of all four corners.
     */
    public RoundedTransformationBuilder cornerRadius(float radius) {
        mCornerRadius = radius;
        return this;
    }

    public Transformation build() {
        final float radius = mCornerRadius;
        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                        source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()),
                        radius, radius, paint);
                // Picasso requires the source to be recycled when a new bitmap is returned.
                source.recycle();
                return result;
            }

            @Override
            public String key() {
                // Picasso caches transformed bitmaps under this key.
                return "rounded_radius=" + radius;
            }
        };
    }
}
