/*
 * Rebuilds the visible child views of a paged grid on each layout pass, keeping the selection and
 * the current page valid when the item count shrinks. lastItemCount carries the count from one
 * layoutChildren call to the next, so any shrink is measured against the previous layout. When the
 * current page moves back, layoutChildren starts a scroll and stores its distance in offSet.
 * focusMoveTo adds that distance to the next focus move once and then clears it.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AppMetroGridView extends MetroGridView2 {
    protected static final String TAG = "AppMetroGridView";

    protected int lastItemCount = 0;

    private int offSet = 0;

    public AppMetroGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppMetroGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void layoutChildren() {
        super.layoutChildren();
        resetView();
        childViews.clear();
        initPageItemTotal();
        // items were removed: pull the selection back into range
        if (lastItemCount - mItemTotal > 0) {
            if (mSelectPos > 0 && mSelectPos >= mItemTotal) {
                // With 4 columns and 10 items dropping to 7 (3 removed), a selection at a row
                // start moves up (3+3)/4 = 1 row, any other one by the rows between its old and
                // new index, so 9 becoming 6 moves up 2 - 1 = 1 row.
                if (mSelectPos % mColumns == 0) {
                    currentRow = currentRow
                            - (lastItemCount - mItemTotal + mColumns - 1)
                            / mColumns;
                } else {
                    currentRow = currentRow
                            - (mSelectPos / mColumns
                            - (mSelectPos - lastItemCount + mItemTotal) / mColumns);
                }
                if (mSelectPos >= mItemTotal) {
                    mSelectPos = mSelectPos - lastItemCount + mItemTotal;
                }
            }
        }

        int lastPage = currentPage;
        if (currentPage > 1) {
            // This is true when the first index of the current page lies past the last item. For
            // example, with 8 per page, page 3 and 12 items, 16 >= 12, so p = (24 - 12) / 8 = 1
            // and the page becomes 2.
            if (currentPage * pageItemCount - pageItemCount >= mItemTotal) {
                int p = (currentPage * pageItemCount - mItemTotal)
                        / pageItemCount;
                currentPage = currentPage - p;
            }
        }

        // lay out up to three pages around the current one
        int startPage;
        int endPage;
        // For example, page 4 of 6 lays out pages 3 to 5, page 5 of 5 lays out pages 3 to 5, page
        // 2 of 2 lays out pages 1 to 2, and any other case lays out pages 1 to 3.
        if (currentPage > 2 && currentPage < pageTotal) {
            startPage = currentPage - 1;
            endPage = currentPage + 3 - 2;
        } else if (currentPage > 2 && currentPage == pageTotal) {
            startPage = currentPage - 3 + 1;
            endPage = currentPage;
        } else if (currentPage <= 2 && currentPage == pageTotal) {
            startPage = 1;
            endPage = currentPage;
        } else {
            startPage = 1;
            endPage = 3;
        }

        int start = (startPage - 1) * pageItemCount;
        int end = endPage * pageItemCount;
        for (int i = start; i < end; i++) {
            View childView;
            int index = i;
            // Positions past the last item map back three pages, and the loop stops at the first
            // one that is still negative. For example, with 8 per page and 20 items, i = 20 gives
            // -4 and ends the loop. Keys in childViews stay the layout position i.
            if (index > mItemTotal - 1) {
                index = i - pageItemCount * 3;
                if (index < 0) {
                    break;
                }
            }
            childView = obtainView(index, null);
            childViews.put(i, childView);
        }
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageChange(this, currentPage, pageTotal);
        }

        // This is recorded after the shrink checks, so the next layout compares against this pass.
        lastItemCount = mItemTotal;

        // current page moved back: scroll up by the lost pages
        if (lastPage > currentPage) {
            // For example, an item height of 100, spacing of 10 and 2 rows per page give -(110 * 2
            // + 10) = -230 pixels per lost page, scrolled over 500 ms.
            int s = -((mItemHeight + mItemSpace) * pageRowCount + mItemSpace)
                    * (lastPage - currentPage);
            offSet = s;
            mScroller.startScroll(0, getScrollY(), 0, s, 500);
            postInvalidate();
        }
    }

    public int getPosition() {
        return mSelectPos;
    }

    public void setLastSelect() {
        setSelect(mSelectPos);
    }

    @Override
    protected void focusMoveTo(View view, int offSet) {
        // add the pending page scroll once, then clear it
        offSet += this.offSet;
        this.offSet = 0;
        super.focusMoveTo(view, offSet);
    }

}
