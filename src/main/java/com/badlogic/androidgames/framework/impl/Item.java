package com.badlogic.androidgames.framework.impl;

import android.content.Context;

/**
 * One list entry: a name and a number kept as text. A null or empty number reads as "0", so it
 * always parses as an int.
 */
public class Item {
	final String itemName;
	final String itemNo;

	public Item(Context context, String itemName, String itemNo) {
		// The name is stored as given, null included.
		this.itemName = itemName;
		this.itemNo = itemNo == null || itemNo.isEmpty() ? "0" : itemNo;
	}

	public String getItemName() {
		return itemName;
	}

	public String getItemNo() {
		return itemNo;
	}
}
