package cn.evvevo.v1_5.adapter;

import android.widget.BaseAdapter;

/**
 * Adapter of the Metro list and grid widgets (MetroListView, MetroGridView,
 * MetroHorizontalListView, ...). Besides the ListAdapter contract it removes single items, which
 * the widgets call when the user deletes the selected item.
 */
public abstract class MetroAdapter extends BaseAdapter {

    /**
     * Removes the item at position from the data. The widget rearranges its views itself.
     */
    public abstract void deleteItem(int position);
}
