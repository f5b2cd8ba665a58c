/*
 * Creates its single controller eagerly when the class loads, so getInstance always returns that
 * same object.
 */
package com.normetec.prismandroid.service.ressources;

/** Hands out the one resources controller. */
public class RessourcesControleurFactory {

	private static RessourcesControleur instance = new RessourcesControleur();

	public static RessourcesControleur getInstance() {
		return instance;
	}
}
