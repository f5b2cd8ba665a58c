/*
 * Sets up the launcher screen. It keeps itself in a static field, initialises identification,
 * builds the two tabs and may show the first-launch configuration dialog. The options menu holds
 * one item, which starts the about screen.
 */
package com.normetec.prismandroid.vue;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TabHost;

import com.normetec.prismandroid.R;
import com.normetec.prismandroid.service.identification.IdentificationControleurFactory;
import com.normetec.prismandroid.service.preferences.ConfigurationControleurFactory;

/**
 * The launcher: a tab "astreinte" that hosts AstreinteActivity and a tab "map" (the map screen is
 * not part of this project). Its options menu opens the about screen.
 */
public class PrismAndroidActivity extends TabActivity {

	/**
	 * Set in onCreate to the latest created instance; it is null until the first onCreate and is
	 * never cleared here.
	 */
	private static PrismAndroidActivity instance;

	public static PrismAndroidActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.prismandroidactivity);
		// Runs before any tab is added, so the astreinte tab's activity can use the loaded
		// identification data.
		IdentificationControleurFactory.getInstance().initialiser();

		final TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("astreinte").setIndicator(getString(R.string.onglet_astreinte))
				.setContent(new Intent(this, AstreinteActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("map").setIndicator(getString(R.string.onglet_carte))
				.setContent(R.id.carteAbsente));

		// Called last, once both tabs exist; its boolean result is not used here.
		ConfigurationControleurFactory.getInstance().afficherConfigurationPremierLancement(0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, R.id.menuItemApropos, Menu.NONE, R.string.apropos);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menuItemApropos) {
			startActivity(new Intent(this, AProposActivity.class));
			return true;
		}
		// Items other than the about entry go to the default handling.
		return super.onOptionsItemSelected(item);
	}
}
