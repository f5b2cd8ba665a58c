/*
 * Lists MenuItem objects in a one-line row layout. Each row shows toString, which is the label,
 * while action carries the id that a click handler compares.
 */
package com.normetec.prismandroid.vue.menu;

import android.app.Activity;
import android.widget.ArrayAdapter;

/** A menu shown as a list of labels: each item is an action id and its label. */
public class MenuListAdapter extends ArrayAdapter<MenuListAdapter.MenuItem> {

	public static class MenuItem {
		public int action;
		public String label;

		public MenuItem(int action, String label) {
			this.action = action;
			this.label = label;
		}

		@Override
		public String toString() {
			return label;
		}
	}

	public MenuListAdapter(Activity activity) {
		super(activity, android.R.layout.simple_list_item_1);
	}
}
