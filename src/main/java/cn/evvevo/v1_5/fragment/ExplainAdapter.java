/*
 * Feeds an ExpandableListView from two parallel lists: groups holds one title per group, and
 * children holds, at the same index, that group's lines. Group and child rows both use the
 * platform's one-line text layouts and fill android.R.id.text1 through the shared text helper.
 * setData swaps both lists and asks the view to refresh.
 */
package cn.evvevo.v1_5.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The points explanation's groups: one title a group, one line of text a child.
 */
class ExplainAdapter extends BaseExpandableListAdapter {

	private final Context context;
	private List<String> groups;
	private List<List<String>> children;

	/**
	 * children needs an entry for each index of groups; a group without one makes getChildrenCount
	 * and getChildView fail with an index error.
	 */
	ExplainAdapter(Context context, List<String> groups, List<List<String>> children) {
		this.context = context;
		this.groups = groups;
		this.children = children;
	}

	void setData(List<String> groups, List<List<String>> children) {
		this.groups = groups;
		this.children = children;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are the positions themselves, so a child id is unique only within its group: group 0
		// child 1 and group 2 child 1 both get id 1. hasStableIds returns false to match.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return text(convertView, parent, android.R.layout.simple_expandable_list_item_1,
				groups.get(groupPosition));
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		return text(convertView, parent, android.R.layout.simple_list_item_1,
				children.get(groupPosition).get(childPosition));
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private View text(View convertView, ViewGroup parent, int layout, String text) {
		// A new row is inflated only when there is no recycled one; either way only its text is
		// set.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(text);
		return convertView;
	}
}
