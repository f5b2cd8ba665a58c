/*
 * Builds an about screen whose version line joins the app's version name, the Scoop version when
 * Scoop is active, and either the map data versions or a notice that maps are disabled. Each
 * lookup catches its own exceptions. A failing part therefore leaves its text empty or partial
 * instead of stopping the screen.
 */
package com.normetec.prismandroid.vue;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.normetec.prismandroid.R;
import com.normetec.prismandroid.scoop.ScoopUtils;
import com.normetec.prismandroid.service.preferences.ConfigurationControleurFactory;
import com.normetec.prismandroid.vue.util.PrismUtils;

public class AProposActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aproposactivity);
        ((TextView) findViewById(R.id.textViewAppVersion)).setText(" "+getVersion()+" "+getVersionCarto());
        TextView packageExplanation=findViewById(R.id.textViewAppPackage);
    }

	private String getVersion() {
		String version = "";
		try {
			// Stays empty if the package lookup fails; the Scoop suffix is still tried in its own
			// block.
			version = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		try {
			if (ConfigurationControleurFactory.getInstance().isScoopActive()) {
				version += " " + ScoopUtils.getScoopVersion();
			}
		} catch (Exception e) {
		}
		return version;
	}
	
	private String getVersionCarto() {
		StringBuffer buffer = new StringBuffer();
		try {
			if (PrismUtils.isCartoEnable()) {
				buffer.append(" / Carto Vec ");
				buffer.append(PrismUtils.getVersionCartoVectorielleMin());
				// Adds an s after the vector version only when Spatialite location is enabled.
				buffer.append(ConfigurationControleurFactory.getInstance().estLocalisationSpatialiteActivee() ?
						"s" : "");				
				buffer.append(" Fond ");
				buffer.append(PrismUtils.getVersionCartoFondMin());				
			} else {
				buffer.append("Carto désactivée");
			}
		} catch (Exception e) {
		}
		return buffer.toString();
	}

}
