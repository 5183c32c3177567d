package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * FrameLayout that is a Picasso target: the loaded bitmap becomes its background. Picasso keeps
 * targets only weakly, so the caller must hold the view while it loads.
 */
public class PicassoFrameLayout extends FrameLayout implements Target {

    public PicassoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
    }

    /**
     * A failed load keeps the background shown before it.
     */
    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        if (errorDrawable != null) {
            setBackgroundDrawable(errorDrawable);
        }
    }

    /**
     * Without a placeholder the current background stays until the bitmap arrives.
     */
    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        if (placeHolderDrawable != null) {
            setBackgroundDrawable(placeHolderDrawable);
        }
    }
}
