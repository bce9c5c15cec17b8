package com.badlogic.androidgames.framework.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * List adapter over the caller's own list of items, so changes to that list show after
 * notifyDataSetChanged. Each row is a new CustomAdapterView.
 */
public class CustomAdapter extends BaseAdapter {
	final Context context;
	final ArrayList<Item> items;

	public CustomAdapter(Context context, ArrayList<Item> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused; each row scrolled into view builds a new view.
		return new CustomAdapterView(context, items.get(position));
	}
}
