/*
 * Hands the application context to the configuration factory once, right after the framework's own
 * onCreate, so later readers of the configuration have it.
 */
package com.normetec.prismandroid;

import android.app.Application;

import com.normetec.prismandroid.service.preferences.ConfigurationControleurFactory;

/** Gives the factories the application context at start, before any screen. */
public class PrismApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ConfigurationControleurFactory.initialiser(this);
	}
}
