/*
 * Reads the scoopVersion setting through the configuration that ConfigurationControleurFactory
 * hands out, which PrismApplication initialises at start.
 */
package com.normetec.prismandroid.scoop;

import com.normetec.prismandroid.service.preferences.ConfigurationControleurFactory;

/** Scoop, the app that the business modules hand over to. */
public class ScoopUtils {

	public static String getScoopVersion() {
		return ConfigurationControleurFactory.getInstance().getScoopVersion();
	}
}
