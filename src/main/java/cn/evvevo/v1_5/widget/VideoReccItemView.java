/*
 * A focusable list item that inflates a layout holding a name view and a larger info panel, and
 * swaps between them when selection changes. Selecting the item hides the name and shows the
 * panel, which slides up into place. Deselecting it hides the panel and shows the name again. A
 * category type of 2, set beforehand through setCategoryType, turns this swapping off.
 */
package cn.evvevo.v1_5.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import cn.evvevo.mobile.R;

public class VideoReccItemView extends RelativeLayout {

    private View itemNameView;

    private View wholeInfoLayout;

    private float itemNameHeight;

    private float wholeInfoHeight;

    private ObjectAnimator wholeInfoAnimator;

    private ObjectAnimator itemNameAnimator;

    private int categoryType;

    public VideoReccItemView(Context context) {
        this(context, null);
    }

    public VideoReccItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoReccItemView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setFocusable(true);

        LayoutInflater.from(getContext()).inflate(R.layout.h_list_item, this);
        itemNameView = findViewById(R.id.item_name);
        wholeInfoLayout = findViewById(R.id.item_whole_info_layout);

        itemNameHeight = getResources().getDimension(
                R.dimen.video_detail_recc_item_name_height);
        wholeInfoHeight = getResources().getDimension(
                R.dimen.video_detail_recc_item_whole_info_height);
        // The panel starts the distance of its own height below its resting place and returns to
        // offset 0, so each start replays the slide-in; if the dimension resolves to 60px,
        // translationY runs from 60 to 0 over 200 ms.
        wholeInfoAnimator = ObjectAnimator.ofFloat(wholeInfoLayout,
                "translationY", wholeInfoHeight, 0);
        wholeInfoAnimator.setDuration(200);
        wholeInfoAnimator.setInterpolator(new LinearInterpolator());

        itemNameAnimator = ObjectAnimator.ofFloat(itemNameView,
                "translationY", -itemNameHeight, 0);
        // The panel starts shown and the name hidden, which matches the selected look until
        // setSelected first runs.
        wholeInfoLayout.setVisibility(VISIBLE);
        itemNameView.setVisibility(GONE);
    }

    /**
     * This only affects later setSelected calls; with type 2, whichever views are visible at that
     * moment stay as they are.
     */
    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }
    
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // category type 2 keeps its views unchanged on selection
        if (categoryType != 2) {
            if (selected) {
                itemNameView.setVisibility(GONE);
                wholeInfoLayout.setVisibility(VISIBLE);
                wholeInfoAnimator.start();
            } else {
                itemNameView.setVisibility(VISIBLE);
                // On deselection the panel is hidden at once, with no reverse animation.
                wholeInfoLayout.setVisibility(GONE);
            }
        }
    }
}
