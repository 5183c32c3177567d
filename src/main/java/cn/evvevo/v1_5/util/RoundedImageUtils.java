/*
 * Provides one shared Picasso Transformation that rounds image corners, built on first use with
 * the radius from the round_corner_radius dimension resource.
 */
package cn.evvevo.v1_5.util;

import android.content.Context;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.widget.round.RoundedTransformationBuilder;

import com.squareup.picasso.Transformation;

public class RoundedImageUtils {

    private static volatile Transformation mInstance = null;
    private static final String TAG = "RoundedImageUtils";

    public static Transformation createRoundedTransformation(Context context) {
        // Double-checked locking on the volatile field builds it once. Later calls ignore their
        // Context, so the radius comes from whichever Context arrived first.
        if (mInstance == null) {
            synchronized (RoundedImageUtils.class) {
                if (mInstance == null) {
                    final float radius = context.getResources().getDimension(R.dimen.round_corner_radius);
                    mInstance = new RoundedTransformationBuilder().cornerRadius(radius).build();
                }
            }
        }
        return mInstance;
    }
}
