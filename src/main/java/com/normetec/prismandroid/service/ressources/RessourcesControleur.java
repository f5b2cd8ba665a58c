/*
 * Builds image and photo paths from the configured storage folder and photo path. The
 * configuration is read on every call, so ConfigurationControleurFactory.initialiser must have run
 * first.
 */
package com.normetec.prismandroid.service.ressources;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.normetec.prismandroid.model.evenements.Nature;
import com.normetec.prismandroid.service.preferences.ConfigurationControleurFactory;

import java.io.File;

/** The files that the screens show: nature images and event photos. */
public class RessourcesControleur {

	/** The image natures/<code>.png of the storage folder, or null when it is missing. */
	public Bitmap getNatureImage(Nature nature) {
		// The path is rebuilt on each call, so a changed storage folder takes effect at once;
		// decodeFile returns null when the file can't be decoded.
		return BitmapFactory.decodeFile(new File(ConfigurationControleurFactory.getInstance()
				.getCheminRepertoireStockage(), "natures/" + nature.getCode() + ".png").getPath());
	}

	public String getCheminRepertoirePhotoEvenements() {
		return ConfigurationControleurFactory.getInstance().getCheminPhoto();
	}
}
