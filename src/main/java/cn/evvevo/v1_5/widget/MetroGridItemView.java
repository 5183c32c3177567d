/*
 * Builds a grid tile from an inflated layout holding an image view, a name line and a label line,
 * and offers setters for each. The constructor inflates the layout into the tile, applies layout
 * params with default dimensions, and keeps focus on the tile rather than its children; when
 * isPopup is false it also collapses the label. loadImage and recyclerImage manage the image
 * through its Fresco drawee hierarchy, sharing one placeholder.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvevo.mobile.R;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchy;

public class MetroGridItemView extends RelativeLayout {
    private static final String TAG = "MetroGridItemView";

    protected TextView tvName2;

    protected TextView tvLabel;

    protected NumTagDraweeView iconView;

    public MetroGridItemView(Context context, ViewGroup.LayoutParams params) {
        // Defaults isPopup to true, which skips initPop.
        this(context, params, true);
    }

    public MetroGridItemView(Context context, ViewGroup.LayoutParams params, boolean isPopup) {
        super(context);

        initUI(context, params);

        if (!isPopup) {
            initPop();
        }
    }

    /**
     * Collapses the label text to zero height and hides it, gives the label container a fixed
     * dimension height, and hides the line view.
     */
    private void initPop() {
        tvLabel.setVisibility(View.GONE);
        ViewGroup.LayoutParams parames = tvLabel.getLayoutParams();
        parames.height = 0;
        tvLabel.setLayoutParams(parames);

        View labelLayout = findViewById(R.id.video_grid_item_label_layout);
        ViewGroup.LayoutParams params = labelLayout.getLayoutParams();
        params.height = getResources().getDimensionPixelSize(R.dimen.grid_item_label_show_height);
        labelLayout.setLayoutParams(params);
        View line = findViewById(R.id.line);
        line.setVisibility(View.GONE);
    }

    private void initUI(Context context, ViewGroup.LayoutParams params) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.v2_metro_grid_item, this, true);

        iconView = (NumTagDraweeView) findViewById(R.id.video_grid_item_img_frc);
        tvName2 = (TextView) findViewById(R.id.video_grid_item_name2);
        tvLabel = (TextView) findViewById(R.id.video_grid_item_time);

        // A zero width or height replaces both values with the default tile dimensions. The params
        // object passed in is changed in place.
        if (params.width == 0 || params.height == 0) {
            int width = getResources().getDimensionPixelSize(R.dimen.grid_item_width);
            int height = getResources().getDimensionPixelSize(R.dimen.grid_item_height);
            params.width = width;
            params.height = height;
        }

        setLayoutParams(params);
        // Children cannot take focus, so the tile itself is the focus target.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    public NumTagDraweeView getImageView() {
        return iconView;
    }

    public void setTagDrawable(int res) {
        iconView.setTagDrawable(res);
    }

    public void setName(String name) {
        tvName2.setText((name == null) ? "" : name);
    }

    public void setLabel(String label) {
        tvLabel.setText((label == null) ? "" : label);
    }

    public void setLabel(CharSequence label) {
        tvLabel.setText((label == null) ? "" : label);
    }

    public void setScore(String score) {
    }

    public void loadImage(String url) {

        // The tag records that the placeholder has already been set, so repeated loads skip that
        // step.
        if (!"setted".equals(iconView.getTag())) {
            iconView.setTag("setted");
            iconView.getHierarchy().setPlaceholderImage(R.drawable.v2_image_default_bg);
        }

        // A null url passes a null URI to setImageURI, the same call recyclerImage makes.
        iconView.setImageURI(UriUtil.parseUriOrNull(url));

    }

    /**
     * Resets the hierarchy, restores the placeholder the reset removed, and drops the URI. The
     * "setted" tag is left in place, so a later loadImage will not set the placeholder again; this
     * method has already restored it.
     */
    public void recyclerImage() {

        GenericDraweeHierarchy hierarchy = iconView.getHierarchy();
        hierarchy.reset();
        hierarchy.setPlaceholderImage(R.drawable.v2_image_default_bg);
        iconView.setImageURI(null);
    }
}
