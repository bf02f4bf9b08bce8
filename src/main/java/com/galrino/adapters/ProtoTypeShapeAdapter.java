/*
 * Feeds an ExpandableListView from two matched structures: a list of group titles and a map from
 * each title to its entries. A group's position picks its title, and the title picks its list.
 * Group rows are bare TextViews that show the title. Child rows show an entry's image and name. A
 * row view handed back by the list is reused, and a new one is inflated only when none is given.
 */
package com.galrino.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrino.R;
import com.galrino.modal.ProtoShape;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The drawer's groups (Shape, Images, ...) in the order of headerList, each with its entries.
 */
public class ProtoTypeShapeAdapter extends BaseExpandableListAdapter {

	private final LayoutInflater inflater;
	/**
	 * Sets the order of the groups. Every title here must be a key of shapesData, or counting and
	 * fetching children throw NullPointerException.
	 */
	private final ArrayList<String> headerList;
	private final HashMap<String, ArrayList<ProtoShape>> shapesData;

	public ProtoTypeShapeAdapter(Context context, ArrayList<String> headerList,
			HashMap<String, ArrayList<ProtoShape>> shapesData) {
		this.inflater = LayoutInflater.from(context);
		this.headerList = headerList;
		this.shapesData = shapesData;
	}

	@Override
	public int getGroupCount() {
		return headerList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return shapesData.get(headerList.get(groupPosition)).size();
	}

	@Override
	public String getGroup(int groupPosition) {
		return headerList.get(groupPosition);
	}

	@Override
	public ProtoShape getChild(int groupPosition, int childPosition) {
		return shapesData.get(headerList.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Ids are just positions, and hasStableIds returns false, so the list never treats an id as
	 * following an entry.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		// The group layout's root must itself be a TextView, because the row is cast to one below.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.drawer_group_item, parent, false);
		((TextView) convertView).setText(getGroup(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		// The child layout must hold an ImageView child_image and a TextView child_name.
		// imageResource is a drawable id.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.drawer_child_item, parent, false);
		ProtoShape shape = getChild(groupPosition, childPosition);
		((ImageView) convertView.findViewById(R.id.child_image)).setImageResource(shape.imageResource);
		((TextView) convertView.findViewById(R.id.child_name)).setText(shape.name);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
