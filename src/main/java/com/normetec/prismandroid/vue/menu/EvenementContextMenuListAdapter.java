/*
 * Builds the event long-press menu as a list whose positions follow insertion order. Modifier is
 * always at 0, then Clôturer and Associer are added only when the configuration allows each.
 */
package com.normetec.prismandroid.vue.menu;

import android.app.Activity;

import com.normetec.prismandroid.R;
import com.normetec.prismandroid.model.evenements.Evenement;
import com.normetec.prismandroid.service.preferences.ConfigurationControleurFactory;

/** The long-press menu of an event: Modifier, then Clôturer and Associer as the settings allow. */
public class EvenementContextMenuListAdapter extends MenuListAdapter {

	public EvenementContextMenuListAdapter(Evenement evenement, Activity activity) {
		super(activity);
		add(new MenuItem(R.id.menuItemModifierEvt, activity.getString(R.string.modifierevenement)));
		// The settings are read only once, here, so positions shift with them: with closing off,
		// Associer takes position 1 instead of 2.
		if (ConfigurationControleurFactory.getInstance().isClotureEvenementAutorisee()) {
			add(new MenuItem(R.id.menuItemCloturerEvt, activity.getString(R.string.menu_cloturer)));
		}
		if (ConfigurationControleurFactory.getInstance().isAssociationEvenementAutorisee()) {
			add(new MenuItem(R.id.menuItemAssocierEvt, activity.getString(R.string.menu_associer)));
		}
	}
}
