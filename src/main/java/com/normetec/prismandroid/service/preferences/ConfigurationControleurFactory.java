/*
 * Holds the single configuration controller in a static field; getInstance returns null until
 * initialiser has run, and each initialiser call replaces it with a new one.
 */
package com.normetec.prismandroid.service.preferences;

import android.app.Activity;
import android.content.Context;

/** Hands out the one configuration. The application gives it its context once at start. */
public class ConfigurationControleurFactory {

	private static IConfigurationControleur<Activity> instance;

	public static void initialiser(Context context) {
		instance = new ConfigurationControleur(context);
	}

	public static IConfigurationControleur<Activity> getInstance() {
		return instance;
	}
}
